/*
 * Runs a form for creating or editing a timer: a 24-hour time picker, a "once" switch, seven day
 * toggles and a temperature entry picked from a list fetched from the server. An optional
 * TimerModel extra puts the screen in edit mode, and the form is pre-filled from it. The screen
 * loads the temperature list through the degree presenter, and onSuccessGetDegree chooses the
 * starting entry. Saving or deleting goes through the timer presenter, whose success callbacks set
 * RESULT_OK and finish. The single `dialog` field is shared by the temperature picker and the
 * error screen, and `createOrEditApi` decides what "try again" repeats.
 */
package com.app.dolphinboiler.ui.timer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.models.FixedTemperatureDegreesModel;
import com.app.dolphinboiler.data.models.QunatityModel;
import com.app.dolphinboiler.data.models.ShowerModel;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.ui.contract.FixTempDegreeContract;
import com.app.dolphinboiler.ui.contract.TimerContract;
import com.app.dolphinboiler.ui.presentor_impl.FixTempDegreePresentorImpl;
import com.app.dolphinboiler.ui.presentor_impl.TimerPresentorImpl;
import com.app.dolphinboiler.ui.timer.adapter.ShowerAdapter;
import com.app.dolphinboiler.ui.timer.adapter_fixed_temp.TemperatureAdapter;
import com.app.dolphinboiler.utils.ToastUtils;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.app.dolphinboiler.utils.listeners.OnActionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Implements the view side of both presenter contracts. Each network reply arrives through one of
 * the onSuccess callbacks or through onFailure. The PermissionsDispatcher annotation creates the
 * AddTimerActivityPermissionsDispatcher helper that is used for the phone call.
 */
@RuntimePermissions
public class AddTimerActivity extends BaseActivity implements TimerContract.View, FixTempDegreeContract.View {

    @BindView(R.id.time_picker)
    public TimePicker timePicker;

    /**
     * These views belong to the error dialog rather than to the activity layout. errorDialog looks
     * them up again every time it builds that dialog.
     */
    private TextView tvDialogPhone, tvDialogTryAgain;
    private ImageView ivDialogBack;

    @BindView(R.id.switch_once) public SwitchCompat switchOnce;
    @BindView(R.id.tv_heading) public TextView tvTitle;
    @BindView(R.id.tv_quantity) public TextView tvQuantity;
    @BindView(R.id.tv_frequency) public TextView tvFrequency;
    @BindView(R.id.tv_sunday) public TextView tvSunday;
    @BindView(R.id.tv_monday) public TextView tvMonday;
    @BindView(R.id.tv_tuesday) public TextView tvTuesday;
    @BindView(R.id.tv_wed) public TextView tvWed;
    @BindView(R.id.tv_thrusday) public TextView tvThrusday;
    @BindView(R.id.tv_friday) public TextView tvFriday;
    @BindView(R.id.tv_saturday) public TextView tvSaturday;
    @BindView(R.id.tv_delete) public TextView tvDelete;
    @BindView(R.id.linear_upper) public LinearLayout linearLayoutUpper;
    @BindView(R.id.linear_lower) public LinearLayout linearLayoutLower;
    @BindView(R.id.ll_days_selection) public LinearLayout llDaysSelection;
    @BindView(R.id.line_days_selection) public View lineDaysSelection;

    // dialog shower listitems
    private OnActionListener<TempModel> onActionListener;

