/*
 * Copies the amount text and the row's layout into the holder's fields by id, so construction
 * fails if either view is missing or has another type. unbind clears its holder reference before
 * the two fields, so calling it a second time throws.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class TemperatureAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemperatureAdapter.ViewHolder target;

  public TemperatureAdapter$ViewHolder_ViewBinding(TemperatureAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout_shower, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TemperatureAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.layout = null;
  }
}
