/*
 * Copies the temperature and shower-count views of one row into the holder's fields by id, failing
 * at construction if either is missing or has another type, and nulls them on unbind; a second
 * unbind throws because the holder reference is cleared first.
 */
package com.app.dolphinboiler.ui.timer.adapter_fixed_temp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class DegreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DegreeAdapter.ViewHolder target;

  public DegreeAdapter$ViewHolder_ViewBinding(DegreeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_tempature, "field 'tvTemp'", TextView.class);
    target.tvShowerCount = Utils.findRequiredViewAsType(source, R.id.tv_shower, "field 'tvShowerCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DegreeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTemp = null;
    target.tvShowerCount = null;
  }
}
