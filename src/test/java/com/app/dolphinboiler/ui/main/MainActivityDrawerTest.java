/*
 * Tests the actions in the main screen's side drawer against the server. These are the nickname
 * dialog, resetting temperature, disabling and enabling the boiler, contact and link rows, opening
 * other screens and logging out. Each test first loads the main screen until its data layout
 * shows. Rows open the drawer, are tapped, and are then confirmed with the shared continue button
 * of the dialog they open. A last test checks that a server refusal or a lost network brings up
 * the problem dialog.
 */
package com.app.dolphinboiler.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.authentication.SignInActivity;
import com.app.dolphinboiler.ui.device_selection.DeviceSelectionActivity;
import com.app.dolphinboiler.ui.history.HistoryActivity;
import com.app.dolphinboiler.ui.settings.SettingActivity;
import com.app.dolphinboiler.ui.share.ShareActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityDrawerTest extends TestSupport {

    private MainActivity mainScreen() {
        MainActivity activity = launch(MainActivity.class);
        // The main layout becomes visible only when the server's main data has been shown, so
        // drawer actions start from a loaded screen.
        idleUntil("the main data", () -> activity.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Opens the drawer and taps a row; some rows act 700 ms later. */
    private static void tapRow(MainActivity activity, int row) {
        activity.findViewById(R.id.iv_left).performClick();
        activity.findViewById(row).performClick();
        // Idling 800 ms of looper time covers the 700 ms delay before some rows act, with a
        // margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void tapContinue() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
    }

    @Test
    public void nicknameIsCappedSavedAndShownBlankIgnored() throws Exception {
        String device = signedInWithBoiler();
        MainActivity activity = mainScreen();
        activity.findViewById(R.id.iv_left).performClick();
        activity.findViewById(R.id.tv_device_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nickname = dialog.findViewById(R.id.et_email);
        // A nickname of only spaces is ignored: the dialog stays open and no progress shows, so no
        // request was sent.
        nickname.setText("   ");
        tapContinue();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());

        nickname.setText("Kitchen boiler upstairs");
        tapContinue();
        idleUntil("the nickname saved", () -> !dialog.isShowing());
        // The 23-character name is cut to its first 15 characters, "Kitchen boiler " with a
        // trailing space, on screen. The server stores it trimmed, without that space.
        assertEquals("Kitchen boiler ", ((TextView) activity.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("Kitchen boiler", api().getDevices(device, prefs().getEmail(), Utils.encryptedAccessToken())
                .execute().body().get(0).getNickname());
    }

    @Test
    public void resetTemperatureStopsManualHeating() throws Exception {
        String device = signedInWithBoiler();
        // Turns the boiler on manually through the API before loading, so the screen starts with
        // the turn-off label.
        api().turnOnManually(device, 8, prefs().getEmail(), Utils.encryptedAccessToken()).execute();
        MainActivity activity = mainScreen();
        TextView power = activity.findViewById(R.id.tv_power);
        assertEquals(activity.getString(R.string.turn_off), power.getText().toString());

        tapRow(activity, R.id.linear_reset_temp);
        tapContinue();
        // Reset is finished when the power label flips to turn-on and the main layout is back
        // after its reload.
        idleUntil("the boiler off", () -> activity.getString(R.string.turn_on).equals(power.getText().toString())
                && activity.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void disableThenEnableBoiler() throws Exception {
        String device = signedInWithBoiler();
        MainActivity activity = mainScreen();
        View disabled = activity.findViewById(R.id.layout_dolphin_disable);
        View progress = activity.findViewById(R.id.progress_bar);

        tapRow(activity, R.id.linear_disable_dolphin);
        tapContinue();
        idleUntil("the disabled screen", () -> disabled.getVisibility() == View.VISIBLE && progress.getVisibility() == View.GONE);
        // The server itself reports the boiler as disabled in its main-data reply, not only the
        // screen.
        assertEquals("disabled", api().getMainScreenData(device, prefs().getEmail(), "0", "3.0.5",
                Utils.encryptedAccessToken()).execute().body().getSuccess());

        activity.findViewById(R.id.card_view_enable).performClick();
        // The same confirmation dialog is reused, and its title shows that it now asks to enable.
        assertEquals(activity.getString(R.string.enable_dolphin),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_disable_title)).getText().toString());
        tapContinue();
        idleUntil("the main data again", () -> disabled.getVisibility() == View.GONE
                && activity.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rowsCallOpenScreensAndLinksAndLogOut() throws Exception {
        signedInWithBoiler();
        MainActivity activity = mainScreen();
        String[] callPhone = {Manifest.permission.CALL_PHONE};
        tapRow(activity, R.id.linear_contact);
        // The contact row asks for CALL_PHONE before calling. The request code is read back so the
        // result can be fed to the activity by hand.
        assertEquals(callPhone[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // A result of -1 (PERMISSION_DENIED) starts nothing, so no call is made when the
        // permission is refused.
        activity.onRequestPermissionsResult(code, callPhone, new int[]{-1});
        assertNull(nextStarted());
        tapRow(activity, R.id.linear_contact);
        shadowOf(app).grantPermissions(callPhone);
        // After the permission is granted, a result of 0 (PERMISSION_GRANTED) starts an
        // ACTION_CALL intent to a tel: number.
        activity.onRequestPermissionsResult(code, callPhone, new int[]{0});
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:035550100", call.getAction() + " " + call.getDataString());

        tapRow(activity, R.id.linear_whatsapp);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("https://api.whatsapp.com/send?phone="));
        int[] rows = {R.id.layout_history, R.id.linear_setting, R.id.linear_share, R.id.iv_profile};
        // Holds the expected screen for the row at the same index in rows, so the two arrays must
        // stay in step.
        Class<?>[] screens = {HistoryActivity.class, SettingActivity.class, ShareActivity.class, DeviceSelectionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tapRow(activity, rows[i]);
            assertEquals(screens[i].getName(), nextStarted());
        }
        tapRow(activity, R.id.linear_logout);
        assertEquals(SignInActivity.class.getName(), nextStarted());
        assertTrue(activity.isFinishing());
        // Logout clears the saved device name and email, opens sign-in and finishes the main
        // screen.
        assertNull(prefs().getDeviceName());
        assertNull(prefs().getEmail());
    }

    @Test
    public void actionsShowProblemDialogWhenRefusedOrOffline() throws Exception {
        String device = signedInWithBoiler();
        MainActivity activity = mainScreen();
        // The boiler was removed from the account on another phone.
        api().deleteAccount(device, prefs().getEmail(), Utils.encryptedAccessToken()).execute();
        for (int row : new int[]{R.id.linear_reset_temp, R.id.linear_disable_dolphin}) {
            tapRow(activity, row);
            tapContinue();
            problemShown();
        }
        noNetwork();
        // tapRow works for the device-name row too, opening the nickname dialog while the network
        // is off.
        tapRow(activity, R.id.tv_device_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email)).setText("Garden");
        tapContinue();
        problemShown();
    }
}
