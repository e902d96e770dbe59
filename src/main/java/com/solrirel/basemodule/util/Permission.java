/*
 * Reports whether the app currently holds the camera permission; it only checks and does not ask
 * the user.
 */
package com.solrirel.basemodule.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Permission {

    /**
     * True when the camera permission is granted.
     */
    public static boolean isCamera(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
