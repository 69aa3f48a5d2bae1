package com.app.dolphinboiler.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.util.Patterns;

import androidx.appcompat.app.AlertDialog;

import com.app.dolphinboiler.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers shared by the screens: access tokens, links, validation, units and the location
 * dialogs.
 */
public class Utils {

    /**
     * Request code of the location settings screen; MainActivity.onActivityResult checks for it
     * and resumes the Wi-Fi search when it comes back.
     */
    public static final int REQ_CODE_GPS_SETTINGS = 105;

    private static final String TOKEN_SECRET = "dolphin-boiler-app";

    /**
     * Token sent by every request that is not tied to particular values.
     */
    public static String encryptedAccessToken() {
        return token();
    }

    /**
     * Token tied to two request values, in the order the server expects them.
     */
    public static String encryptedAccessToken(String first, String second) {
        return token(first, second);
    }

    public static String encryptedSignUpAccessToken(String email, String password) {
        return token(email, password);
    }

    /**
     * Lowercase hex SHA-256 of the parts joined with "|", followed by "#" and the shared secret.
     * For example, no parts hash "#dolphin-boiler-app".
     */
    private static String token(String... parts) {
        String text = String.join("|", parts) + "#" + TOKEN_SECRET;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Drops the last character, e.g. "Sun,Wed," gives "Sun,Wed".
     */
    public static String removeLastChar(String text) {
        return text.substring(0, text.length() - 1);
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounds to one decimal place, e.g. 5.66 gives 5.7.
     */
    public static double formatFloat(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /**
     * Asks the user to turn location on. "OK" opens the location settings for a result with
     * REQ_CODE_GPS_SETTINGS.
     */
    public static void showGPSEnableDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.locationAndGpsPermissionIsReq)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            REQ_CODE_GPS_SETTINGS);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Explains a permanently denied permission. "OK" opens this app's settings page; "Cancel"
     * also closes the activity when finishOnCancel is true.
     */
    public static void showPermissionDialog(Activity activity, String message, boolean finishOnCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }
}
