package com.xilada.xldutils.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    /**
     * Asks for the permission unless it is held; the answer arrives in the activity's
     * onRequestPermissionsResult with requestCode. desc names what the permission is for and is
     * shown when the user refused it before.
     */
    public static void request(Activity activity, String permission, String desc, int requestCode) {
        // When the permission is already held, no request is made and onRequestPermissionsResult
        // is not called; callers must not wait for it.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // True only after an earlier refusal. The toast appears alongside the system dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Utils.showToast(activity, "需要" + desc + "权限");
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
