/*
 * Gates the error dialog's call button on the CALL_PHONE permission. dialPhoneWithPermissionCheck
 * calls dialPhone at once when the permission is held and otherwise starts a request with code 5.
 * onRequestPermissionsResult, fed from TimerActivity, completes the call only if every grant
 * succeeded.
 */
package com.app.dolphinboiler.ui.timer;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TimerActivityPermissionsDispatcher {
  private static final String[] PERMISSION_DIALPHONE = new String[] {"android.permission.CALL_PHONE"};

  private static final int REQUEST_DIALPHONE = 5;

  private TimerActivityPermissionsDispatcher() {
  }

  static void dialPhoneWithPermissionCheck(TimerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
      target.dialPhone();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
    }
  }

  /**
   * Results for any request code other than REQUEST_DIALPHONE are ignored.
   */
  static void onRequestPermissionsResult(TimerActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DIALPHONE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.dialPhone();
      }
      break;
      default:
      break;
    }
  }
}
