/*
 * Guards SignInActivity.dialPhone behind the CALL_PHONE permission. It dials at once when the
 * permission is granted; otherwise it requests the permission with its own request code, and the
 * result callback dials only if that code comes back granted.
 */
package com.app.dolphinboiler.ui.authentication;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignInActivityPermissionsDispatcher {
  private static final int REQUEST_DIALPHONE = 4;

  private static final String[] PERMISSION_DIALPHONE = new String[] {"android.permission.CALL_PHONE"};

  private SignInActivityPermissionsDispatcher() {
  }

  static void dialPhoneWithPermissionCheck(@NonNull SignInActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DIALPHONE)) {
      target.dialPhone();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_DIALPHONE, REQUEST_DIALPHONE);
    }
  }

  static void onRequestPermissionsResult(@NonNull SignInActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DIALPHONE:
      // A denied request leaves the screen as it is, with no call placed.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.dialPhone();
      }
      break;
      default:
      break;
    }
  }
}
