package com.app.dolphinboiler.ui.timer.fixed_temp;

import static com.app.dolphinboiler.ui.timer.TimerActivityTest.click;
import static com.app.dolphinboiler.ui.timer.TimerActivityTest.text;
import static com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivityTest.pickOption;
import static com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivityTest.pickTime;
import static com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivityTest.schedule;
import static com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.TempModel;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class AddFixedTempActivityTest extends TestSupport {

    private AddFixedTempActivity open(FixedTemperatureActivity schedules, Intent[] intent) {
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        click(list.getChildAt(0));
        intent[0] = shadowOf(schedules).getNextStartedActivity();
        AddFixedTempActivity edit = launch(AddFixedTempActivity.class, intent[0]);
        idleUntil("the degrees", () -> edit.tvTemperature.length() > 0);
        return edit;
    }

    @Test
    public void saveNeedsADayAndTimesTheServerTakes() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Mon", "06:00:00", "09:00:00");
        AddFixedTempActivity add = launch(AddFixedTempActivity.class);
        idleUntil("the degrees", () -> add.tvTemperature.length() > 0);
        assertEquals(app.getString(R.string.add_fixed_temperature), add.tvTitle.getText().toString());
        for (TextView day : new TextView[]{add.tvSunday, add.tvMonday, add.tvTuesday, add.tvWed,
                add.tvThrusday, add.tvFriday, add.tvSaturday})
            click(day);
        click(add.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.select_day), ShadowToast.getTextOfLatestToast());

        click(add.tvMonday);
        click(add.findViewById(R.id.iv_right)); // start and end both still now
        idleUntil("the refusal", () -> "server_error".equals(ShadowToast.getTextOfLatestToast()));
        pickTime(add.tvStartTime, 8, 0);
        pickTime(add.tvEndTime, 10, 0);
        Dialog before = ShadowDialog.getLatestDialog();
        click(add.findViewById(R.id.iv_right));
        idleUntil("the overlap dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading) != null);
        assertEquals(app.getString(R.string.overlapping_error_handline),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading)).getText().toString());
        assertFalse(add.isFinishing());
        assertEquals(1, stored(device).size());
    }

    @Test
    public void editStartsFromTheStoredScheduleAndDeletes() throws IOException {
        String device = signedInWithBoiler();
        schedule(device, "Mon,Wed", "06:00:00", "07:00:00");
        FixedTemperatureActivity schedules = launch(FixedTemperatureActivity.class);
        RecyclerView list = schedules.findViewById(R.id.recycler_view);
        idleUntil("the schedule row", () -> list.getChildCount() == 1);
        Intent[] intent = new Intent[1];
        AddFixedTempActivity edit = open(schedules, intent);
        assertEquals(app.getString(R.string.edit_fixed_temperature), edit.tvTitle.getText().toString());
        assertEquals("06:00 07:00", edit.tvStartTime.getText() + " " + edit.tvEndTime.getText());
        assertEquals("5 " + app.getString(R.string.showers) + " - 54°c", edit.tvTemperature.getText().toString());
        assertTrue(edit.switchHeatTarget.isChecked());
        assertEquals("5 " + app.getString(R.string.degrees), edit.tvHeatThreshold.getText().toString());
        assertEquals("2", edit.tvMaxShowers.getText().toString());
        pickOption(edit.tvHeatThreshold, 0);
        assertEquals(app.getString(R.string.automatic), edit.tvHeatThreshold.getText().toString());
        click(edit.tvFriday);
        click(edit.findViewById(R.id.iv_right));
        idleUntil("the edited schedule", edit::isFinishing);
        TempModel saved = stored(device).get(0);
        assertEquals("Mon,Wed,Fri 06:00:00 54 0 2", saved.day + " " + saved.beginTime + " " + saved.temperature
                + " " + saved.triggerThreshold + " " + saved.maxShowers);

        shadowOf(schedules).receiveResult(intent[0], shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        String days = app.getString(R.string.Mon) + ", " + app.getString(R.string.Wed) + ", " + app.getString(R.string.Fri);
        idleUntil("the edited row", () -> days.equals(text(list.getChildAt(0), R.id.tv_day)));
        AddFixedTempActivity delete = open(schedules, intent);
        click(delete.tvDelete);
        idleUntil("the deleted schedule", delete::isFinishing);
        shadowOf(schedules).receiveResult(intent[0], shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        idleUntil("the empty list", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, stored(device).size());
    }

    @Test
    public void unreadableStoredTimesAndBoilersWithoutDolphinPlus() throws IOException {
        signedInWithBoiler();
        TempModel model = new TempModel();
        model.ID = "1";
        model.day = "Sun";
        model.temperature = 54;
        model.isTargetOnStart = "0";
        model.triggerThreshold = "0";
        model.maxShowers = "0";
        model.beginTime = "--";
        model.endTime = "07:00:00";
        Intent intent = new Intent(app, AddFixedTempActivity.class);
        AddFixedTempActivity edit = launch(AddFixedTempActivity.class, intent.putExtra("tempModel", model));
        assertEquals(app.getString(R.string.automatic), edit.tvHeatThreshold.getText().toString());
        assertEquals(app.getString(R.string.disabled), edit.tvMaxShowers.getText().toString());
        click(edit.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.error_start_time), ShadowToast.getTextOfLatestToast());
        model.beginTime = "06:00:00";
        model.endTime = "--";
        edit = launch(AddFixedTempActivity.class, intent.putExtra("tempModel", model));
        click(edit.findViewById(R.id.iv_right));
        assertEquals(app.getString(R.string.error_end_time), ShadowToast.getTextOfLatestToast());

        prefs().saveDeviceName("BLR-1002");
        click((View) edit.tvMaxShowers.getParent());
        idleUntil("the Dolphin Plus screen", () -> DolphinPlusActivity.class.getName().equals(nextStarted()));
    }
}
