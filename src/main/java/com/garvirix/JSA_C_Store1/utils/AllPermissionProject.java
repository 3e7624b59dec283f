package com.garvirix.JSA_C_Store1.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks.
 */
public class AllPermissionProject {

    /**
     * True when the SMS permissions are granted. Otherwise asks for them with request code 100
     * and returns false; the second argument is null at the call.
     */
    public static boolean readSMS(Activity activity, Fragment fragment) {
        String[] permissions = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permissions[1]) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(activity, permissions, 100);
        return false;
    }
}
