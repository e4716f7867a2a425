/*
 * Reads or saves the language in AppPreferences and builds a context whose resources use that
 * language. Every path meets in updateResources. That method also changes the JVM default locale,
 * so formatting across the whole process follows the language just applied.
 */
package com.evlelor.adan_today.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language saved in AppPreferences to a context. Screens and the application pass
 * their base context through onAttach (or its other name, wrap) in attachBaseContext.
 */
public class LocaleHelper {

    public static String getLanguage(Context context) {
        return new AppPreferences(context).getSelectedLanguage();
    }

    /**
     * Stores the language and returns the context with it applied.
     */
    public static Context setLocale(Context context, String language) {
        new AppPreferences(context).setSelectedLanguage(language);
        return updateResources(context, language);
    }

    public static Context onAttach(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context wrap(Context context) {
        return onAttach(context);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        // Copies the current configuration so the passed context keeps its own. Only the returned
        // context uses the new locale, so callers must use the return value.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // Layout direction follows the language; for example, ar gives right-to-left.
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
