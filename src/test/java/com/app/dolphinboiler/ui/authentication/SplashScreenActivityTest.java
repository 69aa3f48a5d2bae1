/*
 * Checks the splash screen's timed hand-over. Without a saved device it opens sign-in after a
 * delay; with one, it opens the main screen as the root of a new task. A screen left before the
 * delay ends opens nothing. The delay passes in simulated time while idleUntil or idleFor advances
 * the looper's clock.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        // Nothing opens immediately after launch, which shows the hand-over is delayed.
        assertNull(nextStarted());
        idleUntil("the sign-in screen", () -> SignInActivity.class.getName().equals(nextStarted()));
    }

    @Test
    public void opensMainScreenWithSavedDevice() {
        // A saved device name selects the main screen instead of sign-in.
        prefs().saveDeviceName("BLR-1001");
        launch(SplashScreenActivity.class);
        Intent[] next = new Intent[1];
        idleUntil("the main screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        int newClearedTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals("the main screen is the root of a new task", newClearedTask, next[0].getFlags() & newClearedTask);
    }

    @Test
    public void leavingBeforeThreeSecondsOpensNothing() {
        // Rotated, then left with back: neither the old nor the new screen hands over.
        Robolectric.buildActivity(SplashScreenActivity.class).setup().recreate().pause().stop().destroy();
        // Four simulated seconds is past the delay of both the original and the recreated
        // instance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }
}
