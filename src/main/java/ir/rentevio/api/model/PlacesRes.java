/*
 * Maps a JSON reply whose "place" array lists places. Each place has a name, a photo and a nested
 * point object, and Gson fills each field from the key in its @SerializedName.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the places of a category.
 */
public class PlacesRes extends ApiCallError {

    @Expose
    @SerializedName("place")
    private ArrayList<Place> place;

    public ArrayList<Place> getPlace() {
        return place;
    }

    /**
     * A place with its picture and point.
     */
    public class Place {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("photo")
        private String photo;
        /**
         * The point is a nested object in the JSON, read into the Point class below; it is null
         * when the key is absent.
         */
        @Expose
        @SerializedName("point")
        private Point point;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public Point getPoint() {
            return point;
        }
    }

    /**
     * Coordinates as text.
     */
    public class Point {

        /**
         * The coordinates arrive as text, so a caller needing numbers must parse them, for example
         * with Double.parseDouble.
         */
        @Expose
        @SerializedName("latitude")
        private String latitude;
        @Expose
        @SerializedName("longitude")
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
