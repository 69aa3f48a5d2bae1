/*
 * Tests NotificationsActivity against the stub server. The screen loads five notification types;
 * the tests toggle a type, pick a temperature in a picker dialog, and check that temperature types
 * on a boiler without the upgrade open DolphinPlusActivity. Failures show the problem dialog,
 * except when they arrive after the screen is gone. The activity field is set by open or launch
 * and read by row and text. saved() re-reads the notifications through the API, in the same order
 * as the list rows, so each change is checked on the server too.
 */
package com.app.dolphinboiler.ui.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.NotificationTypeModel;
import com.app.dolphinboiler.ui.dolphin_plus.DolphinPlusActivity;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.language.LanguageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

public class NotificationsActivityTest extends TestSupport {

    private NotificationsActivity activity;

    @Test
    public void togglesOnOffTypesAndSetsATemperature() throws IOException {
        signedInWithBoiler();
        open();
        // Row 0's label in the default locale.
        assertEquals("הדוד הודלק או כובה", text(0, R.id.tv_type));
        assertTrue(((CompoundButton) row(0).findViewById(R.id.switch_enable)).isChecked());
        row(0).findViewById(R.id.ll_type).performClick();
        // A tap on ll_type flips enabled on the server, checked first. The switch is then awaited
        // separately, so both the stored value and the view must change.
        idleUntil("turned off", () -> "0".equals(saved().get(0).getEnabled()));
        idleUntil("the switch", () -> !((CompoundButton) row(0).findViewById(R.id.switch_enable)).isChecked());
        row(0).findViewById(R.id.ll_type).performClick();
        idleUntil("turned on", () -> "1".equals(saved().get(0).getEnabled()));

        // "Rose to" needs a Dolphin Plus boiler, which BLR-1001 is.
        row(3).findViewById(R.id.ll_value).performClick();
        idleUntil("the picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The picker is expected to hold exactly 42 rows.
        assertEquals(42, picker.getAdapter().getItemCount());
        dialogRow(R.id.recycler_view, "60").performClick();
        idleUntil("60 shown", () -> "60".equals(text(3, R.id.tv_value)));
        assertEquals(60, saved().get(3).getTemperature());

        activity.findViewById(R.id.ll_notifications_history).performClick();
        assertEquals(NotificationsHistoryActivity.class.getName(), nextStarted());
    }

    @Test
    public void temperatureTypesNeedDolphinPlusWhereMarkedAndZeroIsDisabled() throws IOException {
        // Signs in with another boiler, picked by address, that lacks the upgrade. English is
        // forced so the labels can be compared.
        signedInWithBoiler("127.0.0.8"); // BLR-1002, no Dolphin Plus
        LanguageUtil.getInstance().changeLocale(app, "en");
        open();
        assertEquals("Water temperature rose to", text(3, R.id.tv_type));
        assertEquals("Disabled", text(3, R.id.tv_value));
        row(3).findViewById(R.id.ll_value).performClick();
        idleUntil("the Dolphin Plus screen", () -> DolphinPlusActivity.class.getName().equals(nextStarted()));
        // The redirect happens instead of the picker, so no dialog with a recycler_view appears.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view));

        row(4).findViewById(R.id.ll_value).performClick();
        dialogRow(R.id.recycler_view, "40").performClick();
        idleUntil("40 shown", () -> "40".equals(text(4, R.id.tv_value)));
        row(4).findViewById(R.id.ll_value).performClick();
        // Reopening the picker highlights the stored value with the selected_shower colour.
        assertEquals(app.getColor(R.color.selected_shower),
                ((ColorDrawable) dialogRow(R.id.recycler_view, "40").getBackground()).getColor());
        dialogRow(R.id.recycler_view, "Disabled").performClick();
        idleUntil("disabled shown", () -> "Disabled".equals(text(4, R.id.tv_value)));
        // The "Disabled" row stores temperature 0.
        assertEquals(0, saved().get(4).getTemperature());
    }

    @Test
    public void noNetworkOrServerDownShowsTheProblem() throws IOException {
        signedInWithBoiler();
        open();
        // With the server stopped every request fails. problemShown checks that the toggle and the
        // picker choice each surface the problem dialog.
        server.stop();
        server = null;
        row(0).findViewById(R.id.ll_type).performClick();
        problemShown();
        row(4).findViewById(R.id.ll_value).performClick();
        dialogRow(R.id.recycler_view, "40").performClick();
        problemShown();
        // A failure that arrives after the user left shows nothing.
        row(0).findViewById(R.id.ll_type).performClick();
        // The progress dialog shown for the pending request. After finish() its failure hides it,
        // and no newer dialog appears, so the same dialog is still the latest.
        Dialog progress = ShadowDialog.getLatestDialog();
        activity.finish();
        idleUntil("the failure", () -> !progress.isShowing());
        assertSame(progress, ShadowDialog.getLatestDialog());

        noNetwork();
        activity = launch(NotificationsActivity.class);
        problemShown();
        // Loading without network leaves the list empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    private void open() {
        activity = launch(NotificationsActivity.class);
        // Five rows means the types have arrived from the server.
        idleUntil("the notification types", () -> list().getAdapter().getItemCount() == 5);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_list);
    }

    /**
     * Idles the main looper first so the RecyclerView has laid out the holder.
     * findViewHolderForAdapterPosition returns null for a row not laid out, and .itemView would
     * then throw.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Notification settings as the server holds them for the current device and email.
     */
    private static List<NotificationTypeModel> saved() {
        return body(api().getNotifications(prefs().getDeviceName(), prefs().getEmail(), Utils.encryptedAccessToken()));
    }
}
