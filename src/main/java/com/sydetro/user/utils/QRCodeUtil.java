/*
 * Encodes text as a QR code with ZXing and paints the module matrix into an ARGB bitmap pixel by
 * pixel. It can stamp a logo in the centre, then writes the result to a PNG file. Encoding and
 * file errors give a false return instead of an exception.
 */
package com.sydetro.user.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class QRCodeUtil {

    /**
     * 生成二维码图片（PNG）并保存到 filePath
     *
     * @param content  内容
     * @param widthPix 宽
     * @param heightPix 高
     * @param logo     中间的图标，可为 null
     * @param filePath 保存路径
     * @return 是否生成并保存成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        try {
            if (content == null || "".equals(content)) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H, ZXing's highest error-correction level, tolerates the most damaged modules,
            // which leaves room for the centre logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet zone of one module around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Row-major layout: pixel (x, y) sits at y * widthPix + x, matching the stride
                    // of widthPix passed to setPixels.
                    pixels[y * widthPix + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            if (logo != null) {
                // 图标占二维码的五分之一
                int w = widthPix / 5;
                int h = heightPix / 5;
                // A centred box of a fifth of each side. For example, 500 x 500 gives a 100 x 100
                // box from (200, 200) to (300, 300).
                Rect dst = new Rect((widthPix - w) / 2, (heightPix - h) / 2, (widthPix + w) / 2, (heightPix + h) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                // PNG is lossless, so quality 100 has no effect. The stream closes in finally
                // whether or not compress succeeds.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
