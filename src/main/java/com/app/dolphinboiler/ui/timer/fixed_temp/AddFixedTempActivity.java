/*
 * Provides the screen for creating or editing a fixed-temperature heating timer. The user picks
 * start and end times, weekdays, a degree entry, a heating threshold, a maximum shower count and a
 * heat-target switch, and saving sends them through Retrofit calls. At startup the screen reads an
 * optional TempModel extra and fills the form from it or from defaults, then asks the presenter
 * for the degree entries, and onSuccessGetDegree preselects one. Form state lives in activity
 * fields that the dialogs and toggles write and initTimerApi reads. Save and delete close the
 * screen with RESULT_OK and an "action" extra, while the back icon closes it with RESULT_CANCELED.
 */
package com.app.dolphinboiler.ui.timer.fixed_temp;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.DolphinPlusModel;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;
import com.app.dolphinboiler.ui.presentor_impl.FixTempDegreePresentorImpl;
import com.app.dolphinboiler.ui.settings.adapter.MaxHeatingAdapter;
import com.app.dolphinboiler.ui.timer.adapter_fixed_temp.TemperatureAdapter;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the view of FixTempDegreeContract: the presenter reports degree loading through
 * onSuccessGetDegree and onFailure, while saving, deleting and the Dolphin Plus check call the API
 * directly with Retrofit callbacks.
 */
public class AddFixedTempActivity extends BaseActivity implements FixTempDegreeContract.View {


    @BindView(R.id.tv_heading)
    public TextView tvTitle;
    @BindView(R.id.tv_startTime)
    public TextView tvStartTime;
    @BindView(R.id.tv_endTime)
    public TextView tvEndTime;
    @BindView(R.id.switch_heat_target)
    public SwitchCompat switchHeatTarget;
    @BindView(R.id.tv_delete)
    public TextView tvDelete;
    @BindView(R.id.tv_temperature)
    public TextView tvTemperature;

    @BindView(R.id.tv_heat_threshold)
    public TextView tvHeatThreshold;
    @BindView(R.id.tv_max_showers)
    public TextView tvMaxShowers;

    @BindView(R.id.tv_sunday)
    public TextView tvSunday;
    @BindView(R.id.tv_monday)
    public TextView tvMonday;
    @BindView(R.id.tv_tuesday)
    public TextView tvTuesday;
    @BindView(R.id.tv_wed)
    public TextView tvWed;
    @BindView(R.id.tv_thrusday)
    public TextView tvThrusday;
    @BindView(R.id.tv_friday)
    public TextView tvFriday;
    @BindView(R.id.tv_saturday)
    public TextView tvSaturday;

    /**
     * Per-weekday selection flags. Every day handler flips one, so they start false and setUIData
     * selects days by calling each handler once.
     */
    private boolean sun, mon, tue, wed, thru, fri, sat;
    /**
     * Heating threshold sent on save as a string: "0" means automatic and other values are whole
     * degrees. The default "2" matches the label setUIData shows for a new timer.
     */
    String triggerThreshold = "2";
    /**
     * Maximum shower count sent on save: "0" means disabled, otherwise "1" to "10" from
     * openMaxShowersDialog.
     */
    String maxShowers = "0";
    /**
     * Start and end of the timer. Only hour and minute are used: they are shown with getTime24 and
     * sent with getTimeIn24.
     */
    Date startDate;
    Date endDate;
    RecyclerView recyclerView;
    /**
     * Degree picker dialog, kept in a field so the adapter listener in initShowerAdapter can
     * dismiss it.
     */
    Dialog dialog;
    /**
     * Timer passed in through the "tempModel" extra. It is null when adding, and a non-null ID
     * puts the screen in edit mode.
     */
    private TempModel tempModel;
    /**
     * Degree entries from the presenter, shared by reference with TemperatureAdapter; their
     * isSelected flags are changed in place.
     */
    List<TempModel> items;
    TemperatureAdapter temperatureAdapter;
    /**
     * Degree entry sent on save. It stays null until onSuccessGetDegree runs, and validate blocks
     * saving while it is null.
     */
    TempModel selectedTempModel;
    /**
     * Used by checkIsDolphinPlus; save and delete fetch their own instance from Injector.
     */
    InterfaceApi api = Injector.provideApi();
    /**
     * Reference to the activity for use inside anonymous Retrofit callbacks, where this is the
     * callback object.
     */
    private AddFixedTempActivity activity;

    private FixTempDegreeContract.Presentor presentor;

