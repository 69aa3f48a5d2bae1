/*
 * Lists the user's devices and lets the user switch the active one. onCreate binds the views and
 * builds the adapter, then getData fetches the list using the stored device name, the email and an
 * encrypted access token. Tapping a row saves that device's name and nickname to preferences.
 * setFcmToken then obtains the Firebase instance token and registers it for the chosen device with
 * the action changeDevice, and a Done reply closes the screen with RESULT_OK. When there is no
 * network, or a request or token lookup fails, the problem dialog is shown instead.
 */
package com.app.dolphinboiler.ui.device_selection;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.DeviceModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.listeners.OnActionListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceSelectionActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "TAG:: " + DeviceSelectionActivity.class.getSimpleName();

    /**
     * API client obtained from Injector when each activity instance is created.
     */
    private final InterfaceApi api = Injector.provideApi();

    /**
     * Holds this activity for use inside anonymous callbacks, where this refers to the callback
     * object.
     */
    private DeviceSelectionActivity activity;

    private LinearLayout ll_back;

    private RecyclerView rv_devices;

    private DeviceSelectionAdapter adapter;

    /**
     * Replaced with a fresh list on each getData call; the adapter receives that new list only
     * through updateList, since it keeps its own reference to the list it was built with.
     */
    private ArrayList<DeviceModel> deviceList = new ArrayList<>();


    @Override
    protected int getContentId() {
        return R.layout.activity_device_selection;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {

        ll_back = findViewById(R.id.ll_back);
        rv_devices = findViewById(R.id.rv_devices);


    }

    private void initViews() {

        // The adapter starts with the empty field list, and rows appear only after getData's
        // response calls updateList.
        adapter = new DeviceSelectionAdapter(activity, deviceList, new OnActionListener<DeviceModel>() {
            @Override
            public void notify(DeviceModel item, int position) {

                // Preferences are written before the token call, so the selection stays stored
                // even if registration then fails.
                preferenceHelper.saveDeviceName(item.getDeviceName());
                preferenceHelper.saveNickName(item.getNickname());

                setFcmToken(item);
            }
        });
        rv_devices.setLayoutManager(new LinearLayoutManager(activity));
        rv_devices.setAdapter(adapter);

        // getData runs only after the adapter is created and attached, because its response
        // callback calls adapter.updateList.
        getData();
    }

    private void initListeners() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_back:

                finish();

                break;
        }
    }


    private void initProblemDialog() {

        // Builds a new dialog on each call: 70% of the screen width and half its height, centred,
        // with a transparent background and a dim of 0.7 behind it.
        Dialog problemDialog = new Dialog(this);
        problemDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.70), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        problemDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        problemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        problemDialog.setContentView(R.layout.dialog_problem);
        problemDialog.setCanceledOnTouchOutside(true);
        problemDialog.getWindow().setDimAmount(0.7f);
        TextView tv_continue = problemDialog.findViewById(R.id.tv_continue);

        tv_continue.setOnClickListener(v -> {
            problemDialog.dismiss();
        });

        problemDialog.show();
    }


    private void getData() {

        // Without network the dialog is shown and neither a request nor the progress indicator
        // starts.
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        showProgress();
        // A new list is created instead of clearing the old one, so the adapter keeps showing the
        // previous list until updateList swaps the new one in.
        deviceList = new ArrayList<>();
        api.getDevices(preferenceHelper.getDeviceName(),
                preferenceHelper.getEmail(),
                Utils.encryptedAccessToken()).
                enqueue(new Callback<List<DeviceModel>>() {
                    @Override
                    public void onResponse(Call<List<DeviceModel>> call, Response<List<DeviceModel>> response) {
                        hideProgress();
                        // An error status or a null body only hides the progress; nothing is shown
                        // to the user.
                        if (response.isSuccessful() && response.body() != null) {
                            deviceList.addAll(response.body());
                            adapter.updateList(deviceList);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DeviceModel>> call, Throwable t) {
                        hideProgress();
                        initProblemDialog();
                    }
                });
    }

    private void setFcmToken(DeviceModel deviceModel) {

        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }

        // Progress is shown before the token lookup and hidden on each exit path: token failure,
        // request failure, or any server response.
        showProgress();

        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(activity, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String mToken = instanceIdResult.getToken();

                api.setRegistrationToken(
                        preferenceHelper.getEmail(),
                        mToken,
                        deviceModel.getDeviceName(),
                        "changeDevice",
                        Utils.encryptedAccessToken()).
                        enqueue(new Callback<BaseResponseModel>() {
                            @Override
                            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {

                                hideProgress();

                                if (response.isSuccessful() && response.body() != null) {

                                    // Only a success value equal to Done, ignoring case, closes
                                    // the screen; otherwise a non-null error is toasted, and a
                                    // reply with neither leaves the screen open without feedback.
                                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Done")) {
                                        onBackPressed();
                                    } else if (response.body().getError() != null) {
                                        ToastUtils.shortToast(response.body().getError());
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                                hideProgress();
                                initProblemDialog();
                            }
                        });
            }
        }).addOnFailureListener(activity, e -> {
            hideProgress();
            initProblemDialog();
        });


    }

    @Override
    public void onBackPressed() {

        // Every system back press and each successful device change report RESULT_OK; the ll_back
        // button calls finish() directly and so does not reach this.
        setResult(RESULT_OK);
        super.onBackPressed();
        // The exit animation is applied after super.onBackPressed has started finishing the
        // activity.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }
}
