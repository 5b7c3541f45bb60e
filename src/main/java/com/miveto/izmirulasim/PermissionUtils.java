package com.miveto.izmirulasim;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /** True when the answer to a permission request granted the given permission. */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
