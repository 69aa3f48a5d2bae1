/*
 * Shows one month of usage history: a month-and-year label, the month's total minutes and cost,
 * and a list of entries fetched from the API for the stored device name. currentDate holds the
 * chosen month. The arrows and the month picker change it and then call initApi, which clears the
 * screen and sends the request. Both the response and the failure callbacks store the result in
 * model and call initUiData, which refills items. items is the same list object the adapter holds,
 * so applyChanges after each change is what updates the rows. No request is sent when the screen
 * opens; it waits until the user picks a month or presses an arrow.
 */
package com.app.dolphinboiler.ui.history;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.models.HistoryModel;
import com.app.dolphinboiler.utils.App;
import com.app.dolphinboiler.utils.MonthYearPickerDialog;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryActivity extends BaseActivity {


    @BindView(R.id.tv_heading)
    public TextView tvHeading;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_data)
    public TextView tvData;

    @BindView(R.id.recycler_history)
    public RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;

    @BindView(R.id.tv_error)
    public TextView tvError;

    /**
     * The selected month. Only its month and year go into the request; the day is reset only in
     * the picker callback.
     */
    private Calendar currentDate;

    /**
     * Last response body; null after a failure or when the response has no body.
     */
    private HistoryModel model;

    /**
     * Never reassigned after onCreate, because the adapter keeps this exact instance.
     */
    private List<HistoryModel> items;

    private HistoryAdapter adapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDate = Calendar.getInstance();
        items = new ArrayList<>();
        // The bound fields are used right after super.onCreate, so the views must already be bound
        // at this point.
        tvHeading.setText(getResources().getString(R.string.history));
        tvDate.setText(getMonthName(currentDate.get(Calendar.MONTH)) + " " + DateHelper.getYear(currentDate.getTime()));
        initAdapter();
        // Opens the picker at once; the first fetch happens only when the user confirms a month.
        onClickDate();
    }

    private void initUiData() {
        // With totalTime 120 and cost 15 this reads "120 <minutes> / 15 <nis>", using localized
        // strings. When model is null the previous text stays, but initApi has already cleared it.
        if (model != null) tvData.setText(model.getTotalTime() + " " + getResources().getString(R.string.minutes) + " / " + model.getCost() + " " + getResources().getString(R.string.nis));
        items.clear();
        if (model != null)
            if (model.getHistories() != null)
                items.addAll(model.getHistories());
        // Recomputes the adapter's bar maximum and redraws all rows from the refilled list.
        adapter.applyChanges();
        // The error text shows for any empty result, including a failed request or a null body.
        if (items.size() > 0)
            tvError.setVisibility(View.GONE);
        else
            tvError.setVisibility(View.VISIBLE);
    }

    private void initAdapter() {
        adapter = new HistoryAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.iv_left)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.iv_left_arrow)
    public void onClickLeftArrow() {
        // Calendar.add carries over into the year, so going back from January gives December of
        // the year before.
        currentDate.add(Calendar.MONTH, -1);
        tvDate.setText(DateHelper.getDateHistory(currentDate.getTime()));
        initApi();
    }

    @OnClick(R.id.iv_right_arrow)
    public void onClickRightArrow() {
        // Forward moves stop when the shown month is the current month and its year is the same or
        // later, which keeps future months from being requested.
        Calendar nowCalendar = Calendar.getInstance();
        // Don't move past the current month
        if (currentDate.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) && currentDate.get(Calendar.YEAR) >= nowCalendar.get(Calendar.YEAR))
            return;
        currentDate.add(Calendar.MONTH, 1);
        tvDate.setText(DateHelper.getDateHistory(currentDate.getTime()));
        initApi();
    }

    @OnClick(R.id.tv_date)
    public void onClickDate() {
        MonthYearPickerDialog pd = new MonthYearPickerDialog(currentDate);
        pd.setListener((view, year, month, dayOfMonth) -> {
            // Only month and year count. The day goes to the 1st first, so that the 31st does not
            // roll a shorter month over into the next one.
            currentDate.set(Calendar.DAY_OF_MONTH, 1);
            // The picker's month goes straight into Calendar.MONTH, so it must be zero-based as
            // Calendar expects.
            currentDate.set(Calendar.MONTH, month);
            currentDate.set(Calendar.YEAR, year);
            tvDate.setText(getMonthName(currentDate.get(Calendar.MONTH)) + " " + DateHelper.getYear(currentDate.getTime()));
            initApi();
        });
        pd.show(getSupportFragmentManager(), "datePicker");
    }


    /**
     * Shown in place of a request when there is no network: a centered dialog sized to 70% of the
     * screen width and 50% of its height, on a transparent background with the window behind
     * dimmed.
     */
    private void initProblemDialog() {
        final Dialog dialog = new Dialog(this);

        int dialogWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        int dialogHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);

        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_problem);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setDimAmount(0.7f);

        // The continue button only closes the dialog; it does not retry the request.
        TextView tvContinue = dialog.findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK is returned every time the user leaves, whether or not any history loaded.
        setResult(RESULT_OK);
        finish();
    }

    private void initApi() {
        // The totals are cleared before the network check, so the label stays blank while offline.
        tvData.setText("");
        if (!App.hasNetwork()) {
            initProblemDialog();
            return;
        }
        // The spinner shows and the old month's rows are cleared before the call, so stale entries
        // never appear under the new month.
        showProgress();
        items.clear();
        adapter.applyChanges();
        Injector
                .provideApi()
                .getHistory(preferenceHelper.getDeviceName(), currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1, Utils.encryptedAccessToken())
                .enqueue(new Callback<HistoryModel>() {
                    @Override
                    public void onResponse(Call<HistoryModel> call, Response<HistoryModel> response) {
                        // Retrofit gives a null body for unsuccessful responses; initUiData
                        // handles this the same way as an empty list.
                        model = response.body();
                        hideProgress();
                        initUiData();
                    }

                    @Override
                    public void onFailure(Call<HistoryModel> call, Throwable t) {
                        // A failed call is shown as an empty month, not as a separate error.
                        model = null;
                        hideProgress();
                        initUiData();
                    }
                });
    }

    /**
     * Maps Calendar's month constants to localized names; any value outside JANUARY to DECEMBER
     * returns null.
     */
    private String getMonthName(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return getResources().getString(R.string.jan);
            case Calendar.FEBRUARY:
                return getResources().getString(R.string.feb);
            case Calendar.MARCH:
                return getResources().getString(R.string.mar);
            case Calendar.APRIL:
                return getResources().getString(R.string.apr);
            case Calendar.MAY:
                return getResources().getString(R.string.may);
            case Calendar.JUNE:
                return getResources().getString(R.string.jun);
            case Calendar.JULY:
                return getResources().getString(R.string.jul);
            case Calendar.AUGUST:
                return getResources().getString(R.string.aug);
            case Calendar.SEPTEMBER:
                return getResources().getString(R.string.sep);
            case Calendar.OCTOBER:
                return getResources().getString(R.string.oct);
            case Calendar.NOVEMBER:
                return getResources().getString(R.string.nov);
            case Calendar.DECEMBER:
                return getResources().getString(R.string.dec);
            default:
                return null;
        }
    }


}
