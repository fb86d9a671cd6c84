package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad of a slot; an inactive one is hidden. Boxed, so an absent active is null.
 */
public class AdsResponse extends ApiCallError {

    @Expose
    @SerializedName("active")
    private Boolean active;
    @Expose
    @SerializedName("url")
    private String url;

    public Boolean getActive() {
        return active;
    }

    public String getUrl() {
        return url;
    }
}
