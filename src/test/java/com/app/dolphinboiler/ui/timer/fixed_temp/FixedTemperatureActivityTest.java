/*
 * Covers the fixed-temperature schedule list (FixedTemperatureActivity) and its add and edit
 * screen (AddFixedTempActivity), checking rows and fields against what the server stores.
 * Schedules are seeded with schedule and read back with stored, and fields flattens one schedule
 * into a string so it can be compared in a single assertion. The add screen's values are set with
 * pickTime and pickOption, which tap the row holding a value view and answer the dialog it opens.
 * open and its one-slot intent array let the edit screen's result be delivered back to the list
 * with receiveResult. The click and fromMainScreen helpers come from TimerActivityTest.
 */
package com.app.dolphinboiler.ui.timer.fixed_temp;

import static com.app.dolphinboiler.ui.timer.TimerActivityTest.click;
import static com.app.dolphinboiler.ui.timer.TimerActivityTest.fromMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** FixedTemperatureActivity and AddFixedTempActivity against the stand-in server. */
public class FixedTemperatureActivityTest extends TestSupport {

    private static List<TempModel> stored(String device) throws IOException {
        return api().getFixedTemperatureTimers(device, Utils.encryptedAccessToken()).execute().body();
    }

    private static String fields(TempModel s) {
        // Joins day, begin-end, temperature, isTargetOnStart, triggerThreshold and maxShowers with
        // spaces, for example "Mon,Wed 06:00:00-07:00:00 54 1 0 2".
        return s.day + " " + s.beginTime + "-" + s.endTime + " " + s.temperature + " " + s.isTargetOnStart
                + " " + s.triggerThreshold + " " + s.maxShowers;
    }

    private static void schedule(String device, String day, String begin, String end) throws IOException {
        // Seeds a schedule at 54 with isTargetOnStart "1", triggerThreshold "5" and maxShowers
        // "2", which the edit screen later shows as the switch on, 5 degrees and 2.
        assertEquals("DONE", api().setFixedTemperatureTimer(device, begin, end, 54, prefs().getEmail(),
                Utils.encryptedAccessToken(), "1", day, "5", "2").execute().body().getSuccess());
    }

    /** Picks a time in the picker that a tap on the row showing it opens. */
    private static void pickTime(View shown, int hour, int minute) {
        // The value view's parent is the row that takes the tap.
        click((View) shown.getParent());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The positive button applies the picked time, so 6 and 30 are stored as 06:30:00.
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps an option of the list dialog that a tap on the row showing the value opens. */
    private static void pickOption(View shown, int index) {
        // Dialogs already shown are recorded so that only a newly opened list dialog is used.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        click((View) shown.getParent());
        RecyclerView[] options = new RecyclerView[1];
        // The wait also needs more than index rows so the wanted option exists as a child view;
        // options[0] carries the found list out of the lambda.
        idleUntil("the options", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (!before.contains(dialog) && dialog.isShowing()
                        && (options[0] = dialog.findViewById(R.id.recycler_view)) != null && options[0].getChildCount() > index)
                    return true;
            return false;
        });
        click(options[0].getChildAt(index));
    }

    /** Taps a row (or the add button) and starts the add / edit screen it asks for. */
    private static AddFixedTempActivity open(FixedTemperatureActivity schedules, View tapped, Intent[] intent) {
        click(tapped);
        intent[0] = shadowOf(schedules).getNextStartedActivity();
        AddFixedTempActivity add = launch(AddFixedTempActivity.class, intent[0]);
        idleUntil("the degrees", () -> add.tvTemperature.length() > 0);
        return add;
    }

    private static void save(AddFixedTempActivity screen) {
        click(screen.findViewById(R.id.iv_right));
    }

