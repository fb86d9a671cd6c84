// Stand-in for com.franmontiel.localechanger.LocalePreference (LocaleChanger library).
package com.franmontiel.localechanger;

/**
 * Which locale of a matching pair is applied: the app's supported one.
 */
public enum LocalePreference {
    PreferSupportedLocale
}