    @Override
    protected int getContentId() {
        return R.layout.activity_add_fixed_temp;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        presentor = new FixTempDegreePresentorImpl(this);
        // The extra must be read before initToolbar and setUIData, which both branch on it. A
        // missing begin or end time defaults to the current time.
        tempModel = (TempModel) getIntent().getSerializableExtra("tempModel");
        startDate = (tempModel != null && tempModel.beginTime != null) ? DateHelper.getTimeDate(tempModel.beginTime) : new Date();
        endDate = (tempModel != null && tempModel.endTime != null) ? DateHelper.getTimeDate(tempModel.endTime) : new Date();
        items = new ArrayList<>();
        initToolbar();
        // Loading shows a progress indicator that onSuccessGetDegree or onFailure hides.
        initApi();
        setUIData();
    }


    private void initApi() {
        showProgress();
        presentor.getDegree(preferenceHelper.getDeviceName());
    }

    private void initToolbar() {
        // Only a timer with an ID can be deleted, so the delete action and the edit title appear
        // only then.
        if (tempModel != null && tempModel.ID != null) {
            tvDelete.setVisibility(View.VISIBLE);
            tvTitle.setText(R.string.edit_fixed_temperature);
            tvTitle.setText(R.string.edit_fixed_temperature);
        } else {
            tvDelete.setVisibility(View.GONE);
            tvTitle.setText(R.string.add_fixed_temperature);
        }
        // Times are shown in 24-hour form, matching the 24-hour time pickers.
        tvStartTime.setText(DateHelper.getTime24(startDate));
        tvEndTime.setText(DateHelper.getTime24(endDate));
    }

    /**
     * Fills threshold, showers, switch and days from the incoming timer, or applies defaults for a
     * new one. The day flags must all still be false here, because the day handlers toggle them.
     */
    private void setUIData() {
        if (tempModel != null) {
            // A one-off timer has its day list rewritten to all seven days before the loop below
            // reads it, so it opens with every day selected.
            if (tempModel.isOnce()) {
                tempModel.setDay("Sun,Mon,Tue,Wed,Thu,Fri,Sat");
            }
            triggerThreshold = tempModel.triggerThreshold;
            // Threshold "0" is labelled automatic; any other value, e.g. "3", is shown as 3
            // followed by the degrees string.
            if (tempModel.triggerThreshold.equals("0")) {
                tvHeatThreshold.setText(getString(R.string.automatic));
            } else {
                tvHeatThreshold.setText(triggerThreshold + " " + getString(R.string.degrees));
            }
            maxShowers = tempModel.maxShowers;
            if (maxShowers.equals("0")) {
                tvMaxShowers.setText(getString(R.string.disabled));
            } else {
                tvMaxShowers.setText(maxShowers);
            }
            // Only "1", in any case, checks the heat-target switch; any other value leaves it off.
            switchHeatTarget.setChecked(tempModel.isTargetOnStart.equalsIgnoreCase("1") ? true : false);

            // Each name in the comma list toggles its day once. Names outside the seven
            // three-letter codes match no case and are ignored, and a day listed twice ends
            // unselected because the second call flips it back.
            List<String> days = new ArrayList<>(Arrays.asList(tempModel.getDay().split(",")));
            for (String s : days) {
                switch (s) {
                    case "Mon":
                        onClickMonday();
                        break;
                    case "Tue":
                        onClickTuesday();
                        break;
                    case "Wed":
                        onClickWed();
                        break;
                    case "Thu":
                        onClickThrusday();
                        break;
                    case "Fri":
                        onClickFriday();
                        break;
                    case "Sat":
                        onClickSaturday();
                        break;
                    case "Sun":
                        onClickSunday();
                        break;
                }
            }
        } else {
            // A new timer starts with a 2 degree threshold, max showers disabled and every weekday
            // selected, matching the field defaults.
            tvHeatThreshold.setText("2 " + getString(R.string.degrees));
            tvMaxShowers.setText(getString(R.string.disabled));
            onClickSunday();
            onClickMonday();
            onClickTuesday();
            onClickWed();
            onClickThrusday();
            onClickFriday();
            onClickSaturday();
        }
    }

