package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Banners shown while a driver is sought.
 */
public class BannerResponse extends ApiCallError {

    @Expose
    @SerializedName("data")
    private ArrayList<Banner> data;

    public ArrayList<Banner> getData() {
        return data;
    }

    /**
     * One banner: its picture and the page it links to.
     */
    public class Banner {

        @Expose
        @SerializedName("image")
        private String image;
        @Expose
        @SerializedName("url")
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
