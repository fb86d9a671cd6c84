package ir.rentevio.api.model;

/**
 * The point around which nearby drivers are asked for.
 */
public class DriverListBody {

    double lat;
    double lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
