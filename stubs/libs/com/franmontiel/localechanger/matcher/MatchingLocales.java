// Stand-in for com.franmontiel.localechanger.matcher.MatchingLocales (LocaleChanger library).
package com.franmontiel.localechanger.matcher;

import com.franmontiel.localechanger.LocalePreference;

import java.util.Locale;

/**
 * A supported locale of the app and the system locale it was matched with.
 */
public class MatchingLocales {
    private final Locale supportedLocale;
    private final Locale systemLocale;

    public MatchingLocales(Locale supportedLocale, Locale systemLocale) {
        this.supportedLocale = supportedLocale;
        this.systemLocale = systemLocale;
    }

    public Locale getPreferredLocale(LocalePreference preference) {
        return preference == LocalePreference.PreferSupportedLocale ? supportedLocale : systemLocale;
    }
}
