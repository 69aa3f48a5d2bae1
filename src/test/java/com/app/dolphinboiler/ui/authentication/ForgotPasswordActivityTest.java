/*
 * Drives the forgot-password screen from the sign-in screen. The static start helper must launch
 * it, tapping the phone row must request the call permission before dialing, and back must finish
 * the screen. Robolectric records started activities and permission requests on shadows, which the
 * test reads in order.
 */
package com.app.dolphinboiler.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;

import org.junit.Test;

public class ForgotPasswordActivityTest extends TestSupport {

    @Test
    public void offersCallSupportAndBack() {
        // start receives a live sign-in activity as its context; the intent it produces is taken
        // from the application shadow and launched by hand.
        ForgotPasswordActivity.start(launch(SignInActivity.class));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), started.getComponent().getClassName());
        ForgotPasswordActivity a = launch(ForgotPasswordActivity.class, started);

        a.findViewById(R.id.tv_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, the click only asks for it and starts no call intent.
        assertNull("no call without permission", nextStarted());

        // Granting all three permissions lets the next click place the call.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.PROCESS_OUTGOING_CALLS);
        // Drains queued main-looper work from the earlier click before the screen is clicked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.tv_phone).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        // ACTION_CALL dials directly, which is why the permission had to be granted first.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0300000000", call.getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }
}
