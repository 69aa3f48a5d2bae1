/*
 * Shows a screen built from the activity_dolphin_plus layout, with one click listener for two
 * views: the back icon closes the screen and the underlined more-info text passes a web address to
 * Utils.openUrl.
 */
package com.app.dolphinboiler.ui.dolphin_plus;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.utils.Utils;

public class DolphinPlusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keeps the activity itself so the click handler can pass it as the context argument to
     * Utils.openUrl.
     */
    private DolphinPlusActivity activity;
    private ImageView ivBack;
    private TextView tvMoreInfo;

    @Override
    protected int getContentId() {
        return R.layout.activity_dolphin_plus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Views must be looked up before they are styled or given listeners, so this order has to
        // stay.
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {

        ivBack = findViewById(R.id.iv_back);
        tvMoreInfo = findViewById(R.id.tv_more_info);

    }

    private void initViews() {
        // OR-ing in the underline flag keeps the text's existing paint flags instead of replacing
        // them.
        tvMoreInfo.setPaintFlags(tvMoreInfo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        tvMoreInfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.tv_more_info) {
            Utils.openUrl(activity, "https://www.heaterco.example/plus");

        }
    }

}
