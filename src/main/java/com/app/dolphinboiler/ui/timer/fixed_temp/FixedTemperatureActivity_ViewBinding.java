/*
 * Attaches FixedTemperatureActivity's title, right-hand text, list and add button to its layout.
 * It sends clicks on the add and back views, through debouncing listeners, to onClickAdd and
 * onClickLeft. unbind undoes all of this exactly once.
 */
package com.app.dolphinboiler.ui.timer.fixed_temp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.dolphinboiler.R;

public class FixedTemperatureActivity_ViewBinding implements Unbinder {
    private FixedTemperatureActivity target;

    private View viewAdd;

    private View viewLeft;

    public FixedTemperatureActivity_ViewBinding(FixedTemperatureActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FixedTemperatureActivity_ViewBinding(final FixedTemperatureActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // iv_add is looked up once and serves both as the ivAdd field and as the view whose clicks
        // call onClickAdd.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClickAdd'");
        target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd();
            }
        });
        // iv_left has no activity field; viewLeft is the only reference unbind uses to remove its
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClickLeft'");
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
    }

    @Override
    public void unbind() {
        FixedTemperatureActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing anything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRight = null;
        target.recyclerView = null;
        target.ivAdd = null;

        viewAdd.setOnClickListener(null);
        viewAdd = null;
        viewLeft.setOnClickListener(null);
        viewLeft = null;
    }
}
