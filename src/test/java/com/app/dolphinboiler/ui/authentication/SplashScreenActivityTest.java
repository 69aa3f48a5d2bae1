package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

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

    @Test
    public void leavingBeforeThreeSecondsOpensNothing() {
        // Rotated, then left with back: neither the old nor the new screen hands over.
        Robolectric.buildActivity(SplashScreenActivity.class).setup().recreate().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }
}
