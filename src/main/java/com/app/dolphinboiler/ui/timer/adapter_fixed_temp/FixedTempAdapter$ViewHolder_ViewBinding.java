/*
 * Copies the six views of one fixed-temperature row into the holder's fields by id, casting each
 * to its field type, so construction fails if a view is missing or has a different type. unbind
 * reverses this by clearing its holder reference first and then every field.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class FixedTempAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FixedTempAdapter.ViewHolder target;

  public FixedTempAdapter$ViewHolder_ViewBinding(FixedTempAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvDash = Utils.findRequiredViewAsType(source, R.id.tv_dash, "field 'tvDash'", TextView.class);
    target.tvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'tvDegree'", TextView.class);
    target.switchTemp = Utils.findRequiredViewAsType(source, R.id.switch_temp, "field 'switchTemp'", SwitchCompat.class);
    target.llSwitchTimer = Utils.findRequiredViewAsType(source, R.id.ll_switch_timer, "field 'llSwitchTimer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FixedTempAdapter.ViewHolder target = this.target;
    // Because the reference was cleared on the first call, any later unbind throws here and leaves
    // the holder untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvDay = null;
    target.tvDash = null;
    target.tvDegree = null;
    target.switchTemp = null;
    target.llSwitchTimer = null;
  }
}
