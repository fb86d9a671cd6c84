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

    public void setData(ArrayList<Banner> data) {
        this.data = data;
    }

    /**
     * One banner; no code reads its members.
     */
    public class Banner {
    }
}
