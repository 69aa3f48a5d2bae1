/*
 * Tests the main-screen path for a basic boiler. Tapping the temperature graph opens
 * DolphinPlusActivity instead of a graph, and that page opens a web link and closes on back. The
 * basic boiler is first saved as the current device so the main screen loads it.
 */
package com.app.dolphinboiler.ui.dolphin_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.ui.main.MainActivity;

import org.junit.Test;

public class DolphinPlusActivityTest extends TestSupport {

    @Test
    public void graphOfBasicBoilerOpensDolphinPlusPage() throws Exception {
        signedInWithBoiler();
        // Saving the added boiler's name makes it the device that the main screen loads.
        prefs().saveDeviceName(addBasicBoiler(prefs().getEmail()));
        MainActivity home = launch(MainActivity.class);
        idleUntil("the main data", () -> home.findViewById(R.id.linear_layout_main).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.iv_left).performClick();
        home.findViewById(R.id.layout_temp_graph).performClick();
        // Waits until the graph tap has started DolphinPlusActivity. The page is then launched on
        // its own, because Robolectric only records the started intent and does not run that
        // screen.
        idleUntil("the Dolphin Plus page", () -> DolphinPlusActivity.class.getName().equals(nextStarted()));

        DolphinPlusActivity plus = launch(DolphinPlusActivity.class);
        plus.findViewById(R.id.tv_more_info).performClick();
        // The more-info tap starts an ACTION_VIEW intent for a fixed web page.
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        assertEquals("https://www.heaterco.example/plus", info.getDataString());
        plus.findViewById(R.id.iv_back).performClick();
        assertTrue(plus.isFinishing());
    }
}
