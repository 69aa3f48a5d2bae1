/*
 * Tests the sign-up screen. A valid form creates the account on the test server and shows a dialog
 * about activating it. Invalid forms stop at the first failing check without sending anything, and
 * an email that is already taken gets a general error. fill types all three fields and taps submit
 * but leaves the looper alone, so each test chooses whether to idle or to poll.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignUpActivityTest extends TestSupport {

    /**
     * Does not idle, so validation errors can be read right after it returns.
     */
    private static void fill(SignUpActivity a, String email, String password, String confirmation) {
        a.etEmail.setText(email);
        a.etPassword.setText(password);
        a.etCnfmPassword.setText(confirmation);
        a.tvLogIn.performClick();
    }

    @Test
    public void signsUpAndShowsActivationDialog() {
        SignUpActivity a = launch(SignUpActivity.class);
        String email = newEmail();
        fill(a, email, "secret1", "secret1");
        // Waits specifically for a dialog containing tv_problem_heading, which sets it apart from
        // any other dialog shown meanwhile.
        idleUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.userCreated),
                ((TextView) dialog.findViewById(R.id.tv_problem_heading)).getText().toString());
        // The server only records an activation link when the account was really created.
        assertNotNull("the server sent an activation link", server.lastActivationLink(email));
        dialog.findViewById(R.id.tv_continue).performClick();
        assertTrue(a.isFinishing());
        // Continue finishes the screen without setting an OK result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void checksFormInOrderBeforeSending() {
        SignUpActivity a = launch(SignUpActivity.class);
        String email = newEmail();
        // Each case passes every earlier check and fails exactly one, which fixes the order. First
        // the email is present, then it is well formed, then a password is given. Next the
        // password is long enough: five characters fail and seven pass. Last, the confirmation
        // matches exactly, so case counts. The first case fails on the email even though its
        // passwords also differ.
        String[][] cases = {
                {"", "12", "3", a.getString(R.string.enter_email_address)},
                {"not-an-email", "", "", a.getString(R.string.emailError)},
                {email, "", "x", a.getString(R.string.enter_password)},
                {email, "12345", "x", a.getString(R.string.pwdMinChars)},
                {email, "secret1", "Secret1", a.getString(R.string.pwdNotMatch)},
        };
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2]);
            assertEquals(c[3], a.tvError.getText().toString());
        }
        // Drains queued work so any request that had been started would have completed before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("nothing was sent", server.lastActivationLink(email));
    }

    @Test
    public void takenEmailShowsGeneralError() throws Exception {
        String email = activatedAccount("secret1");
        SignUpActivity a = launch(SignUpActivity.class);
        fill(a, email, "other12", "other12");
        String expected = a.getString(R.string.generalSignupError);
        // A taken email gets generalSignupError, not a message specific to the email.
        idleUntil("the sign-up error", () -> expected.equals(a.tvError.getText().toString()));
    }
}
