/*
 * Binds SettingActivity's four ButterKnife-annotated views by id when it is constructed, and
 * unbind() sets them back to null; the activity's other views are not handled here.
 */
package com.app.dolphinboiler.ui.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or is another view type, and the
    // message names the field.
    target.switchShabbat = Utils.findRequiredViewAsType(source, R.id.switch_shabbat, "field 'switchShabbat'", SwitchCompat.class);
    target.switchTemp = Utils.findRequiredViewAsType(source, R.id.switch_temp, "field 'switchTemp'", SwitchCompat.class);
    target.switchAutoRefresh = Utils.findRequiredViewAsType(source, R.id.switch_auto_refresh, "field 'switchAutoRefresh'", SwitchCompat.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_setting, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call to unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchShabbat = null;
    target.switchTemp = null;
    target.switchAutoRefresh = null;
    target.ivBack = null;
  }
}
