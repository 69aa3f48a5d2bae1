package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertNull;

import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.main.MainActivity;

import org.junit.Test;

public class SplashScreenActivityTest extends TestSupport {

    @Test
    public void opensSignInAfterThreeSecondsWithoutSavedDevice() {
        launch(SplashScreenActivity.class);
        assertNull(nextStarted());
        idleUntil("the sign-in screen", () -> SignInActivity.class.getName().equals(nextStarted()));
    }

    @Test
    public void opensMainScreenWithSavedDevice() {
        prefs().saveDeviceName("BLR-1001");
        launch(SplashScreenActivity.class);
        idleUntil("the main screen", () -> MainActivity.class.getName().equals(nextStarted()));
    }
}
