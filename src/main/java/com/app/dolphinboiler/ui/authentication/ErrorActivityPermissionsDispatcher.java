/*
 * Runs ErrorActivity.dialPhone only once all three phone permissions in PERMISSION_DIALPHONE are
 * held, and asks for them first when they are not. Request code 1 ties the later answer, which the
 * activity forwards from onRequestPermissionsResult, back to the pending dial.
 */
package com.app.dolphinboiler.ui.authentication;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ErrorActivityPermissionsDispatcher {
  private static final int REQUEST_DIALPHONE = 1;

  private static final String[] PERMISSION_DIALPHONE = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS};

  private ErrorActivityPermissionsDispatcher() {
  }

  static void dialPhoneWithPermissionCheck(ErrorActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
      target.dialPhone();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
    }
  }

  static void onRequestPermissionsResult(ErrorActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DIALPHONE:
        // Dials only when every entry in grantResults is a grant; a denial drops the tap without
        // any message.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.dialPhone();
        }
        break;
      default:
        break;
    }
  }
}
