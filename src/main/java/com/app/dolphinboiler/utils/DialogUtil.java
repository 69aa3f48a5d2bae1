/*
 * Builds dialogs from the app's layouts. createDialog sets the shared window size, position,
 * transparent background and dim, and the two openers fill in the texts, wire the buttons and show
 * the dialog. Callbacks run only from the confirming button, so closing the dialog with a tap
 * outside or the back key calls nothing.
 */
package com.app.dolphinboiler.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.app.dolphinboiler.R;

/**
 * Small centred dialogs with a title and a description, sized like the app's other dialogs
 * (70% of the screen width, 50% of its height).
 */
public class DialogUtil {

    /**
     * Called with the dialog after it has been dismissed by its confirming button.
     */
    public interface OnDialogAction {
        void onAction(Dialog dialog);
    }

    /**
     * A message with one button; the button closes the dialog and then calls onOk.
     */
    public static void openCustomDialog(Activity activity, String title, String description, OnDialogAction onOk) {
        Dialog dialog = createDialog(activity, R.layout.dialog_custom);

        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvDescription = dialog.findViewById(R.id.tv_desc);
        TextView tvContinue = dialog.findViewById(R.id.tv_continue);
        tvTitle.setText(title);
        tvDescription.setText(description);
        // Dismissed before the callback runs, so the callback finds this dialog already closed and
        // may open the next one.
        tvContinue.setOnClickListener(v -> {
            dialog.dismiss();
            onOk.onAction(dialog);
        });
        dialog.show();
    }

    /**
     * A question with continue and cancel. Continue closes the dialog and then calls onContinue;
     * cancel only closes it.
     */
    public static void openCommonDialog(Activity activity, String title, String description, OnDialogAction onContinue) {
        Dialog dialog = createDialog(activity, R.layout.dialog_common);

        TextView tvTitle = dialog.findViewById(R.id.tv_disable_title);
        TextView tvDescription = dialog.findViewById(R.id.tv_disable_desc);
        TextView tvContinue = dialog.findViewById(R.id.tv_continue);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvTitle.setText(title);
        tvDescription.setText(description);
        tvContinue.setOnClickListener(v -> {
            dialog.dismiss();
            onContinue.onAction(dialog);
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private static Dialog createDialog(Activity activity, int layoutId) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sized from the screen in pixels: on a 1080 by 1920 display the dialog window is 756 by
        // 960.
        dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7),
                (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.5));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Transparent, so only the layout's own drawing shows and the default window background
        // does not.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(true);
        // Darkens the activity behind the dialog with a dim amount of 0.7.
        dialog.getWindow().setDimAmount(0.7f);
        return dialog;
    }
}
