/*
 * Reports whether the wrapped activity already holds certain runtime permissions, returning true
 * only when ContextCompat reports PERMISSION_GRANTED. None of these methods asks the user for a
 * permission.
 */
package com.valvovik.dbtransport.v2.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class MarshMallowPermission {


    Activity activity;
    /**
     * Request code 1, exposed for callers that ask for the notification permission.
     */
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }


    public boolean checkPermissionForRecord() {
        // Checks RECORD_AUDIO only.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED;

    }

    public boolean checkPermissionForExternalStorage() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermissionForNotification() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
        // versions the method returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }

    }
    public boolean checkPermissionLocation() {
        // Only fine location is checked, so an activity granted only coarse location gets false.
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }




}
