/*
 * Drives MainActivity, for a signed-in account with no boiler, through the Wi-Fi search under
 * Robolectric. The tests fake a Wi-Fi connection, location fixes, and the permission and
 * location-settings round trips, then check the resulting dialog or screen and what the server and
 * preferences hold afterwards. Tests use the shared StubServer from TestSupport unless
 * serverWithOnly starts a private one seeded with a single boiler. The @After hook then stops it
 * and points server and the api.url property back at the shared one. noDeviceScreen prepares the
 * screen; search and searchAnswer tap through the confirm dialog.
 */
package com.app.dolphinboiler.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.stub.StubServer;
import com.app.dolphinboiler.ui.authentication.PhoneVerificationActivity;
import com.app.dolphinboiler.utils.LocationProvider;
import com.app.dolphinboiler.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/** A signed-in account without a boiler (main data answers noDevice) searches its Wi-Fi network. */
public class MainActivityWifiSearchTest extends TestSupport {

    /**
     * shared holds the TestSupport server so it can be restored. own is non-null only after
     * serverWithOnly has started a private server.
     */
    private StubServer shared, own;
    private LocationManager locations;

    /**
     * Nulls the static instance field by reflection, so the MainActivity launched in this test
     * builds a new LocationProvider instead of reusing one made while an earlier test's
     * application was alive.
     */
    @Before
    public void freshLocationProvider() throws Exception {
        // One LocationProvider per process: drop the one an earlier test's app made.
        java.lang.reflect.Field instance = LocationProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Captured before any test body can reassign server, so backToSharedServer always has the
        // original to return to.
        shared = server;
    }

    @After
    public void backToSharedServer() {
        // Does nothing when no private server was started. serverWithOnly also calls it first, so
        // a second private server replaces the first instead of running beside it.
        if (own != null) {
            own.stop();
            server = shared;
            System.setProperty("api.url", shared.apiUrl());
        }
    }

    /** Points the app at a server of its own that knows one boiler, taken by another account if asked. */
    private void serverWithOnly(String boiler, boolean takenByOther) throws Exception {
        backToSharedServer();
        Path seed = Files.createTempFile("boilers", ".txt");
        Files.write(seed, Collections.singletonList(boiler));
        System.setProperty("stub.boilers", seed.toString());
        // Assigned to both fields so that TestSupport's server and the cleanup both refer to this
        // instance. The api.url property is switched to it for every request made from here on.
        own = server = StubServer.start();
        System.clearProperty("stub.boilers");
        System.setProperty("api.url", own.apiUrl());
        // A second activated account claims the boiler through searchNetwork (SSID "Net", zero
        // coordinates), so the account under test later finds it already owned.
        if (takenByOther) {
            String other = activatedAccount("secret1");
            api().searchNetwork("", other, "Net", boiler.split(" ")[1], "0", "0",
                    Utils.encryptedAccessToken("Net", other)).execute();
        }
    }

    /**
     * Signs in over the API first and stores whatever device name the server returns, then
     * launches MainActivity. It waits until tv_try_again shows the searchWiFi text, which marks
     * the no-device state the search starts from.
     */
    private MainActivity noDeviceScreen(String email) throws Exception {
        UserModel user = new UserModel();
        user.setEmail(email);
        user.setPassword("secret1");
        prefs().saveDeviceName(api().signIn(user.toMap()).execute().body().getDeviceName());
        prefs().saveEmail(email);
        MainActivity activity = launch(MainActivity.class);
        TextView search = activity.findViewById(R.id.tv_try_again);
        idleUntil("the search offer", () -> activity.getString(R.string.searchWiFi).equals(search.getText().toString()));
        return activity;
    }

    /**
     * Fakes an active, connected Wi-Fi network. Without it, tapping search opens the no-Wi-Fi
     * dialog instead, as searchNeedsWifiAndLocationPermissionAndOffersHelp shows.
     */
    private void onWifi() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /**
     * A GPS fix stamped with the current time and default coordinates, fed to the shadowed
     * LocationManager.
     */
    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Taps search and confirms. */
    private static void search(MainActivity activity) {
        // The first click only opens a confirmation dialog; tv_continue on that newest dialog is
        // what starts the search.
        activity.findViewById(R.id.tv_try_again).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
    }

