/*
 * Checks Utils.FormatNumber under a Persian and an English locale, that what it returns parses
 * back to the same integer, and that PersianCalendar turns UTC instants on either side of the year
 * change into Solar Hijri year, month and day fields.
 */
package com.caldafen.app_client.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Amount formatting and the Solar Hijri calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Strips the separators and parses, as CreditActivity.charge does. */
    private static int parseBack(String shown) {
        // Both the ASCII comma and the Arabic thousands separator are removed, since the Persian
        // output groups with the latter; the Persian digits left over are accepted by
        // Integer.parseInt, which reads any Unicode decimal digit.
        return Integer.parseInt(shown.replaceAll(",", "").replaceAll("٬", ""));
    }

    /**
     * Copies the application's configuration so the returned context differs from it only in
     * locale.
     */
    private static Context inLocale(String language) {
        Configuration configuration = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return RuntimeEnvironment.getApplication().createConfigurationContext(configuration);
    }

    @Test
    public void formattedAmountIsGroupedInTheLanguageAndParsesBack() {
        String shown = Utils.FormatNumber(inLocale("fa"), "70000");
        assertEquals("۷۰٬۰۰۰", shown);
        assertEquals(70000, parseBack(shown));

        Context context = inLocale("en");
        assertEquals("1,250,000", Utils.FormatNumber(context, "1250000"));
        assertEquals(1250000, parseBack(Utils.FormatNumber(context, "1250000")));
        // RemoveDecimalZeros runs first, so "12.50" reaches FormatNumber as "12.5"; text that is
        // not a number is expected back unchanged.
        assertEquals("12.5", Utils.FormatNumber(context, Utils.RemoveDecimalZeros("12.50")));
        assertEquals("n/a", Utils.FormatNumber(context, "n/a"));
    }

    @Test
    public void persianCalendarReadsSolarHijriDates() {
        Calendar calendar = new PersianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(1710892800000L); // 2024-03-20, Nowruz
        assertEquals(1403, calendar.get(Calendar.YEAR));
        assertEquals(0, calendar.get(Calendar.MONTH));
        assertEquals(1, calendar.get(Calendar.DAY_OF_MONTH));
        // One day earlier (86,400,000 ms) falls in the twelfth month, index 11, of the previous
        // year, on day 29.
        calendar.setTimeInMillis(1710806400000L); // 2024-03-19, last day of 1402
        assertEquals(1402, calendar.get(Calendar.YEAR));
        assertEquals(11, calendar.get(Calendar.MONTH));
        assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
