package ir.rentevio.api.model;

/**
 * The rider's location, sent during a trip (c_sendMyLocation; d_sendMyLocation on the driver's side).
 */
public class LocationBody {

    double lat;
    double lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
