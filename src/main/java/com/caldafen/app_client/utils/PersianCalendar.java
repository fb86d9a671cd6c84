package com.caldafen.app_client.utils;

import java.util.GregorianCalendar;

/**
 * Calendar whose YEAR, MONTH (from 0) and DAY_OF_MONTH read in the Solar Hijri calendar once a time
 * is set, e.g. 20 March 2024 reads as 1403, 0, 1. Fields are for reading: set the time, not them.
 */
public class PersianCalendar extends GregorianCalendar {

    private static final int[] DAYS_BEFORE_MONTH = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    @Override
    protected void computeFields() {
        super.computeFields();
        int gy = internalGet(YEAR);
        int gm = internalGet(MONTH) + 1;
        int gd = internalGet(DAY_OF_MONTH);
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + DAYS_BEFORE_MONTH[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        fields[YEAR] = (int) jy;
        fields[MONTH] = (int) jm - 1;
        fields[DAY_OF_MONTH] = (int) jd;
        fields[DAY_OF_YEAR] = (int) days + 1;
    }
}