    /**
     * Holds the selection state of each day toggle. The onClick handlers flip these flags, so
     * calling a handler twice leaves its day where it started.
     */
    private boolean mon, tue, wed, thru, fri, sat, sun;
    /**
     * Handles creating, editing and deleting timers and the quantity reply, with this activity as
     * its view.
     */
    private TimerContract.Presentor presentor;
    private List<ShowerModel> showerList;
    /**
     * Holds the timer being edited, read from the "timermodel" extra. It is null when a new timer
     * is being added, and many methods branch on that.
     */
    private TimerModel timerModel;
    /**
     * Built only in edit mode from the stored timer. onSuccessGetDegree uses its temperature to
     * find the matching list entry.
     */
    private TempModel tempModel;
    private TemperatureAdapter temperatureAdapter;
    private RecyclerView recyclerView;
    private ShowerAdapter showerAdapter;
    /**
     * Holds whichever dialog is open, either the temperature picker or the error screen.
     * dismissDialog, onFailure and the error-dialog buttons all act on this one reference.
     */
    private Dialog dialog = null;
    private FixTempDegreeContract.Presentor tempPresentor;
    /**
     * Holds the temperature entry the form will save. It is set by the picker, by
     * onSuccessGetDegree's defaults, or by the edit-mode match, and validate rejects saving while
     * it is null.
     */
    private TempModel selectedTempModel;
    /**
     * Set to true by a save attempt and to false by a degree load. It tells the error dialog's
     * "try again" button which of the two requests to repeat.
     */
    private boolean createOrEditApi = false;
    /**
     * Shares one list with the TemperatureAdapter and the picker listener. onSuccessGetDegree
     * refills it in place, so the adapter keeps seeing the current entries.
     */
    private List<TempModel> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showerList = new ArrayList<>();
        presentor = new TimerPresentorImpl(this);
        tempPresentor = new FixTempDegreePresentorImpl(this);
        // Returns null when the screen is opened for a new timer, and that null selects add mode
        // everywhere below.
        timerModel = (TimerModel) getIntent().getSerializableExtra("timermodel");

