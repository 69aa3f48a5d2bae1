/*
 * Tests the main screen against a live test server through the app's API. Accounts are created in
 * various states, the boiler's state is changed on the server, and the gauge, power button,
 * banners, error layouts and screens the main screen opens are checked. Each load sends three
 * requests, main data, settings and degrees, and the loaded helper waits for all three. Accounts
 * made by the account helper are kept in made and deleted after each test. Gauge values are read
 * by drawing the gauge onto a canvas and reading Robolectric's record of its drawn text and lines.
 */
package com.app.dolphinboiler.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.dolphinboiler.R;
import com.app.dolphinboiler.TestSupport;
import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.ui.authentication.PhoneVerificationActivity;
import com.app.dolphinboiler.ui.authentication.SignInActivity;
import com.app.dolphinboiler.ui.boiler_specs.BoilerSpecsActivity;
import com.app.dolphinboiler.ui.timer.TimerActivity;
import com.app.dolphinboiler.ui.timer.fixed_temp.FixedTemperatureActivity;
import com.app.dolphinboiler.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends TestSupport {

    private static final String TOKEN = Utils.encryptedAccessToken();
    /**
     * Holds the device name and email of each account made by account(), in that order, so
     * deleteAccounts can remove them after every test.
     */
    private final List<String[]> made = new ArrayList<>();

    @Test
    public void showsTheBoilerWithItsSettings() throws Exception {
        String device = signedInWithBoiler();
        MainActivity a = loaded();
        MainScreenModel server = mainData(device);
        ShadowCanvas gauge = drawGauge(a);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < gauge.getTextHistoryCount(); i++) texts.add(gauge.getDrawnTextEvent(i).text);
        // The temperature label is the drawn text ending in °c. The 0.11 tolerance lets a label
        // rounded to one decimal match the server's value.
        String shown = texts.stream().filter(t -> t.endsWith("°c")).findFirst().get();
        assertEquals(server.getTemperature(), Float.parseFloat(shown.replace("°c", "")), 0.11f);
        // The last six drawn texts must be exactly 3 to 8, in order.
        assertEquals(Arrays.asList("3", "4", "5", "6", "7", "8"), texts.subList(texts.size() - 6, texts.size()));
        // The needle sits at 0 while the boiler is off.
        assertEquals(0f, needle(gauge), 0.1f);
        assertEquals(a.getString(R.string.turn_on), a.tvPower.getText().toString());
        assertEquals(R.mipmap.turnonbutton, shadowOf(a.linearLayoutPower.getBackground()).getCreatedFromResId());
        assertEquals("0.0(A)", a.tvEnergy.getText().toString());
        assertEquals(View.VISIBLE, a.llEnergy.getVisibility());
        assertEquals(View.GONE, a.linearLayoutEnable.getVisibility());
        assertEquals(View.GONE, a.linearLayoutEnableTemp.getVisibility());
        a.ivAdd.performClick();
        assertEquals(TimerActivity.class.getName(), nextStarted());
    }

    @Test
    public void pullToRefreshShowsShabbatFixedTemperatureAndDisabled() throws Exception {
        String device = signedInWithBoiler();
        MainActivity a = loaded();
        api().enableShabbat(device, TOKEN).execute();
        api().enableFixedTemperature(device, TOKEN).execute();
        // Keeps the settings object from the first load, so the wait below can tell when a new
        // settings reply has replaced it.
        Object settings = field(a, "settingModel");
        pullToRefresh(a);
        // The + icon reads the settings reply, which may come after the main data's banners.
        idleUntil("the banners and the new settings", () -> a.linearLayoutEnable.getVisibility() == View.VISIBLE
                && field(a, "settingModel") != settings);
        assertEquals(a.getString(R.string.shabbat_mode_active), a.tvEnableMessage.getText().toString());
        assertEquals(a.getString(R.string.fixed_temp), a.tvEnableMessageTemp.getText().toString());
        assertEquals(View.VISIBLE, a.linearLayoutEnableTemp.getVisibility());
        // The power button is hidden (INVISIBLE) while these banners show.
        assertEquals(View.INVISIBLE, a.linearLayoutPower.getVisibility());
        assertFalse(a.swipeRefreshLayout.isRefreshing());
        a.ivAdd.performClick();
        // With fixed temperature on, the + icon opens the fixed-temperature screen instead of the
        // timer screen.
        assertEquals(FixedTemperatureActivity.class.getName(), nextStarted());

        // Disabling on the server and refreshing swaps the main layout for the disabled layout.
        api().disableDolphin(device, TOKEN).execute();
        pullToRefresh(a);
        idleUntil("the disabled layout", () -> a.layoutDisabledDolphin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.linearLayoutMain.getVisibility());
    }

    @Test
    public void pausedFixedTemperatureShowsItsLimitAndResetsTheShowerCount() throws Exception {
        String device = signedInWithBoiler();
        // LocalTime.toString starts with HH:mm, so substring(0, 5) gives times such as 13:30. The
        // schedule runs from 30 minutes ago to 90 minutes from now, so it is active.
        String now = LocalTime.now().minusMinutes(30).toString().substring(0, 5);
        String end = LocalTime.now().plusMinutes(90).toString().substring(0, 5);
        api().setFixedTemperatureTimer(device, now, end, 60, prefs().getEmail(), TOKEN, "0",
                "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "2", "2").execute();
        api().enableFixedTemperature(device, TOKEN).execute();
        showersUsedUp(device, 2);
        MainActivity a = loaded();
        // The paused message has a # placeholder that is replaced with the limit, here 2.
        assertEquals(a.getString(R.string.fixedTemperaturePaused2).replace("#", "2"),
                a.tvEnableMessageTemp.getText().toString());

        a.linearLayoutEnableTemp.performClick();
        Dialog reset = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.resetShowerCount), text(reset.findViewById(R.id.tv_disable_title)));
        reset.findViewById(R.id.tv_continue).performClick();
        idleUntil("the count reset", () -> a.tvEnableMessageTemp.getText().toString().equals(a.getString(R.string.fixed_temp)));
        // After the reset the server's main data no longer reports the exceeded shower limit.
        assertNull(mainData(device).getFixedTemperatureExceedsShowerLimit());

        String id = api().getFixedTemperatureTimers(device, TOKEN).execute().body().get(0).ID;
        api().editFixedTemperatureTimer(id, device, now, end, 60, prefs().getEmail(), TOKEN, "0",
                "Sun,Mon,Tue,Wed,Thu,Fri,Sat", "2", "1").execute();
        // With the schedule edited to the other value and one shower used, the refresh shows the
        // singular paused message.
        showersUsedUp(device, 1);
        pullToRefresh(a);
        idleUntil("the other message", () -> a.tvEnableMessageTemp.getText().toString().equals(a.getString(R.string.fixedTemperaturePaused1)));
    }

    @Test
    public void autoRefreshReloadsEveryMinuteWhileItIsOn() throws Exception {
        String device = signedInWithBoiler();
        prefs().setAutoRefreshEnabled(true);
        MainActivity a = loaded();
        api().turnOnManually(device, 8, prefs().getEmail(), TOKEN).execute();
        // Advances the looper by one minute, so the auto-refresh timer fires and reloads the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        idleUntil("the refreshed power", () -> a.tvPower.getText().toString().equals(a.getString(R.string.turn_off)));

        prefs().setAutoRefreshEnabled(false);
        api().turnOffManually(device, prefs().getEmail(), TOKEN).execute();
        // With auto-refresh off, 130 simulated seconds pass, which would cover two refreshes. The
        // real sleep then lets any network reply arrive, and the final idle runs its callback. The
        // label still reading turn-off shows that no reload happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.turn_off), a.tvPower.getText().toString());
    }

    @Test
    public void turnsOnWithTheHighestOptionAndOff() throws Exception {
        String device = signedInWithBoiler();
        MainActivity a = loaded();
        pickHighestOption(a);
        idleUntil("the power on", () -> a.tvPower.getText().toString().equals(a.getString(R.string.turn_off)));
        assertEquals(R.mipmap.turnoffbutton, shadowOf(a.linearLayoutPower.getBackground()).getCreatedFromResId());
        // 74 is the highest option, and the needle and the server's target temperature both read
        // 74.
        assertEquals(74f, needle(drawGauge(a)), 0.1f);
        assertEquals("13.0(A)", a.tvEnergy.getText().toString());
        assertEquals("ON", mainData(device).getPower());
        assertEquals(74f, mainData(device).getTargetTemperature(), 0f);

        a.linearLayoutPower.performClick();
        idleUntil("the power off", () -> a.tvPower.getText().toString().equals(a.getString(R.string.turn_on)));
        assertEquals("OFF", mainData(device).getPower());
    }

    @Test
    public void refusedTurnOnShowsServerErrorAndTryAgainRepeatsIt() throws Exception {
        String device = signedInWithBoiler();
        MainActivity a = loaded();
        api().enableShabbat(device, TOKEN).execute();
        pickHighestOption(a);
        waitForError(a);
        // Shabbat mode is enabled on the server first, so the turn-on request is refused and the
        // server error layout shows.
        assertEquals(expected(a, R.string.sorry, R.string.msg_error_server, R.string._03_7977782, R.string.try_again), error(a));

        api().disableShabbat(device, TOKEN).execute();
        // Try again repeats the same turn-on, which now succeeds because Shabbat was disabled.
        a.findViewById(R.id.tv_try_again).performClick();
        idleUntil("the power on", () -> a.tvPower.getText().toString().equals(a.getString(R.string.turn_off)));
        assertEquals(74f, mainData(device).getTargetTemperature(), 0f);
    }

    @Test
    public void withoutNetworkShowsNoInternetUntilTryAgainFindsIt() throws Exception {
        signedInWithBoiler();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network info so it can be restored after the offline part.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = launch(MainActivity.class);
        waitForError(a);
        String noInternet = expected(a, R.string.sorry, R.string.msg_error_no_internet, R.string._03_7977782, R.string.try_again);
        assertEquals(noInternet, error(a));
        a.findViewById(R.id.tv_try_again).performClick();
        // Try again with no network still shows the same no-internet error instead of sending a
        // request.
        assertEquals(noInternet, error(a));

        shadowOf(cm).setActiveNetworkInfo(network);
        a.findViewById(R.id.tv_try_again).performClick();
        idleUntil("the main data", () -> a.linearLayoutMain.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void boilersThatCannotAnswerShowTheirErrorLayouts() throws Exception {
        // An account with no boiler found shows the welcome layout for Wi-Fi setup.
        account(null, false, false);
        MainActivity a = waitForError(launch(MainActivity.class));
        assertEquals(expected(a, R.string.welcome, R.string.wifi_connection_explanation, R.string.tap_here, R.string.searchWiFi), error(a));
        assertEquals(a.getString(R.string.searchWiFiExplanation), text(a.findViewById(R.id.tv_error_exp)));

        // The next three accounts differ only in the address passed when their boiler is searched.
        // The assertions show that each address leads to a different error layout.
        account("127.0.0.11", true, true);
        MainActivity never = waitForError(launch(MainActivity.class));
        assertEquals(expected(never, R.string.welcome, R.string.wifi_connection_explanation, R.string.tap_here, R.string.connected_continue), error(never));
        never.findViewById(R.id.tv_phone).performClick();
        assertEquals("https://home.vendor.example/WiFiConnection.pdf", shadowOf(app).getNextStartedActivity().getDataString());

        account("127.0.0.12", true, true);
        MainActivity wifi = waitForError(launch(MainActivity.class));
        assertEquals(expected(wifi, R.string.error_wifi_timeout, R.string.error_description_wifi_timeout, R.string.follow_instructions, R.string.try_again), error(wifi));
        assertEquals(View.VISIBLE, wifi.ivAdd.getVisibility());

        account("127.0.0.13", true, true);
        MainActivity cell = waitForError(launch(MainActivity.class));
        assertEquals(expected(cell, R.string.sorry, R.string.some_explanation, R.string._03_7977782, R.string.try_again), error(cell));
        // The + icon stays clickable even while this error layout shows.
        assertTrue(cell.ivAdd.isClickable());
    }

    @Test
    public void unfinishedOrDeletedAccountsLeaveTheMainScreen() throws Exception {
        // An account whose phone is not verified is sent to phone verification, and the main
        // screen finishes.
        account("127.0.0.7", false, false);
        MainActivity a = launch(MainActivity.class);
        idleUntil("phone verification", () -> a.isFinishing());
        assertEquals(PhoneVerificationActivity.class.getName(), nextStarted());

        account("127.0.0.8", true, false);
        launch(MainActivity.class);
        Intent specs = nextScreen();
        assertEquals(BoilerSpecsActivity.class.getName(), specs.getComponent().getClassName());
        // Specs not yet saved opens the specs screen with is_from_home set to true.
        assertTrue(specs.getBooleanExtra("is_from_home", false));

        String device = account("127.0.0.9", true, true);
        // An account deleted on the server sends the user to sign-in, and the saved email is
        // cleared.
        api().deleteAccount(device, prefs().getEmail(), TOKEN).execute();
        launch(MainActivity.class);
        assertEquals(SignInActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertNull(prefs().getEmail());
    }

    @After
    public void deleteAccounts() throws IOException {
        // Runs after every test, including failed ones, so accounts made by account() do not stay
        // on the server.
        for (String[] m : made) api().deleteAccount(m[0], m[1], TOKEN).execute();
    }

    /** An activated account signed in on this phone, its boiler found at ip (null: none). */
    private String account(String ip, boolean phoneVerified, boolean specsSaved) throws IOException {
        String email = activatedAccount("secret1");
        // With no address no boiler is searched, and the device name stays an empty string.
        // Otherwise the search reply gives the boiler's device name.
        String device = ip == null ? "" : api().searchNetwork("", email, "HomeWifi", ip, "32.0", "34.8",
                Utils.encryptedAccessToken("HomeWifi", email)).execute().body().getDeviceName();
        if (phoneVerified) {
            // Builds a 10-digit phone from "05" and the first eight digits of the email. The
            // generated email must hold at least eight digits, or substring throws.
            String phone = "05" + email.replaceAll("\\D", "").substring(0, 8);
            api().sendVerificationSMS(device, email, phone, Utils.encryptedAccessToken(phone, email)).execute();
            // Reads the code the test server recorded for that phone, then validates it as a user
            // would.
            String code = server.lastSmsCode(phone);
            api().validateSMScode(device, email, phone, code, Utils.encryptedAccessToken(code, phone)).execute();
        }
        if (specsSaved) {
            api().editBoilerSpecs(device, TOKEN, email, 120, "vertical", "noPanels", "no", "no").execute();
        }
        prefs().saveDeviceName(device);
        prefs().saveEmail(email);
        // Recorded before returning, so deleteAccounts cleans up even if the test fails later.
        made.add(new String[]{device, email});
        return device;
    }

    /**
     * The next screen the main screen opens by itself, once it has opened one. Its notification
     * permission request, made on creation, is passed over.
     */
    private Intent nextScreen() {
        // Only peeks, so the started intent stays queued until the wait is over. It is then taken
        // with getNextStartedActivity.
        idleUntil("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        return shadowOf(app).getNextStartedActivity();
    }

    /** The fixed-temperature schedule heats `times` times, the water is used each time, then it pauses. */
    private void showersUsedUp(String device, int times) throws IOException {
        // Each pass moves the server clock one minute, so the schedule heats, and then turns the
        // boiler off as a used shower. The final minute lets the server see the count reach the
        // limit. For times = 2 that is minute, off, minute, off, minute.
        for (int i = 0; i < times; i++) {
            server.passMinutes(1);
            api().turnOffManually(device, prefs().getEmail(), TOKEN).execute();
        }
        server.passMinutes(1);
    }

    /**
     * The main screen once all three replies of its load are in: main data, settings (read by the
     * + icon) and degrees (listed by the power button's picker).
     */
    private MainActivity loaded() {
        MainActivity a = launch(MainActivity.class);
        // settingModel is null and items is empty until their replies arrive, so all three parts
        // must be true before the screen is used.
        idleUntil("the main data, settings and degrees", () -> a.linearLayoutMain.getVisibility() == View.VISIBLE
                && field(a, "settingModel") != null && !((List<?>) field(a, "items")).isEmpty());
        return a;
    }

    private static MainScreenModel mainData(String device) throws IOException {
        return api().getMainScreenData(device, prefs().getEmail(), "0", "test", TOKEN).execute().body();
    }

    private static void pickHighestOption(MainActivity a) {
        a.linearLayoutPower.performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Scrolls to the last option so its view holder is bound. findViewHolderForAdapterPosition
        // returns null for a position that has not been laid out.
        int last = options.getAdapter().getItemCount() - 1;
        options.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        View item = options.findViewHolderForAdapterPosition(last).itemView;
        assertTrue(text(item.findViewById(R.id.tv_amount)).endsWith("74°c"));
        item.performClick();
    }

    /**
     * What a pull on the content ends in: the spinner shows and the layout calls its listener
     * (the gesture's spinner animation does not run to its end under Robolectric).
     */
    private static void pullToRefresh(MainActivity a) throws Exception {
        SwipeRefreshLayout s = a.swipeRefreshLayout;
        s.setRefreshing(true);
        // The listener field is private, so reflection is used to call onRefresh as a finished
        // pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
    }

    private static ShadowCanvas drawGauge(MainActivity a) {
        // Draws the gauge onto a bitmap canvas of the gauge's own size, so the shadow canvas
        // records every text and line drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(a.gauge.getWidth(), a.gauge.getHeight(), Bitmap.Config.ARGB_8888));
        a.gauge.draw(canvas);
        return shadowOf(canvas);
    }

    /** The temperature the needle points at, on the dial's 270 degree arc from 0 (bottom left) to 80. */
    private static float needle(ShadowCanvas gauge) {
        ShadowCanvas.LinePaintHistoryEvent line = gauge.getDrawnLine(0);
        // Screen y grows downward, so atan2 gives 0 degrees for right and 90 for straight down,
        // which puts the dial's start at bottom left at 135.
        double degrees = Math.toDegrees(Math.atan2(line.stopY - line.startY, line.stopX - line.startX));
        // Java's % keeps the sign, so adding 360 and taking % again gives 0 to 360 from the start.
        // Straight up is -90, then -225, then 135 from the start, which is 40 on the 80 scale.
        double fromStart = ((degrees - 135) % 360 + 360) % 360;
        // Angles past 315 are treated as just below the start. For example, 130 degrees gives 355,
        // which becomes -5 and reads about -1.5 instead of near 105.
        return (float) ((fromStart > 315 ? fromStart - 360 : fromStart) / 270 * 80);
    }

    private static MainActivity waitForError(MainActivity a) {
        idleUntil("the error layout", () -> a.findViewById(R.id.ll_error).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String error(MainActivity a) {
        // Joins the four error-layout texts with | so a whole layout is compared in one assertion
        // against expected().
        return text(a.findViewById(R.id.tv_error_title)) + "|" + text(a.findViewById(R.id.tv_error)) + "|"
                + text(a.findViewById(R.id.tv_phone)) + "|" + text(a.findViewById(R.id.tv_try_again));
    }

    private static String expected(MainActivity a, int title, int message, int phone, int tryAgain) {
        return a.getString(title) + "|" + a.getString(message) + "|" + a.getString(phone) + "|" + a.getString(tryAgain);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
