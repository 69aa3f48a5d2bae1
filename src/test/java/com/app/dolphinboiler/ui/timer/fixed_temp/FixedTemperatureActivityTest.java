package com.app.dolphinboiler.ui.timer.fixed_temp;

import static com.app.dolphinboiler.ui.timer.TimerActivityTest.click;
import static com.app.dolphinboiler.ui.timer.TimerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FixedTemperatureActivityTest extends TestSupport {

    static List<TempModel> stored(String device) throws IOException {
        return api().getFixedTemperatureTimers(device, Utils.encryptedAccessToken()).execute().body();
    }

    static void schedule(String device, String day, String begin, String end) throws IOException {
        assertEquals("DONE", api().setFixedTemperatureTimer(device, begin, end, 54, prefs().getEmail(),
                Utils.encryptedAccessToken(), "1", day, "5", "2").execute().body().getSuccess());
    }

    /** Picks a time in the picker dialog that a tap on the row holding the given text opens. */
    static void pickTime(View shown, int hour, int minute) {
        click((View) shown.getParent());
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a row of the list dialog that a tap on the row holding the given text opens. */
    static void pickOption(View shown, int index) {
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        click((View) shown.getParent());
        RecyclerView[] options = new RecyclerView[1];
        idleUntil("the options", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (!before.contains(dialog) && dialog.isShowing()
                        && (options[0] = dialog.findViewById(R.id.recycler_view)) != null && options[0].getChildCount() > index)
                    return true;
            return false;
        });
        click(options[0].getChildAt(index));
    }

    @Test
    public void addsScheduleFromMainScreenListsItAndSwitchesItOff() throws IOException {
        String device = signedInWithBoiler();
        api().enableFixedTemperature(device, Utils.encryptedAccessToken()).execute();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] next = new Intent[1];
        idleUntil("the schedules screen", () -> {
            click(main.get().findViewById(R.id.iv_right));
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        main.pause().stop();
        FixedTemperatureActivity schedules = launch(FixedTemperatureActivity.class, next[0]);
        click(schedules.ivAdd);
        Intent addIntent = shadowOf(schedules).getNextStartedActivity();
        AddFixedTempActivity add = launch(AddFixedTempActivity.class, addIntent);
        idleUntil("the degrees", () -> add.tvTemperature.length() > 0);
        pickTime(add.tvStartTime, 6, 30);
        pickTime(add.tvEndTime, 8, 15);
        pickOption(add.tvTemperature, 2);
        click(add.switchHeatTarget);
        pickOption(add.tvHeatThreshold, 3);
        pickOption(add.tvMaxShowers, 3);
        click(add.tvMonday);
        click(add.findViewById(R.id.iv_right));
        idleUntil("the saved schedule", add::isFinishing);
        TempModel saved = stored(device).get(0);
        assertEquals("Sun,Tue,Wed,Thu,Fri,Sat 06:30:00-08:15:00 54 1 4 3", saved.day + " " + saved.beginTime + "-"
                + saved.endTime + " " + saved.temperature + " " + saved.isTargetOnStart + " " + saved.triggerThreshold + " " + saved.maxShowers);

        shadowOf(schedules).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("08:15 - 06:30", text(row, R.id.tv_time)); // Hebrew, the app's first language, puts the end first
        assertEquals("54 " + app.getString(R.string.degree), text(row, R.id.tv_degree));
        assertTrue(text(row, R.id.tv_day).startsWith(app.getString(R.string.Sun) + ", " + app.getString(R.string.Tue) + ", "));
        click(row.findViewById(R.id.ll_switch_timer));
        CompoundButton switchTemp = row.findViewById(R.id.switch_temp);
        idleUntil("the switch off", () -> !switchTemp.isChecked());
        assertEquals("0", stored(device).get(0).isActive);
    }

    @Test
    public void listShowsEveryDayAndSwitchErrors() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "06:00:00", "07:00:00");
        FixedTemperatureActivity schedules = launch(FixedTemperatureActivity.class);
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        assertEquals(app.getString(R.string.every_day), text(list.getChildAt(0), R.id.tv_day));
        api().deleteFixedTemperatureTimer(stored(device).get(0).ID, Utils.encryptedAccessToken()).execute();
        click(list.getChildAt(0).findViewById(R.id.ll_switch_timer));
        idleUntil("the error toast", () -> "notFound".equals(ShadowToast.getTextOfLatestToast()));
    }
}
