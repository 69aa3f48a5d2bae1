package com.app.dolphinboiler.ui.timer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

/**
 * Assigns AddTimerActivity's view fields and click handlers from the layout. Every view with a
 * click handler is also kept in its own field so unbind can detach that listener.
 */
public class AddTimerActivity_ViewBinding implements Unbinder {
  private AddTimerActivity target;

  private View view7f080252;

  private View view7f080240;

  private View view7f08025b;

  private View view7f08025f;

  private View view7f080255;

  private View view7f080235;

  private View view7f08024b;

  private View view7f080225;

  private View view7f0800e0;

  private View view7f0800e3;

  private View view7f080102;

  /**
   * Looks the views up under the window's decor view, so the content view must already be set.
   */
  public AddTimerActivity_ViewBinding(AddTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTimerActivity_ViewBinding(final AddTimerActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if the id is missing from the layout or the view has the wrong
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvTitle'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    view = Utils.findRequiredView(source, R.id.tv_sunday, "field 'tvSunday' and method 'onClickSunday'");
    target.tvSunday = Utils.castView(view, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
    view7f080252 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monday, "field 'tvMonday' and method 'onClickMonday'");
    target.tvMonday = Utils.castView(view, R.id.tv_monday, "field 'tvMonday'", TextView.class);
    view7f080240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tuesday, "field 'tvTuesday' and method 'onClickTuesday'");
    target.tvTuesday = Utils.castView(view, R.id.tv_tuesday, "field 'tvTuesday'", TextView.class);
    view7f08025b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTuesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wed, "field 'tvWed' and method 'onClickWed'");
    target.tvWed = Utils.castView(view, R.id.tv_wed, "field 'tvWed'", TextView.class);
    view7f08025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thrusday, "field 'tvThrusday' and method 'onClickThrusday'");
    target.tvThrusday = Utils.castView(view, R.id.tv_thrusday, "field 'tvThrusday'", TextView.class);
    view7f080255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThrusday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friday, "field 'tvFriday' and method 'onClickFriday'");
    target.tvFriday = Utils.castView(view, R.id.tv_friday, "field 'tvFriday'", TextView.class);
    view7f080235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_saturday, "field 'tvSaturday' and method 'onClickSaturday'");
    target.tvSaturday = Utils.castView(view, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
    view7f08024b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaturday();
      }
    });
    // tvQuantity only receives a view and has no click handler.
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    view7f080225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    target.linearLayoutUpper = Utils.findRequiredViewAsType(source, R.id.linear_upper, "field 'linearLayoutUpper'", LinearLayout.class);
    target.linearLayoutLower = Utils.findRequiredViewAsType(source, R.id.linear_lower, "field 'linearLayoutLower'", LinearLayout.class);
    target.switchOnce = Utils.findRequiredViewAsType(source, R.id.switch_once, "field 'switchOnce'", SwitchCompat.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tvFrequency'", TextView.class);
    target.llDaysSelection = Utils.findRequiredViewAsType(source, R.id.ll_days_selection, "field 'llDaysSelection'", LinearLayout.class);
    target.lineDaysSelection = Utils.findRequiredView(source, R.id.line_days_selection, "field 'lineDaysSelection'");
    // iv_left, iv_right and linear_shower are bound only for clicks. No target field holds them,
    // so these view fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
    view7f0800e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClickRight'");
    view7f0800e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_shower, "method 'onClickShower'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShower();
      }
    });
  }

  @Override
  public void unbind() {
    AddTimerActivity target = this.target;
    // unbind may run only once. A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.tvTitle = null;
    target.timePicker = null;
    target.tvSunday = null;
    target.tvMonday = null;
    target.tvTuesday = null;
    target.tvWed = null;
    target.tvThrusday = null;
    target.tvFriday = null;
    target.tvSaturday = null;
    target.tvQuantity = null;
    target.tvDelete = null;
    target.linearLayoutUpper = null;
    target.linearLayoutLower = null;
    target.switchOnce = null;
    target.tvFrequency = null;
    target.llDaysSelection = null;
    target.lineDaysSelection = null;

    // Each listener captures target, so it is removed before the view reference is dropped.
    view7f080252.setOnClickListener(null);
    view7f080252 = null;
    view7f080240.setOnClickListener(null);
    view7f080240 = null;
    view7f08025b.setOnClickListener(null);
    view7f08025b = null;
    view7f08025f.setOnClickListener(null);
    view7f08025f = null;
    view7f080255.setOnClickListener(null);
    view7f080255 = null;
    view7f080235.setOnClickListener(null);
    view7f080235 = null;
    view7f08024b.setOnClickListener(null);
    view7f08024b = null;
    view7f080225.setOnClickListener(null);
    view7f080225 = null;
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f0800e3.setOnClickListener(null);
    view7f0800e3 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
  }
}