    @Test
    public void addsScheduleFromMainScreenListsItAndSwitchesItOff() throws IOException {
        String device = signedInWithBoiler();
        // Fixed temperature is enabled on the server before the main screen loads its settings,
        // which fromMainScreen waits for.
        api().enableFixedTemperature(device, Utils.encryptedAccessToken()).execute();
        FixedTemperatureActivity schedules = launch(FixedTemperatureActivity.class, fromMainScreen(app));
        Intent[] intent = new Intent[1];
        AddFixedTempActivity add = open(schedules, schedules.ivAdd, intent);
        pickTime(add.tvStartTime, 6, 30);
        pickTime(add.tvEndTime, 8, 15);
        pickOption(add.tvTemperature, 2);
        click(add.switchHeatTarget);
        pickOption(add.tvHeatThreshold, 3);
        pickOption(add.tvMaxShowers, 3);
        click(add.tvMonday);
        save(add);
        idleUntil("the saved schedule", add::isFinishing);
        // From 6:30 to 8:15, the third temperature option is stored as 54, the switched-on target
        // as 1, the fourth threshold and maxShowers options as 4 and 3, and Monday is cleared from
        // the seven days that start selected.
        assertEquals("Sun,Tue,Wed,Thu,Fri,Sat 06:30:00-08:15:00 54 1 4 3", fields(stored(device).get(0)));

        shadowOf(schedules).receiveResult(intent[0], shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("08:15 - 06:30", text(row, R.id.tv_time)); // Hebrew, the app's first language, puts the end first
        assertEquals("54 " + app.getString(R.string.degree), text(row, R.id.tv_degree));
        // Only the start of the day list is checked; days are joined with a comma and a space.
        assertTrue(text(row, R.id.tv_day).startsWith(app.getString(R.string.Sun) + ", " + app.getString(R.string.Tue) + ", "));
        click(row.findViewById(R.id.ll_switch_timer));
        CompoundButton switchTemp = row.findViewById(R.id.switch_temp);
        idleUntil("the switch off", () -> !switchTemp.isChecked());
        assertEquals("0", stored(device).get(0).isActive);
    }

    @Test
    public void listShowsEveryDayAndTheSwitchError() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "06:00:00", "07:00:00");
        RecyclerView list = launch(FixedTemperatureActivity.class).findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        assertEquals(app.getString(R.string.every_day), text(list.getChildAt(0), R.id.tv_day));
        // Deleting the schedule on the server behind the list makes the switch request fail, and
        // the server's "notFound" reply shows as a toast.
        api().deleteFixedTemperatureTimer(stored(device).get(0).ID, Utils.encryptedAccessToken()).execute();
        click(list.getChildAt(0).findViewById(R.id.ll_switch_timer));
        idleUntil("the error toast", () -> "notFound".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void saveNeedsADayATemperatureAndTimesTheServerTakes() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Mon", "06:00:00", "09:00:00");
        AddFixedTempActivity add = launch(AddFixedTempActivity.class);
        idleUntil("the degrees", () -> add.tvTemperature.length() > 0);
        // All seven days start selected, so these clicks clear every day and the save is refused
        // with select_day.
        for (View day : new View[]{add.tvSunday, add.tvMonday, add.tvTuesday, add.tvWed, add.tvThrusday, add.tvFriday, add.tvSaturday})
            click(day);
        save(add);
        assertEquals(app.getString(R.string.select_day), ShadowToast.getTextOfLatestToast());

        // Only Monday is selected again, the day the seeded 06:00 to 09:00 schedule also uses.
        click(add.tvMonday);
        save(add); // start and end both still now
        // The server refuses a start equal to the end, and its reply text shows as a toast.
        idleUntil("the refusal", () -> "server_error".equals(ShadowToast.getTextOfLatestToast()));
        // 8:00 to 10:00 overlaps the seeded Monday 06:00 to 09:00, which the screen reports in an
        // overlap dialog; before marks the last dialog so the wait finds the new one.
        pickTime(add.tvStartTime, 8, 0);
        pickTime(add.tvEndTime, 10, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        save(add);
        TextView[] heading = new TextView[1];
        idleUntil("the overlap dialog", () -> ShadowDialog.getLatestDialog() != before
                && (heading[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading)) != null);
        assertEquals(app.getString(R.string.overlapping_error_handline), heading[0].getText().toString());
        assertFalse(add.isFinishing());
        // Only the seeded schedule is stored.
        assertEquals(1, stored(device).size());

        noNetwork();
        save(launch(AddFixedTempActivity.class)); // its degrees never loaded
        assertEquals(app.getString(R.string.select_quantity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editStartsFromTheStoredScheduleAndDeletes() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Mon,Wed", "06:00:00", "07:00:00");
        FixedTemperatureActivity schedules = launch(FixedTemperatureActivity.class);
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        Intent[] intent = new Intent[1];
        AddFixedTempActivity edit = open(schedules, list.getChildAt(0), intent);
        // The edit screen is filled from the seed: times without seconds, temperature 54 shown as
        // "5 showers - 54°c", the switch on, threshold 5 and maxShowers 2.
        assertEquals("06:00 07:00 5 " + app.getString(R.string.showers) + " - 54°c true 5 " + app.getString(R.string.degrees) + " 2",
                edit.tvStartTime.getText() + " " + edit.tvEndTime.getText() + " " + edit.tvTemperature.getText() + " "
                        + edit.switchHeatTarget.isChecked() + " " + edit.tvHeatThreshold.getText() + " " + edit.tvMaxShowers.getText());
        pickOption(edit.tvHeatThreshold, 0);
        click(edit.tvFriday);
        save(edit);
        idleUntil("the edited schedule", edit::isFinishing);
        // The first threshold option is stored as 0, and Friday is added after Mon,Wed.
        assertEquals("Mon,Wed,Fri 06:00:00-07:00:00 54 1 0 2", fields(stored(device).get(0)));

        shadowOf(schedules).receiveResult(intent[0], shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String days = app.getString(R.string.Mon) + ", " + app.getString(R.string.Wed) + ", " + app.getString(R.string.Fri);
        idleUntil("the edited row", () -> days.equals(text(list.getChildAt(0), R.id.tv_day)));
        AddFixedTempActivity delete = open(schedules, list.getChildAt(0), intent);
        click(delete.tvDelete);
        idleUntil("the deleted schedule", delete::isFinishing);
        shadowOf(schedules).receiveResult(intent[0], shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        idleUntil("the empty list", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(stored(device).isEmpty());
    }

    @Test
    public void unreadableStoredTimesAndBoilersWithoutDolphinPlus() throws IOException {
        signedInWithBoiler();
        TempModel model = new TempModel();
        model.ID = "1";
        model.day = "Sun";
        model.temperature = 54;
        // One chained assignment sets all three string fields to "0".
        model.isTargetOnStart = model.triggerThreshold = model.maxShowers = "0";
        // A begin time of "--" is expected to be refused on save with error_start_time.
        model.beginTime = "--";
        model.endTime = "07:00:00";
        Intent intent = new Intent(app, AddFixedTempActivity.class);
        save(launch(AddFixedTempActivity.class, intent.putExtra("tempModel", model)));
        assertEquals(app.getString(R.string.error_start_time), ShadowToast.getTextOfLatestToast());
        model.beginTime = "06:00:00";
        model.endTime = "--";
        // putExtra with the same key replaces the earlier model, so this launch carries the
        // unreadable end time.
        AddFixedTempActivity edit = launch(AddFixedTempActivity.class, intent.putExtra("tempModel", model));
        save(edit);
        assertEquals(app.getString(R.string.error_end_time), ShadowToast.getTextOfLatestToast());

        // With this device name saved to prefs, the max-showers row starts DolphinPlusActivity
        // instead of opening its options.
        prefs().saveDeviceName("BLR-1002");
        click((View) edit.tvMaxShowers.getParent());
        idleUntil("the Dolphin Plus screen", () -> DolphinPlusActivity.class.getName().equals(nextStarted()));
    }
}
