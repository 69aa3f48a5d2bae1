/*
 * Shows the live state of the selected device, lets the user switch it on or off, opens related
 * screens from a drawer, and recovers from load errors. Each load goes through initApi, which
 * clears the current selection and sends three presenter requests at once. Their answers come back
 * through the View callbacks: onSuccessMainScreenData draws the gauge and buttons,
 * onSuccessGetSetting keeps the setting the add button needs, and onSuccessGetDegree fills the
 * shared items list used by the turn-on picker. Failures reach onFailure, which turns error codes
 * into an error layout. Its Try again button repeats the request named by apiName, or for the
 * noDevice code starts a Wi-Fi search that scans the subnet, waits for a location fix and asks the
 * server for the device found. A one-minute handler repeats the main request while auto refresh is
 * enabled, and lifecycle flags decide whether onResume reloads.
 */
package com.app.dolphinboiler.ui.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.BuildConfig;
import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.OnLocationChangedEvent;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.DeviceModel;
import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.data.models.ShowerModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.authentication.PhoneVerificationActivity;
import com.app.dolphinboiler.ui.authentication.SignInActivity;
import com.app.dolphinboiler.ui.boiler_specs.BoilerSpecsActivity;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.contract.MainScreenContract;
import com.app.dolphinboiler.ui.contract.SettingContract;
import com.app.dolphinboiler.ui.device_selection.DeviceSelectionActivity;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;
import com.app.dolphinboiler.ui.history.HistoryActivity;
import com.app.dolphinboiler.ui.presentor_impl.FixTempDegreePresentorImpl;
import com.app.dolphinboiler.ui.presentor_impl.MainScreenPresentorImpl;
import com.app.dolphinboiler.ui.presentor_impl.SettingpresentorImpl;
import com.app.dolphinboiler.ui.settings.SettingActivity;
import com.app.dolphinboiler.ui.share.ShareActivity;
import com.app.dolphinboiler.ui.temp_graph.TempGraphActivity;
import com.app.dolphinboiler.ui.timer.TimerActivity;
import com.app.dolphinboiler.ui.timer.adapter_fixed_temp.TemperatureAdapter;
import com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivity;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.DialogUtil;
import com.app.dolphinboiler.utils.Gauge;
import com.app.dolphinboiler.utils.LocationProvider;
import com.app.dolphinboiler.utils.MarshMallowPermission;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.language.LanguageUtil;
import com.app.dolphinboiler.utils.listeners.OnActionListener;
import com.app.dolphinboiler.utils.networktools.NetworkUtils;
import com.app.dolphinboiler.utils.networktools.SubnetDevices;
import com.app.dolphinboiler.utils.networktools.subnet.Device;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the View for three presenters and as the App lifecycle listener. Each presenter is built
 * with this screen and reports back through the callbacks further down.
 */
public class MainActivity extends BaseActivity implements MainScreenContract.View, SettingContract.View, App.AppLifeCycle,FixTempDegreeContract.View {
    private final String TAG = "TAG:: MainActivity";
    /**
     * Request code for the location permission asked before a Wi-Fi search.
     * onRequestPermissionsResult matches it to resume the search once the permission is granted.
     */
    private static final int REQ_CODE_PERMISSIONS = 100;
    /**
     * Last main-screen answer. It stays null until the first onSuccessMainScreenData, which is why
     * onClickPower returns early on null.
     */
    private MainScreenModel mainScreenModel;
    /**
     * Rebuilt on each main-screen answer with one entry per whole value between the lowest and
     * highest drop value.
     */
    private List<ShowerModel> showerList;
    private SettingModel settingModel;
    /**
     * Picker entry used to turn the device on, and reused by Try again after a failed turn-on.
     * initApi clears it and onSuccessGetDegree picks a default.
     */
    private TempModel selectedTempModel;
    private ShowerModel selectedShowerModel;
    private MainScreenContract.Presentor presentor;
    private SettingContract.Presentor settingPresentor;
    private FixTempDegreeContract.Presentor tempPresentor;
    /**
     * Same object as this, kept as a Context for the lambdas and callbacks below.
     */
    private MainActivity activity;


