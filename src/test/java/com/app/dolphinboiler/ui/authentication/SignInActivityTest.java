/*
 * Tests the sign-in screen against the test server: activation gating, what a successful sign-in
 * stores, push-token registration, form checks, and the error dialog when the server cannot be
 * reached. logIn types the credentials, taps log in and idles once. Errors found before any
 * network call therefore show at once, while waitForError and idleUntil poll for results that come
 * back from the server. A successful sign-in starts the main screen and saves the email and a
 * device name. That name is empty for an account with no boiler, or the boiler's name when the
 * account has one.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

public class SignInActivityTest extends TestSupport {

    /**
     * A single idle runs the click and any work it posts, but it does not wait for a network
     * reply.
     */
    private static void logIn(SignInActivity a, String email, String password) {
        a.etEmail.setText(email);
        a.etPassword.setText(password);
        a.tvLogIn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until tvError shows exactly the text of the string resource message.
     */
    private static void waitForError(SignInActivity a, int message) {
        String text = a.getString(message);
        idleUntil(text, () -> text.equals(a.tvError.getText().toString()));
    }

    @Test
    public void newAccountIsRefusedUntilActivatedThenSignsIn() throws Exception {
        String email = newEmail();
        // Signs up through the API without following the activation link, so the account exists
        // but is not yet active.
        api().signup(email, "secret1", Utils.encryptedSignUpAccessToken(email, "secret1")).execute();
        SignInActivity a = launch(SignInActivity.class);
        logIn(a, email, "secret1");
        waitForError(a, R.string.emailNotVerified);
        assertNull(nextStarted());

        // Opening the link that the server recorded activates the account; the 200 response
        // confirms it.
        assertEquals(200, ((HttpURLConnection) new URL(server.lastActivationLink(email)).openConnection()).getResponseCode());
        logIn(a, email, "secret1");
        idleUntil("the main screen", () -> MainActivity.class.getName().equals(nextStarted()));
        assertEquals("", prefs().getDeviceName());
        assertEquals(email, prefs().getEmail());
        // Sign-in must send this Firebase token to the server, which can happen after the main
        // screen starts, so the check polls.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        idleUntil("the push token on the server", () -> token.equals(server.registrationToken(email)));
    }

    @Test
    @Config(shadows = PushToken.class, instrumentedPackages = "com.google.firebase.iid")
    public void pushTokenArrivingAfterSignInClosedIsRegistered() throws Exception {
        String email = activatedAccount("secret1");
        // A new, uncompleted task source, so no token is available while the sign-in runs.
        PushToken.fetch = new com.google.android.gms.tasks.TaskCompletionSource<>();
        ActivityController<SignInActivity> signIn = Robolectric.buildActivity(SignInActivity.class).setup();
        logIn(signIn.get(), email, "secret1");
        idleUntil("the main screen", () -> MainActivity.class.getName().equals(nextStarted()));
        // The sign-in screen is destroyed before the token arrives, so registering the token must
        // not depend on that activity still being alive.
        signIn.pause().stop().destroy();
        // The lambda acts as the instance-id result whose getToken gives late-token.
        PushToken.fetch.setResult(() -> "late-token");
        idleUntil("the push token on the server", () -> "late-token".equals(server.registrationToken(email)));
    }

    @Test
    public void savesDeviceAndNicknameOfAccountWithBoiler() throws Exception {
        String email = activatedAccount("secret1");
        // Registers a boiler for the account from a Wi-Fi name, a list of addresses and two
        // numeric values; the response names the new device.
        String device = api().searchNetwork("", email, "HomeWifi", "127.0.0.7,127.0.0.8,127.0.0.9,127.0.0.11,127.0.0.12",
                "32.0", "34.8", Utils.encryptedAccessToken("HomeWifi", email)).execute().body().getDeviceName();
        try {
            // The nickname is set on the server only, so finding it in preferences later proves
            // that sign-in copied it.
            api().setNickname(device, "Home", Utils.encryptedAccessToken()).execute();
            logIn(launch(SignInActivity.class), email, "secret1");
            idleUntil("the main screen", () -> MainActivity.class.getName().equals(nextStarted()));
            assertEquals(device, prefs().getDeviceName());
            assertEquals("Home", prefs().getNickName());
        } finally {
            // Runs in finally so that the device is removed even when an assertion fails.
            api().deleteAccount(device, email, Utils.encryptedAccessToken()).execute();
        }
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() throws Exception {
        String email = activatedAccount("secret1");
        SignInActivity a = launch(SignInActivity.class);
        // The empty-field checks run before any request, so their errors can be read right after
        // logIn without polling.
        logIn(a, "", "secret1");
        assertEquals(a.getString(R.string.enter_email_address), a.tvError.getText().toString());
        logIn(a, email, "");
        assertEquals(a.getString(R.string.enter_password), a.tvError.getText().toString());
        logIn(a, email, "secret2");
        waitForError(a, R.string.opps);
        assertNull(nextStarted());
        // A rejected password leaves no device name saved.
        assertNull(prefs().getDeviceName());
    }

    @Test
    public void serverDownShowsErrorDialogWithTryAgain() throws Exception {
        // Saved so the finally block can restore it, because system properties are shared by every
        // later test in the process.
        String url = System.getProperty("api.url");
        int closedPort;
        // Binding port 0 lets the system choose a free port; once the socket closes, nothing
        // listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.url", "http://127.0.0.1:" + closedPort + "/API/");
        try {
            SignInActivity a = launch(SignInActivity.class);
            logIn(a, "someone@example.com", "secret1");
            idleUntil("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_try_again) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNull(nextStarted());

            // With a blank password, try again stops at form validation, which shows that it runs
            // the whole sign-in again.
            a.etPassword.setText("");
            dialog.findViewById(R.id.tv_try_again).performClick();
            assertEquals("try again signs in anew", a.getString(R.string.enter_password), a.tvError.getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            a.etPassword.setText("secret1");
            // A valid password sends a real retry, which fails again against the closed port.
            dialog.findViewById(R.id.tv_try_again).performClick();
            // Waits until the most recent dialog has closed, marking the end of the failed retry.
            // The original error dialog must still be open, and no second error dialog may appear.
            idleUntil("the retry to fail", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(dialog.isShowing());
            assertEquals("no second error dialog", 1, ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.tv_try_again) != null).count());

            // The dialog's back button only dismisses the dialog.
            dialog.findViewById(R.id.iv_back).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            System.setProperty("api.url", url);
        }
    }

    @Test
    public void linksOpenForgotPasswordPageAndSignUp() {
        SignInActivity a = launch(SignInActivity.class);
        a.findViewById(R.id.tv_forgot_password).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // The forgot-password link opens a web page with ACTION_VIEW, while the sign-up link
        // starts a screen inside the app.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://home.vendor.example/forgotPassword.php", page.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        a.tvSignUp.performClick();
        assertEquals(SignUpActivity.class.getName(), nextStarted());
    }
}
