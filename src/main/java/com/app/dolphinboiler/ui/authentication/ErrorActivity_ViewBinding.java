/*
 * Connects ErrorActivity to its layout: it looks up the error text view and attaches click
 * listeners to the back, phone and try again views, each forwarding to the matching activity
 * method. Views come from the window's decor view unless a source view is passed, and a missing
 * required id throws while binding. unbind clears the activity reference, the bound field and the
 * listeners, and may be called once.
 */
package com.app.dolphinboiler.ui.authentication;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class ErrorActivity_ViewBinding implements Unbinder {
  private ErrorActivity target;

  private View ivBackView;

  private View tvPhoneView;

  private View tvTryAgainView;

  @UiThread
  public ErrorActivity_ViewBinding(ErrorActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorActivity_ViewBinding(final ErrorActivity target, View source) {
    this.target = target;

    View view;
    // Assigns the activity's public field directly, which is why tvError cannot be private.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickLeft'");
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two retries or two calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'onClickPhone'");
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onClickTryAgain'");
    tvTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryAgain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorActivity target = this.target;
    // A second call throws, so whoever unbinds must do it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvError = null;

    // Removing the listeners stops the anonymous classes from keeping the activity reachable after
    // unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvTryAgainView.setOnClickListener(null);
    tvTryAgainView = null;
  }
}
