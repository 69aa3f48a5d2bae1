/*
 * Gates the phone-dial action behind the CALL_PHONE runtime permission.
 * dialPhoneWithPermissionCheck dials at once when the permission is already granted and otherwise
 * asks the system. The activity must pass its permission result to onRequestPermissionsResult,
 * which dials or calls onPermissionDenied.
 */
package com.app.dolphinboiler.ui.main;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_DIALPHONE = new String[]{"android.permission.CALL_PHONE"};

    private static final int REQUEST_DIALPHONE = 3;

    private MainActivityPermissionsDispatcher() {
    }

    static void dialPhoneWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
            target.dialPhone();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
        }
    }

    /**
     * Only request code 3 is handled, and any other code does nothing.
     */
    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DIALPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.dialPhone();
                } else {
                    target.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
