/*
 * Exercises TempGraphActivity's day picker and chart. Each test waits for today's chart data, then
 * picks another day through the title's DatePickerDialog and waits for the chart to change. A day
 * with samples fills the chart, while a day with none and an unreachable server both leave it with
 * no data. The first test also reaches the screen from MainActivity and checks the chart's filled
 * data set against the samples fetched from the server for the same day.
 */
package com.app.dolphinboiler.ui.temp_graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.GraphHistoryModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

public class TempGraphActivityTest extends TestSupport {

    /** Picks a day in the title's date picker. */
    private static void pickDay(TempGraphActivity graph, LocalDate day) {
        graph.findViewById(R.id.tv_title).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0 while LocalDate's getMonthValue counts from 1, so the
        // third month is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper delivers the date callback, so the title and the request for the
        // picked day are under way when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(LocalDate day) {
        // Builds the title the screen is expected to show: day 5 of month 3 becomes "05/03/"
        // followed by the year.
        return String.format("%02d/%02d/%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
    }

    @Test
    public void graphOfPlusBoilerShowsPickedDay() throws Exception {
        String device = signedInWithBoiler();
        MainActivity home = launch(MainActivity.class);
        idleUntil("the main data", () -> home.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE);
        // These two taps are expected to start TempGraphActivity; nextStarted only reports the
        // started intent, so the screen is launched separately below.
        home.findViewById(R.id.iv_left).performClick();
        home.findViewById(R.id.layout_temp_graph).performClick();
        idleUntil("the graph", () -> TempGraphActivity.class.getName().equals(nextStarted()));

        TempGraphActivity graph = launch(TempGraphActivity.class);
        CombinedChart chart = graph.findViewById(R.id.chart);
        // Waiting for today's data first means the later checks see the picked day's data
        // replacing it, not the first load finishing.
        idleUntil("today's graph", () -> chart.getData() != null);
        LocalDate day = LocalDate.now().minusDays(2);
        pickDay(graph, day);
        assertEquals(shown(day), ((TextView) graph.findViewById(R.id.tv_title)).getText().toString());
        // Non-null data is already true from today's graph, so this wait looks for 96 entries in
        // the second line data set before the fill is read.
        idleUntil("the picked day's graph", () -> chart.getData().getLineData().getDataSets().get(1).getEntries().size() == 96);

        // Each sample while heating marks the filled area at its temperature.
        List<GraphHistoryModel> samples = api().getGraphHistory(device, day.toString(), Utils.encryptedAccessToken()).execute().body();
        List<Entry> fill = chart.getData().getLineData().getDataSets().get(0).getEntries();
        int on = 0;
        for (GraphHistoryModel sample : samples) {
            if (sample.isPowerOn()) {
                on++;
                String[] time = sample.getTime().split(":");
                // A sample at "13:30" gives x = 13 + 30 / 60f = 13.5, and the fill must hold an
                // entry at exactly that x with the sample's temperature as y.
                float x = Integer.parseInt(time[0]) + Integer.parseInt(time[1]) / 60f;
                assertTrue(sample.getTime(), fill.stream().anyMatch(e -> e.getX() == x && e.getY() == sample.getTemperature()));
            }
        }
        // Without this, a day with no heating samples would let the loop above assert nothing.
        assertTrue(on > 0);
    }

    @Test
    public void dayWithoutSamplesClearsTheGraph() throws Exception {
        signedInWithBoiler();
        TempGraphActivity graph = launch(TempGraphActivity.class);
        CombinedChart chart = graph.findViewById(R.id.chart);
        idleUntil("today's graph", () -> chart.getData() != null);
        // A day sixty days back is expected to have no samples, which must clear today's chart to
        // null data instead of leaving it.
        pickDay(graph, LocalDate.now().minusDays(60));
        idleUntil("the empty graph", () -> chart.getData() == null);
    }

    @Test
    public void unreachableServerClearsTheGraphAndShowsProblem() throws Exception {
        signedInWithBoiler();
        TempGraphActivity graph = launch(TempGraphActivity.class);
        CombinedChart chart = graph.findViewById(R.id.chart);
        idleUntil("today's graph", () -> chart.getData() != null);
        // Stopping the server after today's graph has loaded makes only the picked day's request
        // fail.
        server.stop();
        pickDay(graph, LocalDate.now().minusDays(1));
        problemShown();
        // The failure must also drop the data already shown, not just report the problem.
        assertNull("the previous day's graph is gone", chart.getData());
    }
}
