/*
 * Finds the activity's views in a source hierarchy, stores them in the activity's fields and
 * connects four clickable views to activity handlers through debouncing listeners. The constructor
 * does all binding at once. unbind undoes it by nulling each of the eighteen fields it set,
 * removing every click listener and dropping the kept views, and it may run only once per binding.
 */
package com.app.dolphinboiler.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.utils.Gauge;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Kept only to tell whether unbind has already run; the first unbind sets it to null.
   */
  private MainActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the
   * activity's fields are already null.
   */
  private View ivMenuView;

  private View ivAddView;

  private View linearLayoutPowerView;

  /**
   * The enable card has no field on the activity, so this is the only reference unbind has for
   * removing its listener.
   */
  private View cardViewEnableView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.linearLayoutMain = Utils.findRequiredViewAsType(source, R.id.linear_layout_main, "field 'linearLayoutMain'", LinearLayout.class);
    target.linearLayoutEnable = Utils.findRequiredViewAsType(source, R.id.ll_message_enable, "field 'linearLayoutEnable'", LinearLayout.class);
    target.linearLayoutEnableTemp = Utils.findRequiredViewAsType(source, R.id.ll_message_enable_temp, "field 'linearLayoutEnableTemp'", LinearLayout.class);
    target.layoutDisabledDolphin = Utils.findRequiredViewAsType(source, R.id.layout_dolphin_disable, "field 'layoutDisabledDolphin'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvTitle'", TextView.class);
    // The menu icon is both a field and a click target, so it is looked up once, cast for the
    // field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivMenu' and method 'onClickDrawer'");
    target.ivMenu = Utils.castView(view, R.id.iv_left, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    // A debouncing listener ignores repeat clicks in quick succession, so a double tap calls
    // onClickDrawer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivAdd' and method 'onClickRight'");
    target.ivAdd = Utils.castView(view, R.id.iv_right, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.tvEnableMessage = Utils.findRequiredViewAsType(source, R.id.tv_enableText, "field 'tvEnableMessage'", TextView.class);
    target.tvEnableMessageTemp = Utils.findRequiredViewAsType(source, R.id.tv_enableText_temp, "field 'tvEnableMessageTemp'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.gauge = Utils.findRequiredViewAsType(source, R.id.gauge, "field 'gauge'", Gauge.class);
    target.tvEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tvEnergy'", AppCompatTextView.class);
    target.llEnergy = Utils.findRequiredViewAsType(source, R.id.ll_energy, "field 'llEnergy'", LinearLayout.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_power, "field 'linearLayoutPower' and method 'onClickPower'");
    target.linearLayoutPower = Utils.castView(view, R.id.linear_power, "field 'linearLayoutPower'", LinearLayout.class);
    linearLayoutPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPower();
      }
    });
    // Only the handler is bound here, and the card is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.card_view_enable, "method 'onClickEnableDolphin'");
    cardViewEnableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnableDolphin();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here instead of failing later on the cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.navigationView = null;
    target.linearLayoutMain = null;
    target.linearLayoutEnable = null;
    target.linearLayoutEnableTemp = null;
    target.layoutDisabledDolphin = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.ivAdd = null;
    target.tvEnableMessage = null;
    target.tvEnableMessageTemp = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.gauge = null;
    target.tvEnergy = null;
    target.llEnergy = null;
    target.tvPower = null;
    target.linearLayoutPower = null;

    // Each anonymous listener captures the activity, so removing them drops the views' reference
    // to it.
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    linearLayoutPowerView.setOnClickListener(null);
    linearLayoutPowerView = null;
    cardViewEnableView.setOnClickListener(null);
    cardViewEnableView = null;
  }
}
