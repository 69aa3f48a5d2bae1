package com.app.dolphinboiler.utils.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's layout and reports when the soft keyboard opens or closes. The keyboard
 * counts as open when it hides more than 15% of the window height.
 */
public class KeyboardHelper {

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardClosed();
    }

    private final View rootView;
    private OnKeyboardToggleListener listener;
    private boolean isKeyboardShown = false;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            int rootHeight = rootView.getRootView().getHeight();
            int keyboardSize = rootHeight - visible.bottom;
            boolean shown = keyboardSize > rootHeight * 0.15;
            // Only a change of state is reported, not every layout pass.
            if (shown == isKeyboardShown) {
                return;
            }
            isKeyboardShown = shown;
            if (listener == null) {
                return;
            }
            if (shown) {
                listener.onKeyboardShown(keyboardSize);
            } else {
                listener.onKeyboardClosed();
            }
        }
    };

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Stops watching the layout and drops the listener.
     */
    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        listener = null;
    }
}
