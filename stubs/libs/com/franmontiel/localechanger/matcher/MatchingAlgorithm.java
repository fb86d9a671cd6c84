// Stand-in for com.franmontiel.localechanger.matcher.MatchingAlgorithm (LocaleChanger library).
package com.franmontiel.localechanger.matcher;

import java.util.List;
import java.util.Locale;

/**
 * Matches locales of the app against the system's; null means no match.
 */
public interface MatchingAlgorithm {

    /**
     * The first start: a supported locale for the system's locales.
     */
    MatchingLocales findDefaultMatch(List<Locale> supportedLocales, List<Locale> systemLocales);

    /**
     * A supported locale for the given one.
     */
    MatchingLocales findMatch(Locale locale, List<Locale> supportedLocales);
}
