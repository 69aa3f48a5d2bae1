/*
 * A screen that fetches network details for the device name stored in preferences and shows signal
 * strength, RSSI, IP, MAC and network name. It also lets the user ask the device to forget its
 * network. onCreate finds the views, starts the fetch and attaches click handling. Tapping the
 * network name opens a confirm dialog unless the name shows the offline text. Confirming sends a
 * reset request, and on success the fields are cleared and the name is set to offline. Both
 * requests check connectivity first and show the shared problem dialog when there is no network or
 * the call fails.
 */
package com.app.dolphinboiler.ui.network_info;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.NetworkInfoModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "TAG:: NetworkInfoActivity";
    private ImageView iv_back;
    private LinearLayout ll_wifi_name;
    private TextView tv_wifi_name;
    private TextView tv_signal_strength;
    private TextView tv_rssi;
    private TextView tv_ip;
    private TextView tv_mac;
    /**
     * Taken from Injector in the constructor, so it is ready before onCreate starts the first
     * request.
     */
    private final InterfaceApi api;
    /**
     * Used inside the anonymous callbacks, where this would refer to the callback instead of the
     * activity.
     */
    private NetworkInfoActivity activity;
    /**
     * Holds the most recent forget-network dialog; each open replaces it, and the reset paths
     * dismiss whichever one is current.
     */
    private Dialog networkInfoDialog;

    public NetworkInfoActivity() {
        api = Injector.provideApi();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_network_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The views must be found before initViews starts the fetch, because its callback writes
        // into them.
        findViews();
        initViews();
        initListeners();
    }

    private void findViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_wifi_name = findViewById(R.id.ll_wifi_name);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_signal_strength = findViewById(R.id.tv_signal_strength);
        tv_rssi = findViewById(R.id.tv_rssi);
        tv_ip = findViewById(R.id.tv_ip);
        tv_mac = findViewById(R.id.tv_mac);
    }

    private void initViews() {
        getData();
    }

    private void initListeners() {
        iv_back.setOnClickListener(this);
        ll_wifi_name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wifi_name:
                // Compared with the localized offline string, so after a reset or an OFFLINE
                // network name, tapping no longer opens the dialog.
                if (!tv_wifi_name.getText().toString().equalsIgnoreCase(getString(R.string.offline))) {
                    openForgotNetworkDialog();
                }
                break;
        }
    }

    private void getData() {
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }
        showProgress();
        // The device is identified by its stored name and the request carries the encrypted token.
        // The callback runs later, so each of its branches hides the progress itself.
        api.getNetworkInfo(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<NetworkInfoModel>() {
            @Override
            public void onResponse(Call<NetworkInfoModel> call, Response<NetworkInfoModel> response) {
                hideProgress();
                // A non-success status or an empty body only hides the progress: the fields keep
                // their old values and no error is shown.
                if (response.isSuccessful() && response.body() != null) {
                    NetworkInfoModel model = response.body();
                    // The percent sign is added only to a non-blank value, so "73" shows as "73%",
                    // while null or "  " shows as empty.
                    String signalStrengthAppend = model.getSignalStrength() != null && !model.getSignalStrength().trim().isEmpty() ? model.getSignalStrength() + "%" : "";
                    tv_signal_strength.setText(signalStrengthAppend);
                    tv_rssi.setText(model.getRssi());
                    tv_ip.setText(model.getIp());
                    tv_mac.setText(model.getMacAddress());
                    // A null or blank network name leaves the name text unchanged, and "offline"
                    // in any letter case becomes the localized offline string.
                    if (model.getSsid() != null && !model.getSsid().trim().isEmpty()) {
                        if (model.getSsid().equalsIgnoreCase("OFFLINE")) {
                            tv_wifi_name.setText(getString(R.string.offline));
                        } else {
                            tv_wifi_name.setText(model.getSsid());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkInfoModel> call, Throwable t) {
                hideProgress();
                initProblemDialog(activity);
            }
        });
    }

    private void openForgotNetworkDialog() {
        networkInfoDialog = new Dialog(this);
        // Sized to 70% of screen width and 50% of screen height; on a 1080 by 2400 display that is
        // 756 by 1200 pixels.
        networkInfoDialog.getWindow().setLayout((int) (0.7 * getResources().getDisplayMetrics().widthPixels),
                (int) (0.5 * getResources().getDisplayMetrics().heightPixels));
        networkInfoDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        networkInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        networkInfoDialog.setContentView(R.layout.dialog_disable);
        networkInfoDialog.setCanceledOnTouchOutside(true);
        networkInfoDialog.getWindow().setDimAmount(0.7f);
        networkInfoDialog.show();

        TextView tv_continue = networkInfoDialog.findViewById(R.id.tv_continue);
        TextView tv_cancel = networkInfoDialog.findViewById(R.id.tv_cancel);
        TextView tv_disable_title = networkInfoDialog.findViewById(R.id.tv_disable_title);
        TextView tv_disable_desc = networkInfoDialog.findViewById(R.id.tv_disable_desc);
        ProgressBar progressBar = networkInfoDialog.findViewById(R.id.progress_bar);
        // The layout's progress bar starts hidden and is shown only once Continue starts a reset.
        progressBar.setVisibility(View.GONE);
        tv_disable_title.setText(getString(R.string.forget_network));
        tv_disable_desc.setText(getString(R.string.forget_network_desc));
        // Continue does not close the dialog itself, because every path in resetNetwork dismisses
        // it.
        tv_continue.setOnClickListener((v) -> {
            progressBar.setVisibility(View.VISIBLE);
            resetNetwork();
        });
        tv_cancel.setOnClickListener((v) -> {
            networkInfoDialog.dismiss();
        });
    }

    private void resetNetwork() {
        if (!App.hasNetwork()) {
            if (networkInfoDialog != null) {
                networkInfoDialog.dismiss();
            }
            initProblemDialog(activity);
            return;
        }
        api.resetNetwork(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // The dialog is closed on any response, successful or not, before the result is
                // checked.
                if (networkInfoDialog != null) {
                    networkInfoDialog.dismiss();
                }
                // Only a successful response with a body clears the shown details. Otherwise the
                // old values stay and no error is shown.
                if (response.isSuccessful() && response.body() != null) {
                    tv_wifi_name.setText(getString(R.string.offline));
                    tv_signal_strength.setText("");
                    tv_rssi.setText("");
                    tv_ip.setText("");
                    tv_mac.setText("");
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                if (networkInfoDialog != null) {
                    networkInfoDialog.dismiss();
                }
                initProblemDialog(activity);
            }
        });
    }
}
