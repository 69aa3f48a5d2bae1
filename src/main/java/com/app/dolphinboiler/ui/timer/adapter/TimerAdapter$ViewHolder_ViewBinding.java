/*
 * Copies the seven views of one timer row into the holder's fields by id, and clears them again on
 * unbind. The constructor looks up each view by id and casts it to the field's type, so
 * construction fails at once if a view is missing or has another type. unbind drops its own
 * reference to the holder before nulling the fields, so only the first call succeeds.
 */
package com.app.dolphinboiler.ui.timer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class TimerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimerAdapter.ViewHolder target;

  public TimerAdapter$ViewHolder_ViewBinding(TimerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvDash = Utils.findRequiredViewAsType(source, R.id.tv_dash, "field 'tvDash'", TextView.class);
    target.switchTimer = Utils.findRequiredViewAsType(source, R.id.switch_timer, "field 'switchTimer'", SwitchCompat.class);
    target.ivDrop = Utils.findRequiredViewAsType(source, R.id.iv_drop, "field 'ivDrop'", ImageView.class);
    target.llSwitchTimer = Utils.findRequiredViewAsType(source, R.id.ll_switch_timer, "field 'llSwitchTimer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimerAdapter.ViewHolder target = this.target;
    // A second unbind finds the reference already null and throws here without touching the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDay = null;
    target.tvQuantity = null;
    target.tvDash = null;
    target.switchTimer = null;
    target.ivDrop = null;
    target.llSwitchTimer = null;
  }
}
