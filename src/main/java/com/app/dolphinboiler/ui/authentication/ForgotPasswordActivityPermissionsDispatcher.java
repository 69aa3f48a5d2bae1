/*
 * Guards ForgotPasswordActivity.dialPhone behind the CALL_PHONE runtime permission, calling it at
 * once when held and requesting it otherwise. Request code 2 identifies the answer when the
 * activity forwards it back; other codes are ignored.
 */
package com.app.dolphinboiler.ui.authentication;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ForgotPasswordActivityPermissionsDispatcher {
  private static final int REQUEST_DIALPHONE = 2;

  private static final String[] PERMISSION_DIALPHONE = new String[]{Manifest.permission.CALL_PHONE};

  private ForgotPasswordActivityPermissionsDispatcher() {
  }

  static void dialPhoneWithPermissionCheck(ForgotPasswordActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
      target.dialPhone();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
    }
  }

  static void onRequestPermissionsResult(ForgotPasswordActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DIALPHONE:
        // Dials only when the grant result confirms the permission; a denial ends the tap without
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
