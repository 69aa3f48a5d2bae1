/*
 * Fills the seven view fields of HistoryAdapter.ViewHolder from one inflated history row. It wires
 * no click handlers. ButterKnife.bind in the ViewHolder constructor leads here. unbind nulls the
 * fields and, like other binders, throws if it is called a second time.
 */
package com.app.dolphinboiler.ui.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
    // The ids end in _history while the field names do not, so the date and time ids map to tvDate
    // and tvTime.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date_history, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_history, "field 'tvTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_history, "field 'seekBar'", SeekBar.class);
    // Both progress views are filled here; the adapter gives them the same max and progress.
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progress_bar_history, "field 'progressIndicator'", LinearProgressIndicator.class);
    target.progressBarHistory = Utils.findRequiredViewAsType(source, R.id.progress_bar_history2, "field 'progressBarHistory'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // Clearing target first is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.viewBottom = null;
    target.tvDate = null;
    target.tvTime = null;
    target.seekBar = null;
    target.progressIndicator = null;
    target.progressBarHistory = null;
  }
}
