package com.xilada.xldutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

    /**
     * matches() needs the whole string to fit. It takes 11 digits starting 13 to 19, or 0 plus 2
     * or 3 more digits, an optional hyphen, and 7 or 8 digits, e.g. "010-12345678".
     */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}");

    public static void showToast(Context context, String msg) {
        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void systemErr(Object o) {
        System.err.println(o);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A mobile number or a landline with area code.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * An id made once per installation and kept in the app's private settings.
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xld_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background, but later reads through SharedPreferences see the
            // value at once.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The file name's extension without the dot, or "" when it has none.
     */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int i = name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives "gz", ".bashrc" gives "bashrc", and "name."
        // gives "".
        return i < 0 ? "" : name.substring(i + 1);
    }
}
