// Stand-in for com.franmontiel.localechanger.LocaleChanger (LocaleChanger library). The chosen
// locale is kept in the SharedPreferences file "LocaleChanger".
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.franmontiel.localechanger.matcher.MatchingAlgorithm;
import com.franmontiel.localechanger.matcher.MatchingLocales;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the app's locale: resolved once at start, changed by setLocale, applied to the
 * application's resources and to each context given to configureBaseContext.
 */
public class LocaleChanger {
    private static final String PREFS_NAME = "LocaleChanger";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static Locale currentLocale;

    /**
     * A locale stored by an earlier setLocale is taken again (through findMatch, or as it is when
     * it is one of the supported ones); else findDefaultMatch picks one for the system's locales,
     * and when it gives none the first supported locale is used.
     */
    public static void initialize(Context context, List<Locale> supportedLocales,
                                  MatchingAlgorithm matchingAlgorithm, LocalePreference preference) {
        appContext = context.getApplicationContext();
        List<Locale> supported = new ArrayList<>(supportedLocales);
        Locale resolved = null;
        Locale stored = load();
        if (stored != null) {
            MatchingLocales match = matchingAlgorithm.findMatch(stored, supported);
            if (match != null) {
                resolved = match.getPreferredLocale(preference);
            } else if (supported.contains(stored)) {
                resolved = stored;
            }
        }
        if (resolved == null) {
            MatchingLocales match = matchingAlgorithm.findDefaultMatch(supported, systemLocales());
            resolved = match != null ? match.getPreferredLocale(preference) : supported.get(0);
        }
        currentLocale = resolved;
        save(resolved);
        applyToApplication();
    }

    public static Locale getLocale() {
        return currentLocale;
    }

    /**
     * Stores the locale and applies it to the application; activities take it when they are
     * created again.
     */
    public static void setLocale(Locale locale) {
        currentLocale = locale;
        save(locale);
        applyToApplication();
    }

    /**
     * Returns a context over the given one whose resources use the current locale.
     */
    public static Context configureBaseContext(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(currentLocale);
        return context.createConfigurationContext(config);
    }

    /**
     * A system configuration change resets the application's locale: it is applied again.
     */
    public static void onConfigurationChanged() {
        applyToApplication();
    }

    private static void applyToApplication() {
        Locale.setDefault(currentLocale);
        Resources resources = appContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(currentLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static List<Locale> systemLocales() {
        LocaleListCompat list = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        List<Locale> locales = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            locales.add(list.get(i));
        }
        return locales;
    }

    private static Locale load() {
        String tag = prefs().getString(KEY_LOCALE, null);
        return tag != null ? Locale.forLanguageTag(tag) : null;
    }

    private static void save(Locale locale) {
        prefs().edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply();
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
