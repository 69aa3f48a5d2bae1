/*
 * Exercises NetworkInfoActivity for an account signed in with a boiler. The tests cover loading
 * the boiler's network details, forgetting the network through a confirm dialog, and what the
 * screen shows with no network. Each outcome is checked on screen and, where it changes state,
 * through the API, where a forgotten network reads back as the SSID "OFFLINE".
 */
package com.app.dolphinboiler.ui.network_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NetworkInfoActivityTest extends TestSupport {

    /**
     * Reads the SSID straight from the server, so the check does not depend on what the screen
     * shows.
     */
    private static String ssidOnServer(String device) throws Exception {
        return api().getNetworkInfo(device, Utils.encryptedAccessToken()).execute().body().getSsid();
    }

    @Test
    public void showsTheBoilersNetworkAndForgetsIt() throws Exception {
        String device = signedInWithBoiler();
        NetworkInfoActivity activity = launch(NetworkInfoActivity.class);
        // The IP field is the one waited on, so the other fields are read only after the details
        // have arrived.
        idleUntil("the network details", () -> text(activity, R.id.tv_ip).equals("127.0.0.7"));
        assertEquals("HomeWifi", text(activity, R.id.tv_wifi_name));
        // Only the formats are fixed: a whole-number percentage, a negative RSSI, and an
        // upper-case colon-separated MAC.
        assertTrue(text(activity, R.id.tv_signal_strength).matches("\\d+%"));
        assertTrue(text(activity, R.id.tv_rssi).matches("-\\d+"));
        assertTrue(text(activity, R.id.tv_mac).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));

        activity.findViewById(R.id.ll_wifi_name).performClick();
        Dialog forget = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.forget_network),
                ((TextView) forget.findViewById(R.id.tv_disable_title)).getText().toString());
        forget.findViewById(R.id.tv_continue).performClick();
        idleUntil("the offline screen", () -> !forget.isShowing());
        assertEquals(activity.getString(R.string.offline), text(activity, R.id.tv_wifi_name));
        // Concatenating the three fields and comparing with "" shows that all of them were cleared
        // at once.
        assertEquals("", text(activity, R.id.tv_ip) + text(activity, R.id.tv_mac) + text(activity, R.id.tv_rssi));
        assertEquals("OFFLINE", ssidOnServer(device));
    }

    @Test
    public void anOfflineBoilerOffersNothingToForget() throws Exception {
        signedInWithBoiler();
        // Cancel must leave the network shown unchanged; only continue forgets it.
        NetworkInfoActivity first = launch(NetworkInfoActivity.class);
        idleUntil("the network details", () -> text(first, R.id.tv_ip).length() > 0);
        first.findViewById(R.id.ll_wifi_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals("HomeWifi", text(first, R.id.tv_wifi_name));
        first.findViewById(R.id.ll_wifi_name).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        idleUntil("the forgotten network", () -> text(first, R.id.tv_ip).isEmpty());

        // A fresh launch loads the already-offline boiler. Tapping the name then opens nothing, so
        // the newest dialog is still the finished, hidden progress dialog.
        NetworkInfoActivity again = launch(NetworkInfoActivity.class);
        idleUntil("the progress bar to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(again.getString(R.string.offline), text(again, R.id.tv_wifi_name));
        again.findViewById(R.id.ll_wifi_name).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutNetworkShowsTheProblemDialog() throws Exception {
        signedInWithBoiler();
        noNetwork();
        NetworkInfoActivity activity = launch(NetworkInfoActivity.class);
        // The dialog shown at launch has no tv_disable_title, which tells it apart from the
        // forget-network dialog.
        Dialog problem = ShadowDialog.getLatestDialog();
        assertTrue(problem.isShowing());
        assertNull(problem.findViewById(R.id.tv_disable_title));
        problem.findViewById(R.id.tv_continue).performClick();
        assertFalse(problem.isShowing());
        assertEquals("", text(activity, R.id.tv_ip));
    }
}
