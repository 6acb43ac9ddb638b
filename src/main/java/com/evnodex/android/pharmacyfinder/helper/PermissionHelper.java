package com.evnodex.android.pharmacyfinder.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks for the missing ones
 */
public class PermissionHelper {

    private static PermissionHelper instance;

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * @return true when all permissions are held; otherwise asks for the missing ones with the
     * request code, whose result reaches the activity's onRequestPermissionsResult, and returns false
     */
    public boolean checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only permissions not yet granted are requested. The result arrays in
        // onRequestPermissionsResult cover just these.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also returns true, without a request.
        if (missing.isEmpty()) {
            return true;
        }
        // The request is answered later. False means "not yet held", not "denied".
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
