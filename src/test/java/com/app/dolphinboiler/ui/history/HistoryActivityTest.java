/*
 * Tests the monthly usage history screen. A month picker opens on launch, and the arrows step one
 * month at a time but never past the current month. The picker can also jump to any earlier month.
 * After each change the screen reloads the month: total minutes and cost, one row per day with a
 * bar, or an empty-month notice. Helpers idle the main looper after each tap or dialog button so
 * posted UI work runs before assertions.
 */
package com.app.dolphinboiler.ui.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class HistoryActivityTest extends TestSupport {

    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December, so MONTHS[3] is
     * the April string.
     */
    private static final int[] MONTHS = {R.string.jan, R.string.feb, R.string.mar, R.string.apr, R.string.may,
            R.string.jun, R.string.jul, R.string.aug, R.string.sep, R.string.oct, R.string.nov, R.string.dec};

    private static String title(HistoryActivity activity, Calendar month) {
        // Builds the title the screen is expected to show, the month name, a space and the year,
        // for example the April string followed by 2023.
        return activity.getString(MONTHS[month.get(Calendar.MONTH)]) + " " + month.get(Calendar.YEAR);
    }

    /** A tap, then the frame a person waits before the next one. */
    private static void tap(HistoryActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog picker() {
        // The history screen shows its month picker as an AlertDialog, so the latest dialog is
        // cast to reach its buttons and pickers.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        picker().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitLoaded(HistoryActivity activity) {
        // tvData stays empty until a month's reply has been shown, so any text means that load
        // finished.
        idleUntil("the month's history", () -> activity.tvData.getText().length() > 0);
    }

    @Test
    public void showsLastMonthDayByDayWithBars() throws Exception {
        signedInWithBoiler();
        HistoryActivity activity = launch(HistoryActivity.class);
        assertEquals(title(activity, Calendar.getInstance()), activity.tvDate.getText().toString());
        // The month picker opens by itself on launch, and the first load waits until its positive
        // button is pressed.
        assertTrue(picker().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        waitLoaded(activity);

        tap(activity, R.id.iv_left_arrow);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(title(activity, last), activity.tvDate.getText().toString());
        waitLoaded(activity);
        // The summary has a nonzero minute count, then a slash and a cost with exactly two
        // decimals, for example 125 minutes / 3.40 in the currency string.
        assertTrue(activity.tvData.getText().toString().matches("[1-9]\\d* " + activity.getString(R.string.minutes)
                + " / \\d+\\.\\d\\d " + activity.getString(R.string.nis)));
        assertEquals(View.GONE, activity.tvError.getVisibility());

        RecyclerView list = activity.recyclerView;
        // RecyclerView creates no child views until it is measured and laid out. The tall
        // 10000-pixel layout lets many day rows bind, so the loop below has children to check.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        int rows = list.getAdapter().getItemCount();
        assertTrue(rows >= 14);
        int longest = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String minutes = ((TextView) row.findViewById(R.id.tv_time_history)).getText().toString();
            assertTrue(minutes, minutes.matches("\\d+ " + activity.getString(R.string.min)));
            LinearProgressIndicator bar = row.findViewById(R.id.progress_bar_history);
            // Each bar's progress equals the minutes printed in its row, so a row reading 42 min
            // has progress 42.
            assertEquals(Integer.parseInt(minutes.split(" ")[0]), bar.getProgress());
            longest = Math.max(longest, bar.getProgress());
            assertTrue(((TextView) row.findViewById(R.id.tv_date_history)).getText().toString()
                    .matches("\\d\\d/\\d\\d/\\d{4}"));
        }
        // Every bar shares one max, the longest day's minutes, so the longest day fills its bar.
        // Row 0's max is compared with the longest progress seen in the bound rows.
        assertEquals(longest, ((LinearProgressIndicator) list.getChildAt(0).findViewById(R.id.progress_bar_history)).getMax());
    }

    @Test
    public void staysOnTheCurrentMonthAndShowsAnEmptyMonth() throws Exception {
        signedInWithBoiler();
        HistoryActivity activity = launch(HistoryActivity.class);
        // Cancelling the first picker leaves the current month shown with nothing loaded, which is
        // why tvData is still empty below.
        press(DialogInterface.BUTTON_NEGATIVE);
        String now = activity.tvDate.getText().toString();
        tap(activity, R.id.iv_right_arrow);
        // The right arrow does nothing on the current month, because future months are not
        // offered.
        assertEquals(now, activity.tvDate.getText().toString());
        assertEquals("", activity.tvData.getText().toString());

        tap(activity, R.id.iv_left_arrow);
        // The left arrow moves to the previous month and starts its load.
        assertNotEquals(now, activity.tvDate.getText().toString());
        waitLoaded(activity);
        tap(activity, R.id.iv_right_arrow);
        assertEquals(now, activity.tvDate.getText().toString());
        // A month's reply still coming would show over the month picked below.
        waitLoaded(activity);

        // The 31st of a month: the shorter month picked below is still the month shown.
        ((Calendar) field(activity, "currentDate")).set(Calendar.getInstance().get(Calendar.YEAR), Calendar.JANUARY, 31);
        tap(activity, R.id.tv_date);
        NumberPicker year = picker().findViewById(R.id.picker_year);
        NumberPicker month = picker().findViewById(R.id.picker_month);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year picker ends at the current year and the month picker at the current month, so
        // no future month can be chosen.
        assertEquals(thisYear, year.getMaxValue());
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), month.getMaxValue());
        year.setValue(thisYear - 2);
        month.setValue(Calendar.APRIL);
        press(DialogInterface.BUTTON_POSITIVE);
        Calendar april = Calendar.getInstance();
        april.set(thisYear - 2, Calendar.APRIL, 1);
        assertEquals(title(activity, april), activity.tvDate.getText().toString());
        waitLoaded(activity);
        // A month with no usage still gets a summary with zero minutes and 0.00 cost. It also gets
        // an empty list and a visible error text.
        assertEquals("0 " + activity.getString(R.string.minutes) + " / 0.00 " + activity.getString(R.string.nis),
                activity.tvData.getText().toString());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.tvError.getVisibility());
    }
}
