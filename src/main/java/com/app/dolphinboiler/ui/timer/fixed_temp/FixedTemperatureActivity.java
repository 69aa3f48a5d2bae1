/*
 * Shows the device's fixed-temperature timers in a list and lets the user switch each timer on or
 * off, edit one, or add a new one. onCreate builds the presenter, the shared list, the toolbar and
 * the adapter, then shows progress and fetches the timers over Retrofit. Fetch results replace the
 * contents of the shared list in place and are pushed to the adapter. Switching a timer goes
 * through the presenter, whose callbacks hide progress and redraw the list. When the editor
 * returns RESULT_OK, the list is fetched again, and a "delete" action removes the row that was
 * last opened for editing.
 */
package com.app.dolphinboiler.ui.timer.fixed_temp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.presentor_impl.FixTempDegreePresentorImpl;
import com.app.dolphinboiler.ui.timer.adapter_fixed_temp.FixedTempAdapter;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FixedTemperatureActivity extends BaseActivity implements FixTempDegreeContract.View {

    @BindView(R.id.tv_heading)
    public TextView tvTitle;
    @BindView(R.id.tv_right)
    public TextView tvRight;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    public ImageView ivAdd;
    /**
     * Request code used for both the add launch and the edit launch; onActivityResult handles
     * results with this code only.
     */
    public static final int REQUEST_TEMP = 103;
    private FixedTempAdapter adapter;
    /**
     * The same instance is handed to the adapter and is only cleared and refilled, never replaced.
     */
    private ArrayList<TempModel> list;
    /**
     * Position of the row last opened for editing; the delete branch of onActivityResult removes
     * the row at this index.
     */
    private int pos;


    FixTempDegreeContract.Presentor presentor;

    @Override
    protected int getContentId() {
        return R.layout.activity_fixed_temperature;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presentor = new FixTempDegreePresentorImpl(this);
        // The list must exist before initAdapter, which passes it to the adapter.
        list = new ArrayList<>();
        initToolbar();
        initAdapter();
        showProgress();
        initApi();
    }


    private void initToolbar() {
        tvTitle.setText(R.string.fixed_temperature);
        tvRight.setVisibility(android.view.View.GONE);
    }


    private void initAdapter() {
        OnActionListener<TempModel> enableDisableListener = (data, pos) -> {
            showProgress();

            // A value of "0" means the timer is off, so it gets enabled; any other value disables
            // it. The list is not changed here, so the row shows the new state only after a later
            // fetch.
            if (data.isActive.equals("0")) {
                presentor.enableFixTempTimer(data.ID);
            } else {
                presentor.disableFixTempTimer(data.ID);
            }
        };

        OnActionListener<TempModel> editDegreeListener = (data, pos) -> {
            // Rows with a null ID open no editor and leave pos unchanged.
            if (data.getID() == null) return;
            this.pos = pos;
            Intent intent = new Intent(this, AddFixedTempActivity.class);
            intent.putExtra("tempModel", data);
            startActivityForResult(intent, REQUEST_TEMP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) overridePendingTransition(R.anim.slide_up_anim, R.anim.hold);
        };
        adapter = new FixedTempAdapter(this, list, enableDisableListener, editDegreeListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_left)
    public void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller always
        // receives RESULT_OK when leaving by back or by iv_left.
        setResult(RESULT_OK);
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }


    @OnClick(R.id.iv_add)
    public void onClickAdd() {
        startActivityForResult(new Intent(this, AddFixedTempActivity.class), REQUEST_TEMP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) overridePendingTransition(R.anim.slide_up_anim, R.anim.hold);
    }

    private void initApi() {
        // Each fetch reads the device name from preferences and builds a fresh encrypted access
        // token.
        Injector.provideApi().getFixedTemperatureTimers(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<List<TempModel>>() {
            @Override
            public void onResponse(Call<List<TempModel>> call, Response<List<TempModel>> response) {
                hideProgress();

                // On an error status or an empty body the current rows stay as they are and only a
                // toast is shown.
                if (response.isSuccessful() && response.body() != null) {
                    list.clear();
                    list.addAll(response.body());
                    adapter.updateList(list);

                } else
                    ToastUtils.shortToast("server_error");
            }

            @Override
            public void onFailure(Call<List<TempModel>> call, Throwable t) {
                hideProgress();
                ToastUtils.shortToast("server_error");
            }
        });
    }

    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel model) {
        // Each presenter callback returns early once the activity is finishing, so a late response
        // does not touch a closing screen.
        if (isFinishing()) return;

        list.clear();
        list.addAll(model.fixedTemperatureDegrees);
        adapter.updateList(list);
    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model) {
        if (isFinishing()) return;
        hideProgress();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model) {
        if (isFinishing()) return;
        hideProgress();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String message) {
        if (isFinishing()) return;
        hideProgress();
        ToastUtils.shortToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TEMP && resultCode == RESULT_OK) {
            // The fetch is asynchronous, so the delete below first removes the row from the
            // current list, and the server's list then replaces it when the response arrives.
            initApi();
            if (data != null) {
                String action = data.getStringExtra("action");
                TempModel model = (TempModel) data.getSerializableExtra("tempModel");

                // Only "delete" is handled locally; an added or edited timer appears only through
                // the fetch started above.
                switch (action) {
                    case "delete":
                        list.remove(pos);
                        adapter.updateList(list);
                        break;
                }
            }
        }
    }


}
