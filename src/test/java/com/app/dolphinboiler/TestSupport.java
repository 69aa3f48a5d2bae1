package com.app.dolphinboiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.dolphinboiler.data.Injector;
import com.app.dolphinboiler.data.InterfaceApi;
import com.app.dolphinboiler.data.models.UserModel;
import com.app.dolphinboiler.stub.StubServer;
import com.app.dolphinboiler.utils.Utils;
import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import retrofit2.Call;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the app in Robolectric against one stand-in server: a fresh app each test, with the Wi-Fi
 * address on loopback so a subnet scan probes 127.0.0.x only.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    protected static StubServer server;
    private static final AtomicInteger accounts = new AtomicInteger();
    protected Application app;

    @Before
    public void startApp() throws Exception {
        // A fresh server each test, so every test's first account finds BLR-1001 free.
        if (server != null) {
            server.stop();
        }
        server = StubServer.start();
        System.setProperty("api.url", server.apiUrl());
        java.lang.reflect.Field instance = SharedPreferenceHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ButterKnife lets one click through per main-looper turn; a turn dropped when the last test
        // ended must not swallow this test's clicks.
        java.lang.reflect.Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        app = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    /** A reply still coming when a test ends would reach the next test's screens: each lands in its own test. */
    @After
    public void awaitReplies() {
        repliesHandled();
    }

    /** Waits until no call is in flight (OkHttp names its thread after the call) and its reply has run. */
    protected static void repliesHandled() {
        idleUntil("the replies", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The push token is fetched from Google's servers, so it may come late or not at all: with
     * {@code @Config(shadows = PushToken.class, instrumentedPackages = "com.google.firebase.iid")}
     * each fetch waits for the test to complete {@link #fetch}.
     */
    @Implements(FirebaseInstanceId.class)
    public static class PushToken {
        public static TaskCompletionSource<InstanceIdResult> fetch = new TaskCompletionSource<>();

        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            return fetch.getTask();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A private field of a screen: what a reply left there that no view shows yet. */
    protected static Object field(Object screen, String name) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static InterfaceApi api() {
        return Injector.provideApi();
    }

    /** Runs the call on this thread and gives the reply's body (also inside idleUntil conditions). */
    protected static <T> T body(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static SharedPreferenceHelper prefs() {
        return SharedPreferenceHelper.getInstance();
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The class name of the next activity the app started, or null. */
    protected String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** The row showing this text in the latest dialog's list (MaxHeatingAdapter rows), scrolled into view. */
    protected static View dialogRow(int listId, String text) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) row.findViewById(R.id.tv_item)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The phone loses its network connection. */
    protected void noNetwork() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits for the app's problem dialog (dialog_problem), closes it with its button and gives it. */
    protected static Dialog problemShown() {
        idleUntil("the problem dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_problem_heading) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_continue).performClick();
        return dialog;
    }

    protected static String newEmail() {
        return "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@example.com";
    }

    /** Signs up and activates an account through the server, as a person opening the e-mail would. */
    protected static String activatedAccount(String password) throws IOException {
        String email = newEmail();
        assertEquals("DONE", api().signup(email, password,
                Utils.encryptedSignUpAccessToken(email, password)).execute().body().getSuccess());
        HttpURLConnection link = (HttpURLConnection) new URL(server.lastActivationLink(email)).openConnection();
        assertEquals(200, link.getResponseCode());
        return email;
    }

    /**
     * An activated account that found a boiler on the network, verified a phone and saved the boiler
     * specs, signed in on this phone: the main screen shows its data.
     */
    protected String signedInWithBoiler() throws IOException {
        return signedInWithBoiler("127.0.0.7,127.0.0.8,127.0.0.9,127.0.0.12");
    }

    /** The same, the Wi-Fi search finding only these addresses (e.g. "127.0.0.8" for BLR-1002). */
    protected String signedInWithBoiler(String addresses) throws IOException {
        String email = activatedAccount("secret1");
        String device = api().searchNetwork("", email, "HomeWifi", addresses,
                "32.0", "34.8", Utils.encryptedAccessToken("HomeWifi", email)).execute().body().getDeviceName();
        // One phone per account: the server sends at most 5 SMS a day to a number.
        String phone = String.format("05%08d", accounts.incrementAndGet());
        api().sendVerificationSMS(device, email, phone, Utils.encryptedAccessToken(phone, email)).execute();
        String code = server.lastSmsCode(phone);
        api().validateSMScode(device, email, phone, code, Utils.encryptedAccessToken(code, phone)).execute();
        api().editBoilerSpecs(device, Utils.encryptedAccessToken(), email, 120, "vertical", "privatePanels",
                "no", "no").execute();
        UserModel user = new UserModel();
        user.setEmail(email);
        user.setPassword("secret1");
        prefs().saveDeviceName(api().signIn(user.toMap()).execute().body().getDeviceName());
        prefs().saveEmail(email);
        return device;
    }

    /** Gives the account a second boiler, BLR-1002 (not Dolphin Plus), found on Wi-Fi with its specs saved. */
    protected static String addBasicBoiler(String email) throws IOException {
        String device = api().searchNetwork("", email, "HomeWifi", "127.0.0.8", "32.0", "34.8",
                Utils.encryptedAccessToken("HomeWifi", email)).execute().body().getDeviceName();
        api().editBoilerSpecs(device, Utils.encryptedAccessToken(), email, 120, "vertical", "privatePanels",
                "no", "no").execute();
        return device;
    }
}
