/*
 * Checks the INTERNET, ACCESS_NETWORK_STATE and READ_SMS permissions for an activity and asks the
 * system for whichever are not granted. checkAndRequestPermissions returns true when nothing is
 * missing and false after launching a request. The user's answer reaches the activity's
 * permission-result callback later, under request code 1.
 */
package com.elberen.lit.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class GrantPermission {


    /**
     * Request code sent with the permission request; the activity's result callback receives it to
     * tell this request apart.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCOUNTS = 1;

    public static boolean checkAndRequestPermissions(Activity act) {
        int INTERNET = ContextCompat.checkSelfPermission(act, android.Manifest.permission.INTERNET);
        int ACCESS_NETWORK_STATE = ContextCompat.checkSelfPermission(act, Manifest.permission.ACCESS_NETWORK_STATE);
        int READ_SMS = ContextCompat.checkSelfPermission(act, Manifest.permission.READ_SMS);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (INTERNET != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.INTERNET);
        }
        if ( ACCESS_NETWORK_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if ( READ_SMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        // Only the missing permissions are passed, so when none are missing the array is empty,
        // the loop checks nothing and the method returns true at once.
        if (!hasPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]))) {

        } else {
            return true;
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Example: if only READ_SMS is denied, a one-element request is sent, and false tells
            // the caller the permission is still pending.
            ActivityCompat.requestPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_ACCOUNTS);
            return false;
        }

        return true;
    }

    // checks that every given permission is granted
    private static boolean hasPermissions(Activity act, String... permissions) {
        if (act != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
