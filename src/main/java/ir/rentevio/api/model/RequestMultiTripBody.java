/*
 * Carries two coordinate pairs, s_lat/s_lng and d_lat/d_lng, as doubles in one request body. Any
 * coordinate that is never set stays 0.0, which is a real point rather than an empty value.
 */
package ir.rentevio.api.model;

public class RequestMultiTripBody {

    double d_lat, d_lng, s_lat, s_lng;

    public double getD_lat() {
        return d_lat;
    }

    public double getD_lng() {
        return d_lng;
    }

    public double getS_lat() {
        return s_lat;
    }

    public double getS_lng() {
        return s_lng;
    }

    public void setD_lat(double d_lat) {
        this.d_lat = d_lat;
    }

    public void setD_lng(double d_lng) {
        this.d_lng = d_lng;
    }

    public void setS_lat(double s_lat) {
        this.s_lat = s_lat;
    }

    public void setS_lng(double s_lng) {
        this.s_lng = s_lng;
    }

}
