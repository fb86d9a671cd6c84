package ir.rentevio.api.model;

/**
 * One point of a price or trip request, in marker order.
 */
public class Loc {

    double lat;
    double lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
