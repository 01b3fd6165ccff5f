package com.xilada.xldutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xilada.xldutils.xldUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * Writes a JPEG copy of the image at path, scaled down to at most 1280 px a side, into
     * xldUtils.PICDIR and returns it.
     */
    public static File compressImageFile(String path) {
        Bitmap bitmap = decodeFile(path, MAX_SIDE);
        File file = new File(xldUtils.PICDIR, "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            saveJpeg(bitmap, file);
        } catch (IOException e) {
            // If writing fails the original file is returned; the finally block still recycles the
            // bitmap.
            return new File(path);
        } finally {
            bitmap.recycle();
        }
        return file;
    }

    /**
     * The image at path, decoded at the largest power-of-two reduction that leaves at most
     * maxSide px a side.
     */
    public static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for a 4000x3000 image and maxSide 1280, 4000 and then 2000 exceed 1280, while
        // 1000 does not, so sample is 4 and the result is about 1000x750. For an unreadable file
        // the size is -1, sample stays 1, and the decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveJpeg(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 80 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            // The stream is closed even when compress throws.
            out.close();
        }
    }
}
