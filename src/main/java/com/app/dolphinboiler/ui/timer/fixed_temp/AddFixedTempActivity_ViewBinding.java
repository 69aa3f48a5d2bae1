/*
 * Attaches AddFixedTempActivity's views to its layout and later detaches them. The constructor
 * looks up each view by resource id under the source view and writes it into the activity's
 * fields. Nine clickable views also get a debouncing click listener that calls an activity method.
 * Those views are also kept in private fields, because two of them have no field in the activity
 * and unbind needs them to remove the listeners. unbind may run only once after construction: it
 * nulls the activity fields, removes every listener and marks the binding as cleared.
 */
package com.app.dolphinboiler.ui.timer.fixed_temp;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class AddFixedTempActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It is set to null by unbind, and a null value here
     * is how a second unbind is detected.
     */
    private AddFixedTempActivity target;

    /**
     * viewSunday through viewRight hold the click sources only so unbind can remove their
     * listeners; each is non-null from a successful constructor until unbind.
     */
    private View viewSunday;

    private View viewMonday;

    private View viewTuesday;

    private View viewWed;

    private View viewThrusday;

    private View viewFriday;

    private View viewSaturday;

    private View viewLeft;

    private View viewRight;

    public AddFixedTempActivity_ViewBinding(AddFixedTempActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public AddFixedTempActivity_ViewBinding(final AddFixedTempActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted description only names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvTitle'", TextView.class);
        target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvHeatThreshold = Utils.findRequiredViewAsType(source, R.id.tv_heat_threshold, "field 'tvHeatThreshold'", TextView.class);
        target.tvMaxShowers = Utils.findRequiredViewAsType(source, R.id.tv_max_showers, "field 'tvMaxShowers'", TextView.class);
        // The view is looked up once and then cast, so the same instance is both the tvSunday
        // field and the view whose clicks call onClickSunday; the other six days follow the same
        // pattern.
        view = Utils.findRequiredView(source, R.id.tv_sunday, "field 'tvSunday' and method 'onClickSunday'");
        target.tvSunday = Utils.castView(view, R.id.tv_sunday, "field 'tvSunday'", TextView.class);
        viewSunday = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still being handled, so a quick double tap runs onClickSunday once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSunday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_monday, "field 'tvMonday' and method 'onClickMonday'");
        target.tvMonday = Utils.castView(view, R.id.tv_monday, "field 'tvMonday'", TextView.class);
        viewMonday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMonday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_tuesday, "field 'tvTuesday' and method 'onClickTuesday'");
        target.tvTuesday = Utils.castView(view, R.id.tv_tuesday, "field 'tvTuesday'", TextView.class);
        viewTuesday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickTuesday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wed, "field 'tvWed' and method 'onClickWed'");
        target.tvWed = Utils.castView(view, R.id.tv_wed, "field 'tvWed'", TextView.class);
        viewWed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickWed();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_thrusday, "field 'tvThrusday' and method 'onClickThrusday'");
        target.tvThrusday = Utils.castView(view, R.id.tv_thrusday, "field 'tvThrusday'", TextView.class);
        viewThrusday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickThrusday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_friday, "field 'tvFriday' and method 'onClickFriday'");
        target.tvFriday = Utils.castView(view, R.id.tv_friday, "field 'tvFriday'", TextView.class);
        viewFriday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFriday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_saturday, "field 'tvSaturday' and method 'onClickSaturday'");
        target.tvSaturday = Utils.castView(view, R.id.tv_saturday, "field 'tvSaturday'", TextView.class);
        viewSaturday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaturday();
            }
        });
        target.switchHeatTarget = Utils.findRequiredViewAsType(source, R.id.switch_heat_target, "field 'switchHeatTarget'", SwitchCompat.class);
        // iv_left is bound only for its click and is not stored in any activity field, which is
        // why viewLeft is the only reference unbind has to it.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
        // A click on iv_right calls initTimerApi directly; like iv_left, this view is kept only in
        // viewRight.
        view = Utils.findRequiredView(source, R.id.iv_right, "method 'initTimerApi'");
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.initTimerApi();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local so the activity fields can still be cleared after this.target
        // is nulled; a second call finds null and throws.
        AddFixedTempActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTemperature = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvDelete = null;
        target.tvHeatThreshold = null;
        target.tvMaxShowers = null;
        target.tvSunday = null;
        target.tvMonday = null;
        target.tvTuesday = null;
        target.tvWed = null;
        target.tvThrusday = null;
        target.tvFriday = null;
        target.tvSaturday = null;
        target.switchHeatTarget = null;

        // These calls cannot see null in the normal flow because the constructor either assigned
        // every click view or threw before the binder existed.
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
        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
    }
}
