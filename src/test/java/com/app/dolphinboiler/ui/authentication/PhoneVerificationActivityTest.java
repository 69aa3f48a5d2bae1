/*
 * Covers the phone-entry screen used after sign-in by an account without a boiler. It checks the
 * number's format, asks the server for an SMS code, and opens the code screen with the number as
 * an extra. The tests sign in by writing an email and an empty device name to preferences, then
 * type a number and tap continue. The server's record of sent codes shows whether a request went
 * out. Finishing the code screen leads to the main screen, and logout clears the saved account.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;

public class PhoneVerificationActivityTest extends TestSupport {

    private PhoneVerificationActivity screen;

    /**
     * activatedAccount makes the account known and active on the test server before the screen
     * opens.
     */
    private void signedIn() throws Exception {
        prefs().saveEmail(activatedAccount("secret1"));
        prefs().saveDeviceName("");
        screen = launch(PhoneVerificationActivity.class);
    }

    /**
     * Idles once so that synchronous format errors appear. Returns the error text, which is empty
     * when the number passed.
     */
    private String send(String phone) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.cv_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.findViewById(R.id.tv_error)).getText().toString();
    }

    /**
     * Polls because the code screen opens only after the server answers; the one-element array
     * lets the lambda hand out the intent it found.
     */
    private Intent otpScreen() {
        Intent[] started = new Intent[1];
        idleUntil("the code screen", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OtpVerificationActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void verifiesPhoneWithTheCodeTheServerSent() throws Exception {
        signedIn();
        send("0501110001");
        Intent intent = otpScreen();
        assertEquals("0501110001", intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        OtpVerificationActivity otp = launch(OtpVerificationActivity.class, intent);
        ((EditText) otp.findViewById(R.id.pinView)).setText(server.lastSmsCode("0501110001"));
        otp.findViewById(R.id.cv_verify).performClick();
        idleUntil("the main screen", () -> MainActivity.class.getName().equals(nextStarted()));
    }

    @Test
    public void checksNumberAsTheCodeSays() throws Exception {
        signedIn();
        String wrong = screen.getString(R.string.wrongPhoneNumber);
        // Together with the accepted numbers, these cases fix the rule. Ten digits starting with
        // 05 and nine digits starting with 5 pass. An empty field, nine digits starting with 05,
        // ten digits starting with 04 or 5, and nine digits starting with 6 are refused.
        for (String phone : new String[]{"", "050111000", "0401110002", "5011100021", "601110002"}) {
            assertEquals(phone, wrong, send(phone));
        }
        // A refused number never reaches the server.
        assertNull(server.lastSmsCode("0401110002"));
        assertEquals("", send("501110002"));
        otpScreen();
        // The code is recorded under the number exactly as typed, with no leading zero added.
        assertNotNull(server.lastSmsCode("501110002"));
    }

    @Test
    public void stopsAtTheDailySmsLimit() throws Exception {
        signedIn();
        String phone = "0501110003";
        // Five direct sends use up the daily limit before the screen makes its own request.
        for (int i = 0; i < 5; i++) {
            api().sendVerificationSMS("", prefs().getEmail(), phone,
                    Utils.encryptedAccessToken(phone, prefs().getEmail())).execute();
        }
        send(phone);
        String limit = screen.getString(R.string.noSMStoday);
        TextView error = screen.findViewById(R.id.tv_error);
        idleUntil("the SMS limit message", () -> limit.equals(error.getText().toString()));
        // At the limit, the code screen is not opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutClearsAccountAndOpensSignIn() throws Exception {
        signedIn();
        screen.findViewById(R.id.ll_logout).performClick();
        // Logout removes both the email and the device name, finishes this screen and starts
        // sign-in.
        assertNull(prefs().getEmail());
        assertNull(prefs().getDeviceName());
        assertTrue(screen.isFinishing());
        assertEquals(SignInActivity.class.getName(), nextStarted());
    }
}
