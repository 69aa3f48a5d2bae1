package com.app.dolphinboiler.utils.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.dolphinboiler.data.models.MainScreenModel;
import com.app.dolphinboiler.utils.App;
import com.google.gson.Gson;

/**
 * Stores the signed-in account's values. The language code lives in a preference file of its own,
 * so clearAll on logout keeps the chosen language.
 */
public class SharedPreferenceHelper {

    private static final String PREF_NAME = "dolphin_boiler_prefs";
    private static final String LANGUAGE_PREF_NAME = "dolphin_boiler_language";

    private static final String KEY_DEVICE_NAME = "deviceName";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_FCM_TOKEN = "fcmToken";
    private static final String KEY_AUTO_REFRESH = "autoRefresh";
    private static final String KEY_MAIN_SCREEN_MODEL = "mainScreenModel";
    private static final String KEY_LANGUAGE_CODE = "languageCode";

    private static SharedPreferenceHelper mInstance;
    private final SharedPreferences preferences;

    private SharedPreferenceHelper(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceHelper getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferenceHelper(App.getInstance());
        }
        return mInstance;
    }

    private static SharedPreferences languagePreferences() {
        return App.getInstance().getSharedPreferences(LANGUAGE_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getLanguageCode(String defaultCode) {
        return languagePreferences().getString(KEY_LANGUAGE_CODE, defaultCode);
    }

    public static void setLanguageCode(String languageCode) {
        languagePreferences().edit().putString(KEY_LANGUAGE_CODE, languageCode).apply();
    }

    public void saveDeviceName(String deviceName) {
        preferences.edit().putString(KEY_DEVICE_NAME, deviceName).apply();
    }

    /**
     * Null when no device has been saved, which is how the splash screen tells a signed-out user.
     */
    public String getDeviceName() {
        return preferences.getString(KEY_DEVICE_NAME, null);
    }

    public void saveEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getEmail() {
        return preferences.getString(KEY_EMAIL, null);
    }

    public void saveNickName(String nickname) {
        preferences.edit().putString(KEY_NICKNAME, nickname).apply();
    }

    public String getNickName() {
        return preferences.getString(KEY_NICKNAME, null);
    }

    public void saveFCMToken(String token) {
        preferences.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_AUTO_REFRESH, enabled).apply();
    }

    /**
     * Off until the user turns it on in the settings screen.
     */
    public boolean isAutoRefreshEnabled() {
        return preferences.getBoolean(KEY_AUTO_REFRESH, false);
    }

    /**
     * Stored as JSON.
     */
    public void saveMainScreenModel(MainScreenModel model) {
        preferences.edit().putString(KEY_MAIN_SCREEN_MODEL, new Gson().toJson(model)).apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }
}
