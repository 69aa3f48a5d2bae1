/*
 * Settings screen for one boiler device: it loads the server-side settings through the presenter,
 * shows them in two switches and a max-heating label, and sends each change the user makes back to
 * the server through Injector's API. The shabbat and fixed-temperature switches follow one
 * pattern. A user toggle fires a request, and any failure flips the switch back; a per-switch skip
 * flag is set first so that programmatic flips, including those made when the settings load, send
 * no request. Language, max heating and account deletion each open a dialog, and choosing a
 * language also restarts the app at MainActivity under the new locale. Auto refresh is kept only
 * in local preferences.
 */
package com.app.dolphinboiler.ui.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.models.BaseResponseModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.ui.authentication.SignInActivity;
import com.app.dolphinboiler.ui.boiler_specs.BoilerSpecsActivity;
import com.app.dolphinboiler.ui.contract.SettingContract;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.ui.network_info.NetworkInfoActivity;
import com.app.dolphinboiler.ui.notifications.NotificationsActivity;
import com.app.dolphinboiler.ui.presentor_impl.SettingpresentorImpl;
import com.app.dolphinboiler.ui.settings.adapter.MaxHeatingAdapter;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.DialogUtil;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.language.LanguageUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements SettingContract.View {


    /**
     * Request code checked in onActivityResult; a result carrying this code and RESULT_OK reloads
     * the settings from the server.
     */
    public static final int SETTING_REQUEST = 102;
    @BindView(R.id.iv_back_setting)
    public ImageView ivBack;
    @BindView(R.id.switch_shabbat)
    SwitchCompat switchShabbat;
    @BindView(R.id.switch_temp)
    SwitchCompat switchTemp;
    @BindView(R.id.switch_auto_refresh)
    SwitchCompat switchAutoRefresh;

    /**
     * These rows and the two labels below are looked up by hand in initViews, so the generated
     * binding covers only the four annotated fields.
     */
    private LinearLayout ll_language, ll_notifications, ll_max_heating, ll_boiler_specs, ll_network_info, ll_delete_acc;

    // Set while a switch is changed in code, so its listener skips the next change
    private boolean skipNextTempChange = false, skipNextShabbatChange = false;

    /**
     * Holds this activity for the anonymous callbacks below, where a plain this would name the
     * callback object.
     */
    private SettingActivity activity;
    private TextView tv_language, tv_max_heating;


    private SettingContract.Presentor presentor;

    @Override
    protected int getContentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The presenter must exist before initApi runs, since that call goes through it.
        presentor = new SettingpresentorImpl(this);
        initViews();
        initListener();
        // The spinner started here is hidden in onSuccessGetSetting or onFailure, whichever the
        // presenter calls.
        showProgress();
        initApi();
    }

    private void initViews() {
        ll_language = findViewById(R.id.ll_language);
        ll_notifications = findViewById(R.id.ll_notifications);
        ll_max_heating = findViewById(R.id.ll_max_heating);
        ll_boiler_specs = findViewById(R.id.ll_boiler_specs);
        ll_network_info = findViewById(R.id.ll_network_info);
        ll_delete_acc = findViewById(R.id.ll_delete_acc);
        tv_language = findViewById(R.id.tv_language);
        tv_max_heating = findViewById(R.id.tv_max_heating);

        // The label follows the current locale from LanguageUtil, not any value stored on the
        // server.
        tv_language.setText(getString(LanguageUtil.getInstance().isHebrew()?R.string.hebrew:R.string.english));
    }

    private void initApi() {

        // The reply arrives asynchronously at onSuccessGetSetting or onFailure, which the
        // presenter calls through SettingContract.View.
        presentor.getSetting(preferenceHelper.getDeviceName());
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the back arrow also sets RESULT_OK and plays the
                // slide-down animation.
                onBackPressed();
            }
        });
        ll_language.setOnClickListener(v -> openLanguageSelectionDialog());
        ll_notifications.setOnClickListener(v -> startActivity(new Intent(this, NotificationsActivity.class)));
        ll_max_heating.setOnClickListener(v -> openMaxHeatingDialog());
        ll_boiler_specs.setOnClickListener(v -> startActivity(new Intent(this, BoilerSpecsActivity.class).putExtra("is_from_home",false)));
        ll_network_info.setOnClickListener(v -> startActivity(new Intent(this, NetworkInfoActivity.class)));
        ll_delete_acc.setOnClickListener(v -> DialogUtil.openCommonDialog(activity,getString(R.string.accountDeletionHeadline),getString(R.string.accountDeletionDesc),dialog->callDeleteAccountApi()));

        // When skipNextShabbatChange is set, the next change is treated as made in code: it clears
        // the flag and sends no request.
        switchShabbat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (skipNextShabbatChange) {
                skipNextShabbatChange = false;
                return;
            }
            // isChecked is the new state: checking sends the enable request and unchecking sends
            // the disable request.
            if (isChecked) {
                initApiEnableShabbat();
            } else {
                initApiDisableShabbat();
            }
        });

        switchTemp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (skipNextTempChange) {
                skipNextTempChange = false;
                return;
            }
            if (isChecked) {
                initApiEnableFixTemp();
            } else {
                initApiDisableFixTemp();
            }
        });

        switchAutoRefresh.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Stored only in local preferences; no request goes to the server for this switch.
            preferenceHelper.setAutoRefreshEnabled(isChecked);
        });
        // The listener is already attached, so restoring the saved state here writes the same
        // value back; a saved false on an unchecked switch fires nothing.
        switchAutoRefresh.setChecked(preferenceHelper.isAutoRefreshEnabled());
    }

    private void callDeleteAccountApi() {
        // Offline, only the error dialog shows; no spinner starts and no request is sent.
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }
        showProgress();
        Injector.provideApi().deleteAccount(preferenceHelper.getDeviceName(),preferenceHelper.getEmail(), Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                hideProgress();
                // Any non-null success field counts, whatever its text, unlike the other calls
                // here, which require "Done".
                if(response.isSuccessful()&&response.body()!=null&&response.body().getSuccess()!=null){
                    // Local preferences are wiped first, then finishAffinity closes this task's
                    // activities and sign-in is started with this activity as context.
                    preferenceHelper.clearAll();
                    finishAffinity();
                    SignInActivity.start(activity);
                }
                else {
                    initProblemDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                hideProgress();
                initProblemDialog();
            }
        });
    }

    public void openLanguageSelectionDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized to 70% of screen width and 50% of height; a 1080 by 2400 pixel
        // screen gives 756 by 1200.
        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.7), (int) (getResources().getDisplayMetrics().heightPixels * 0.5));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_language_selection);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(.7f);
        dialog.show();

        TextView tvHebrew = dialog.findViewById(R.id.tv_hebrew);
        TextView tvEnglish = dialog.findViewById(R.id.tv_english);

        tvHebrew.setOnClickListener(v -> {
            dialog.dismiss();
            // The server gets the lowercase name, while the locale uses a code; the request is not
            // awaited, so the restart goes ahead whether or not it succeeds.
            setLanguage("Hebrew".toLowerCase());
            // "iw" is the older ISO code for Hebrew, which Java's Locale has long used.
            restartApp("iw");
        });

        tvEnglish.setOnClickListener(v -> {
            dialog.dismiss();
            setLanguage("English".toLowerCase());
            restartApp("en");
        });
    }

    /**
     * Sends the request and ignores the outcome: neither a reply nor a failure changes the screen.
     */
    private void setLanguage(String language) {
        Injector.provideApi().setLanguage(preferenceHelper.getDeviceName(), preferenceHelper.getEmail(), language, Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null) {
                    response.body().getSuccess().equalsIgnoreCase("Done");
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
            }
        });
    }

    private void openMaxHeatingDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.7),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.5)
        );
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_amont_shower);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(.7f);
        dialog.show();

        TextView tvTitle = dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.choose_time);

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);

        // Options are the no-limit text at position 0, then 10, then 15 to 300 in steps of 5.
        // Trace: x starts at 10, and the loop adds 15, 20 and so on up to 300 over its first 58
        // passes; on the 59th pass x becomes 305 and the loop breaks, giving 60 entries in all.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(getString(R.string.no_limit));
        int x = 10;
        arrayList.add(x + "");
        for (int i = 0; i < 60; i++) {
            x += 5;
            if (x > 300) {
                break;
            }
            arrayList.add("" + x);
        }


        // The adapter gets the list and the label's current text; a pick closes the dialog and
        // sends the chosen text with its position.
        MaxHeatingAdapter adapter = new MaxHeatingAdapter(this, arrayList, tv_max_heating.getText().toString(), (data,pos) -> {
            dialog.dismiss();
            setMaxHeatingTime(data,pos);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    private void setMaxHeatingTime(String data ,int pos) {

        // Position 0 is the no-limit row and is sent as "0", which onSuccessGetSetting maps back
        // to the no-limit text; every other row sends its text as is, such as "25".
        String time = pos == 0?"0":data;
        Injector.provideApi().setMaxManualDuration(preferenceHelper.getEmail(), preferenceHelper.getDeviceName(), time, Utils.encryptedAccessToken()).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("Done")) {
                    // The label changes only once the server answers "Done" in any case, so a
                    // failed call leaves the old value on screen.
                    tv_max_heating.setText(data);
                } else {
                    initProblemDialog();
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                initProblemDialog();
            }
        });
    }



    private void restartApp(String lang) {
        // The locale changes before the new activity starts, so MainActivity inflates in the new
        // language.
        LanguageUtil.getInstance().changeLocale(this, lang);

        Intent intent = new Intent(this, MainActivity.class);
        // Clear-task together with new-task drops every activity in the task, so no screen built
        // under the old locale stays in the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called when the user turns the switch off. Every failure path turns it back on. Offline,
     * that runs inside the listener, which a change made there does not reach again; in a
     * callback, the flag is set just before it, so that reset sends no request.
     */
    private void initApiDisableFixTemp() {
        if (!App.hasNetwork()) {
            initProblemDialog();
            switchTemp.setChecked(true);
            return;
        }

        Injector.provideApi().disableFixedTemperature(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    // On success the switch already shows the new state, so there is nothing to
                    // redraw; a closing screen returns at once.
                    if (isFinishing()) return;
                    // Clears the flag so that the next user toggle is sent to the server.
                    skipNextTempChange = false;
                } else {
                    initProblemDialog();
                    // The flag goes up before setChecked: the reverting change reaches the
                    // listener, which consumes the flag and sends nothing.
                    skipNextTempChange = true;
                    switchTemp.setChecked(true);
                }

            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                initProblemDialog();
                skipNextTempChange = true;
                switchTemp.setChecked(true);
            }
        });
    }

    /**
     * Mirror of initApiDisableFixTemp for a switch the user turned on: each failure path turns it
     * back off, with the flag set first in the callbacks.
     */
    private void initApiEnableFixTemp() {
        if (!App.hasNetwork()) {
            initProblemDialog();
            switchTemp.setChecked(false);
            return;
        }

        Injector.provideApi().enableFixedTemperature(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    if (isFinishing()) return;
                    skipNextTempChange = false;
                } else {
                    initProblemDialog();
                    skipNextTempChange = true;
                    switchTemp.setChecked(false);
                }

            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                initProblemDialog();
                skipNextTempChange = true;
                switchTemp.setChecked(false);
            }
        });
    }

    /**
     * Same pattern as the fixed-temperature calls, using skipNextShabbatChange and the shabbat
     * switch.
     */
    private void initApiDisableShabbat() {
        if (!App.hasNetwork()) {
            initProblemDialog();
            switchShabbat.setChecked(true);
            return;
        }
        Injector.provideApi().disableShabbat(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    if (isFinishing()) return;
                    skipNextShabbatChange = false;
                } else {
                    initProblemDialog();
                    skipNextShabbatChange = true;
                    switchShabbat.setChecked(true);
                }

            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                initProblemDialog();
                skipNextShabbatChange = true;
                switchShabbat.setChecked(true);
            }
        });
    }

    /**
     * Same flow as initApiEnableFixTemp, using the shabbat endpoint, switch and flag.
     */
    private void initApiEnableShabbat() {
        if (!App.hasNetwork()) {
            initProblemDialog();
            switchShabbat.setChecked(false);
            return;
        }
        Injector.provideApi().enableShabbat(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<MainScreenModel>() {
            @Override
            public void onResponse(Call<MainScreenModel> call, Response<MainScreenModel> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess().equalsIgnoreCase("DONE")) {
                    if (isFinishing()) return;
                    skipNextShabbatChange = false;
                } else {
                    initProblemDialog();
                    skipNextShabbatChange = true;
                    switchShabbat.setChecked(false);
                }
            }

            @Override
            public void onFailure(Call<MainScreenModel> call, Throwable t) {
                initProblemDialog();
                skipNextShabbatChange = true;
                switchShabbat.setChecked(false);
            }
        });
    }

    /**
     * Modal error dialog with the same 70% by 50% size as the other dialogs. Tapping outside it or
     * on continue closes it. A reply that fails after the user left shows nothing.
     */
    private void initProblemDialog() {
        if (isFinishing()) return;
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setLayout(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.7),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.5)
        );
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(.7f);

        dialog.findViewById(R.id.tv_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onSuccessGetSetting(SettingModel response) {
        // The reply may arrive after the screen has closed; in that case nothing is touched, not
        // even the spinner.
        if (isFinishing()) return;
        hideProgress();
        if(response.maxManualDuration!=null) {
            // The server sends "0" for no limit; a null value leaves the label as it was.
            if (response.maxManualDuration.equals("0")) {
                tv_max_heating.setText(getString(R.string.no_limit));
            } else {
                tv_max_heating.setText(response.maxManualDuration);
            }
        }
        // Only "1" in any case counts as enabled; null or any other value turns the switch off.
        if (response.getIsShabbatEnabled() != null && response.getIsShabbatEnabled().equalsIgnoreCase("1")) {
            // Set just before the check so that showing the server state does not send an enable
            // request back.
            skipNextShabbatChange = true;
            switchShabbat.setChecked(true);
        } else {
            switchShabbat.setChecked(false);
        }

        if (response.getIsFixedTemperatureEnabled() != null && response.getIsFixedTemperatureEnabled().equalsIgnoreCase("1")) {
            skipNextTempChange = true;
            switchTemp.setChecked(true);
        } else {
            switchTemp.setChecked(false);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (isFinishing()) return;
        hideProgress();
        // A failed load shows the message as a short toast instead of the problem dialog.
        ToastUtils.shortToast(errorMsg);
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK, whether or not any setting changed.
        setResult(RESULT_OK);
        super.onBackPressed();
        // Runs after super so it replaces the default exit animation: this screen slides down
        // while the one below holds still.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with the spinner shown, by the same path onCreate uses.
        if (requestCode == SETTING_REQUEST && resultCode == RESULT_OK) {
            showProgress();
            initApi();
        }

    }
}
