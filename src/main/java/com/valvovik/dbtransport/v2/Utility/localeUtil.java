package com.valvovik.dbtransport.v2.Utility;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valvovik.dbtransport.v2.MainActivity;

import java.util.Locale;

/**
 * The app language is the value saved under Pref "Language": "en" (the default) or "zh-hant".
 * Everything reads that saved value, so the answer does not depend on which context is passed.
 * "en" maps to Locale.ENGLISH and "zh-hant" to Locale.TRADITIONAL_CHINESE (zh-TW resources).
 */
public class localeUtil {

    private static final String ENGLISH = "en";

    public static boolean isEnglish(Context context) {
        return ENGLISH.equals(Pref.getLang(context));
    }

    private static Locale getLocale(Context context) {
        return isEnglish(context) ? Locale.ENGLISH : Locale.TRADITIONAL_CHINESE;
    }

    /**
     * Returns a context whose resources use the saved language; MainActivity wraps its base
     * context with it.
     */
    public static Context attachBaseLanguage(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale(base));
        return base.createConfigurationContext(config);
    }

    /**
     * Applies the saved language to the given context's resources and to the application's, so
     * strings read through either follow it.
     */
    public static void setAppLang(Context context) {
        Locale locale = getLocale(context);
        updateResources(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources()) {
            updateResources(app.getResources(), locale);
        }
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Saves lang ("en" or "zh-hant"), applies it, and hands "extra_change" to the running
     * MainActivity. CLEAR_TOP with SINGLE_TOP reuses that activity, so onNewIntent rebuilds the
     * main fragment in the new language.
     */
    public static void changeLocale(MainActivity activity, String lang) {
        Pref.editSharedPreferences(activity, Pref.string_type, Pref.Lang, lang);
        setAppLang(activity);

        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_change", true);
        activity.startActivity(intent);
    }
}
