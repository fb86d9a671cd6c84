package ir.rentevio.api.model;

/**
 * Favourite create or update body; coordinates as text.
 */
public class FavLocBody {

    String lat;
    String lng;
    String title;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
