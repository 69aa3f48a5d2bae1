package com.app.dolphinboiler.ui.timer;

import static com.app.dolphinboiler.ui.timer.TimerActivityTest.click;
import static com.app.dolphinboiler.ui.timer.TimerActivityTest.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.TimerModel;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class AddTimerActivityTest extends TestSupport {

    private static final int[] DAYS = {R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wed,
            R.id.tv_thrusday, R.id.tv_friday, R.id.tv_saturday};

    private List<TimerModel> stored(String device) throws IOException {
        return api().getTimers(device, Utils.encryptedAccessToken()).execute().body();
    }

    /** Opens the edit screen of a row of the timers list, as a tap on it does. */
    private AddTimerActivity edit(TimerActivity timers, int row) {
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        click(list.getChildAt(row));
        AddTimerActivity edit = launch(AddTimerActivity.class, shadowOf(timers).getNextStartedActivity());
        idleUntil("the degrees", () -> edit.tvQuantity.length() > 0);
        return edit;
    }

    @Test
    public void needsADayUnlessOnceAndSavesAOnceTimerWithNoDay() throws IOException {
        String device = signedInWithBoiler();
        AddTimerActivity add = launch(AddTimerActivity.class);
        idleUntil("the degrees", () -> add.tvQuantity.length() > 0);
        assertEquals(app.getString(R.string.add_timer), add.tvTitle.getText().toString());
        for (int day : DAYS)
            click(add.findViewById(day));
        click(add.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.select_day), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        click(add.switchOnce);
        assertEquals(View.GONE, add.llDaysSelection.getVisibility());
        click(add.findViewById(R.id.iv_right));
        idleUntil("the saved timer", add::isFinishing);
        TimerModel saved = stored(device).get(0);
        assertEquals("once", saved.getDay());
        assertEquals("1", saved.getIsOnce());
        assertEquals("3", saved.getQuantity());
    }

    @Test
    public void editStartsFromTheStoredTimer() throws IOException {
        String device = signedInWithBoiler();
        timer(device, "Wed,Sun", "0", "4");
        timer(device, "", "1", "5");
        TimerActivity timers = launch(TimerActivity.class);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        idleUntil("two rows", () -> list.getChildCount() == 2);

        AddTimerActivity weekly = edit(timers, 0);
        assertEquals(app.getString(R.string.edit_timer), weekly.tvTitle.getText().toString());
        assertEquals("4 " + app.getString(R.string.showers) + " - 47°c", weekly.tvQuantity.getText().toString());
        assertEquals(7, (int) weekly.timePicker.getCurrentHour());
        weekly.timePicker.setCurrentHour(21);
        click(weekly.tvFriday);
        click(weekly.findViewById(R.id.iv_right));
        idleUntil("the edited timer", weekly::isFinishing);
        TimerModel saved = stored(device).get(0);
        assertEquals("Sun,Wed,Fri", saved.getDay());
        assertEquals("21:05:00", saved.getTime());
        assertEquals("4", saved.getQuantity());

        AddTimerActivity once = edit(timers, 1);
        assertTrue(once.switchOnce.isChecked());
        assertEquals(View.GONE, once.llDaysSelection.getVisibility());
        click(once.switchOnce);
        assertEquals(View.VISIBLE, once.llDaysSelection.getVisibility());
        click(once.findViewById(R.id.iv_right));
        idleUntil("the edited timer", once::isFinishing);
        saved = stored(device).get(1);
        assertEquals("Sun,Mon,Tue,Wed,Thu,Fri,Sat", saved.getDay());
        assertEquals("0", saved.getIsOnce());
    }

    @Test
    public void failuresShowTheProblemDialogAndKeepTheScreen() throws IOException {
        String device = signedInWithBoiler();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AddTimerActivity add = launch(AddTimerActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, add.tvQuantity.length());
        click(add.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.select_quantity), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        timer(device, "Mon", "0", "3");
        TimerActivity timers = launch(TimerActivity.class);
        RecyclerView list = timers.findViewById(R.id.recycler_view);
        idleUntil("the row", () -> list.getChildCount() == 1);
        AddTimerActivity edit = edit(timers, 0);
        assertEquals(View.VISIBLE, edit.tvDelete.getVisibility());
        api().deleteTimer(stored(device).get(0).getID(), Utils.encryptedAccessToken()).execute();
        Dialog before = ShadowDialog.getLatestDialog();
        click(edit.tvDelete);
        idleUntil("the problem dialog", () -> ShadowDialog.getLatestDialog() != before);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue) != null);
        assertFalse(edit.isFinishing());
    }
}