        // On Android 10 and later the lower block is pulled up by 7 dp. initListner may overwrite
        // this margin for some screen sizes because it runs afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewGroup.MarginLayoutParams linearLayoutParamsLower = (ViewGroup.MarginLayoutParams) linearLayoutLower.getLayoutParams();
            linearLayoutParamsLower.topMargin = (int) Utils.convertDpToPixel(-7);
            linearLayoutLower.setLayoutParams(linearLayoutParamsLower);
        }

        // initListner has to attach the "once" switch listener before setUIData calls setChecked.
        // Otherwise an edited once-timer would not hide the day row.
        initListner();
        initQuantityApi();
        setUIData();
    }

    /**
     * Pre-fills the form in edit mode, or sets the title and turns every day on for a new timer.
     * Days are switched on by calling the click handlers, which flip flags that start out false.
     */
    private void setUIData() {
        if (timerModel != null) {
            tvTitle.setText(R.string.edit_timer);
            tvDelete.setVisibility(View.VISIBLE);
            // Both the hour and the minute are parsed from the stored time string through
            // DateHelper.
            timePicker.setCurrentHour(DateHelper.getHours(DateHelper.getTimeDate(timerModel.getTime())));
            timePicker.setCurrentMinute(DateHelper.getMinute(DateHelper.getTimeDate(timerModel.getTime())));

            String quantity = "";
            String showers = "";
            // The stored quantity may be "degree-showers". For example, "50-2" splits into
            // quantity "50" and showers "2", and the label reads as "2", the plural shower string,
            // " - 50°c". A value with no dash is shown as degrees only.
            if (timerModel.quantity.contains("-")) {
                String[] quantities = timerModel.quantity.split("-");
                quantity = quantities[0];
                showers = quantities[1];
            }
            else
                quantity = timerModel.quantity;

            StringBuilder strBuiderQuantity = new StringBuilder();
            // A showers value of exactly "1" uses the singular string placed before the number;
            // any other value uses the plural string placed after it.
            if (showers != null && !showers.trim().isEmpty()) {
                if (showers.equals("1")) {
                    strBuiderQuantity.append(getString(R.string.shower)).append(" ").append(showers).append(" - ");
                } else {
                    strBuiderQuantity.append(showers).append(" ").append(getString(R.string.showers)).append(" - ");
                }
            }

            strBuiderQuantity.append(quantity).append("\u00b0c");
            tvQuantity.setText(strBuiderQuantity.toString());

            tempModel = new TempModel();
            tempModel.ID = timerModel.ID;
            tempModel.isSelected = true;

            // The degree is the part before any dash, so "50-2" and "50" both give 50.
            // onSuccessGetDegree matches this value against the list entries.
            int temp = Integer.parseInt(timerModel.quantity.split("-")[0]);
            tempModel.temperature = temp;
            tempModel.degree = temp;
            tempModel.isActive = "1";

            // Checking the switch fires the listener set in initListner, which hides the frequency
            // label and the day row for a once-timer.
            switchOnce.setChecked(timerModel.isOnce());

            // A once-timer gets all seven days written in, so that each toggle below is switched
            // on.
            if (timerModel.isOnce())
                timerModel.setDay("Sun,Mon,Tue,Wed,Thu,Fri,Sat");
            // Each name flips its toggle. A name listed twice would switch that day back off, and
            // names outside the seven cases are ignored.
            List<String> days = new ArrayList<>(Arrays.asList(timerModel.getDay().split(",")));
            for (String day : days) {
                switch (day) {
                    case "Sun":
                        onClickSunday();
                        break;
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
                }
            }
        } else {
            // In add mode all seven toggles start off, so one call each turns every day on.
            tvTitle.setText(R.string.add_timer);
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
     * Clears the retry flag so that a failure here is retried as a degree reload. It then asks for
     * the temperature list for the stored device name, and the answer arrives in
     * onSuccessGetDegree.
     */
    private void initQuantityApi() {
        createOrEditApi = false;
        tempPresentor.getDegree(preferenceHelper.getDeviceName());
    }

    /**
     * Sets up the time picker: 24-hour mode and blocked focus on its child fields. It then scales
     * the picker and adjusts margins by screen size, and wires the "once" switch to show or hide
     * the day controls.
     */
    private void initListner() {
        timePicker.setIs24HourView(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            timePicker.setKeyboardNavigationCluster(false);
        }
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // The branches are tried in order, so a 5.7-inch screen gets 0.9 even though it is also
        // larger than 5.5.
        float zoomSize = 0f;
        Log.d("height", String.valueOf(getInch()));
        // Screens under 5.5 inches shrink the picker to 70% and pull both blocks up by 50 dp and
        // 20 dp to save vertical space.
        if (getInch() < 5.5) {
            zoomSize = 0.7f;
            ViewGroup.MarginLayoutParams linearLayoutParamsUpper = (ViewGroup.MarginLayoutParams) linearLayoutUpper.getLayoutParams();
            linearLayoutParamsUpper.topMargin = (int) Utils.convertDpToPixel(-50);
            linearLayoutUpper.setLayoutParams(linearLayoutParamsUpper);
            ViewGroup.MarginLayoutParams linearLayoutParamsLower = (ViewGroup.MarginLayoutParams) linearLayoutLower.getLayoutParams();
            linearLayoutParamsLower.topMargin = (int) Utils.convertDpToPixel(-20);
            linearLayoutLower.setLayoutParams(linearLayoutParamsLower);
            timePicker.setScaleX(zoomSize);
            timePicker.setScaleY(zoomSize);
        } else if (getInch() == 5.5) {
            zoomSize = 0.8f;
            timePicker.setScaleX(zoomSize);
            timePicker.setScaleY(zoomSize);
        } else if (getInch() == 5.7) {
            zoomSize = 0.9f;
            timePicker.setScaleX(zoomSize);
            timePicker.setScaleY(zoomSize);
        } else if (getInch() > 5.5) {
            zoomSize = 1.0f;
            ViewGroup.MarginLayoutParams linearLayoutParamsLower = (ViewGroup.MarginLayoutParams) linearLayoutLower.getLayoutParams();
            linearLayoutParamsLower.topMargin = (int) Utils.convertDpToPixel(-5);
            linearLayoutLower.setLayoutParams(linearLayoutParamsLower);
            timePicker.setScaleX(zoomSize);
            timePicker.setScaleY(zoomSize);
        } else {
            timePicker.setScaleX(zoomSize);
            timePicker.setScaleY(zoomSize);
        }

        // Turning "once" on hides the frequency label, the day row and its divider, and turning it
        // off shows them again. The day flags are left as they were.
        switchOnce.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvFrequency.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            llDaysSelection.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            lineDaysSelection.setVisibility(!isChecked ? View.VISIBLE : View.GONE);
        });
    }

    // screen diagonal in inches
    public double getInch() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Works out the physical width and height in inches from pixels per inch and combines them
        // with Pythagoras. For example, 1080×1920 at 420 dpi gives 2.571 and 4.571 inches, and the
        // square root of 6.612 plus 20.898 is about 5.245, which Utils.formatFloat then formats.
        double x = Math.pow((double) dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow((double) dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return Utils.formatFloat(screenInches);
    }

    /**
     * The back arrow goes through onBackPressed, so it plays the same slide-out animation as the
     * system back button.
     */
    @OnClick(R.id.iv_back)
    public void onClickLeft() {
        onBackPressed();

    }

    /**
     * Saves the form. It marks the attempt for retry, validates it, builds a fresh TimerModel from
     * the controls and calls create or edit depending on whether the screen was opened with a
     * timer.
     */
    @OnClick(R.id.iv_right)
    public void onClickRight() {
        createOrEditApi = true;
        if (!validate()) return;

        // This local variable hides the field, which is why the edit-mode lines below reach the
        // original through this.timerModel.
        TimerModel timerModel = new TimerModel();

        timerModel.setDeviceName(preferenceHelper.getDeviceName());
        // The picker's hour and minute are joined as "h:m:00", for example "7:5:00", passed
        // through DateHelper.getTime, and then given a further ":00".
        timerModel.setTime(DateHelper.getTime(timePicker.getCurrentHour() + ":" + timePicker.getCurrentMinute() + ":00") + ":00");
        // Days are written in Sunday-to-Saturday order with a comma after each one. Removing the
        // last character then strips the final comma, so Sunday plus Monday becomes "Sun,Mon".
        StringBuilder days = new StringBuilder();
        if (sun) days.append("Sun,");
        if (mon) days.append("Mon,");
        if (tue) days.append("Tue,");
        if (wed) days.append("Wed,");
        if (thru) days.append("Thu,");
        if (fri) days.append("Fri,");
        if (sat) days.append("Sat,");
        // With no day selected, which validate only allows for a "once" timer, the day is "once",
        // the value TimerModel.isOnce() reads.
        if (!days.toString().isEmpty())
            timerModel.setDay(Utils.removeLastChar(days.toString()));
        else
            timerModel.setDay("once");
        timerModel.setIsOnce(switchOnce.isChecked() ? "1" : "0");

        // A shower count takes precedence over the degree as the stored quantity.
        // validate has checked that selectedTempModel is set.
        if (selectedTempModel.amountOfShowers != null)
            timerModel.setQuantity("" + selectedTempModel.amountOfShowers);
        else
            timerModel.setQuantity("" + selectedTempModel.degree);

        showProgress();
        // An edit copies the original's ID and active state into the new model, so the request
        // targets the same timer without changing whether it is enabled.
        if (this.timerModel == null)
            presentor.createTimer(timerModel.toMap());
        else {
            timerModel.setID(this.timerModel.getID());
            timerModel.setIsActive(this.timerModel.getIsActive());
            presentor.editTimer(timerModel.toMap());
        }
    }

    /**
     * Returns false and shows a toast when the form cannot be saved. A day is needed unless "once"
     * is on, and a non-empty quantity label plus a selected entry are always needed.
     */
    private boolean validate() {
        if (!switchOnce.isChecked() && !sun && !mon && !tue && !wed && !thru && !fri && !sat) {
            ToastUtils.shortToast(getString(R.string.select_day));
            return false;
        }

        // An edit shows its stored label before the degrees load, so the entry is checked too.
        if (tvQuantity.getText().toString().isEmpty() || selectedTempModel == null) {
            ToastUtils.shortToast(getString(R.string.select_quantity));
            return false;
        }

        return true;
    }

    /**
     * Deletes the timer being edited. setUIData makes this view visible only when a timer was
     * passed in, which is the case that gives this.timerModel an ID.
     */
    @OnClick(R.id.tv_delete)
    public void onClickDelete() {
        showProgress();
        presentor.deleteTimer(this.timerModel.getID());
    }

    /**
     * Opens the temperature picker as a centred dialog sized to 70% of the screen width and 50% of
     * its height. The dialog is stored in the shared field, so success callbacks and onFailure can
     * see it.
     */
    @OnClick(R.id.linear_shower)
    public void onClickShower() {
        dialog = new Dialog(AddTimerActivity.this);
        dialog.getWindow().setLayout((int) ((getResources().getDisplayMetrics().widthPixels) * 0.70), (int) ((getResources().getDisplayMetrics().heightPixels) * 0.5));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_amont_shower);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        dialog.show();
        TextView tvTitle = dialog.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(R.string.select_temp);
        // The listener must exist before initShowerAdapter runs, because the adapter is built with
        // the current listener reference.
        recyclerView = dialog.findViewById(R.id.recycler_view);
        initShowerListner();
        initShowerAdapter();
    }

    /**
     * Handles a tap on a picker entry. It stores the entry as the selection, marks every entry
     * with the same degree as selected, closes the dialog 700 ms later and updates the quantity
     * label right away.
     */
    private void initShowerListner() {
        onActionListener = new OnActionListener<TempModel>() {
            @Override
            public void notify(TempModel model, int position) {
                selectedTempModel = model;
                // Comparing by degree, not by identity, means that two entries with the same
                // degree would both be marked.
                for (TempModel obj : items)
                    obj.isSelected = obj.degree.equals(model.degree);
                // The delayed dismiss runs on the main looper, and it dismisses whatever `dialog`
                // refers to when the 700 ms are up.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(() -> dialog.dismiss(), 700);
                setTemperature();
            }
        };
    }

    /**
     * Builds the quantity label from selectedTempModel, which must not be null. For example, 2
     * showers at 50 gives "2", the plural string, " - 50°c"; a count of 1 puts the singular string
     * first; and a null count gives just "50°c".
     */
    private void setTemperature() {
        StringBuilder strBuiderQuantity = new StringBuilder();
        if (selectedTempModel.amountOfShowers != null) {
            if (selectedTempModel.amountOfShowers == 1) {
                strBuiderQuantity.append(getResources().getString(R.string.shower)).append(" ").append(selectedTempModel.amountOfShowers).append(" - ");
            } else {
                strBuiderQuantity.append(selectedTempModel.amountOfShowers).append(" ").append(getResources().getString(R.string.showers)).append(" - ");
            }
        }

        strBuiderQuantity.append(selectedTempModel.degree).append("\u00b0c");
        tvQuantity.setText(strBuiderQuantity.toString());
    }

    /**
     * Binds the shared items list and the current listener to the picker's RecyclerView with a
     * vertical list layout.
     */
    private void initShowerAdapter() {
        temperatureAdapter = new TemperatureAdapter(AddTimerActivity.this, items, onActionListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(AddTimerActivity.this));
        recyclerView.setAdapter(temperatureAdapter);
    }

    /**
     * Each day handler follows the same pattern. It flips the flag, then shows white text on the
     * day background when the day is on, or black text with the background cleared through
     * resource 0 when it is off.
     */
    @OnClick(R.id.tv_sunday)
    public void onClickSunday() {
        sun = !sun;
        if (sun) {
            tvSunday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvSunday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvSunday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvSunday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_monday)
    public void onClickMonday() {
        mon = !mon;
        if (mon) {
            tvMonday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvMonday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvMonday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvMonday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_tuesday)
    public void onClickTuesday() {
        tue = !tue;
        if (tue) {
            tvTuesday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvTuesday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvTuesday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvTuesday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_wed)
    public void onClickWed() {
        wed = !wed;
        if (wed) {
            tvWed.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvWed.setBackgroundResource(R.drawable.background_day);
        } else {
            tvWed.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvWed.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_thrusday)
    public void onClickThrusday() {
        thru = !thru;
        if (thru) {
            tvThrusday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvThrusday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvThrusday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvThrusday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_friday)
    public void onClickFriday() {
        fri = !fri;
        if (fri) {
            tvFriday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvFriday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvFriday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvFriday.setBackgroundResource(0);
        }
    }

    @OnClick(R.id.tv_saturday)
    public void onClickSaturday() {
        sat = !sat;
        if (sat) {
            tvSaturday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.white));
            tvSaturday.setBackgroundResource(R.drawable.background_day);
        } else {
            tvSaturday.setTextColor(ContextCompat.getColor(AddTimerActivity.this, R.color.black));
            tvSaturday.setBackgroundResource(0);
        }
    }

    /**
     * Gives the layout for this screen. The injected views above are bound from it.
     */
    @Override
    protected int getContentId() {
        return R.layout.activity_add_timer;
    }

    @Override
    public void onSuccessTimers(List<TimerModel> timerModels) {
    }

    /**
     * Runs once a create succeeds, unless the activity is already finishing. It closes any open
     * dialog and the progress indicator, returns RESULT_OK and finishes.
     */
    @Override
    public void onSuccessCreateTimer() {
        if (isFinishing()) return;
        dismissDialog();
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles a successful edit the same way as a create, so the caller gets RESULT_OK either way.
     */
    @Override
    public void onSuccessEditTimer() {
        if (isFinishing()) return;
        dismissDialog();
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Rebuilds showerList as one entry for each whole number from the minimum to the maximum,
     * inclusive. For example, 1 to 4 gives four entries. In add mode the label then shows the
     * first value, and if the minimum is above the maximum the list stays empty and the label is
     * left alone.
     */
    @Override
    public void onSuccessQuantity(QunatityModel qunatityModel) {

        if (isFinishing()) return;
        hideProgress();
        dismissDialog();
        showerList.clear();

        for (int i = qunatityModel.getMinQuantity(); i <= qunatityModel.getMaxQuantity(); i++) {
            ShowerModel model = new ShowerModel();
            model.setValue(i);
            showerList.add(model);
        }
        if (showerList.size() > 0 && this.timerModel == null) {
            ShowerModel showerModel = showerList.get(0);
            if (showerModel != null && showerModel.getValue() != null)
                tvQuantity.setText(String.valueOf(showerModel.getValue()));
        }
    }

    /**
     * Deletion ends the screen the same way as a save, with RESULT_OK.
     */
    @Override
    public void onSuccessDeleteTimer() {
        if (isFinishing()) return;
        dismissDialog();
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccessDisableFixTempTimer(FixedTemperatureDegreesModel model) {

    }

    @Override
    public void onSuccessEnableFixTempTimer(FixedTemperatureDegreesModel model) {
    }

    @Override
    public void onSuccessEnableTimer(TimerModel model) {
    }

    @Override
    public void onSuccessDisableTimer(TimerModel model) {
    }

    /**
     * Takes the temperature list and picks the starting selection in three steps. The first is the
     * entry whose degree equals the edited timer's temperature; failing that, the first
     * single-shower entry; failing that, the first entry. Finally it writes the label.
     */
    @Override
    public void onSuccessGetDegree(FixedTemperatureDegreesModel model) {
        if (isFinishing())
            return;

        hideProgress();
        dismissDialog();

        // The list is replaced in place because the adapter holds this same list object.
        items.clear();
        items.addAll(model.getFixedTemperatureDegrees());

        // Only an edit creates tempModel with an ID, so this match is skipped in add mode.
        if (tempModel != null && tempModel.ID != null) { // edit timer
            for (TempModel obj : items) {
                if (obj.degree.equals(tempModel.temperature)) {
                    selectedTempModel = obj;
                    selectedTempModel.isSelected = true;
                    break;
                }
            }
        }

        if (selectedTempModel == null) { // default to the single-shower entry
            for (TempModel obj : items) {
                if (obj.amountOfShowers != null && obj.amountOfShowers == 1) {
                    obj.isSelected = true;
                    selectedTempModel = obj;
                    break;
                }
            }
        }

        // otherwise fall back to the first entry
        if (selectedTempModel == null) {
            items.get(0).isSelected = true;
            selectedTempModel = items.get(0);
        }

        setTemperature();
    }

    /**
     * Hides the progress indicator and shows the full-screen error dialog, unless a dialog is
     * already open. This keeps a failed retry from stacking a second error screen over the first.
     */
    @Override
    public void onFailure(String error) {
        if (isFinishing()) return;
        hideProgress();
        if (dialog != null && dialog.isShowing()) return;
        errorDialog();
    }

    /**
     * Builds a small centred dialog with a close button. It keeps its own local reference instead
     * of the shared field, so dismissDialog and onFailure do not see it.
     */
    private void problemDialog() {
        Dialog dialog = new Dialog(AddTimerActivity.this);
        dialog.getWindow().setLayout((int) ((getResources().getDisplayMetrics().widthPixels) * 0.70), (int) ((getResources().getDisplayMetrics().heightPixels) * 0.5));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);
        TextView tvClose = dialog.findViewById(R.id.tv_continue);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Dismisses the shared dialog and clears the reference only when it is showing. A dialog that
     * is no longer showing stays referenced.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * PermissionsDispatcher calls this once CALL_PHONE is granted. The explicit check returns
     * without placing the call if the permission is still missing.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void dialPhone() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:035550100"));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    /**
     * After the normal back handling, the screen slides down over a held background.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down_anim);
    }

    /**
     * Shows the full-screen error dialog with a white background, no dimming and no dismissal by
     * touching outside. Because it is stored in the shared field, success callbacks close it and
     * onFailure does not open another.
     */
    private void errorDialog() {
        dialog = new Dialog(this, R.style.Custom_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setContentView(R.layout.activity_error);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setDimAmount(0.0f);
        // The status bar is styled on the dialog's window before it is shown, so the window must
        // already exist.
        initStatusBar();
        dialog.show();
        ivDialogBack = dialog.findViewById(R.id.iv_back);
        tvDialogPhone = dialog.findViewById(R.id.tv_phone);
        tvDialogTryAgain = dialog.findViewById(R.id.tv_try_again);
        initErrorDialogListner();
    }

    /**
     * Wires the error dialog's buttons. Back closes it, phone asks for the call permission through
     * the dispatcher, and "try again" repeats the last request. The dialog stays open during the
     * retry until a success callback dismisses it.
     */
    private void initErrorDialogListner() {
        ivDialogBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });

        tvDialogPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddTimerActivityPermissionsDispatcher.dialPhoneWithPermissionCheck(AddTimerActivity.this);
            }
        });

        tvDialogTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed save is retried by running the whole save again, including validation.
                // Any other failure reloads the temperature list.
                if (createOrEditApi) {
                    onClickRight();
                } else {
                    showProgress();
                    initQuantityApi();
                }
            }
        });
    }

    /**
     * Gives the error dialog a white status bar. The flag changes run on API levels above KitKat,
     * and the colour call additionally needs Lollipop.
     */
    private void initStatusBar() {
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    /**
     * The dispatcher needs the permission result to decide whether to run dialPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddTimerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
