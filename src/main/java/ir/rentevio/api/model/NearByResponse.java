package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Nearby reply: the drivers around the posted point and the car types they belong to.
 */
public class NearByResponse extends ApiCallError {

    @Expose
    @SerializedName("car_types")
    private ArrayList<CarType> carTypes;
    @Expose
    @SerializedName("nearby")
    private ArrayList<Nearby> nearby;

    public ArrayList<CarType> getCarTypes() {
        return carTypes;
    }

    public ArrayList<Nearby> getNearby() {
        return nearby;
    }

    /**
     * A car type of the picker; count is the number of its drivers nearby.
     */
    public class CarType {

        @Expose
        @SerializedName("count")
        private Integer count;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("name")
        private String name;

        public Integer getCount() {
            return count;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A driver nearby: its car type (parent_id), its category (cat_id), its point and
     * the icon of its car type.
     */
    public class Nearby {

        @Expose
        @SerializedName("cat_id")
        private Integer catId;
        @Expose
        @SerializedName("latitude")
        private double latitude;
        @Expose
        @SerializedName("longitude")
        private double longitude;
        @Expose
        @SerializedName("parent_id")
        private int parentId;
        @Expose
        @SerializedName("parent_icon")
        private String parent_icon;

        public Integer getCatId() {
            return catId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getParent_icon() {
            return parent_icon;
        }

        public int getParentId() {
            return parentId;
        }
    }
}
