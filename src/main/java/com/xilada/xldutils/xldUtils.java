/*
 * Sets up SharedPreferencesUtils and fills PICDIR, so PICDIR stays null until init has run.
 */
package com.xilada.xldutils;

import android.content.Context;
import android.os.Environment;

import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.io.File;

public class xldUtils {

    /**
     * Directory for pictures the app writes (QR codes, photos, crops), ending with "/".
     */
    public static String PICDIR;

    public static void init(Context context) {
        SharedPreferencesUtils.init(context);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when external storage is unavailable, so a pictures
        // folder in internal storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        PICDIR = dir.getAbsolutePath() + "/";
    }
}
