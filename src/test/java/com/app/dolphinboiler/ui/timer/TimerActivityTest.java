/*
 * Covers the timer list (TimerActivity) and its add and edit screen (AddTimerActivity), checking
 * both what rows and fields show and what the server stores, read back through stored. Timers are
 * seeded on the server with timer, and the list is awaited with list. A row or the add button is
 * opened with open, which also hands back the started intent through a one-slot array so the edit
 * screen's result can be delivered to the list with receiveResult. Network loss is simulated by
 * setting the active network info to null and later restoring the saved value, which drives the
 * error dialogs and their try-again buttons. Day views start selected, so each click removes a
 * day.
 */
package com.app.dolphinboiler.ui.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** TimerActivity and AddTimerActivity against the stand-in server. */
public class TimerActivityTest extends TestSupport {

    /** Clicks and runs the looper: ButterKnife ignores a click until the previous one is let go. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the main screen's add button once its settings are in; the main screen then goes behind. */
    public static Intent fromMainScreen(Application app) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil("the settings", () -> field(main.get(), "settingModel") != null);
        click(main.get().findViewById(R.id.iv_right));
        // The started activity is only recorded on the application's shadow; callers launch it
        // themselves from this intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        main.pause().stop();
        return next;
    }

    /**
     * Seeds one timer on the server; every seeded timer runs at 07:05:00, so an edit that changes
     * only the hour to 21 is stored as 21:05:00.
     */
    private static void timer(String device, String day, String isOnce, String quantity) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("deviceName", device);
        map.put("time", "07:05:00");
        map.put("day", day);
        map.put("isOnce", isOnce);
        map.put("quantity", quantity);
        map.put("accessToken", Utils.encryptedAccessToken());
        // Checking for DONE makes a failed seed fail here instead of as a later mismatch in the
        // list.
        assertEquals("DONE", api().createTimer(map).execute().body().getSuccess());
    }

    private static List<TimerModel> stored(String device) throws IOException {
        return api().getTimers(device, Utils.encryptedAccessToken()).execute().body();
    }

    /**
     * Sets the connectivity manager's active network; null means no connection, and tests save the
     * previous value first so they can restore it.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static TimerActivity list(int rows) {
        TimerActivity timers = launch(TimerActivity.class);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        // Waits for exactly rows children and for a dash in the first row's quantity, which only
        // the showers form such as "3 showers - 40°c" has; callers therefore seed a showers timer
        // first, because a degrees-only first row would never end the wait.
        idleUntil("the rows", () -> list.getChildCount() == rows && text(list.getChildAt(0), R.id.tv_quantity).contains("-"));
        return timers;
    }

    /** Taps a row (or the add button) and starts the add / edit screen it asks for. */
    private static AddTimerActivity open(TimerActivity timers, View tapped, Intent[] intent) {
        click(tapped);
        // The tap only records an intent; AddTimerActivity is launched from it by hand, and
        // intent[0] keeps it for the later receiveResult.
        intent[0] = shadowOf(timers).getNextStartedActivity();
        AddTimerActivity add = launch(AddTimerActivity.class, intent[0]);
        // An edit shows the timer's stored label before the degrees, which a save needs, are in.
        idleUntil("the degrees", () -> !((List<?>) field(add, "items")).isEmpty());
        return add;
    }

    @Test
    public void addsTimerFromMainScreenListsItSwitchesItOffAndDeletesIt() throws IOException {
        String device = signedInWithBoiler();
        Intent next = fromMainScreen(app);
        assertEquals(TimerActivity.class.getName(), next.getComponent().getClassName());
        TimerActivity timers = launch(TimerActivity.class, next);
        Intent[] intent = new Intent[1];
        AddTimerActivity add = open(timers, timers.findViewById(R.id.iv_add), intent);
        // The time picker is set directly, and the row is later expected to show the time as
        // "06:45".
        add.timePicker.setCurrentHour(6);
        add.timePicker.setCurrentMinute(45);
        click(add.findViewById(R.id.linear_shower));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView options = picker.findViewById(R.id.recycler_view);
        idleUntil("the temperature options", () -> options.getChildCount() == 6);
        // The third of the six temperature options is the one the row is expected to show as "5
        // showers - 54°c".
        click(options.getChildAt(2));
        // The picker closes itself 700 ms after a pick; a person saves after that.
        idleUntil("the picker closed", () -> !picker.isShowing());
        // All seven days start selected, so clicking these five leaves Sunday and Wednesday, the
        // two days the row lists below.
        for (View day : new View[]{add.tvMonday, add.tvTuesday, add.tvThrusday, add.tvFriday, add.tvSaturday})
            click(day);
        click(add.findViewById(R.id.iv_right));
        idleUntil("the saved timer", add::isFinishing);

        // The add screen's result must be handed back to the list by hand; the list then reloads
        // and the new row appears.
        shadowOf(timers).receiveResult(intent[0], shadowOf(add).getResultCode(), null);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        String showers = "5 " + app.getString(R.string.showers) + " - 54°c";
        idleUntil("the timer row", () -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_quantity).equals(showers));
        View row = list.getChildAt(0);
        assertEquals("06:45", text(row, R.id.tv_time));
        assertEquals("יום " + app.getString(R.string.Sun) + " ," + app.getString(R.string.Wed) + " ", text(row, R.id.tv_day));
        // The server stores only the shower count as the quantity.
        assertEquals("5", stored(device).get(0).getQuantity());

        // Tapping the switch's container toggles the timer; the switch must show off and the
        // server must store isActive "0".
        click(row.findViewById(R.id.ll_switch_timer));
        CompoundButton switchTimer = row.findViewById(R.id.switch_timer);
        idleUntil("the switch off", () -> !switchTimer.isChecked());
        assertEquals("0", stored(device).get(0).getIsActive());

        // Opening an existing row starts the same AddTimerActivity for that timer, whose tvDelete
        // removes it.
        AddTimerActivity edit = open(timers, row, intent);
        click(edit.tvDelete);
        idleUntil("the deleted timer", edit::isFinishing);
        shadowOf(timers).receiveResult(intent[0], shadowOf(edit).getResultCode(), null);
        idleUntil("the empty list", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(stored(device).isEmpty());
    }

    @Test
    public void listShowsEveryDayOnceAndDegreeOnlyQuantities() throws IOException {
        String device = signedInWithBoiler();
        // A timer on all seven days is expected to list as every_day, and a once timer as once
        // whatever its day; quantity "60" shows as degrees alone.
        timer(device, "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "0", "3");
        timer(device, "Tue", "1", "60");
        RecyclerView list = list(2).findViewById(R.id.recycler_view);
        assertEquals(app.getString(R.string.every_day), text(list.getChildAt(0), R.id.tv_day));
        assertEquals("3 " + app.getString(R.string.showers) + " - 40°c", text(list.getChildAt(0), R.id.tv_quantity));
        assertEquals(app.getString(R.string.once), text(list.getChildAt(1), R.id.tv_day));
        assertEquals("60°c", text(list.getChildAt(1), R.id.tv_quantity));
    }

    @Test
    public void failedLoadAndFailedSwitchAreRetriedFromTheErrorScreen() throws IOException {
        String device = signedInWithBoiler();
        timer(device, "Sun", "0", "4");
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Launching while offline shows the load error dialog at once; the network is restored
        // before try again, which must then fill the list and close the dialog.
        network(null);
        TimerActivity timers = launch(TimerActivity.class);
        Dialog loadError = ShadowDialog.getLatestDialog();
        assertTrue(loadError.isShowing());
        network(online);
        click(loadError.findViewById(R.id.tv_try_again));
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        idleUntil("the list", () -> list.getChildCount() == 1 && !loadError.isShowing());

        // A failed switch opens its own error dialog, whose try again repeats the switch so the
        // server records it.
        network(null);
        click(list.getChildAt(0).findViewById(R.id.ll_switch_timer));
        Dialog switchError = ShadowDialog.getLatestDialog();
        assertNotSame(loadError, switchError);
        network(online);
        click(switchError.findViewById(R.id.tv_try_again));
        idleUntil("the retried switch", () -> !switchError.isShowing());
        assertEquals("0", stored(device).get(0).getIsActive());
        assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.switch_timer)).isChecked());
    }

    @Test
    public void addNeedsADayUnlessOnceAndSavesAOnceTimerWithNoDay() throws IOException {
        String device = signedInWithBoiler();
        AddTimerActivity add = launch(AddTimerActivity.class);
        // Waiting for the degrees makes the refusal below come from the empty day selection, not
        // from a missing quantity.
        idleUntil("the degrees", () -> add.tvQuantity.length() > 0);
        for (View day : new View[]{add.tvSunday, add.tvMonday, add.tvTuesday, add.tvWed, add.tvThrusday, add.tvFriday, add.tvSaturday})
            click(day);
        click(add.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.select_day), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Switching to once hides the day selection, and the save then succeeds with no day
        // selected.
        click(add.switchOnce);
        assertEquals(View.GONE, add.llDaysSelection.getVisibility());
        click(add.findViewById(R.id.iv_right));
        idleUntil("the saved timer", add::isFinishing);
        TimerModel saved = stored(device).get(0);
        // Although no day was selected and no quantity picked, the once timer is expected to be
        // stored with day "once", isOnce "1" and quantity "3".
        assertEquals("once 1 3", saved.getDay() + " " + saved.getIsOnce() + " " + saved.getQuantity());
    }

    @Test
    public void editStartsFromTheStoredTimer() throws IOException {
        String device = signedInWithBoiler();
        timer(device, "Wed,Sun", "0", "4");
        // An empty day with isOnce "1" seeds a once timer, which lists as the second row.
        timer(device, "", "1", "5");
        TimerActivity timers = list(2);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        Intent[] intent = new Intent[1];
        AddTimerActivity weekly = open(timers, list.getChildAt(0), intent);
        // The edit screen fills its fields from the stored timer, so quantity 4 reads as "4
        // showers - 47°c" before anything changes.
        assertEquals("4 " + app.getString(R.string.showers) + " - 47°c", weekly.tvQuantity.getText().toString());
        weekly.timePicker.setCurrentHour(21);
        click(weekly.tvFriday);
        click(weekly.findViewById(R.id.iv_right));
        idleUntil("the edited timer", weekly::isFinishing);
        TimerModel saved = stored(device).get(0);
        // Friday is added to the stored "Wed,Sun" and saved in week order as "Sun,Wed,Fri"; the
        // seed's minute 05 stays with the new hour 21.
        assertEquals("Sun,Wed,Fri 21:05:00 4", saved.getDay() + " " + saved.getTime() + " " + saved.getQuantity());

        AddTimerActivity once = open(timers, list.getChildAt(1), intent);
        assertTrue(once.switchOnce.isChecked());
        assertEquals(View.GONE, once.llDaysSelection.getVisibility());
        // Turning once off on a timer with no days is expected to store all seven days with isOnce
        // "0".
        click(once.switchOnce);
        click(once.findViewById(R.id.iv_right));
        idleUntil("the edited timer", once::isFinishing);
        saved = stored(device).get(1);
        assertEquals("Sun,Mon,Tue,Wed,Thu,Fri,Sat 0", saved.getDay() + " " + saved.getIsOnce());
    }

    @Test
    public void addScreenFailuresShowTheErrorScreenWhoseRetryLoadsTheDegrees() throws IOException {
        String device = signedInWithBoiler();
        timer(device, "Mon", "0", "3");
        TimerActivity timers = list(1);
        View row = ((RecyclerView) timers.findViewById(R.id.recycler_view)).getChildAt(0);
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network(null);
        // Offline, the add screen cannot load its degrees and shows an error dialog.
        AddTimerActivity add = launch(AddTimerActivity.class);
        Dialog error = ShadowDialog.getLatestDialog();
        click(error.findViewById(R.id.tv_try_again)); // still offline: no second error screen
        // Exactly one showing dialog with a try-again button means the failed retry reused the
        // open dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_try_again) != null).count());
        network(online);
        click(error.findViewById(R.id.tv_try_again));
        idleUntil("the degrees", () -> add.tvQuantity.length() > 0 && !error.isShowing());

        // With no degrees loaded, neither a new timer nor an edit (its stored label shown) is saved.
        network(null);
        click(row);
        // The first intent opens a new timer and the second is the edit intent the tapped row just
        // requested; both launch offline, so their degrees never load.
        for (Intent intent : new Intent[]{new Intent(app, AddTimerActivity.class), shadowOf(timers).getNextStartedActivity()}) {
            AddTimerActivity screen = launch(AddTimerActivity.class, intent);
            // The toast is reset so the check reads the toast from this save, not one left by the
            // previous screen.
            ShadowToast.reset();
            click(screen.findViewById(R.id.iv_right));
            assertEquals(app.getString(R.string.select_quantity), ShadowToast.getTextOfLatestToast());
        }

        network(online);
        AddTimerActivity edit = open(timers, row, new Intent[1]);
        // Deleting the timer on the server behind the open edit screen makes its delete fail;
        // before lets the wait spot a newly shown dialog.
        api().deleteTimer(stored(device).get(0).getID(), Utils.encryptedAccessToken()).execute();
        Dialog before = ShadowDialog.getLatestDialog();
        click(edit.tvDelete);
        idleUntil("the error screen", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_try_again) != null);
        // After the failed delete the edit screen stays open.
        assertFalse(edit.isFinishing());
    }
}
