package com.app.dolphinboiler.ui.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TimerActivityTest extends TestSupport {

    /** Clicks and runs the looper: ButterKnife ignores a click until the previous one is let go. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void timer(String device, String day, String isOnce, String quantity) throws IOException {
        Map<String, String> map = new HashMap<>();
        map.put("deviceName", device);
        map.put("time", "07:05:00");
        map.put("day", day);
        map.put("isOnce", isOnce);
        map.put("quantity", quantity);
        map.put("accessToken", Utils.encryptedAccessToken());
        assertEquals("DONE", api().createTimer(map).execute().body().getSuccess());
    }

    private TimerModel stored(String device) throws IOException {
        return api().getTimers(device, Utils.encryptedAccessToken()).execute().body().get(0);
    }

    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void addsTimerFromMainScreenListsItAndSwitchesItOff() throws IOException {
        String device = signedInWithBoiler();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("the timers screen", () -> {
            click(main.get().findViewById(R.id.iv_right));
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        main.pause().stop();
        assertEquals(TimerActivity.class.getName(), next[0].getComponent().getClassName());
        TimerActivity timers = launch(TimerActivity.class, next[0]);
        click(timers.findViewById(R.id.iv_add));
        Intent addIntent = shadowOf(timers).getNextStartedActivity();
        AddTimerActivity add = launch(AddTimerActivity.class, addIntent);
        idleUntil("the degrees", () -> add.tvQuantity.length() > 0);
        add.timePicker.setCurrentHour(6);
        add.timePicker.setCurrentMinute(45);
        click(add.findViewById(R.id.linear_shower));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        idleUntil("the temperature options", () -> options.getChildCount() == 6);
        click(options.getChildAt(2));
        for (int day : new int[]{R.id.tv_monday, R.id.tv_tuesday, R.id.tv_thrusday, R.id.tv_friday, R.id.tv_saturday})
            click(add.findViewById(day));
        click(add.findViewById(R.id.iv_right));
        idleUntil("the saved timer", add::isFinishing);

        shadowOf(timers).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        String showers = "5 " + app.getString(R.string.showers) + " - 54°c";
        idleUntil("the timer row", () -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.tv_quantity).equals(showers));
        View row = list.getChildAt(0);
        assertEquals("06:45", text(row, R.id.tv_time));
        assertEquals("יום " + app.getString(R.string.Sun) + " ," + app.getString(R.string.Wed) + " ", text(row, R.id.tv_day));
        assertEquals("5", stored(device).getQuantity());

        click(row.findViewById(R.id.ll_switch_timer));
        CompoundButton switchTimer = list.getChildAt(0).findViewById(R.id.switch_timer);
        idleUntil("the switch off", () -> !switchTimer.isChecked());
        assertEquals("0", stored(device).getIsActive());

        click(list.getChildAt(0));
        Intent editIntent = shadowOf(timers).getNextStartedActivity();
        AddTimerActivity edit = launch(AddTimerActivity.class, editIntent);
        click(edit.tvDelete);
        idleUntil("the deleted timer", edit::isFinishing);
        shadowOf(timers).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        idleUntil("the empty list", () -> list.getAdapter().getItemCount() == 0);
        assertTrue(api().getTimers(device, Utils.encryptedAccessToken()).execute().body().isEmpty());
    }

    @Test
    public void listShowsEveryDayOnceAndDegreeOnlyQuantities() throws IOException {
        String device = signedInWithBoiler();
        timer(device, "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "0", "3");
        timer(device, "Tue", "1", "60");
        TimerActivity timers = launch(TimerActivity.class);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        idleUntil("two merged rows", () -> list.getChildCount() == 2 && text(list.getChildAt(0), R.id.tv_quantity).contains("40"));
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
        network(null);
        TimerActivity timers = launch(TimerActivity.class);
        Dialog loadError = ShadowDialog.getLatestDialog();
        assertTrue(loadError.isShowing());
        network(online);
        click(loadError.findViewById(R.id.tv_try_again));
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        idleUntil("the list", () -> list.getChildCount() == 1 && !loadError.isShowing());

        network(null);
        click(list.getChildAt(0).findViewById(R.id.ll_switch_timer));
        Dialog switchError = ShadowDialog.getLatestDialog();
        assertNotSame(loadError, switchError);
        assertEquals("1", stored(device).getIsActive());
        network(online);
        click(switchError.findViewById(R.id.tv_try_again));
        idleUntil("the retried switch", () -> !switchError.isShowing());
        assertEquals("0", stored(device).getIsActive());
        assertFalse(((CompoundButton) list.getChildAt(0).findViewById(R.id.switch_timer)).isChecked());
    }
}
