/*
 * Checks that the error screen's try-again action repeats the sign-in from the user map it was
 * started with. The screen gets the name of the screen that failed plus the credentials as a map.
 * A wrong password leaves the device name null, while the right one stores an empty device name,
 * as a successful sign-in of an account without a boiler does.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.UserModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ErrorActivityTest extends TestSupport {

    /**
     * Builds the map from a UserModel so the screen receives the same fields a sign-in would pass,
     * then taps try again straight away.
     */
    private static ErrorActivity retry(String email, String password) {
        UserModel user = new UserModel();
        user.setEmail(email);
        user.setPassword(password);
        ErrorActivity a = launch(ErrorActivity.class, ErrorActivity.start(
                RuntimeEnvironment.getApplication(), "SignInActivity", user.toMap()));
        a.findViewById(R.id.tv_try_again).performClick();
        return a;
    }

    @Test
    public void tryAgainRepeatsTheSignInOfItsMap() throws Exception {
        String email = activatedAccount("secret1");
        ErrorActivity wrong = retry(email, "secret2");
        String opps = wrong.getString(R.string.opps);
        idleUntil("the wrong-password message", () -> opps.equals(wrong.tvError.getText().toString()));
        // Null shows that the failed retry saved nothing about a device.
        assertNull(prefs().getDeviceName());

        retry(email, "secret1");
        idleUntil("the signed-in account's device", () -> "".equals(prefs().getDeviceName()));
    }
}
