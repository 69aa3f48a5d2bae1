/*
 * Tests SettingActivity against the stub server. The tests cover switches whose changes are
 * re-read through settings(), the max-heating-time picker, the language change that restarts the
 * app, deleting the account, and how refusals, lost network and late replies are handled. open()
 * launches the screen and waits for the loading progress to hide; click() taps a view on the
 * current activity field, so every helper call acts on the screen opened last.
 */
package com.app.dolphinboiler.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.SettingModel;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.authentication.SignInActivity;
import com.app.dolphinboiler.ui.boiler_specs.BoilerSpecsActivity;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.ui.network_info.NetworkInfoActivity;
import com.app.dolphinboiler.ui.notifications.NotificationsActivity;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;
import com.app.dolphinboiler.utils.language.LanguageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class SettingActivityTest extends TestSupport {

    private SettingActivity activity;

    /**
     * Default locale is Hebrew, as the language label shows.
     */
    @Test
    public void switchesReachTheServerShabbatGoesOffRightAfterOnAndLinksOpen() throws IOException {
        signedInWithBoiler();
        open();
        assertEquals("עברית", text(activity, R.id.tv_language));
        click(R.id.switch_shabbat);
        idleUntil("Shabbat on", () -> "1".equals(settings().getIsShabbatEnabled()));
        // Pending replies are handled before the second tap, so turning Shabbat off starts from
        // the settled "on" switch.
        repliesHandled();
        click(R.id.switch_shabbat);
        idleUntil("Shabbat off", () -> "0".equals(settings().getIsShabbatEnabled()));
        click(R.id.switch_temp);
        idleUntil("fixed temperature on", () -> "1".equals(settings().getIsFixedTemperatureEnabled()));
        click(R.id.switch_auto_refresh);
        // A new screen shows auto refresh checked at once, without waiting for a load.
        assertTrue(((CompoundButton) launch(SettingActivity.class).findViewById(R.id.switch_auto_refresh)).isChecked());

        click(R.id.ll_notifications);
        assertEquals(NotificationsActivity.class.getName(), nextStarted());
        click(R.id.ll_boiler_specs);
        Intent specs = shadowOf(app).getNextStartedActivity();
        assertEquals(BoilerSpecsActivity.class.getName(), specs.getComponent().getClassName());
        // The default passed is true, so a false result shows the extra was set to false.
        assertFalse(specs.getBooleanExtra("is_from_home", true));
        click(R.id.ll_network_info);
        assertEquals(NetworkInfoActivity.class.getName(), nextStarted());
    }

    @Test
    public void showsTheSavedSettingsAndPicksTheMaxHeatingTime() throws IOException {
        String device = signedInWithBoiler();
        // Server state is set before the screen opens, so the screen must show what was loaded.
        body(api().enableShabbat(device, Utils.encryptedAccessToken()));
        body(api().setMaxManualDuration(prefs().getEmail(), device, "45", Utils.encryptedAccessToken()));
        open();
        assertEquals("45", text(activity, R.id.tv_max_heating));
        assertTrue(((CompoundButton) activity.findViewById(R.id.switch_shabbat)).isChecked());
        // Checked in code on load; the first tap still reaches the server.
        click(R.id.switch_shabbat);
        idleUntil("Shabbat off", () -> "0".equals(settings().getIsShabbatEnabled()));

        click(R.id.ll_max_heating);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The picker offers 60 rows, and the stored 45 is highlighted with selected_shower.
        assertEquals(60, list.getAdapter().getItemCount());
        assertEquals(app.getColor(R.color.selected_shower),
                ((ColorDrawable) dialogRow(R.id.recycler_view, "45").getBackground()).getColor());
        dialogRow(R.id.recycler_view, "300").performClick();
        idleUntil("300 minutes", () -> "300".equals(text(activity, R.id.tv_max_heating)));
        assertEquals("300", settings().getMaxManualDuration());
        click(R.id.ll_max_heating);
        // The Hebrew no-limit row is stored as "0", and the label then shows that row's text
        // rather than a number.
        dialogRow(R.id.recycler_view, "ללא הגבלה").performClick();
        idleUntil("no limit", () -> "0".equals(settings().getMaxManualDuration()));
        idleUntil("the label", () -> "ללא הגבלה".equals(text(activity, R.id.tv_max_heating)));
    }

    @Test
    public void refusalsFlipTheSwitchBackAndShowTheProblem() throws IOException {
        signedInWithBoiler("127.0.0.12"); // BLR-1006, its Wi-Fi down
        open();
        CompoundButton shabbat = activity.findViewById(R.id.switch_shabbat);
        shabbat.performClick();
        Dialog first = problemShown();
        // A refused change flips the switch back to off.
        assertFalse(shabbat.isChecked());
        // The flip back sent nothing and left the switch ready: the next tap asks again.
        shabbat.performClick();
        // assertNotSame shows the second refusal opened a new problem dialog.
        assertNotSame(first, problemShown());
        assertFalse(shabbat.isChecked());
        click(R.id.switch_temp);
        problemShown();
        assertFalse(((CompoundButton) activity.findViewById(R.id.switch_temp)).isChecked());

        // The account was deleted on another phone: nothing is cleared here.
        body(api().deleteAccount(prefs().getDeviceName(), prefs().getEmail(), Utils.encryptedAccessToken()));
        click(R.id.ll_delete_acc);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        problemShown();
        // The failed delete leaves the stored device name untouched.
        assertEquals("BLR-1006", prefs().getDeviceName());

        noNetwork();
        shabbat.performClick();
        problemShown();
        assertFalse(shabbat.isChecked());
        launch(SettingActivity.class);
        // Relaunching without network fails the settings load, which shows a "Timeout" toast.
        assertEquals("Timeout", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two cases: a second tap sent before the reply to the first has been handled, and a failure
     * that arrives after the screen is closed.
     */
    @Test
    public void aTapBeforeTheReplyIsSentTooAndAFailureAfterLeavingShowsNothing() throws Exception {
        signedInWithBoiler();
        open();
        CompoundButton temp = activity.findViewById(R.id.switch_temp);
        temp.performClick();
        // The server has it on, but its reply has not reached the screen when the user turns it off.
        for (int i = 0; i < 500 && !"1".equals(settings().getIsFixedTemperatureEnabled()); i++) Thread.sleep(10);
        temp.performClick();
        idleUntil("fixed temperature off", () -> "0".equals(settings().getIsFixedTemperatureEnabled()));
        repliesHandled();
        // The server ends at "0" and the switch stays unchecked, so the late reply to the first
        // tap did not turn it back on.
        assertFalse(temp.isChecked());

        // The request goes to the stopped server and the user backs out before it fails. The
        // failure then adds no dialog, so the latest dialog stays the same.
        Dialog before = ShadowDialog.getLatestDialog();
        server.stop();
        server = null;
        temp.performClick();
        activity.onBackPressed();
        repliesHandled();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void languageIsSentAndTheAppRestartsInIt() throws IOException {
        String device = signedInWithBoiler();
        // English first, so picking Hebrew is a real change.
        LanguageUtil.getInstance().changeLocale(app, "en");
        open();
        assertEquals("English", text(activity, R.id.tv_language));
        click(R.id.ll_language);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hebrew).performClick();

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart uses FLAG_ACTIVITY_CLEAR_TASK and this screen finishes. The choice is stored
        // as "iw", which the reopened screen shows as Hebrew.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
        assertEquals("iw", SharedPreferenceHelper.getLanguageCode(null));
        open();
        assertEquals("עברית", text(activity, R.id.tv_language));
        // The server now writes this account's notifications in Hebrew.
        String email = prefs().getEmail(), token = Utils.encryptedAccessToken();
        body(api().turnOnManually(device, null, email, token));
        body(api().turnOffManually(device, email, token));
        // Polled rather than read once, because the new notifications are checked only after they
        // appear in the history.
        idleUntil("Hebrew notifications", () -> body(api().getNotificationsHistory(device, email, token))
                .get(0).getNotification().contains("כובה"));
    }

    @Test
    public void deleteAccountAfterConfirmingReturnsToSignIn() throws IOException {
        signedInWithBoiler();
        UserModel user = new UserModel();
        user.setEmail(prefs().getEmail());
        user.setPassword("secret1");
        open();
        click(R.id.ll_delete_acc);
        // Cancel closes the dialog without deleting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.ll_delete_acc);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        idleUntil("sign-in", () -> SignInActivity.class.getName().equals(nextStarted()));
        // After deletion the device name and email are cleared locally, and signing in again with
        // the same password is refused.
        assertNull(prefs().getDeviceName());
        assertNull(prefs().getEmail());
        assertEquals("email or password incorrect", body(api().signIn(user.toMap())).getError());
    }

    /** Opens the screen and waits until the progress shown while the settings load is gone. */
    private void open() {
        // The latest dialog right after launch is the loading progress. Waiting for it to hide
        // means the settings have been applied before any assertion.
        activity = launch(SettingActivity.class);
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil("the settings", () -> !progress.isShowing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Settings as the server stores them for the current device.
     */
    private static SettingModel settings() {
        return body(api().getSetting(prefs().getDeviceName(), Utils.encryptedAccessToken()));
    }
}
