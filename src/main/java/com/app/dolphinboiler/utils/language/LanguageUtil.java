/*
 * Keeps the app's chosen language in one shared instance and applies it to the Android resource
 * configuration. initLanguage reads the stored language code, using the Hebrew code as the
 * default, derives the country code from it and then calls setLocale. changeLocale stores a new
 * code and applies it through setLocale in the same way. The fields start with Hebrew values, so
 * isHebrew returns true until another code is loaded or set.
 */
package com.app.dolphinboiler.utils.language;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.app.dolphinboiler.utils.helper.SharedPreferenceHelper;

import java.util.Locale;

@SuppressWarnings("deprecation")
public class LanguageUtil {

    private final String TAG = "TAG:: LanguageUtil";

    /**
     * The public constructor also assigns this field, so the most recently constructed object is
     * the one getInstance returns.
     */
    private static LanguageUtil mInstance;

    public final String LANGUAGE_HEBREW = "Hebrew";
    public final String LANGUAGE_ENGLISH = "English";

    public final String LANGUAGE_CODE_HEBREW = "iw";
    public final String LANGUAGE_CODE_ENGLISH = "en";

    public final String COUNTRY_CODE_ENGLISH = "US";
    public final String COUNTRY_CODE_HEBREW = "IL";

    public String selectedLanguage = LANGUAGE_HEBREW;
    public String selectedLanguageCode = LANGUAGE_CODE_HEBREW;
    public String selectedCountryCode = COUNTRY_CODE_HEBREW;
    public String selectedLanguageDirection = "rtl";

    public LanguageUtil() {
        mInstance = this;
    }

    public static LanguageUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LanguageUtil();
        }
        return mInstance;
    }

    public boolean isHebrew() {
        return selectedLanguageCode.equals(LANGUAGE_CODE_HEBREW);
    }

    public void initLanguage(Context context) {
        Log.e(TAG, "initLanguage:: getSystemLanguage >>>> " + getSystemLanguage(context) );

        // The Hebrew code is passed as the default value for the stored preference.
        selectedLanguageCode = SharedPreferenceHelper.getLanguageCode(LANGUAGE_CODE_HEBREW);
        Log.e(TAG, "initLanguage:: selectedLanguageCode >>>>> " + selectedLanguageCode);

        // Any code other than "iw", such as "en", maps to the US country code.
        if (isHebrew()) {
            selectedCountryCode = COUNTRY_CODE_HEBREW;
        } else {
            selectedCountryCode = COUNTRY_CODE_ENGLISH;
        }

        setLocale(context);
        Log.e(TAG, "initLanguage:: getSystemLanguage after >>>> " + getSystemLanguage(context) );
    }

    public String getSystemLanguage(Context context) {
        String currentSystemLanguage;
        // API 24 and higher read the first entry of the configuration's locale list, while older
        // versions read the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentSystemLanguage = getSystemLocale(context).getLanguage().toLowerCase();
        } else {
            currentSystemLanguage = getSystemLocaleLegacy(context).getLanguage().toLowerCase();
        }

        return currentSystemLanguage;
    }

    public Locale getSystemLocaleLegacy(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public Locale getSystemLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.getLocales().get(0);
    }

    public void changeLocale(Context context, String languageCode) {
        Log.e(TAG, "changeLocale:: languageCode >>>>>>> " + languageCode);
        SharedPreferenceHelper.setLanguageCode(languageCode);
        // selectedCountryCode keeps its previous value here, because only initLanguage derives it.
        selectedLanguageCode = languageCode;
        setLocale(context);
    }

    /**
     * Sets both the deprecated field and setLocale on the given configuration, then applies it
     * with the resources' current display metrics.
     */
    public void setSystemLocaleLegacy(Context context, Configuration config, Locale locale) {
        config.locale = locale;
        config.setLocale(locale);
        Resources res = context.getResources();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public void setLocale(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The locale is built from the language code alone, with no country, so "iw" gives a
        // locale that carries only a language.
        Locale locale = new Locale(selectedLanguageCode);
        // The JVM default locale changes on every call, but the resources update only when the
        // configuration's locale differs. For example, calling this twice with "en" updates the
        // resources once.
        Locale.setDefault(locale);
        if (!configuration.locale.equals(locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, null);
        }
    }
}
