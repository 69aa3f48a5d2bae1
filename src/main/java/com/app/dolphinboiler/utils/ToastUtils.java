package com.app.dolphinboiler.utils;

import android.widget.Toast;

/**
 * Short toasts shown through the application context, so callers need no context of their own.
 */
public class ToastUtils {

    public static void shortToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(int messageRes) {
        Toast.makeText(App.getInstance(), messageRes, Toast.LENGTH_SHORT).show();
    }
}
