/*
 * Runs AddTimerActivity.dialPhone only when CALL_PHONE is held. dialPhoneWithPermissionCheck calls
 * it at once if the permission is already granted, and otherwise asks the system with request code
 * 0. The activity must forward its permission result to onRequestPermissionsResult, which calls
 * dialPhone only when verifyPermissions accepts the grant results.
 */
package com.app.dolphinboiler.ui.timer;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AddTimerActivityPermissionsDispatcher {
    private static final int REQUEST_DIALPHONE = 0;
    private static final String[] PERMISSION_DIALPHONE = new String[]{"android.permission.CALL_PHONE"};

    private AddTimerActivityPermissionsDispatcher() {
    }

    static void dialPhoneWithPermissionCheck(AddTimerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
            target.dialPhone();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
        }
    }

    static void onRequestPermissionsResult(AddTimerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DIALPHONE:
                // A denial, or any other request code, does nothing further.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.dialPhone();
                }
                break;
            default:
                break;
        }
    }
}
