/*
 * Tests the boiler picker opened from the main screen's drawer. Each test signs in with one boiler
 * and then adds a second, basic one to the same account, so the list holds two rows. The second
 * row is clicked and three outcomes are checked: the switch is accepted and shown, the server
 * refuses it, or the push-token fetch fails. Robolectric activity controllers drive both screens
 * through the lifecycle order Android uses when one screen returns a result to another.
 */
package com.app.dolphinboiler.ui.device_selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceSelectionActivityTest extends TestSupport {

    /** The row of the second boiler, once both are listed. */
    private static View secondRow(DeviceSelectionActivity activity, String device) {
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        // The rows come from a server reply, so the test waits until both are bound. It then
        // checks that row 1 holds the added boiler, so the later click is on the right boiler.
        idleUntil("the boilers listed", () -> list.getChildCount() == 2);
        assertEquals(device, ((TextView) list.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        return list.getChildAt(1);
    }

    @Test
    public void switchesToPickedBoilerAndMainScreenShowsIt() throws Exception {
        signedInWithBoiler();
        String email = prefs().getEmail();
        // Adds a second boiler to the signed-in email and returns its device name, which the later
        // assertions compare against.
        String basic = addBasicBoiler(email);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        View energy = home.findViewById(R.id.ll_energy);
        // The energy layout shows while the first boiler is the current one. It is checked as GONE
        // after the switch, which proves that the main screen reloaded for the other boiler.
        idleUntil("the Dolphin Plus data", () -> energy.getVisibility() == View.VISIBLE);
        home.findViewById(R.id.iv_left).performClick();
        home.findViewById(R.id.iv_profile).performClick();
        // The profile row starts the picker for a result. Its intent is kept so the result can be
        // delivered back to the main screen under the same request.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // The main screen is paused and stopped, as it would be while the picker covers it.
        main.pause().stop();

        ActivityController<DeviceSelectionActivity> selection = Robolectric.buildActivity(DeviceSelectionActivity.class, pick).setup();
        secondRow(selection.get(), basic).performClick();
        // The picker finishes itself only after the server accepts the switch, so the test waits
        // on isFinishing rather than asserting it at once.
        idleUntil("the switch", () -> selection.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection.get()).getResultCode());
        UserModel user = new UserModel();
        user.setEmail(email);
        user.setPassword("secret1");
        // A fresh sign-in with the same credentials reports the basic boiler as the account's
        // device, so the switch is stored on the server and not only on the phone.
        assertEquals(basic, api().signIn(user.toMap()).execute().body().getDeviceName());

        // A finishing activity returns in this order: the picker pauses, the caller gets the
        // result and resumes, and then the picker stops and is destroyed.
        selection.pause();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
        main.start().resume();
        selection.stop().destroy();
        idleUntil("the new boiler's data", () -> home.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE
                && energy.getVisibility() == View.GONE);
        home.findViewById(R.id.iv_left).performClick();
        assertEquals(basic, ((TextView) home.findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void refusedSwitchKeepsScreenAndOfflineShowsProblem() throws Exception {
        signedInWithBoiler();
        String basic = addBasicBoiler(prefs().getEmail());
        DeviceSelectionActivity activity = launch(DeviceSelectionActivity.class);
        View row = secondRow(activity, basic);
        // The account is deleted on another phone while the list is open.
        api().deleteAccount(basic, prefs().getEmail(), Utils.encryptedAccessToken()).execute();
        // The row was bound before the deletion, so this click sends a switch for a boiler the
        // server no longer knows.
        row.performClick();
        idleUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is shown as a toast, and the picker stays open.
        assertEquals("notFound", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the network off, opening the picker shows the problem dialog instead of the list.
        noNetwork();
        launch(DeviceSelectionActivity.class);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading));
    }

    @Test
    @Config(shadows = PushToken.class, instrumentedPackages = "com.google.firebase.iid")
    public void failedPushTokenShowsProblemAndFreesScreen() throws Exception {
        signedInWithBoiler();
        String basic = addBasicBoiler(prefs().getEmail());
        // A pending TaskCompletionSource keeps the token fetch open after the click, so the test
        // decides when it fails.
        PushToken.fetch = new TaskCompletionSource<>();
        DeviceSelectionActivity activity = launch(DeviceSelectionActivity.class);
        secondRow(activity, basic).performClick();
        // The fetch fails only after the click has started the switch, so the failure path runs
        // with the progress dialog already showing.
        PushToken.fetch.setException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
        problemShown();
        assertFalse(activity.isFinishing());
        // No dialog that holds the horizontal progress view may still be showing, which means the
        // failure handler dismissed it.
        assertTrue("the progress is hidden", ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.progress_horizontal) != null));
    }
}
