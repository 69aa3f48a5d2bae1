/*
 * Holds at most one dialog in a static field. show builds and shows it for an activity and records
 * that activity as its owner, so a repeat call can be recognised; hide dismisses it and clears the
 * field.
 */
package com.app.dolphinboiler.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.app.dolphinboiler.R;

/**
 * One app-wide progress dialog with an indeterminate horizontal bar. show() replaces a dialog left
 * open by another activity; hide() closes whichever is open.
 */
public class ProgressDialogHorizontal {

    private static Dialog dialog;

    /**
     * Calling it again for the activity whose dialog is already showing keeps that dialog.
     */
    public static void show(Activity activity) {
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            return;
        }
        // Closes any earlier dialog first, so two never stack.
        hide();
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_horizontal);
        // Neither the back key nor a tap outside closes it; only hide does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is no longer showing, so the next show always builds a new
        // one.
        dialog = null;
    }
}
