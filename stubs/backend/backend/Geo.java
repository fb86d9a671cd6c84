// Stand-in for the service's own server (which can't be had): distances, bearings and Solar
// Hijri dates that its answers are computed with. Part of the stand-in server in stubs/backend.
package backend;

import java.time.ZonedDateTime;

/**
 * Haversine distance, bearing, metre offsets and Solar Hijri dates.
 */
final class Geo {

    private static final double EARTH_M = 6371000;

    private Geo() {
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Initial bearing from the first point to the second, in whole degrees 0..359. */
    static int bearing(double lat1, double lng1, double lat2, double lng2) {
        double f1 = Math.toRadians(lat1);
        double f2 = Math.toRadians(lat2);
        double dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(f2);
        double x = Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360) % 360;
    }

    /** The point north and east metres away from the given one, as {lat, lng}. */
    static double[] offset(double lat, double lng, double north, double east) {
        double dLat = north / 111320.0;
        double dLng = east / (111320.0 * Math.cos(Math.toRadians(lat)));
        return new double[]{lat + dLat, lng + dLng};
    }

    /** "2.3 km" or "850 m". */
    static String distanceText(double m) {
        return m >= 1000 ? String.format("%.1f km", m / 1000) : Math.round(m) + " m";
    }

    /** Whole minutes, at least one for any time above zero. */
    static String durationText(double s) {
        return (s <= 0 ? 0 : Math.max(1, Math.round(s / 60))) + " min";
    }

    /** Solar Hijri date of a Gregorian date, as {year, month (1-12), day}. */
    static int[] jalali(int gy, int gm, int gd) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /** "1403/01/01 14:05" in the server's zone. */
    static String jalaliText(ZonedDateTime t) {
        ZonedDateTime z = t.withZoneSameInstant(Store.ZONE);
        int[] j = jalali(z.getYear(), z.getMonthValue(), z.getDayOfMonth());
        return String.format("%04d/%02d/%02d %02d:%02d", j[0], j[1], j[2], z.getHour(), z.getMinute());
    }
}
