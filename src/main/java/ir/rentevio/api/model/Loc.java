package ir.rentevio.api.model;

/**
 * One point of a price or trip request, in marker order.
 */
public class Loc {

    double lat;
    double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
