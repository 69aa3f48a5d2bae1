/*
 * Keeps a static reference to the running Application so code without a Context can reach system
 * services. It counts started activities through lifecycle callbacks to detect moves between
 * foreground and background, and reads the active network for the connectivity checks. The static
 * helpers depend on onCreate having stored mInstance.
 */
package com.app.dolphinboiler.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.app.dolphinboiler.utils.language.LanguageUtil;

/**
 * Application class. Restores the saved language at start, answers network questions and tells
 * one listener when the app moves between foreground and background.
 */
@SuppressWarnings("deprecation")
public class App extends Application {

    private static App mInstance;
    private AppLifeCycle appLifeCycle;
    /**
     * Number of started activities. The app is in the foreground while it is above zero.
     */
    private int startedActivities = 0;

    /**
     * onForeground and onBackground fire only when the count crosses zero, while onPauseState
     * fires on every activity pause, including moves between the app's own screens.
     */
    public interface AppLifeCycle {
        void onForeground();

        void onBackground();

        void onPauseState();
    }

    public static App getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else runs, because the static network helpers and the
        // LocationProvider constructor read it.
        mInstance = this;
        LanguageUtil.getInstance().initLanguage(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from 0 to 1 is the move into the foreground. When one app screen opens
                // another, the new one starts before the old one stops, so the count goes 1, 2, 1
                // and no background event fires in between.
                startedActivities++;
                if (startedActivities == 1 && appLifeCycle != null) {
                    appLifeCycle.onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (appLifeCycle != null) {
                    appLifeCycle.onPauseState();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                if (startedActivities == 0 && appLifeCycle != null) {
                    appLifeCycle.onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Only the most recently set listener is told; a new one replaces the old.
     */
    public void setAppLifeCycle(AppLifeCycle appLifeCycle) {
        // A listener set while activities are already started gets no onForeground for them; it
        // hears only later transitions.
        this.appLifeCycle = appLifeCycle;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; both checks below test for that before reading the info.
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean hasNetwork() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedToWifi() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // A connected mobile-data network makes hasNetwork return true but this return false.
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
