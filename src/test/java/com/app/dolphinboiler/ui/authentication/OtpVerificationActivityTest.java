/*
 * Exercises the code-entry screen against the test server, which records every SMS code it sends
 * and can expire one. codeScreen signs an account in, asks the server for a given number of codes
 * to a phone, and opens the screen on that phone. verify types a code, taps verify and waits for a
 * given error text. The countdown tests advance the main looper's clock instead of sleeping, so
 * the two-minute resend timer runs in simulated time.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;

import java.time.Duration;

public class OtpVerificationActivityTest extends TestSupport {

    /**
     * Set by codeScreen at the start of each test.
     */
    private OtpVerificationActivity screen;

    /** A signed-in account that asked for {@code sms} codes to the phone, on the code screen. */
    private void codeScreen(String phone, int sms) throws Exception {
        String email = activatedAccount("secret1");
        // A saved email with an empty device name is how the other tests here represent a
        // signed-in account that has no boiler.
        prefs().saveEmail(email);
        prefs().saveDeviceName("");
        for (int i = 0; i < sms; i++) {
            // These sends go straight to the API with a token made from the phone and email, so
            // the server's daily count already includes them when the screen opens.
            api().sendVerificationSMS("", email, phone, Utils.encryptedAccessToken(phone, email)).execute();
        }
        screen = launch(OtpVerificationActivity.class, new Intent(app, OtpVerificationActivity.class)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, phone));
    }

    /**
     * message is a string resource id; the method polls until tv_error shows exactly that text.
     */
    private void verify(String code, int message) {
        ((EditText) screen.findViewById(R.id.pinView)).setText(code);
        screen.findViewById(R.id.cv_verify).performClick();
        String text = screen.getString(message);
        idleUntil(text, () -> text.equals(text(screen, R.id.tv_error)));
    }

    @Test
    public void refusesShortWrongAndExpiredCodes() throws Exception {
        codeScreen("0502220001", 1);
        String code = server.lastSmsCode("0502220001");
        // A four-digit code is too short and gets enterCode.
        verify("1234", R.string.enterCode);
        // Builds a wrong code of the same length by dropping the first digit and appending
        // another: for a code such as 48291 this gives 82919. Because the appended digit always
        // differs from the dropped one, the result can never equal the real code, even when all
        // its digits match.
        verify(code.substring(1) + (code.charAt(0) == '9' ? '0' : '9'), R.string.wrongCode);
        // After the server expires the code, the correct code itself must be refused with
        // codeExpired.
        server.expireSmsCode("0502220001");
        verify(code, R.string.codeExpired);
        // None of the three refusals may open another screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resendsOnlyAfterTheCountdown() throws Exception {
        codeScreen("0502220002", 1);
        TextView again = screen.findViewById(R.id.tvSendAgain);
        assertTrue(text(screen, R.id.tvSendAgainTime).contains("02:00"));
        // At 110 of the 120 simulated seconds, the resend link must still be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(110));
        assertFalse(again.isEnabled());
        // Another 12 seconds brings the total to 122, past the two minutes, so the timer reads
        // 00:00 and the link is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(text(screen, R.id.tvSendAgainTime).contains("00:00"));
        assertTrue(again.isEnabled());

        ((EditText) screen.findViewById(R.id.pinView)).setText("123");
        again.performClick();
        // Resending restarts the countdown, which disables the link again.
        idleUntil("the countdown to restart", () -> !again.isEnabled());
        assertEquals("", text(screen, R.id.pinView));
        assertTrue(text(screen, R.id.tvSendAgainTime).contains("02:00"));
    }

    @Test
    public void resendPastTheDailyLimitIsRefused() throws Exception {
        // Five codes sent before the screen opens make the next resend exceed the daily limit.
        codeScreen("0502220003", 5);
        // 122 seconds ends the countdown so that the resend link can be tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(122));
        screen.findViewById(R.id.tvSendAgain).performClick();
        String limit = screen.getString(R.string.noSMStoday);
        // The limit text replaces the link's own text; the link stays disabled and the timer is
        // hidden.
        idleUntil("the SMS limit", () -> limit.equals(text(screen, R.id.tvSendAgain)));
        assertFalse(screen.findViewById(R.id.tvSendAgain).isEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvSendAgainTime).getVisibility());
    }

    @Test
    public void backCancels() throws Exception {
        codeScreen("0502220004", 1);
        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // Back finishes with RESULT_CANCELED, so the screen that started it can tell the phone was
        // not verified.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