    /** Title and description of the dialog that answers a search. */
    private static String searchAnswer(MainActivity activity) {
        search(activity);
        // Polls until the newest dialog has a tv_desc view, so the title and description below are
        // read from the answer dialog and not from an earlier one.
        idleUntil("the search answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText() + " / "
                + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc)).getText();
    }

    private String text(int title, int description) {
        return app.getString(title) + " / " + app.getString(description);
    }

    /**
     * Location services start disabled, so after the permission is granted the app must prompt for
     * the location settings before it can search.
     */
    @Test
    public void newUserFindsBoilerOnWifi() throws Exception {
        String email = activatedAccount("secret1");
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setSSID("HomeWifi");
        shadowOf(locations).setLocationEnabled(false);
        onWifi();
        MainActivity activity = noDeviceScreen(email);

        search(activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // new int[2] is two zeros, which is PERMISSION_GRANTED for both entries. grantPermissions
        // above makes later permission checks agree with this callback.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, new int[2]);
        // Empties the started-activity queue, so the next read returns the intent fired by the
        // positive button of the location prompt.
        shadowOf(app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locations).setLocationEnabled(true);
        // Location is switched on before the result arrives, and the result is RESULT_CANCELED.
        // Reaching the search therefore depends on the location state, not on the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        // simulateLocation only reaches listeners already registered, so the test first waits for
        // the app to request updates.
        idleUntil("the location request", () -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
        shadowOf(locations).simulateLocation(fix());
        // The new account has not verified a phone yet: the reload of the main data leads there.
        idleUntil("the reload", () -> PhoneVerificationActivity.class.getName().equals(nextStarted()));
        // The stub server's answer stores BLR-1001, and the SSID faked earlier ("HomeWifi") is
        // what the server now holds for it.
        assertEquals("BLR-1001", prefs().getDeviceName());
        assertEquals("HomeWifi", api().getNetworkInfo("BLR-1001", Utils.encryptedAccessToken()).execute().body().getSsid());
    }

    /**
     * Covers the refusals before any server call: the help link from tv_phone, the no-Wi-Fi
     * dialog, and a denied location permission.
     */
    @Test
    public void searchNeedsWifiAndLocationPermissionAndOffersHelp() throws Exception {
        MainActivity activity = noDeviceScreen(activatedAccount("secret1"));
        activity.findViewById(R.id.tv_phone).performClick();
        assertEquals("https://home.vendor.example/WiFiConnection.pdf", shadowOf(app).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_try_again).performClick();
        assertEquals(activity.getString(R.string.noWiFiHeadline),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        onWifi();
        search(activity);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // -1 is PERMISSION_DENIED for both requested permissions. The app answers with a message
        // dialog, saves no device and starts no activity.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked,
                new int[]{-1, -1});
        TextView denied = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.locationAndGpsPermissionIsReq), denied.getText().toString());
        assertEquals("", prefs().getDeviceName());
        assertNull(nextStarted());
    }

    /**
     * Permission and a last known fix are in place before launch, so each search goes straight to
     * the server and the answer dialog alone differs between cases.
     */
    @Test
    public void searchAnswersShowTheirDialogs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).simulateLocation(fix());
        onWifi();
        String email = activatedAccount("secret1");
        MainActivity activity = noDeviceScreen(email);
        // The account is deleted on another phone before the search.
        api().deleteAccount("", email, Utils.encryptedAccessToken()).execute();
        assertEquals(text(R.string.generalErrorHeadline, R.string.generalErrorDesc), searchAnswer(activity));

        // Each case starts a fresh private server with one seeded boiler and a new account on it.
        // An unclaimed boiler yields noDolphinFound; claimed boilers whose fourth field is "new"
        // or "old" yield the two different ownedBy descriptions.
        serverWithOnly("FAR-2001 127.0.1.7 basic new wifi", false);
        assertEquals(text(R.string.noDolphinFoundHeadline, R.string.noDolphinFoundDesc),
                searchAnswer(noDeviceScreen(activatedAccount("secret1"))));
        serverWithOnly("NEW-2002 127.0.0.7 basic new wifi", true);
        assertEquals(text(R.string.ownedByOtherHeadline, R.string.ownedByDesc),
                searchAnswer(noDeviceScreen(activatedAccount("secret1"))));
        serverWithOnly("OLD-2003 127.0.0.10 basic old wifi", true);
        assertEquals(text(R.string.ownedByOtherHeadline, R.string.ownedByOldGenDesc),
                searchAnswer(noDeviceScreen(activatedAccount("secret1"))));
        // None of the four answers stored a device name.
        assertEquals("", prefs().getDeviceName());
    }
}
