/*
 * Shows one day of boiler history for the device as a chart of temperature over the time of day,
 * with a filled band where the boiler was on. onCreate finds the views, styles the chart and
 * requests the current day. Tapping the title opens a date picker, and the chosen date replaces
 * calendar and requests again. Each response goes through removeDuplicates into graphHistoryList,
 * which setGraphData turns into two line data sets on the left axis, with fractional hours as x.
 * The title text and the requested date both come from calendar.
 */
package com.app.dolphinboiler.ui.temp_graph;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.base.BaseActivity;
import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.GraphHistoryModel;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.DateHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TempGraphActivity extends BaseActivity implements View.OnClickListener {

    private final InterfaceApi api = Injector.provideApi();
    private ImageView ivBack;
    private TextView tvTitle;
    private CombinedChart chart;
    /**
     * Day shown. It starts as the current moment and is replaced as a whole, not changed in place,
     * when a date is picked.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept so the anonymous Retrofit callback can pass the activity to initProblemDialog.
     */
    private TempGraphActivity activity;
    /**
     * Samples for the shown day. It is reset to a new empty list at the start of each request.
     */
    private ArrayList<GraphHistoryModel> graphHistoryList = new ArrayList<>();
    /**
     * The legend swatches and the data sets both use these, so they match: lineColor for
     * temperature and fillColor for the on band.
     */
    private final int lineColor = Color.rgb(100, 149, 237);
    private final int fillColor = Color.rgb(207, 107, 169);
    private final int boilerOffFillColor = Color.TRANSPARENT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Views must be found first, because initViews styles the chart and getGraphHistory writes
        // the title.
        findViews();
        initViews();
        initListeners();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_temp_graph;
    }

    private void findViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);

        chart = findViewById(R.id.chart);
    }

    private void initViews() {
        initChart();
        getGraphHistory();
    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_title:
                // The picker opens on the date currently shown.
                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(this, R.style.MyDatePickerStyle, onDateSelectedListener, year, month, day).show();
                break;
        }
    }

    /**
     * Starts from the current moment and overwrites only year, month and day, then the new
     * calendar drives a fresh load.
     */
    DatePickerDialog.OnDateSetListener onDateSelectedListener = ((datePicker, year, month, dayOfMonth) -> {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.calendar = cal;
        getGraphHistory();
    });

    private void initChart() {
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setExtraOffsets(0, 0, 0, 15);

        // Only line data is set in setGraphData, so the BAR slot in this order has nothing to
        // draw.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        chart.setNoDataText(getString(R.string.msg_empty_chart));

        // NaN form size and line width let the legend use its defaults. setCustom below replaces
        // the entries the legend would build from data set labels.
        LegendEntry boilerOnLegendEntry = new LegendEntry(getString(R.string.boiler_on), Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, fillColor);
        LegendEntry temperatureLegendEntry = new LegendEntry(getString(R.string.temperature), Legend.LegendForm.SQUARE, Float.NaN, Float.NaN, null, lineColor);
        Legend legend = chart.getLegend();
        legend.setWordWrapEnabled(true);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDirection(Legend.LegendDirection.RIGHT_TO_LEFT);
        legend.setXEntrySpace(30);
        legend.setDrawInside(false);
        legend.setCustom(new LegendEntry[]{temperatureLegendEntry, boilerOnLegendEntry});

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // A minimum of 0 puts the 0.0001 points from setGraphData at the bottom edge of the plot.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is shown, and both data sets depend on it.
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(true);
        rightAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(24);
        // 0.01666 is about 1/60 of an hour, so labels are never closer than about one minute
        // apart.
        xAxis.setGranularity(0.01666F);
        xAxis.setLabelRotationAngle(-90f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Reverses the fractional-hour x value. For example, 13.75 gives 825 minutes,
                // which splits into 13 and 45 and becomes the label 13:45.
                int totalMinutes = (int) (value * 60);
                int hours = totalMinutes / 60;     // Divide by 60 to get hours
                int minutes = totalMinutes % 60;  // Get the remainder for minutes
                String hr = String.format("%02d", hours);
                String min = String.format("%02d", minutes);
                return hr + ":" + min;            // Format as HH:mm
            }
        });
    }


    private void getGraphHistory() {
        // The title changes before the request. If the response fails or is not successful, the
        // chart is cleared (the list below stays empty) and the problem dialog shows.
        tvTitle.setText(DateHelper.getFormattedDate(calendar.getTime()));

        showProgress();
        graphHistoryList = new ArrayList<>();
        api.getGraphHistory(
                        preferenceHelper.getDeviceName(),
                        DateHelper.getFormattedGraphHistoryDate(calendar.getTime()),
                        Utils.encryptedAccessToken())
                .enqueue(new Callback<List<GraphHistoryModel>>() {
                    @Override
                    public void onResponse(Call<List<GraphHistoryModel>> call, Response<List<GraphHistoryModel>> response) {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            // Copied into a mutable list before repeated times are removed.
                            ArrayList<GraphHistoryModel> list = new ArrayList<>(response.body());
                            graphHistoryList = removeDuplicates(list);
                            setGraphData();
                        } else {
                            // A non-successful reply or a null body takes the same path as a
                            // network error. The throwable passed is null and is not read.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<GraphHistoryModel>> call, Throwable t) {
                        hideProgress();
                        setGraphData();
                        initProblemDialog(activity);
                    }
                });
    }

    private ArrayList<GraphHistoryModel> removeDuplicates(ArrayList<GraphHistoryModel> list) {
        // The comparator returns 0 for time strings that are equal ignoring case and 1 otherwise.
        // A new sample therefore always lands after the nodes it is compared with, and the result
        // keeps the response order. A sample is dropped when it matches one of those nodes.
        Set<GraphHistoryModel> set = new TreeSet<>((o1, o2) -> {
            if (o1.getTime().equalsIgnoreCase(o2.getTime())) {
                return 0;
            }
            return 1;
        });
        set.addAll(list);

        return new ArrayList<>(set);
    }

    private void setGraphData() {
        // With no samples the chart is cleared, which shows the no-data text set in initChart.
        if (graphHistoryList.isEmpty()) {
            chart.clear();
            return;
        }

        LineData lineData = new LineData();

        List<Entry> powerEntries = new ArrayList<>();
        List<Entry> temperatureEntries = new ArrayList<>();


        for (int i = 0; i < graphHistoryList.size(); i++) {
            GraphHistoryModel model = graphHistoryList.get(i);

            // Time is read as hours and minutes separated by a colon. For example, 07:30 gives 7 +
            // 30/60, so x = 7.5.
            String[] timeValues = model.getTime().split(":");
            float hours = Float.parseFloat(timeValues[0]);    // Hours
            float minutes = Float.parseFloat(timeValues[1]);    // Minutes
            float graphTime = hours + (minutes / 60);         // Convert to fractional hours

            float temperature = model.getTemperature();
            // Every sample goes into the temperature line, and each entry carries its model as
            // data.
            temperatureEntries.add(new Entry(graphTime, temperature, model));
            // Power entries trace the outline of the filled band. An on sample adds a point at its
            // temperature, which raises the fill to the temperature line.
            if (model.isPowerOn()) {
                powerEntries.add(new Entry(graphTime, temperature, model));
                int nextIndex = i + 1;
                if (nextIndex < graphHistoryList.size()) {
                    GraphHistoryModel nextModel = graphHistoryList.get(nextIndex);
                    if (nextModel.isPowerOn()) {
                        // When the next on sample is 10 or more minutes later, two points just
                        // above 0 are added at this time and the next one, so the band drops to
                        // the bottom across the gap. Example: on at 10:00 then on at 10:15 adds
                        // (10.0, 0.0001) and (10.25, 0.0001).
                        if (DateHelper.getTimeDifferenceInMinutes(model.getTime(), nextModel.getTime()) >= 10) {
                            String[] nextTimeValues = nextModel.getTime().split(":");
                            float nextHours = Float.parseFloat(nextTimeValues[0]);    // Hours
                            float nextMinutes = Float.parseFloat(nextTimeValues[1]);    // Minutes
                            float nextGraphTime = nextHours + (nextMinutes / 60);

                            powerEntries.add(new Entry(graphTime, 0.0001F, model));
                            powerEntries.add(new Entry(nextGraphTime, 0.0001F, model));
                        }
                    }
                }
            } else if (i > 0 && i != graphHistoryList.size() - 1) {
                GraphHistoryModel previousModel = graphHistoryList.get(i - 1);
                if (previousModel.isPowerOn()) {
                    // After an on sample, this point at full temperature closes the band before it
                    // drops to the bottom at the same x.
                    powerEntries.add(new Entry(graphTime, temperature, model));
                }
                powerEntries.add(new Entry(graphTime, 0.0001F, model));

                // Index i + 1 exists here because the condition above excludes the last position.
                GraphHistoryModel nextModel = graphHistoryList.get(i + 1);
                if (nextModel.isPowerOn()) {
                    String[] nextTimeValues = nextModel.getTime().split(":");
                    float nextHours = Float.parseFloat(nextTimeValues[0]);    // Hours
                    float nextMinutes = Float.parseFloat(nextTimeValues[1]);    // Minutes
                    float nextGraphTime = nextHours + (nextMinutes / 60);
                    // If the next sample is on, the band starts from the bottom at its time and
                    // rises to its temperature when that sample is processed.
                    powerEntries.add(new Entry(nextGraphTime, 0.0001F));
                }
            }
        }


        LineDataSet powerDataSet = new LineDataSet(powerEntries, getString(R.string.boiler_on));
        // The outline is transparent while the area is filled, so only the shaded band shows for
        // on periods.
        powerDataSet.setColor(Color.TRANSPARENT);
        powerDataSet.setLineWidth(1f);
        powerDataSet.setDrawCircles(false);
        powerDataSet.setDrawFilled(true);
        powerDataSet.setFillColor(fillColor);
        powerDataSet.setFillAlpha(180);
        powerDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        powerDataSet.setDrawValues(false);
        powerDataSet.setValueTextSize(10f);
        powerDataSet.setValueTextColor(Color.BLACK);
        powerDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet temperatureDataSet = new LineDataSet(temperatureEntries, getString(R.string.temperature));
        temperatureDataSet.setColor(lineColor);
        temperatureDataSet.setLineWidth(2f);
        temperatureDataSet.setDrawCircles(false);
        temperatureDataSet.setFillColor(Color.WHITE);
        temperatureDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        temperatureDataSet.setDrawValues(false);
        temperatureDataSet.setValueTextSize(10f);
        temperatureDataSet.setValueTextColor(Color.BLACK);
        temperatureDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Power is added before temperature so the temperature line is drawn over the fill.
        lineData.addDataSet(powerDataSet);
        lineData.addDataSet(temperatureDataSet);

        CombinedData combinedData = new CombinedData();
        combinedData.setData(lineData);

        chart.setData(combinedData);

        chart.invalidate(); // Refresh the chart
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_OK whether the screen is left by the back icon or by system back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
