/*
 * Tests the boiler specs screen, which shows five values loaded from the server and saves each
 * value the user picks from a list dialog. open launches the screen in edit mode, or with
 * is_from_home true in the setup layout, and waits until the content is visible. pick taps a row
 * and then the matching dialog entry, while specs and mainData read back what the server stored.
 * Orientation and panel choices hide dependent rows. The setup layout hides the app bar and shows
 * Continue. When the server or network is missing, the screen shows the problem view.
 */
package com.app.dolphinboiler.ui.boiler_specs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.BoilerSpecsModel;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.ui.main.MainActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;

import java.io.IOException;

public class BoilerSpecsActivityTest extends TestSupport {

    /**
     * Replaced by every open or launch; the helpers always act on the latest one.
     */
    private BoilerSpecsActivity activity;

    @Test
    public void showsTheSpecsAndSavesAPickedValue() throws IOException {
        signedInWithBoiler(); // 120 L, vertical, private panels, no heat pump, no turbo heater
        open(false);
        // Edit mode shows the app bar and hides Continue.
        assertTrue(!gone(R.id.ll_app_bar) && gone(R.id.btn_continue));
        assertEquals("120", text(activity, R.id.tv_capacity));
        assertEquals("אנכי", text(activity, R.id.tv_boiler_type));
        assertEquals("קולטים פרטיים", text(activity, R.id.tv_solar_panels));
        assertEquals("לא", text(activity, R.id.tv_heat_pump));
        assertEquals("לא", text(activity, R.id.tv_turbo_heater));

        pick(R.id.ll_capacity, "150");
        // Each pick sends the value to the server; the test waits for the row to update and then
        // reads the stored value back.
        idleUntil("150 shown", () -> "150".equals(text(activity, R.id.tv_capacity)));
        pick(R.id.ll_turbo_heater, "כן");
        idleUntil("turbo shown", () -> "כן".equals(text(activity, R.id.tv_turbo_heater)));
        assertEquals(150, specs().getBoilerSize());
        // The choice is stored as the word yes, not as the label shown on screen.
        assertEquals("yes", specs().getIsTurboHeater());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void horizontalHidesTurboAndSharedOrNoPanelsHideHeatPump() throws IOException {
        signedInWithBoiler();
        open(false);
        pick(R.id.ll_boiler_type, "אופקי");
        // The horizontal orientation hides the turbo-heater row together with its divider v2.
        idleUntil("turbo row hidden", () -> gone(R.id.ll_turbo_heater) && gone(R.id.v2));
        pick(R.id.ll_solar_panels, "קולטים משותפים");
        // The shared-panels choice hides the heat-pump row together with its divider v1.
        idleUntil("heat pump row hidden", () -> gone(R.id.ll_heat_pump) && gone(R.id.v1));
        BoilerSpecsModel saved = specs(); // each edit sends the other four as loaded
        assertEquals("horizontal", saved.getOrientation());
        assertEquals(120, saved.getBoilerSize());
        // The heat pump stays no because each save resends the value that was loaded.
        assertEquals("no", saved.getIsHeatPump());

        pick(R.id.ll_boiler_type, "אנכי");
        idleUntil("turbo row back", () -> !gone(R.id.ll_turbo_heater));
        pick(R.id.ll_solar_panels, "קולטים פרטיים");
        // Choosing private panels again brings the heat-pump row back, showing the loaded value.
        idleUntil("heat pump row back", () -> !gone(R.id.ll_heat_pump) && "לא".equals(text(activity, R.id.tv_heat_pump)));
    }

    @Test
    public void setupModeIgnoresBackAndContinuesToTheMainScreen() throws IOException {
        signedInWithBoiler();
        String email = prefs().getEmail();
        // A second boiler found on the network: its specs were never saved.
        String device = body(api().searchNetwork(prefs().getDeviceName(), email, "HomeWifi", "127.0.0.8",
                "32.0", "34.8", Utils.encryptedAccessToken("HomeWifi", email))).getDeviceName();
        prefs().saveDeviceName(device);
        // Main-screen data for a device without saved specs reports firstLogin as its error.
        assertEquals("firstLogin", mainData(device, email).getError());
        open(true);
        assertTrue(gone(R.id.ll_app_bar) && !gone(R.id.tv_title) && !gone(R.id.btn_continue));
        // Values that were never set show the prompt strings instead of a choice.
        assertEquals(app.getString(R.string.choose_boiler_type), text(activity, R.id.tv_boiler_type));
        assertEquals(app.getString(R.string.choose_solar_panels_type), text(activity, R.id.tv_solar_panels));
        // In the setup layout, back does not finish the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_continue).performClick();
        idleUntil("the main screen", () -> activity.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // CLEAR_TASK makes the main screen replace the whole task instead of stacking on top of
        // setup.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After Continue, the server reports DONE for this device's main data.
        assertEquals("DONE", mainData(device, email).getSuccess());
    }

    @Test
    public void noNetworkOrServerDownShowsTheProblem() throws IOException {
        signedInWithBoiler();
        open(false);
        // Stopping the server makes every later request fail.
        server.stop();
        server = null;
        pick(R.id.ll_capacity, "200");
        problemShown();
        // The failed save leaves the previously loaded 120 on screen.
        assertEquals("120", text(activity, R.id.tv_capacity));
        // The specs never loaded: the rows and Continue still send, and the failure shows.
        open(true);
        problemShown();
        pick(R.id.ll_capacity, "200");
        problemShown();
        pick(R.id.ll_boiler_type, "אופקי");
        problemShown();
        activity.findViewById(R.id.btn_continue).performClick();
        problemShown();

        // With no network as well, a fresh launch cannot load the specs, so the content view stays
        // hidden.
        noNetwork();
        activity = launch(BoilerSpecsActivity.class);
        problemShown();
        assertTrue(gone(R.id.ll_view));
    }

    private void open(boolean fromHome) {
        activity = launch(BoilerSpecsActivity.class,
                new Intent(app, BoilerSpecsActivity.class).putExtra("is_from_home", fromHome));
        // Waits until ll_view is visible before the test touches any row.
        idleUntil("the specs", () -> !gone(R.id.ll_view));
    }

    private void pick(int rowId, String choice) {
        activity.findViewById(rowId).performClick();
        // dialogRow finds the entry with that text in the dialog's rv list.
        dialogRow(R.id.rv, choice).performClick();
    }

    private boolean gone(int id) {
        return activity.findViewById(id).getVisibility() == View.GONE;
    }

    private static BoilerSpecsModel specs() {
        // Reads the first entry of the specs list that the server returns for the saved device.
        return body(api().getBoilerSpecs(prefs().getDeviceName(), Utils.encryptedAccessToken())).get(0);
    }

    private static MainScreenModel mainData(String device, String email) {
        return body(api().getMainScreenData(device, email, "0", "1", Utils.encryptedAccessToken()));
    }
}