    @BindView(R.id.ll_energy)
    public LinearLayout llEnergy;
    @BindView(R.id.tv_energy)
    public AppCompatTextView tvEnergy;
    @BindView(R.id.tv_heading)
    public TextView tvTitle;
    @BindView(R.id.tv_power)
    public TextView tvPower;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.gauge)
    public Gauge gauge;

    @BindView(R.id.linear_layout_main)
    public LinearLayout linearLayoutMain;
    @BindView(R.id.linear_power)
    public LinearLayout linearLayoutPower;
    @BindView(R.id.ll_message_enable_temp)
    public LinearLayout linearLayoutEnableTemp;
    @BindView(R.id.layout_dolphin_disable)
    LinearLayout layoutDisabledDolphin;

    @BindView(R.id.ll_message_enable)
    public LinearLayout linearLayoutEnable;
    @BindView(R.id.tv_enableText)
    public TextView tvEnableMessage;
    @BindView(R.id.tv_enableText_temp)
    public TextView tvEnableMessageTemp;
    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    /**
     * Spinner inside the error area. errorDialog may point it at the dialog's own spinner instead
     * of the layout's.
     */
    private ProgressBar progressBarError;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    public NavigationView navigationView;
    @BindView(R.id.iv_left)
    public ImageView ivMenu;
    @BindView(R.id.iv_right)
    public ImageView ivAdd;
    private LinearLayout ll_error, llDeviceInfo;
    private ImageView iv_error, ivProfile;
    private TextView tvError, tvErrorExp, tvDeviceName, tvNickName;
    /**
     * Phone link and Try again button of the error area. The phone link's text decides what a tap
     * on it does: showErrorLayout sets the text and initErrorDialogListner reads it back.
     */
    private TextView tvDialogPhone, tvDialogTryAgain;
    private TextView tv_error_title;
    private LinearLayout linearLayoutDialogMain;
    private RecyclerView recyclerView;
    private Dialog dialog, resetShowerCountDialog;
    private Dialog showerDialog ;
    /**
     * Names the last request started: "main", "turnOn" or "turnOff". Try again switches on it to
     * repeat that request, and onFailure uses it to bring the content back after a failed switch.
     */
    private String apiName = null;
    /**
     * Set only for the noDevice and wifi_timeout failures, and cleared by initApi. While it is
     * non-empty, later failures of the same load leave the shown error alone. The noDevice value
     * also turns Try again into a Wi-Fi search.
     */
    private String errorType = "";

    /**
     * Collected by fetchWifiNetworkDetails and sent by callSearchNetworkApi. ipString holds the
     * subnet addresses found, joined with commas.
     */
    private String ssid, ipString;
    private String versionName;
    private ImageView ivDialogBack;
    private LinearLayout linearLayoutContact, layoutResetTemp, linearLayoutLogout,
            layoutDisable, llTempGraph, linearHistory, layoutSetting, linearShare, layoutWhatsapp;

    /**
     * Request codes for the screens started from here. onActivityResult treats all three alike
     * when they return RESULT_OK.
     */
    public static final int TIMER_REQUEST = 101;
    public static final int SETTING_REQUEST = 102;
    public static final int TEMP_REQUEST = 103;
    /**
     * Set by the App lifecycle callbacks. While it is true, onResume skips its reload and the
     * auto-refresh tick only reschedules itself.
     */
    private boolean isAppInBackground = false;
    /**
     * Set just before the phone call flow starts, so the onResume that follows the call screen
     * skips one reload. It is cleared there or when the permission is denied.
     */
    private boolean isCallerSheetopened = false;

    /**
     * Temperature choices from onSuccessGetDegree. The picker adapter is built with this same list
     * object, and the list is cleared and refilled in place rather than replaced.
     */
    private List<TempModel> items = new ArrayList<>();
    private TemperatureAdapter temperatureAdapter;
    private OnActionListener<TempModel> onActionListener;
    private MarshMallowPermission permissions;
    private Location lastKnownLocation;
    private TempModel tempModel;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity. That is the main thread, so the refresh runnable runs on the UI thread.
     */
    private final Handler autoRefreshHandler = new Handler();
    /**
     * Turns true only when the refresh runnable first runs, not when it is posted.
     * stopAutoRefreshHandler clears it.
     */
    private boolean isAutoRefreshRunning = false;
    /**
     * Delay between refresh ticks in milliseconds: 60000 ms is one minute.
     */
    private long autoRefreshTime = 60000;
    private boolean isAppOpen = true;
    private Dialog enableDolphinDialog, disableDolphinDialog, resetTempDialog, nicknameDialog;
    /**
     * Used for the health check and the network search. The other calls fetch their own instance
     * from Injector.
     */
    private final InterfaceApi api = Injector.provideApi();

    /**
     * Starts this screen as the only activity in a new task. CLEAR_TASK drops whatever was in the
     * task, and NEW_TASK lets a non-activity Context start it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_main;
    }

    /**
     * Presenters are created before the views are set up, because the listeners bound in
     * initDrawer and initListner call them. The add button stays unclickable until main data
     * arrives or a timeout error shows it. No request is sent here; the first load comes from
     * onResume, which follows onCreate in the normal lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = MainActivity.this;
        presentor = new MainScreenPresentorImpl(this);
        settingPresentor = new SettingpresentorImpl(this);
        tempPresentor=new FixTempDegreePresentorImpl(this);
        permissions = new MarshMallowPermission(activity);
        versionName = BuildConfig.VERSION_NAME;
        showerList = new ArrayList<>();
        ivAdd.setClickable(false);
        initToolbar();
        findViews();
        initView();
        initDrawer();
        initListner();
        // Registers this screen for the App-wide lifecycle callbacks that drive isAppInBackground.
        App.getInstance().setAppLifeCycle(this);
        askNotificationPermission();
    }

    /**
     * Performs the same banner reset, reload and refresh check as onResume.
     */
    private void callApi() {
        progressBar.setVisibility(View.VISIBLE);
        layoutDisabledDolphin.setVisibility(View.GONE);
        linearLayoutEnable.setVisibility(View.GONE);
        linearLayoutEnableTemp.setVisibility(View.GONE);
        LanguageUtil.getInstance().setLocale(this);
        initApi(false);
        checkAutoRefresh();
    }

    /**
     * On Android 13 and later, asks for the notification permission when it is not granted and no
     * rationale is due. Request code 320 matches nothing in onRequestPermissionsResult, so its
     * result only passes on to the generated dispatcher.
     */
    private void askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 320);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick keeps the refresh runnable from firing after the screen is
        // gone.
        stopAutoRefreshHandler();
        // A Wi-Fi search still waiting for a location fix ends with this screen.
        LocationProvider.getInstance().stopLocationUpdates();
        // Clearing the listener drops the provider's reference to this screen's callback.
        LocationProvider.getInstance().setOnLocationChangedEvent(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The reload runs on first start and on each return while the app is in front. While
        // isAppInBackground is set, the shown content is kept as it is.
        if (!isAppInBackground) {
            // Returning from the call screen uses up the flag and skips this one reload.
            if (isCallerSheetopened){
                isCallerSheetopened = false;
                return;
            }
            Log.d("resume","resumecalled");

            // The spinner is shown and the disabled, Shabbat and fixed-temperature banners are
            // hidden before the reload, so old banners don't stay up while it runs.
            progressBar.setVisibility(View.VISIBLE);
            layoutDisabledDolphin.setVisibility(View.GONE);
            linearLayoutEnable.setVisibility(View.GONE);
            linearLayoutEnableTemp.setVisibility(View.GONE);
            LanguageUtil.getInstance().setLocale(this);
            initApi(false);
            checkAutoRefresh();
        }
    }

    /**
     * Brings the refresh loop in line with the preference. Because isAutoRefreshRunning only turns
     * true at the first tick, a call made before then removes and re-posts the tick. A resume at 0
     * s posts a tick for 60 s, and another resume at 30 s moves it to 90 s. After the first tick
     * the loop reschedules itself and this method leaves it alone.
     */
    private void checkAutoRefresh() {
        Log.e(TAG, "checkAutoRefresh: isAutoRefreshEnabled >>>>>>> " + preferenceHelper.isAutoRefreshEnabled());
        Log.e(TAG, "checkAutoRefresh: isAutoRefreshRunning >>>>>>> " + isAutoRefreshRunning);
        if (preferenceHelper.isAutoRefreshEnabled()) {
            if (!isAutoRefreshRunning) {
                stopAutoRefreshHandler();
                startAutoRefreshHandler();
            }
        } else {
            if (isAutoRefreshRunning) {
                stopAutoRefreshHandler();
            }
        }
    }

    /**
     * Posts one tick. The runnable then posts the next one itself, so each start gives a chain of
     * ticks rather than a single call.
     */
    private void startAutoRefreshHandler() {
        autoRefreshHandler.postDelayed(autoRefreshRunnable, autoRefreshTime);
    }

    /**
     * Removing a runnable that is not queued has no effect, so this can be called whether or not a
     * tick is pending.
     */
    private void stopAutoRefreshHandler() {
        isAutoRefreshRunning = false;
        if (autoRefreshRunnable != null) {
            try {
                autoRefreshHandler.removeCallbacks(autoRefreshRunnable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One refresh tick. It re-reads the preference each time, so turning auto refresh off ends the
     * chain at the next tick. While the app is in front it asks for main data with "1" as the
     * first argument, where initApi passes "0", and queues the next tick. In the background it
     * only queues the next tick, so no request is sent but the chain lives on. Any exception stops
     * the chain.
     */
    private final Runnable autoRefreshRunnable = () -> {
        Log.e(TAG, "autoRefreshRunnable: isAppInBackground >>>>>>> " + isAppInBackground);
        Log.e(TAG, "autoRefreshRunnable: isAutoRefreshEnabled >>>>>>> " + preferenceHelper.isAutoRefreshEnabled());
        try {
            isAutoRefreshRunning = true;
            if (!preferenceHelper.isAutoRefreshEnabled()) {
                stopAutoRefreshHandler();
            } else {
                if (!isAppInBackground) {
                    if (preferenceHelper.isAutoRefreshEnabled()) {
                        presentor.getMainScreenData("1", versionName);
                        startAutoRefreshHandler();
                    } else {
                        stopAutoRefreshHandler();
                    }
                } else {
                    startAutoRefreshHandler();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopAutoRefreshHandler();
        }
    };


    private void initToolbar() {
        tvTitle.setText(getString(R.string.water_status));
    }


    /**
     * Looks up the views that ButterKnife doesn't bind: the error area in the activity layout, and
     * the drawer rows, which have to be searched from navigationView.
     */
    private void findViews() {
        progressBarError = findViewById(R.id.progress_bar_error);
        ll_error = findViewById(R.id.ll_error);
        iv_error = findViewById(R.id.iv_error);
        tvError = findViewById(R.id.tv_error);
        tvErrorExp = findViewById(R.id.tv_error_exp);
        tv_error_title = findViewById(R.id.tv_error_title);
        tvDialogPhone = findViewById(R.id.tv_phone);
        tvDialogTryAgain = findViewById(R.id.tv_try_again);
        linearLayoutDialogMain = findViewById(R.id.linear_dialog_main);
        llDeviceInfo = navigationView.findViewById(R.id.ll_device_info);
        ivProfile = navigationView.findViewById(R.id.iv_profile);
        tvDeviceName = navigationView.findViewById(R.id.tv_device_name);
        tvNickName = navigationView.findViewById(R.id.tv_nick_name);
        linearLayoutContact = navigationView.findViewById(R.id.linear_contact);
        layoutWhatsapp = navigationView.findViewById(R.id.linear_whatsapp);
        layoutResetTemp = navigationView.findViewById(R.id.linear_reset_temp);
        layoutDisable = navigationView.findViewById(R.id.linear_disable_dolphin);
        linearHistory = navigationView.findViewById(R.id.layout_history);
        llTempGraph = navigationView.findViewById(R.id.layout_temp_graph);
        layoutSetting = navigationView.findViewById(R.id.linear_setting);
        linearShare = navigationView.findViewById(R.id.linear_share);
        linearLayoutLogout = navigationView.findViewById(R.id.linear_logout);
    }

    /**
     * Listeners on the error area are attached once here. When there is no network at start, the
     * no-internet layout is shown with the "Timeout" type.
     */
    private void initView() {
        initErrorDialogListner();
        hideErrorLayout();
        if (!App.hasNetwork()) {
            showErrorLayout(getString(R.string.msg_error_no_internet), "Timeout");
        }

    }

    /**
     * Fills the drawer header from preferences and wires each row. Rows that open another screen
     * close the drawer first and use SETTING_REQUEST. The call, message, reset, disable and logout
     * rows run their action 700 ms after the tap, without closing the drawer.
     */
    private void initDrawer() {
        tvNickName.setVisibility(View.GONE);
        if (preferenceHelper.getNickName() != null && !TextUtils.isEmpty(preferenceHelper.getNickName())) {
            tvNickName.setVisibility(View.VISIBLE);
            tvNickName.setText(preferenceHelper.getNickName());
        }
        if (preferenceHelper.getDeviceName() != null) {
            tvDeviceName.setText(preferenceHelper.getDeviceName());
        }
        ivProfile.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivityForResult(new Intent(MainActivity.this, DeviceSelectionActivity.class), SETTING_REQUEST);
        });
        // Tapping the device name opens the nickname editor.
        tvDeviceName.setOnClickListener(view -> openNicknameDialog());
        linearLayoutContact.setOnClickListener(v ->  {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set before dialing so the resume after the call screen skips a reload.
                    isCallerSheetopened = true;
                    // The generated dispatcher checks CALL_PHONE and calls dialPhone once it is
                    // granted, asking for it first if needed.
                    MainActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(MainActivity.this);
                }
            }, 700);

        });
        layoutWhatsapp.setOnClickListener(v -> {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.openUrl(MainActivity.this, "https://api.whatsapp.com/send?phone=15555550100");
                }
            }, 700);
        });
        layoutResetTemp.setOnClickListener(v -> {

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initResetTempDialog();
                }
            }, 700);
        });
        layoutDisable.setOnClickListener(v -> {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    initDisableDolphinDialog();
                }
            }, 700);

        });
        linearHistory.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivityForResult(new Intent(MainActivity.this, HistoryActivity.class), SETTING_REQUEST);
        });
        llTempGraph.setOnClickListener(view -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            // The answer arrives in onSuccessDolphinPlus, which picks between the graph screen and
            // DolphinPlusActivity.
            presentor.isDolphinPlus();
        });
        layoutSetting.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivityForResult(new Intent(MainActivity.this, SettingActivity.class), SETTING_REQUEST);
        });
        linearShare.setOnClickListener(v -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivityForResult(new Intent(MainActivity.this, ShareActivity.class), SETTING_REQUEST);
        });
        linearLayoutLogout.setOnClickListener(v -> {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            }, 700);

        });
    }

    /**
     * Reuses the share-account layout, with its email field as the nickname input, prefilled from
     * the drawer and capped at 15 characters. Continue ignores blank or whitespace-only input.
     * Otherwise it shows the dialog spinner and sends the untrimmed text.
     */
    private void openNicknameDialog() {
        nicknameDialog = new Dialog(MainActivity.this);
        // The window is sized to 70 % of screen width and 50 % of height, e.g. 756 by 1170 pixels
        // on a 1080 by 2340 display. The confirm, picker and problem dialogs below use the same
        // sizing.
        nicknameDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        nicknameDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        nicknameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nicknameDialog.setContentView(R.layout.dialog_share_account);
        nicknameDialog.setCanceledOnTouchOutside(true);
        nicknameDialog.getWindow().setDimAmount(0.7F);
        nicknameDialog.show();
        AppCompatEditText etNickname = nicknameDialog.findViewById(R.id.et_email);
        TextView tvTitle = nicknameDialog.findViewById(R.id.tv_title);
        TextView tvContinue = nicknameDialog.findViewById(R.id.tv_continue);
        TextView tvCancel = nicknameDialog.findViewById(R.id.tv_cancel);
        ProgressBar dialogProgressBar = nicknameDialog.findViewById(R.id.progress_bar);
        tvTitle.setText(getString(R.string.nickname));
        etNickname.setHint(getString(R.string.nickname));
        etNickname.setText(tvNickName.getText().toString());
        etNickname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        tvContinue.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                dialogProgressBar.setVisibility(View.VISIBLE);
                setNickname(etNickname.getText().toString());
            }
        });
        tvCancel.setOnClickListener(view -> nicknameDialog.dismiss());

    }

    /**
     * Without network, the dialog closes and the problem dialog shows, and no request is sent. A
     * reply counts as success only when HTTP succeeded and the body's success field equals "done",
     * ignoring case. The nickname is then saved and shown in the drawer. Any other reply shows the
     * problem dialog.
     */
    private void setNickname(String nickname) {
        if (!App.hasNetwork()) {
            if (nicknameDialog != null) {
                nicknameDialog.dismiss();
            }
            initProblemDialog();
            return;
        }
        Injector.provideApi().setNickname(preferenceHelper.getDeviceName(), nickname, Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                if (nicknameDialog != null) {
                    nicknameDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("done")) {
                    preferenceHelper.saveNickName(nickname);
                    tvNickName.setText(preferenceHelper.getNickName());
                    tvNickName.setVisibility(View.VISIBLE);
                } else {
                    if (nicknameDialog != null) {
                        nicknameDialog.dismiss();
                    }
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                initProblemDialog();
            }
        });
    }

    /**
     * Clears all stored preferences, closes every activity of this task and opens sign-in.
     * onSuccessMainScreenData also lands here when the server answers "logout".
     */
    private void logout() {
        preferenceHelper.clearAll();
        finishAffinity();
        SignInActivity.start(MainActivity.this);
    }


    /**
     * Replaces the content with the error area. A default look is set first, then errorType
     * adjusts it. neverConnected and noDevice turn it into a welcome with a Wi-Fi image; noDevice
     * also hides the drawer's device rows and shows an explanation. wifi_timeout and cell_timeout
     * bring back the add button. Any other type, such as "Timeout", keeps the default look.
     */
    private void showErrorLayout(String msg, @NonNull String errorType) {
        ll_error.setVisibility(View.VISIBLE);
        tvErrorExp.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.GONE);
        // The drawer stays usable with all its rows while the error shows. The noDevice branch
        // narrows it below.
        hideShowMenu(true, true);
        ivMenu.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        tvError.setText(msg);
        tv_error_title.setText(getString(R.string.sorry));
        tvDialogPhone.setText(getString(R.string._03_7977782));
        tvDialogTryAgain.setText(getString(R.string.try_again));
        iv_error.setImageResource(R.mipmap.icon_sad_face);
        tvDialogPhone.setPaintFlags(tvDialogPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (errorType.equals("neverConnected")) {
            tv_error_title.setText(getString(R.string.welcome));
            tvDialogPhone.setText(getString(R.string.tap_here));
            tvDialogTryAgain.setText(getString(R.string.connected_continue));
            iv_error.setImageResource(R.drawable.wifi);

        } else if (errorType.equals("noDevice")) {
            tvErrorExp.setVisibility(View.VISIBLE);
            hideShowMenu(false, true);
            tv_error_title.setText(getString(R.string.welcome));
            tvErrorExp.setText(getString(R.string.searchWiFiExplanation));
            tvDialogPhone.setText(getString(R.string.tap_here));
            tvDialogTryAgain.setText(getString(R.string.searchWiFi));
            iv_error.setImageResource(R.drawable.wifi);

        } else if (errorType.equals("wifi_timeout")) {
            // The add button becomes usable here even without main data, though onClickRight still
            // needs settingModel.
            ivAdd.setClickable(true);
            ivAdd.setVisibility(View.VISIBLE);
            tv_error_title.setText(getString(R.string.error_wifi_timeout));
            tvDialogPhone.setText(getString(R.string.follow_instructions));
            tvDialogTryAgain.setText(getString(R.string.try_again));
        } else if (errorType.equals("cell_timeout")) {
            ivAdd.setClickable(true);
            ivAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the content and header again. It doesn't restore the menu icon or drawer rows; callers
     * set those through hideShowMenu.
     */
    private void hideErrorLayout() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);


    }

    /**
     * Continue shows the spinner and calls initResetTempApi. The dialog stays open until the reply
     * closes it.
     */
    private void initResetTempDialog() {
        resetTempDialog = new Dialog(MainActivity.this);
        resetTempDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        resetTempDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        resetTempDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resetTempDialog.setContentView(R.layout.dialog_temp);
        resetTempDialog.setCanceledOnTouchOutside(true);
        resetTempDialog.getWindow().setDimAmount(0.7F);
        TextView tvContinue = resetTempDialog.findViewById(R.id.tv_continue);
        TextView tvCancel = resetTempDialog.findViewById(R.id.tv_cancel);
        ProgressBar dialogProgressBar = resetTempDialog.findViewById(R.id.progress_bar);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogProgressBar.setVisibility(View.VISIBLE);
                initResetTempApi();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTempDialog.dismiss();
            }
        });
        resetTempDialog.show();
    }

    /**
     * Success needs a body whose success field equals "DONE", ignoring case, and it triggers a
     * full reload. Any other reply, or a failed call, shows the problem dialog.
     */
    private void initResetTempApi() {
        if (!App.hasNetwork()) {
            if (resetTempDialog != null) {
                resetTempDialog.dismiss();
            }
            initProblemDialog();
            return;
        }
        Injector.provideApi().resetTemp(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onResponse(@NonNull Call<MainScreenModel> call, @NonNull Response<MainScreenModel> response) {
                if (resetTempDialog != null) {
                    resetTempDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("DONE")) {

                    initApi(false);
                } else {
                    if (resetTempDialog != null) {
                        resetTempDialog.dismiss();
                    }
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainScreenModel> call, @NonNull Throwable t) {
                initProblemDialog();
            }
        });
    }

    /**
     * Continue hides the Shabbat and fixed-temperature banners before the request is sent.
     */
    private void initDisableDolphinDialog() {
        disableDolphinDialog = new Dialog(MainActivity.this);
        disableDolphinDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        disableDolphinDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        disableDolphinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        disableDolphinDialog.setContentView(R.layout.dialog_disable);
        disableDolphinDialog.setCanceledOnTouchOutside(true);
        disableDolphinDialog.getWindow().setDimAmount(0.7F);
        TextView tvContinue = disableDolphinDialog.findViewById(R.id.tv_continue);
        TextView tvCancel = disableDolphinDialog.findViewById(R.id.tv_cancel);
        ProgressBar progressBarDisable = disableDolphinDialog.findViewById(R.id.progress_bar);
        tvContinue.setOnClickListener(v -> {
            progressBarDisable.setVisibility(View.VISIBLE);
            linearLayoutEnable.setVisibility(View.GONE);
            linearLayoutEnableTemp.setVisibility(View.GONE);
            initDisableDolphinApi();
        });

        tvCancel.setOnClickListener(view -> {
            disableDolphinDialog.dismiss();
        });
        disableDolphinDialog.show();
    }

    /**
     * On success it closes the drawer, shows the disabled banner in place of the content and
     * reloads. onSuccessMainScreenData then keeps the banner up while the server reports
     * "disabled".
     */
    private void initDisableDolphinApi() {
        if (!App.hasNetwork()) {
            if (disableDolphinDialog != null) {
                disableDolphinDialog.dismiss();
            }
            initProblemDialog();
            return;
        }
        Injector.provideApi().disableDolphin(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onResponse(@NonNull Call<MainScreenModel> call, @NonNull Response<MainScreenModel> response) {
                if (disableDolphinDialog != null) {
                    disableDolphinDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    layoutDisabledDolphin.setVisibility(View.VISIBLE);

                    linearLayoutMain.setVisibility(View.GONE);
                    progressBarError.setVisibility(View.VISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    initApi(false);
                } else {
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainScreenModel> call, @NonNull Throwable t) {
                if (disableDolphinDialog != null) {
                    disableDolphinDialog.dismiss();
                }
                initProblemDialog();
            }
        });
    }

    /**
     * Tapping the disabled banner offers to enable the device again.
     */
    @OnClick(R.id.layout_dolphin_disable)
    void onClickEnableDolphin() {
        initEnableDolphinDialog();
    }

    /**
     * Reuses the disable dialog layout and swaps in the enable title and text.
     */
    private void initEnableDolphinDialog() {
        enableDolphinDialog = new Dialog(MainActivity.this);
        enableDolphinDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        enableDolphinDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        enableDolphinDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        enableDolphinDialog.setContentView(R.layout.dialog_disable);
        enableDolphinDialog.setCanceledOnTouchOutside(true);
        enableDolphinDialog.getWindow().setDimAmount(0.7F);
        TextView tvContinue = enableDolphinDialog.findViewById(R.id.tv_continue);
        TextView tvCancel = enableDolphinDialog.findViewById(R.id.tv_cancel);
        TextView tvDisableTitle = enableDolphinDialog.findViewById(R.id.tv_disable_title);
        TextView tvDisableDesc = enableDolphinDialog.findViewById(R.id.tv_disable_desc);
        ProgressBar dialogProgressBar = enableDolphinDialog.findViewById(R.id.progress_bar);
        tvDisableTitle.setText(getString(R.string.enable_dolphin));
        tvDisableDesc.setText(getString(R.string.enable_explanation));
        tvContinue.setOnClickListener(view -> {
            dialogProgressBar.setVisibility(View.VISIBLE);
            initEnableDolphinApi();
        });
        tvCancel.setOnClickListener(view -> enableDolphinDialog.dismiss());
        enableDolphinDialog.show();
    }

    /**
     * On a "DONE" reply the disabled banner is hidden and the spinner shown before the main data
     * reloads. Other replies and failed calls show the problem dialog.
     */
    private void initEnableDolphinApi() {
        if (!App.hasNetwork()) {
            if (enableDolphinDialog != null) {
                enableDolphinDialog.dismiss();
            }
            initProblemDialog();
            return;
        }
        Injector.provideApi().enableDolphin(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onResponse(@NonNull Call<MainScreenModel> call, @NonNull Response<MainScreenModel> response) {
                if (enableDolphinDialog != null) {
                    enableDolphinDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("DONE")) {

                    layoutDisabledDolphin.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    initApi(false);
                } else {
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainScreenModel> call, @NonNull Throwable t) {
                if (enableDolphinDialog != null) {
                    enableDolphinDialog.dismiss();
                }
                initProblemDialog();
            }
        });
    }

    /**
     * Generic failure popup whose single button only closes it. A new dialog is built on every
     * call.
     */
    private void initProblemDialog() {
        Dialog dialog = new Dialog(MainActivity.this);
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7F);
        TextView btnContinue = dialog.findViewById(R.id.tv_continue);
        btnContinue.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * One full reload. It clears the picker selection and errorType, and marks "main" as the
     * request for Try again. It then hides the content, header and drawer rows and sends three
     * independent requests. These may answer in any order, so each callback updates only its own
     * part of the screen.
     */
    private void initApi(boolean ignoreLoading) {
        isAppOpen = false;
        selectedShowerModel = null;
        selectedTempModel = null;
        apiName = "main";
        errorType = "";
        linearLayoutMain.setVisibility(View.INVISIBLE);
        hideErrorLayout();
        ivAdd.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
        hideShowMenu(false, false);
        presentor.getMainScreenData("0", versionName);
        settingPresentor.getSetting(preferenceHelper.getDeviceName());

        tempPresentor.getDegree(preferenceHelper.getDeviceName());
    }

    /**
     * showDeviceRows shows or hides the device-specific drawer rows, and showMenuIcon shows or
     * hides the drawer button. Contact, messaging and logout rows are never touched, so they stay
     * reachable in every state.
     */
    private void hideShowMenu(boolean showDeviceRows, boolean showMenuIcon) {
        ivMenu.setVisibility(showMenuIcon ? View.VISIBLE : View.GONE);
        llDeviceInfo.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        layoutResetTemp.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        layoutDisable.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        linearHistory.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        llTempGraph.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        layoutSetting.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
        linearShare.setVisibility(showDeviceRows ? View.VISIBLE : View.GONE);
    }

    /**
     * Pull to refresh hides the banners and does a full reload. onSuccessMainScreenData or
     * onFailure stops the refresh spinner.
     */
    private void initListner() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                linearLayoutEnable.setVisibility(View.GONE);
                linearLayoutEnableTemp.setVisibility(View.GONE);
                initApi(false);
            }
        });

        // The fixed-temperature banner only reacts while fixed temperature is ON and the server
        // sent an exceeds-shower-limit value, which is when the paused message shows.
        linearLayoutEnableTemp.setOnClickListener(v -> {
            if (mainScreenModel.getFixedTemperature() != null && mainScreenModel.getFixedTemperature()
                    .equalsIgnoreCase("ON")) {
                if (mainScreenModel.getFixedTemperatureExceedsShowerLimit() != null) {
                    showResetShowerCountDialog();
                }
            }
        });
    }


    /**
     * Asks whether to reset the fixed-temperature shower count. Continue shows the spinner and
     * sends the reset.
     */
    private void showResetShowerCountDialog() {
        resetShowerCountDialog = new Dialog(MainActivity.this);
        resetShowerCountDialog.getWindow()
                .setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.70),
                        (int) (getResources().getDisplayMetrics().heightPixels * 0.50));
        resetShowerCountDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        resetShowerCountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        resetShowerCountDialog.setContentView(R.layout.dialog_common);
        resetShowerCountDialog.setCanceledOnTouchOutside(true);
        resetShowerCountDialog.getWindow().setDimAmount(.7F);

        TextView tvTitle = resetShowerCountDialog.findViewById(R.id.tv_disable_title);
        TextView tvDescription = resetShowerCountDialog.findViewById(R.id.tv_disable_desc);
        TextView tvContinue = resetShowerCountDialog.findViewById(R.id.tv_continue);
        TextView tvCancel = resetShowerCountDialog.findViewById(R.id.tv_cancel);
        ProgressBar progressBar = resetShowerCountDialog.findViewById(R.id.progress_bar);

        tvTitle.setText(getString(R.string.resetShowerCount));
        tvDescription.setText(getString(R.string.resetShowerCountDesc));

        tvContinue.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            callResetShowerCountApi();
        });
        tvCancel.setOnClickListener((v) -> resetShowerCountDialog.dismiss());
        resetShowerCountDialog.show();
    }

    /**
     * Sends the device name, stored email and token. A "DONE" reply reloads the screen to show the
     * new state; anything else shows the problem dialog.
     */
    private void callResetShowerCountApi() {
        if (!App.hasNetwork()) {
            if (resetShowerCountDialog != null) {
                resetShowerCountDialog.dismiss();
            }
            initProblemDialog();
            return;
        }
        Injector.provideApi().resetFixedTemperatureTimer(preferenceHelper.getDeviceName(),
                preferenceHelper.getEmail(),
                Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(@NonNull Call<MainScreenModel> call, @NonNull Response<MainScreenModel> response) {
                if (resetShowerCountDialog != null) {
                    resetShowerCountDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("DONE")) {

                    initApi(false);
                } else {
                    if (resetShowerCountDialog != null) {
                        resetShowerCountDialog.dismiss();
                    }
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<MainScreenModel> call, @NonNull Throwable t) {
                initProblemDialog();
            }
        });
    }


    /**
     * Re-reads nickname and device name from preferences before opening. Values saved since start,
     * e.g. by a Wi-Fi search or the nickname dialog, then appear. The nickname line stays hidden
     * when none is stored.
     */
    @OnClick(R.id.iv_left)
    public void onClickDrawer() {
        tvNickName.setText("");
        tvNickName.setVisibility(View.GONE);
        if (preferenceHelper.getNickName() != null && !TextUtils.isEmpty(preferenceHelper.getNickName())) {
            tvNickName.setVisibility(View.VISIBLE);
            tvNickName.setText(preferenceHelper.getNickName());
        }
        if (preferenceHelper.getDeviceName() != null) {
            tvDeviceName.setText(preferenceHelper.getDeviceName());
        }
        drawerLayout.openDrawer(GravityCompat.START);
    }


    /**
     * Does nothing until onSuccessGetSetting has stored settingModel. With fixed temperature
     * enabled ("1") it opens the fixed-temperature screen, otherwise the timer screen. Each uses
     * its own request code and a slide-up transition.
     */
    @OnClick(R.id.iv_right)
    public void onClickRight() {
        if (settingModel == null) {
            return;
        }
        if (settingModel.isFixedTemperatureEnabled.equals("1")) {
            startActivityForResult(new Intent(MainActivity.this, FixedTemperatureActivity.class), TEMP_REQUEST);
        } else {
            startActivityForResult(new Intent(MainActivity.this, TimerActivity.class), TIMER_REQUEST);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            overridePendingTransition(R.anim.slide_up_anim, R.anim.hold);
    }

    /**
     * Back closes an open drawer first, and only leaves the screen when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.linear_power)
    public void onClickPower() {
        // Does nothing before the first main-screen answer has arrived.
        if (mainScreenModel == null) {
            return;
        }
        // OFF opens the temperature or shower picker, and turning on happens from there. Otherwise
        // the boiler is turned off directly, as the button shows for a missing power value. apiName
        // is set so "Try again" repeats the turn-off.
        if (mainScreenModel.getPower() != null && mainScreenModel.getPower().equalsIgnoreCase("OFF")) {
            initShowerQuanityDialog();
        } else {
            selectedShowerModel = null;
            selectedTempModel = null;
            apiName = "turnOff";
            linearLayoutMain.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            presentor.turnOfManually();
        }
    }


    /**
     * Draws the screen from a main-screen answer, whether it came from initApi or an auto-refresh
     * tick. A "logout" success ends the session before anything is drawn. Otherwise the error area
     * is cleared and the model is stored in memory and in preferences. The screen then shows
     * either the disabled banner, or the gauge, energy, power button and banners.
     */
    @Override
    public void onSuccessMainScreenData(MainScreenModel mainScreenModel) {
        // The answer may arrive while the screen is closing, and drawing is skipped then.
        if (isFinishing()) {
            return;
        }
        if (mainScreenModel.getSuccess() != null) {
            if (mainScreenModel.getSuccess().equalsIgnoreCase("logout")) {
                logout();
                return;
            }
        }
        dismissDialog();
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setClickable(true);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        progressBar.setVisibility(View.GONE);
        if (progressBarError != null) {
            progressBarError.setVisibility(View.GONE);
        }
        this.mainScreenModel = mainScreenModel;
        preferenceHelper.saveMainScreenModel(mainScreenModel);
        // All drawer rows come back once the device has answered.
        hideShowMenu(true, true);
        if (mainScreenModel.getSuccess() != null && mainScreenModel.getSuccess().equalsIgnoreCase("disabled")) {
            layoutDisabledDolphin.setVisibility(View.VISIBLE);
            linearLayoutMain.setVisibility(View.GONE);
        } else {
            layoutDisabledDolphin.setVisibility(View.GONE);
            linearLayoutMain.setVisibility(View.VISIBLE);

            gauge.setValue(mainScreenModel.getTemperature());

            llEnergy.setVisibility(View.GONE);
            if (mainScreenModel.getEnergy() != null) {
                llEnergy.setVisibility(View.VISIBLE);
                // Energy is shown with an "(A)" suffix, so a value of 7.5 reads "7.5(A)".
                tvEnergy.setText(mainScreenModel.getEnergy() + "(A)");
            }

            if (mainScreenModel.getTargetTemperature() != null) {
                gauge.setNewNeedleValue(mainScreenModel.getTargetTemperature());
            } else {
                // With no target from the server, the needle sits at 0.
                gauge.setNewNeedleValue(0.0f);
            }
            gauge.setDropList(mainScreenModel.getShowerTemperature());
            gauge.invalidate();
            // Only an explicit "OFF" shows Turn on; a missing power value shows Turn off.
            if (mainScreenModel.getPower() != null && mainScreenModel.getPower().equalsIgnoreCase("OFF")) {
                tvPower.setText(getString(R.string.turn_on));
                linearLayoutPower.setBackgroundResource(R.mipmap.turnonbutton);
            } else {
                tvPower.setText(getString(R.string.turn_off));
                linearLayoutPower.setBackgroundResource(R.mipmap.turnoffbutton);
            }

            // Shabbat ON shows its banner and hides the power button. Fixed temperature ON below
            // hides it as well, so the button can't be used in either mode.
            if (mainScreenModel.getShabbat() != null && mainScreenModel.getShabbat().equalsIgnoreCase("ON")) {
                linearLayoutEnable.setVisibility(View.VISIBLE);
                tvEnableMessage.setText(getString(R.string.shabbat_mode_active));
                linearLayoutPower.setVisibility(View.INVISIBLE);
            } else {
                linearLayoutPower.setVisibility(View.VISIBLE);
                linearLayoutEnable.setVisibility(View.GONE);
            }


            if (mainScreenModel.getFixedTemperature() != null && mainScreenModel.getFixedTemperature().equalsIgnoreCase("ON")) {
                linearLayoutEnableTemp.setVisibility(View.VISIBLE);
                linearLayoutPower.setVisibility(View.INVISIBLE);
                tvEnableMessageTemp.setText(getString(R.string.fixed_temp));

                // A value of "1" shows the first paused text. Any other value replaces "#" in the
                // second text, so "3" puts 3 in its place.
                if (mainScreenModel.getFixedTemperatureExceedsShowerLimit() != null) {
                    if (mainScreenModel.fixedTemperatureExceedsShowerLimit.equals("1")) {
                        tvEnableMessageTemp.setText(getString(R.string.fixedTemperaturePaused1));
                    } else {
                        tvEnableMessageTemp.setText(getString(R.string.fixedTemperaturePaused2)
                                .replace("#", mainScreenModel.fixedTemperatureExceedsShowerLimit));
                    }
                }

            } else {
                linearLayoutEnableTemp.setVisibility(View.GONE);
            }

            // Builds one shower entry per whole number from the lowest to the highest drop value,
            // gaps included: drops 2, 5 and 3 give entries 2, 3, 4 and 5.
            List<MainScreenModel.ShowerTemp> list = mainScreenModel.getShowerTemperature();
            List<Integer> drop = new ArrayList<>();
            for (MainScreenModel.ShowerTemp data : list) {
                drop.add(data.getDrop());
            }
            int maxValueInList = Collections.max(drop);
            int minValueInList = Collections.min(drop);
            showerList.clear();
            for (int i = minValueInList; i <= maxValueInList; i++) {
                ShowerModel model = new ShowerModel();
                model.setValue(i);
                showerList.add(model);
            }

        }
    }

    /**
     * Picker for turning on, shown when power is OFF. It lists the shared items from the last
     * onSuccessGetDegree, and a tap turns the device on through the listener below.
     */
    private void initShowerQuanityDialog() {
        showerDialog = new Dialog(MainActivity.this);
        showerDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        showerDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        showerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showerDialog.setContentView(R.layout.dialog_amont_shower);
        showerDialog.setCanceledOnTouchOutside(true);
        showerDialog.getWindow().setDimAmount(0.7F);
        showerDialog.show();
        TextView tvTitle = showerDialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.select_temp);
        recyclerView = showerDialog.findViewById(R.id.recycler_view);
        initShowerListner();
        initShowerAdapter();
    }

    /**
     * Remembers the tapped entry at once. After 700 ms it marks that entry as the only selected
     * one by matching degree, hides the content, sets apiName to "turnOn" for Try again, and turns
     * on by shower amount when present, else by degree. The reply comes to onSuccessTurnOnManually
     * or onFailure.
     */
    private void initShowerListner() {
        onActionListener = new OnActionListener<TempModel>() {
            @Override
            public void notify(TempModel degreeModel, int position) {
                selectedTempModel = degreeModel;

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (TempModel model : items) {
                            model.isSelected = model.degree.equals(degreeModel.degree);
                        }
                        linearLayoutMain.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        apiName = "turnOn";
                        if (degreeModel.amountOfShowers != null) {
                            presentor.turnOnManually(degreeModel.amountOfShowers);
                        } else {
                            presentor.turnOnManually(degreeModel.degree);
                        }
                        showerDialog.dismiss();
                    }
                }, 700);


            }
        };

    }

    private void initShowerAdapter() {
        temperatureAdapter = new TemperatureAdapter(MainActivity.this, items, onActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(temperatureAdapter);
    }

    /**
     * After a turn-on succeeds, the whole screen reloads to show the new state.
     */
    @Override
    public void onSuccessTurnOnManually() {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        dismissDialog();
        progressBar.setVisibility(View.VISIBLE);
        if (progressBarError != null) {
            progressBarError.setVisibility(View.GONE);
        }
        initApi(false);
    }

    /**
     * After a turn-off succeeds, the error spinner is hidden and the whole screen reloads.
     */
    @Override
    public void onSuccessTurnOffManually() {
        if (isFinishing()) {
            return;
        }
        dismissDialog();
        progressBar.setVisibility(View.VISIBLE);
        if (progressBarError != null) {
            progressBarError.setVisibility(View.GONE);
        }
        initApi(false);
    }

    /**
     * Only clears the progress and error state; no screen data changes.
     */
    @Override
    public void onSuccessQuantity(QunatityModel model) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        dismissDialog();
    }

    /**
     * Answer to the graph row: a true isDolphinPlus opens TempGraphActivity, otherwise
     * DolphinPlusActivity opens.
     */
    @Override
    public void onSuccessDolphinPlus(DolphinPlusModel model) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        dismissDialog();
        if (model.isDolphinPlus()) {
            startActivityForResult(new Intent(MainActivity.this, TempGraphActivity.class),SETTING_REQUEST);
        } else {
            startActivityForResult(new Intent(MainActivity.this, DolphinPlusActivity.class), SETTING_REQUEST);
        }
    }

    /**
     * Kept for onClickRight, which reads its fixed-temperature flag.
     */
    @Override
    public void onSuccessGetSetting(SettingModel model) {
        if (isFinishing()) {
            return;
        }
        settingModel = model;
    }

    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    /**
     * Refills items in place and picks a default entry in three steps. First comes the entry whose
     * degree matches tempModel's temperature, when tempModel has an ID. Then comes the first entry
     * with exactly one shower, and last the first entry. Because initApi nulls selectedTempModel
     * first, each load picks again.
     */
    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel model) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        this.items.clear();
        this.items.addAll(model.getFixedTemperatureDegrees());

        if (tempModel != null) {
            if (tempModel.ID!=null){
                for (TempModel item : items) {
                    if (item.degree.equals(tempModel.temperature)) {
                        selectedTempModel = item;
                        selectedTempModel.isSelected = true;
                        break;
                    }
                }
            }
        }
        if (selectedTempModel == null) {
            for (TempModel item : items) {
                if (item.amountOfShowers != null && item.amountOfShowers == 1) {
                    item.isSelected = true;
                    selectedTempModel = item;
                    break;
                }
            }
        }

        if (selectedTempModel == null) {
            items.get(0).isSelected = true;
            selectedTempModel = items.get(0);
        }

    }

    private void setTemperature() {
        String text = "";

        if (selectedTempModel.amountOfShowers != null) {
            if (selectedTempModel.amountOfShowers==1){
                text = selectedTempModel.amountOfShowers + " " + getString(R.string.shower);
            }
                else {
                text = selectedTempModel.amountOfShowers + " " + getString(R.string.showers);
            }

        }

        text = text +" "+ selectedTempModel.degree;
    }


    /**
     * Routes an error code from any presenter request. Without network, or on "Timeout", the
     * no-internet layout shows. noDevice and wifi_timeout set errorType and show their layouts.
     * For other codes the call returns once errorType is set, so a second failing request of the
     * same load can't replace that layout.
     */
    @Override
    public void onFailure(String error) {
        Log.e(TAG, "onFailure: error >>>>>>> " + error);
        if (isFinishing()) {
            return;
        }
        // A failed switch brings back the content that the switch had hidden.
        if (apiName.equals("turnOn") || apiName.equals("turnOff")) {
            linearLayoutMain.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        if (linearLayoutDialogMain != null) {
            linearLayoutDialogMain.setVisibility(View.VISIBLE);
        }
        if (progressBarError != null) {
            progressBarError.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (App.hasNetwork() && !error.equals("Timeout")) {
            if (error.equals("noDevice")) {
                errorType = error;
                showErrorLayout(getString(R.string.wifi_connection_explanation), error);
            } else if (error.equals("wifi_timeout")) {
                errorType = error;
                showErrorLayout(getString(R.string.error_description_wifi_timeout), error);
            } else {
                if (!errorType.isEmpty()) {
                    return;
                }
                if (error.equals("phoneNotVerifed")) {
                    Intent intent = new Intent(activity, PhoneVerificationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The screen finishes after starting verification, so back from there doesn't
                    // return here.
                    finish();
                } else if (error.equals("server_error") || error.equals("authentication failed")) {
                    // server_error starts a health check, while an authentication failure shows
                    // the server error layout at once.
                    if (error.equals("server_error")) {
                        checkServerHealth();
                    } else {
                        showErrorLayout(getString(R.string.msg_error_server), error);
                    }
                } else if (error.equals("neverConnected")) {
                    showErrorLayout(getString(R.string.wifi_connection_explanation), error);
                } else if (error.equals("firstLogin")) {
                    // firstLogin opens the specs screen on top and leaves this screen as it is.
                    startActivity(new Intent(this, BoilerSpecsActivity.class)
                            .putExtra("is_from_home", true));
                } else {
                    showErrorLayout(getString(R.string.some_explanation), error);
                }

            }
        } else {

            showErrorLayout(getString(R.string.msg_error_no_internet), error);
        }
    }

    /**
     * Asks the server why the main request failed. wifi_timeout and cell_timeout get their own
     * layouts; any other or missing answer, or a failed call, shows the server error. errorType
     * isn't set here, so Try again afterwards repeats the request named by apiName.
     */
    private void checkServerHealth() {
        linearLayoutMain.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        api.checkServerHealth(preferenceHelper.getDeviceName(),
                preferenceHelper.getEmail(), Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponseModel> call, @NonNull Response<BaseResponseModel> response) {
                hideProgress();
                if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() == null) {
                    showErrorLayout(getString(R.string.msg_error_server), "server_error");
                } else {
                    String success = response.body().getSuccess();
                    if (success.equalsIgnoreCase("wifi_timeout")) {
                        showErrorLayout(getString(R.string.error_description_wifi_timeout), success);
                    } else if (success.equalsIgnoreCase("cell_timeout")) {
                        showErrorLayout(getString(R.string.some_explanation), success);
                    } else {
                        showErrorLayout(getString(R.string.msg_error_server), "server_error");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponseModel> call, @NonNull Throwable t) {
                hideProgress();
                showErrorLayout(getString(R.string.msg_error_server), "server_error");
            }
        });
    }

    /**
     * Clears the error area and closes the full-screen error dialog if one is up. The reference is
     * then dropped, so a later call only clears the error area.
     */
    private void dismissDialog() {
        hideErrorLayout();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Builds a full-screen white error dialog and points the shared error fields at its views,
     * then attaches the Try again and phone listeners to them. initStatusBar reads the dialog
     * field, so it has to run after the assignment.
     */
    private void errorDialog() {
        dialog = new Dialog(this, R.style.Custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.activity_error);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.0f);
        initStatusBar();
        dialog.show();
        ivDialogBack = dialog.findViewById(R.id.iv_back);
        tvDialogPhone = dialog.findViewById(R.id.tv_phone);
        tvDialogTryAgain = dialog.findViewById(R.id.tv_try_again);
        progressBarError = dialog.findViewById(R.id.progress_bar_error);
        linearLayoutDialogMain = dialog.findViewById(R.id.linear_dialog_main);
        initErrorDialogListner();
    }

    /**
     * Wires the current error views. The phone link acts on its own text: the tap_here label opens
     * a Wi-Fi setup guide, follow_instructions opens an offline help page, and any other text
     * places a call. Try again starts the Wi-Fi search when errorType is noDevice, and otherwise
     * repeats the request named by apiName.
     */
    private void initErrorDialogListner() {
        tvDialogPhone.setOnClickListener(v -> {
            if (tvDialogPhone.getText().toString().equals(getString(R.string.tap_here))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://home.vendor.example/WiFiConnection.pdf")));
            } else if (tvDialogPhone.getText().toString().equals(getString(R.string.follow_instructions))) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/offline")));
            } else {
                isCallerSheetopened = true;
                MainActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(MainActivity.this);
            }
        });
        tvDialogTryAgain.setOnClickListener(v -> {
            if (errorType.equals("noDevice")) {

                // Without Wi-Fi there is no subnet to scan, so only an explanation shows.
                if (!App.isConnectedToWifi()) {
                    DialogUtil.openCustomDialog(activity, getString(R.string.noWiFiHeadline),
                            getString(R.string.noWiFiDesc),
                            dialog -> {
                            });
                } else {
                    DialogUtil.openCommonDialog(activity, getString(R.string.beforeSearchHeadline),
                            getString(R.string.beforeSearchDesc),
                            dialog -> {
                                // When the check passes, the search starts now. Otherwise
                                // onRequestPermissionsResult continues it once the location
                                // permission for REQ_CODE_PERMISSIONS is granted.
                                if (permissions.checkAndRequestLocationPermission(REQ_CODE_PERMISSIONS)) {
                                    Log.e(TAG, "checkAndRequestLocationPermission: >>>>>>>> PERMISSION_GRANTED");
                                    fetchWifiNetworkDetails();
                                } else {
                                    Log.e(TAG, "checkAndRequestLocationPermission: >>>>>>>> PERMISSION REQUIRED");
                                }
                            });
                }
                return;
            }
            Log.e(TAG, "onClick: apiName >>>>>>> " + apiName);
            // Repeating a request needs network; without it the no-internet layout shows instead.
            if (!App.hasNetwork()) {
                showErrorLayout(getString(R.string.msg_error_no_internet), "Timeout");
                return;
            }
            switch (apiName) {
                case "turnOn":
                    linearLayoutMain.setVisibility(View.INVISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    progressBarError.setVisibility(View.VISIBLE);
                    // Repeats the turn-on with the same shower amount or degree chosen in the
                    // picker.
                    if (selectedTempModel.amountOfShowers != null) {
                        presentor.turnOnManually(selectedTempModel.amountOfShowers);
                    } else {
                        presentor.turnOnManually(selectedTempModel.degree);
                    }
                    break;
                case "turnOff":
                    linearLayoutMain.setVisibility(View.INVISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    progressBarError.setVisibility(View.VISIBLE);
                    presentor.turnOfManually();
                    break;
                case "main":
                    progressBarError.setVisibility(View.VISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    initApi(false);
                    break;
                case "disable":
                    linearLayoutMain.setVisibility(View.INVISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    progressBarError.setVisibility(View.VISIBLE);
                    initDisableDolphinDialog();
                    break;
                case "resetTemp":
                    linearLayoutMain.setVisibility(View.INVISIBLE);
                    linearLayoutDialogMain.setVisibility(View.INVISIBLE);
                    progressBarError.setVisibility(View.VISIBLE);
                    initResetTempApi();
                    break;
            }
        });
    }

    /**
     * First step of the device search. With location services off, it opens the GPS prompt, and
     * onActivityResult comes back here on return. Otherwise it shows progress, reads the connected
     * SSID and scans the local subnet. When the scan finishes, the found addresses are joined with
     * commas into ipString and a location fix is requested.
     */
    private void fetchWifiNetworkDetails() {
        if (!permissions.isLocationEnabled()) {
            Log.e(TAG, "fetchWifiNetworkDetails: >>>>>>>> GPS PERMISSION NEEDED");
            Utils.showGPSEnableDialog(activity);
            return;
        }
        showProgress();
        ssid = NetworkUtils.getConnectedWifiSSID(activity);
        Log.e(TAG, "fetchWifiNetworkDetails: ssid >>>>>>>> " + ssid);
        SubnetDevices.fromLocalAddress().findDevices(new SubnetDevices.OnSubnetDeviceFound() {
            @Override
            public void onDeviceFound(Device device) {

            }

            @Override
            public void onFinished(ArrayList<Device> devicesFound) {
                List<String> devices = new ArrayList<>();
                Log.e(TAG, "fetchWifiNetworkDetails:: onFinished: devices >>>>>>>> " + devicesFound.size());
                for (Device device : devicesFound) {
                    devices.add(device.ip);
                }
                ipString = TextUtils.join(",", devices);
                getCurrentLocation();
            }
        });
    }

    /**
     * The listener gets updates until the first non-null fix stops them.
     */
    private void getCurrentLocation() {
        LocationProvider.getInstance().setOnLocationChangedEvent(onLocationChangedEvent);
        LocationProvider.getInstance().startLocationUpdates();
    }

    /**
     * Both update paths do the same thing: the first non-null location is stored, updates stop,
     * and the search request goes out. Null fixes are ignored and the wait goes on.
     */
    private final OnLocationChangedEvent onLocationChangedEvent = new OnLocationChangedEvent() {
        @Override
        public void onLocationUpdate(Location location) {
            try {
                Log.e(TAG, "onLocationUpdate: location >>>>>>> " + location);
                if (location != null) {
                    lastKnownLocation = location;
                    LocationProvider.getInstance().stopLocationUpdates();
                    callSearchNetworkApi();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onLocationUpdate: Exception >>>>>>> " + e);
            }
        }

        @Override
        public void onSingleLocationUpdate(Location location) {
            try {
                Log.e(TAG, "onSingleLocationUpdate: location >>>>>>> " + location);
                if (location != null) {
                    lastKnownLocation = location;
                    LocationProvider.getInstance().stopLocationUpdates();
                    callSearchNetworkApi();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onSingleLocationUpdate: Exception >>>>>>> " + e);
            }
        }

    };

    /**
     * Sends the device name, email, SSID, scanned addresses and coordinates, with a token built
     * from the SSID and email. An unsuccessful or empty reply only hides progress. An error field
     * picks one of four explanation dialogs. With no error, the device name found and any nickname
     * are saved, and the screen reloads for that device.
     */
    private void callSearchNetworkApi() {
        String email = preferenceHelper.getEmail();
        api.searchNetwork(preferenceHelper.getDeviceName(), email, ssid, ipString,
                        lastKnownLocation.getLatitude() + "", lastKnownLocation.getLongitude() + "",
                        Utils.encryptedAccessToken(ssid, email))
                .enqueue(new Callback<DeviceModel>() {
                    @Override
                    public void onResponse(Call<DeviceModel> call, Response<DeviceModel> response) {
                        hideProgress();
                        if (!response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        DeviceModel model = response.body();
                        if (model.getError() != null) {
                            if (model.getError().equalsIgnoreCase("notFound")) {
                                DialogUtil.openCustomDialog(activity, getString(R.string.noDolphinFoundHeadline),
                                        getString(R.string.noDolphinFoundDesc),
                                        dialog -> {
                                        });
                            } else if (model.getError().equalsIgnoreCase("ownedByOther")) {
                                DialogUtil.openCustomDialog(activity, getString(R.string.ownedByOtherHeadline),
                                        getString(R.string.ownedByDesc),
                                        dialog -> {
                                        });
                            } else if (model.getError().equalsIgnoreCase("ownedByOtherOldGen")) {
                                DialogUtil.openCustomDialog(activity, getString(R.string.ownedByOtherHeadline),
                                        getString(R.string.ownedByOldGenDesc),
                                        dialog -> {
                                        });
                            } else {
                                DialogUtil.openCustomDialog(activity, getString(R.string.generalErrorHeadline),
                                        getString(R.string.generalErrorDesc),
                                        dialog -> {
                                        });
                            }
                        } else {
                            preferenceHelper.saveDeviceName(model.getDeviceName());
                            if (model.getNickname() != null) {
                                preferenceHelper.saveNickName(model.getNickname());
                            }
                            initApi(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<DeviceModel> call, Throwable t) {
                        hideProgress();
                        initProblemDialog(activity);
                    }
                });
    }

    /**
     * Above KitKat it clears status bar translucency and lets the dialog window draw the bar
     * background. From Lollipop on it also colours the bar white.
     */
    private void initStatusBar() {
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    /**
     * Runs through the generated dispatcher once CALL_PHONE is granted. The explicit check stops
     * startActivity from being reached without the permission.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:035550100"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            return;

        }
        startActivity(intent);
    }

    /**
     * Clears the call flag so the next resume reloads normally.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    public void onPermissionDenied() {
        isCallerSheetopened = false;
    }

    /**
     * Handles the location request of the Wi-Fi search. A grant resumes the search, and a plain
     * denial only logs. A denial with no rationale due, as after "don't ask again", opens a dialog
     * pointing to settings. Every result is then passed to the generated dispatcher so the
     * CALL_PHONE flow can complete.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantPermissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, grantPermissions, grantResults);
        if (requestCode == REQ_CODE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Log.e(TAG, "onRequestPermissionsResult: >>>>>>> deny");
                } else {
                    Log.e(TAG, "onRequestPermissionsResult: >>>>>>> don't ask again");
                    Utils.showPermissionDialog(activity, getString(R.string.locationAndGpsPermissionIsReq), false);
                }
            } else {
                Log.e(TAG, "onRequestPermissionsResult: PERMISSION_GRANTED");
                fetchWifiNetworkDetails();
            }
        }
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the location settings screen
        if (requestCode == Utils.REQ_CODE_GPS_SETTINGS) {
            if (permissions.isLocationEnabled()) {
                fetchWifiNetworkDetails();
            }
        }
        // onActivityResult runs before onResume. Clearing isAppInBackground on a RESULT_OK return
        // from a settings, timer or fixed-temperature screen lets that onResume reload.
        if (resultCode == RESULT_OK) {
            if (requestCode == TEMP_REQUEST || requestCode == TIMER_REQUEST || requestCode == SETTING_REQUEST) {
                isAppInBackground = false;
            }
        }
    }

    /**
     * App lifecycle callbacks. onBackground and onPauseState both mark the app as not in front,
     * and only onForeground clears the mark.
     */
    @Override
    public void onForeground() {
        isAppInBackground = false;
    }

    @Override
    public void onBackground() {
        isAppInBackground = true;
    }

    /**
     * Closes the drawer so it isn't still open when the screen comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

    }

    @Override
    public void onPauseState() {
        isAppInBackground = true;
    }

}