    /**
     * Shown when the server answers a save with the overlapping-time error.
     */
    private void showErrorDialog() {
        Dialog dialog = new Dialog(AddFixedTempActivity.this);
        // The window is sized to 70% of screen width and 50% of height, e.g. 756 by 960 pixels on
        // a 1080 by 1920 display. The other dialogs on this screen use the same sizing.
        double width = getResources().getDisplayMetrics().widthPixels * 0.7;
        double height = getResources().getDisplayMetrics().heightPixels * 0.5;
        dialog.getWindow().setLayout((int) width, (int) height);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        TextView tvProblemHeading = dialog.findViewById(R.id.tv_problem_heading);
        TextView tvProblemExplanation = dialog.findViewById(R.id.tv_problem_explanation);
        TextView tvContinue = dialog.findViewById(R.id.tv_continue);

        tvProblemHeading.setText(R.string.overlapping_error_handline);
        tvProblemExplanation.setText(R.string.overlapping_error_decsription);
        tvContinue.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reads tempModel.ID directly, so it needs a timer that was opened for editing.
     */
    public void initDeleteApi(View view) {
        showProgress();
        Injector.provideApi().deleteFixedTemperatureTimer(tempModel.ID, Utils.encryptedAccessToken()).enqueue(new Callback<FixedTemperatureDegreesModel>() {
            @Override
            public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    FixedTemperatureDegreesModel temperature = response.body();
                    // Only a Success value of "done", in any case, counts as deleted. The caller
                    // then gets RESULT_OK with action "delete" and the activity closes.
                    if (temperature.Success != null && temperature.Success.equalsIgnoreCase("done")) {
                        hideProgress();
                        Intent intent = new Intent();
                        intent.putExtra("action", "delete");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        if (temperature.Error != null) {
                            hideProgress();
                            ToastUtils.shortToast("server_error");
                        } else {
                            hideProgress();
                            ToastUtils.shortToast("server_error");
                        }
                    }


                } else {
                    hideProgress();
                    ToastUtils.shortToast("server_error");
                }
            }

            @Override
            public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                hideProgress();
                ToastUtils.shortToast("server_error");
            }
        });

    }

    /**
     * Opens the degree picker over the entries already loaded into items. The RecyclerView is
     * looked up from this dialog before initShowerAdapter attaches the adapter to it.
     */
    public void onClickDialog(View view) {
        dialog = new Dialog(AddFixedTempActivity.this);
        double width = getResources().getDisplayMetrics().widthPixels * 0.7;
        double height = getResources().getDisplayMetrics().heightPixels * 0.5;
        dialog.getWindow().setLayout((int) width, (int) height);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_amont_shower);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        TextView tvTitle = dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.fixed_temperature_degrees);
        recyclerView = dialog.findViewById(R.id.recycler_view);
        dialog.show();
        initShowerAdapter();
    }

    private void initShowerAdapter() {
        // Picking a row stores it as the selected entry and updates the flags. The label is
        // refreshed at once, while the dialog is dismissed 400 ms later on the main looper.
        OnActionListener listener = new OnActionListener<TempModel>() {
            @Override
            public void notify(TempModel model, int index) {
                selectedTempModel = model;
                // Selection is matched by degree value, so entries that share a degree are all
                // marked selected.
                for (TempModel entry : items) {
                    entry.isSelected = entry.degree.equals(selectedTempModel.degree);
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> dialog.dismiss(), 400);
                setTemperature();
            }
        };
        temperatureAdapter = new TemperatureAdapter(this, items, listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(temperatureAdapter);
    }


    @OnClick(R.id.img_back)
    public void onClickLeft() {
        // The cancelled result is set before leaving, so the caller receives no action extra.
        // onBackPressed then finishes with the slide-down animation.
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    /**
     * Dates are checked first, then at least one day and a degree entry, which needs the degrees
     * loaded. Edit or create is chosen by whether the incoming model has an ID.
     */
    @OnClick(R.id.tv_save)
    public void initTimerApi() {
        if (startDate == null) {
            ToastUtils.shortToast(R.string.error_start_time);
            return;
        }
        if (endDate == null) {
            ToastUtils.shortToast(R.string.error_end_time);
            return;
        }

        // validate requires at least one weekday and a loaded degree entry, so selectedTempModel
        // is non-null in the requests below.
        if (!validate())
            return;

        String begintime = DateHelper.getTimeIn24(startDate);
        String endtime = DateHelper.getTimeIn24(endDate);

        // Days are joined in fixed Sunday-first order, each followed by a comma, e.g. Sunday and
        // Wednesday build "Sun,Wed," before Utils.removeLastChar is applied.
        StringBuilder day = new StringBuilder();
        if (sun) {
            day.append("Sun,");
        }
        if (mon) {
            day.append("Mon,");
        }
        if (tue) {
            day.append("Tue,");
        }
        if (wed) {
            day.append("Wed,");
        }
        if (thru) {
            day.append("Thu,");
        }
        if (fri) {
            day.append("Fri,");
        }
        if (sat) {
            day.append("Sat,");
        }

        String selectedDays = Utils.removeLastChar(day.toString());
        showProgress();
        InterfaceApi api = Injector.provideApi();
        // An incoming timer with an ID is edited by that ID; otherwise a new timer is created with
        // the same fields minus the ID. The heat-target switch is sent as "1" or "0".
        if (tempModel != null && tempModel.ID != null) {
            api.editFixedTemperatureTimer(tempModel.ID, preferenceHelper.getDeviceName(), begintime, endtime,
                    selectedTempModel.degree, preferenceHelper.getEmail(), Utils.encryptedAccessToken(),
                    switchHeatTarget.isChecked() ? "1" : "0", selectedDays, triggerThreshold, maxShowers).enqueue(new Callback<FixedTemperatureDegreesModel>() {
                @Override
                public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        FixedTemperatureDegreesModel temperature = response.body();
                        // On "done" the caller gets action "update" and a new TempModel holding
                        // only the times, the degree and isActive "1". The days, threshold and
                        // showers are not carried back.
                        if (temperature.Success != null && temperature.Success.equalsIgnoreCase("done")) {
                            hideProgress();
                            Intent intent = new Intent();
                            intent.putExtra("action", "update");
                            TempModel tempModel = new TempModel();
                            tempModel.beginTime = begintime;
                            tempModel.endTime = endtime;
                            tempModel.temperature = selectedTempModel.degree;
                            tempModel.isActive = "1";
                            intent.putExtra("tempModel", tempModel);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (temperature.getError() != null && temperature.getError().equalsIgnoreCase("overlapping time")) {
                            hideProgress();
                            showErrorDialog();
                        } else {
                            hideProgress();
                            ToastUtils.shortToast("server_error");
                        }

                    } else {
                        hideProgress();
                        ToastUtils.shortToast("server_error");
                    }

                }

                @Override
                public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                    hideProgress();
                    ToastUtils.shortToast("server_error");
                }
            });
        } else {
            api.setFixedTemperatureTimer(preferenceHelper.getDeviceName(), begintime, endtime,
                    selectedTempModel.degree, preferenceHelper.getEmail(), Utils.encryptedAccessToken(),
                    switchHeatTarget.isChecked() ? "1" : "0", selectedDays, triggerThreshold, maxShowers).enqueue(new Callback<FixedTemperatureDegreesModel>() {
                @Override
                public void onResponse(Call<FixedTemperatureDegreesModel> call, Response<FixedTemperatureDegreesModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        FixedTemperatureDegreesModel temperature = response.body();
                        // Same handling as the edit branch, but the result action is "create".
                        if (temperature.Success != null && temperature.Success.equalsIgnoreCase("done")) {
                            hideProgress();
                            Intent intent = new Intent();
                            intent.putExtra("action", "create");
                            TempModel tempModel = new TempModel();
                            tempModel.beginTime = begintime;
                            tempModel.endTime = endtime;
                            tempModel.temperature = selectedTempModel.degree;
                            tempModel.isActive = "1";
                            intent.putExtra("tempModel", tempModel);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (temperature.getError() != null && temperature.getError().equalsIgnoreCase("overlapping time")) {
                            hideProgress();
                            showErrorDialog();
                        } else {
                            hideProgress();
                            ToastUtils.shortToast("server_error");
                        }

                    } else {
                        hideProgress();
                        ToastUtils.shortToast("server_error");
                    }

                }

                @Override
                public void onFailure(Call<FixedTemperatureDegreesModel> call, Throwable t) {
                    hideProgress();
                    ToastUtils.shortToast("server_error");
                }
            });
        }

    }

    private boolean validate() {
        // Checked in this order, so a missing day is reported before a missing degree entry.
        if (!sun && !mon && !tue && !wed && !thru && !fri && !sat) {
            ToastUtils.shortToast(getString(R.string.select_day));
            return false;
        }
        if (selectedTempModel == null) {
            ToastUtils.shortToast(getString(R.string.select_quantity));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super so the slide-down animation replaces the
        // default one for the closing activity.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }


    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel model) {
        // The presenter may answer after the screen has started closing; in that case views are
        // not touched.
        if (isFinishing()) {
            return;
        }
        hideProgress();
        // The list is refilled in place, so a TemperatureAdapter built from it sees the new
        // entries.
        items.clear();
        items.addAll(model.getFixedTemperatureDegrees());

        // Preselect the edited timer's degree, else the single-shower entry, else the first one
        if (tempModel != null && tempModel.ID != null) {
            // Compares each entry's degree with the timer's temperature string, and the first
            // match wins.
            for (TempModel entry : items) {
                if (entry.degree.equals(tempModel.temperature)) {
                    entry.isSelected = true;
                    selectedTempModel = entry;
                    break;
                }
            }
        }
        if (selectedTempModel == null) {
            for (TempModel entry : items) {
                if (entry.amountOfShowers != null && entry.amountOfShowers == 1) {
                    entry.isSelected = true;
                    selectedTempModel = entry;
                    break;
                }
            }
        }
        if (selectedTempModel == null) {
            // Reached when nothing matched, e.g. a new timer whose list has no single-shower
            // entry.
            items.get(0).isSelected = true;
            selectedTempModel = items.get(0);
        }
        setTemperature();
    }

    /**
     * Builds the summary label. With amountOfShowers 1 and degree "50" it gives the shower string,
     * " 1 - 50°c"; 3 showers give "3 ", the showers string and " - 50°c"; a null count gives just
     * "50°c". It needs selectedTempModel to be set.
     */
    private void setTemperature() {
        StringBuilder builder = new StringBuilder();
        if (selectedTempModel.amountOfShowers != null) {
            if (selectedTempModel.amountOfShowers == 1) {
                builder.append(getResources().getString(R.string.shower)).append(" ").append(selectedTempModel.amountOfShowers).append(" - ");
            } else {
                builder.append(selectedTempModel.amountOfShowers).append(" ").append(getResources().getString(R.string.showers)).append(" - ");
            }
        }
        builder.append(selectedTempModel.degree).append("°c");
        tvTemperature.setText(builder.toString());
    }


    /**
     * The timer enable and disable results belong to the contract and are left empty on this
     * screen.
     */
    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    /**
     * Presenter failures toast the message as given, unless the activity is already finishing.
     */
    @Override
    public void onFailure(String msg) {
        if (isFinishing()) {
            return;
        }
        hideProgress();
        ToastUtils.shortToast(msg);
    }


    public void onClickStartTime(View view) {
        // The picker opens at the current start time, or at now when none is set, and runs in
        // 24-hour mode because the last argument is true.
        Calendar calender = Calendar.getInstance();
        if (startDate != null) {
            calender.setTime(startDate);
        }
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        int minute = calender.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.MyDatePickerStyle, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // DateHelper.getTime builds a Date from the picked hour and minute, and that Date
                // is both stored and shown.
                startDate = DateHelper.getTime(selectedHour, selectedMinute);
                tvStartTime.setText(DateHelper.getTime24(startDate));
            }
        }, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * Works like onClickStartTime but reads and writes endDate and tvEndTime.
     */
    public void onClickEndTime(View view) {
        Calendar calender = Calendar.getInstance();
        if (endDate != null) {
            calender.setTime(endDate);
        }
        int hour = calender.get(Calendar.HOUR_OF_DAY);
        int minute = calender.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(this, R.style.MyDatePickerStyle, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                endDate = DateHelper.getTime(selectedHour, selectedMinute);
                tvEndTime.setText(DateHelper.getTime24(endDate));
            }
        }, hour, minute, true);
        mTimePicker.show();
    }


    /**
     * Threshold picker listing automatic and then 2°c to 15°c: one row for 2, then the loop adds
     * 13 more from 3 to 15, 15 rows in all.
     */
    public void onClickHeatThreshold(View view) {
        Dialog dialog = new Dialog(AddFixedTempActivity.this);
        double width = getResources().getDisplayMetrics().widthPixels * 0.7;
        double height = getResources().getDisplayMetrics().heightPixels * 0.5;
        dialog.getWindow().setLayout((int) width, (int) height);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_amont_shower);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.threshold_selection);
        RecyclerView rvThreshold = dialog.findViewById(R.id.recycler_view);

        List<String> items = new ArrayList<>();
        items.add(getString(R.string.automatic));
        int counter = 2;
        items.add(counter + "°c");
        for (int x = 0; x < 13; x++) {
            counter++;
            items.add(counter + "°c");
        }

        // Row 0 stores "0" for automatic; any other row has its °c suffix stripped, e.g. row 1
        // "2°c" becomes "2".
        MaxHeatingAdapter adapter = new MaxHeatingAdapter(this, items, "", (label, index) -> {
            dialog.dismiss();
            if (index == 0) {
                triggerThreshold = "0";
                tvHeatThreshold.setText(getString(R.string.automatic));
            } else {
                triggerThreshold = items.get(index).replace("°c", "");
                tvHeatThreshold.setText(triggerThreshold + " " + getString(R.string.degrees));
            }
        });
        rvThreshold.setLayoutManager(new LinearLayoutManager(this));
        rvThreshold.setAdapter(adapter);
    }

    /**
     * The max-showers picker is gated: the Dolphin Plus check decides whether it opens.
     */
    public void onClickStopMaxShowers(View view) {
        checkIsDolphinPlus();
    }


    /*
     * Dolphin Plus
     * */
    private void checkIsDolphinPlus() {
        // Without a network the problem dialog is shown and no request is sent.
        if (!App.hasNetwork()) {
            initProblemDialog(activity);
            return;
        }
        showProgress();
        api.isDolphinPlus(preferenceHelper.getDeviceName(), Utils.encryptedAccessToken()).enqueue(new Callback<DolphinPlusModel>() {
            @Override
            public void onResponse(Call<DolphinPlusModel> call, Response<DolphinPlusModel> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    // Plus devices get the max-showers picker; others are sent to
                    // DolphinPlusActivity, and maxShowers keeps its value.
                    if (response.body().isDolphinPlus()) {
                        openMaxShowersDialog();
                    } else {
                        startActivity(new Intent(activity, DolphinPlusActivity.class));
                    }
                } else {
                    // An unsuccessful response or an empty body shows the same problem dialog as a
                    // failed request.
                    initProblemDialog(activity);
                }
            }

            @Override
            public void onFailure(Call<DolphinPlusModel> call, Throwable t) {
                hideProgress();
                initProblemDialog(activity);
            }
        });
    }

    private void openMaxShowersDialog() {
        Dialog dialog = new Dialog(AddFixedTempActivity.this);
        double width = getResources().getDisplayMetrics().widthPixels * 0.7;
        double height = getResources().getDisplayMetrics().heightPixels * 0.5;
        dialog.getWindow().setLayout((int) width, (int) height);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_amont_shower);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.maxShowersSelection);
        RecyclerView rvShower = dialog.findViewById(R.id.recycler_view);

        // Rows are disabled and then "1" to "10", so a row's index equals its shower count and
        // index 0 maps to "0".
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.disabled));
        for (int x = 0; x < 10; x++) {
            items.add(x + 1 + "");
        }
        MaxHeatingAdapter adapter = new MaxHeatingAdapter(this, items, "", (label, index) -> {
            dialog.dismiss();
            if (index == 0) {
                maxShowers = "0";
                tvMaxShowers.setText(getString(R.string.disabled));
            } else {
                maxShowers = items.get(index);
                tvMaxShowers.setText(maxShowers);
            }
        });
        rvShower.setLayoutManager(new LinearLayoutManager(this));
        rvShower.setAdapter(adapter);
    }


    @OnClick(R.id.tv_sunday)
    public void onClickSunday() {
        // Each day handler flips its flag and restyles its day: white text on the day background
        // when selected, black text with no background otherwise. Because the handlers toggle,
        // calling one twice restores the starting state.
        sun = !sun;
        if (sun) {
            tvSunday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvSunday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvSunday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvSunday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_monday)
    public void onClickMonday() {
        mon = !mon;
        if (mon) {
            tvMonday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvMonday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvMonday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvMonday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_tuesday)
    public void onClickTuesday() {
        tue = !tue;
        if (tue) {
            tvTuesday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvTuesday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvTuesday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvTuesday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_wed)
    public void onClickWed() {
        wed = !wed;
        if (wed) {
            tvWed.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvWed.setBackgroundResource(R.drawable.background_day);
        } else {
            tvWed.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvWed.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_thrusday)
    public void onClickThrusday() {
        thru = !thru;
        if (thru) {
            tvThrusday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvThrusday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvThrusday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvThrusday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_friday)
    public void onClickFriday() {
        fri = !fri;
        if (fri) {
            tvFriday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvFriday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvFriday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvFriday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_saturday)
    public void onClickSaturday() {
        sat = !sat;
        if (sat) {
            tvSaturday.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvSaturday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvSaturday.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvSaturday.setBackgroundResource(0);
        }
    }
}
