package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A favourite place, and the list item of the favourites reply. Its title is the
 * inherited ApiCallError title (JSON key title). Serializable: it travels in Intents.
 */
public class FavLocResponse extends ApiCallError implements Serializable {

    /**
     * Null for a favourite not yet saved, which FavoriteMapPresenter then creates instead of updating.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    public Integer getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
