/*
 * Connects HistoryActivity's annotated view fields to views under a root view and wires four views
 * to the activity's click methods. Required lookups fail when an id is missing, and the
 * description strings name the field or method in that error. The clickable views are kept in
 * fields so that unbind can remove their listeners. unbind nulls the activity's fields and may run
 * only once.
 */
package com.app.dolphinboiler.ui.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View tvDateView;
  private View ivLeftView;
  private View ivLeftArrowView;
  private View ivRightArrowView;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // With no root given, the window's decor view is used, so all ids are searched across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvHeading'", TextView.class);
    // tv_date is both a field and a click target, so it is looked up once, cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClickDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    tvDateView = view;
    // DebouncingOnClickListener filters out repeated clicks in quick succession, so a double tap
    // does not open the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    // iv_left and the two arrows only trigger methods; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickBack'");
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_arrow, "method 'onClickLeftArrow'");
    ivLeftArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeftArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_arrow, "method 'onClickRightArrow'");
    ivRightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRightArrow();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeading = null;
    target.tvDate = null;
    target.tvData = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.tvError = null;

    // Removing the listeners stops detached views from calling back into the activity.
    tvDateView.setOnClickListener(null);
    tvDateView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    ivLeftArrowView.setOnClickListener(null);
    ivLeftArrowView = null;
    ivRightArrowView.setOnClickListener(null);
    ivRightArrowView = null;
  }
}
