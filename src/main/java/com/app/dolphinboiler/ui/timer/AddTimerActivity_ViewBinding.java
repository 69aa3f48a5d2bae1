/*
 * Connects AddTimerActivity's view fields and click handlers to its layout. The constructor looks
 * up each id in the source view, assigns the activity's fields and attaches debounced listeners
 * that call the matching handler method. unbind clears all of that. The view fields of this class
 * hold each clicked view only so unbind can detach its listener. Every lookup is required, so the
 * layout must already be set when the constructor runs, and each binding can be unbound only once.
 */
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

public class AddTimerActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind call is detected.
   */
  private AddTimerActivity target;

  private View viewSunday;

  private View viewMonday;

  private View viewTuesday;

  private View viewWed;

  private View viewThrusday;

  private View viewFriday;

  private View viewSaturday;

  private View viewDelete;

  private View viewLeft;

  private View viewRight;

  private View viewLinearShower;

  /**
   * Binds against the window's decor view, so the whole activity layout is searched.
   */
  public AddTimerActivity_ViewBinding(AddTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddTimerActivity_ViewBinding(final AddTimerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception when the id is absent or the view has another
    // type. The quoted string is the description used in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvTitle'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    // A view that is both a field and a click target is found once, cast into the field, and also
    // kept in viewSunday for unbind.
    view = Utils.findRequiredView(source, R.id.tv_sunday, "field 'tvSunday' and method 'onClickSunday'");
    target.tvSunday = Utils.castView(view, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
    viewSunday = view;
    // DebouncingOnClickListener forwards a click to doClick and ignores further clicks until its
    // reset runs on the main thread, so a quick double tap calls onClickSunday once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSunday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_monday, "field 'tvMonday' and method 'onClickMonday'");
    target.tvMonday = Utils.castView(view, R.id.tv_monday, "field 'tvMonday'", TextView.class);
    viewMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tuesday, "field 'tvTuesday' and method 'onClickTuesday'");
    target.tvTuesday = Utils.castView(view, R.id.tv_tuesday, "field 'tvTuesday'", TextView.class);
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTuesday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wed, "field 'tvWed' and method 'onClickWed'");
    target.tvWed = Utils.castView(view, R.id.tv_wed, "field 'tvWed'", TextView.class);
    viewWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thrusday, "field 'tvThrusday' and method 'onClickThrusday'");
    target.tvThrusday = Utils.castView(view, R.id.tv_thrusday, "field 'tvThrusday'", TextView.class);
    viewThrusday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThrusday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friday, "field 'tvFriday' and method 'onClickFriday'");
    target.tvFriday = Utils.castView(view, R.id.tv_friday, "field 'tvFriday'", TextView.class);
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFriday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_saturday, "field 'tvSaturday' and method 'onClickSaturday'");
    target.tvSaturday = Utils.castView(view, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaturday();
      }
    });
    // tvQuantity has no click handler, so it is looked up and typed in one step.
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickDelete'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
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
    // Bound as a plain View with no cast.
    target.lineDaysSelection = Utils.findRequiredView(source, R.id.line_days_selection, "field 'lineDaysSelection'");
    // The left and right arrows and the shower row only get handlers, and no field of the activity
    // is set for them.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClickRight'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_shower, "method 'onClickShower'");
    viewLinearShower = view;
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
    // A second unbind throws here instead of touching references that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as spent before anything else is released.
    this.target = null;

    // Nulls every field the constructor set, so the activity holds no bound views after unbinding.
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

    // Each stored view loses its listener, because those listeners reference the activity and
    // would otherwise keep it reachable from the views.
    viewSunday.setOnClickListener(null);
    viewSunday = null;
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWed.setOnClickListener(null);
    viewWed = null;
    viewThrusday.setOnClickListener(null);
    viewThrusday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewLinearShower.setOnClickListener(null);
    viewLinearShower = null;
  }
}
