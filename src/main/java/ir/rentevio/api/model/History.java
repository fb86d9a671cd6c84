/*
 * Gson reads one page of the rider's trips. Each Trips entry holds its driver and car, the ordered
 * locations, the payments, a status id, an optional bill and a trip code. All nested classes are
 * Serializable because writing a History or a Trips with Java serialization needs every
 * non-transient field to be serializable; one plain class inside would throw
 * NotSerializableException. History.Transaction is a separate class from
 * CalculateResponse.Transaction and keeps every amount as text.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the rider's trips. Serializable, like its inner classes, because a trip
 * travels as the "history" extra.
 */
public class History extends ApiCallError implements Serializable {

    /**
     * Null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("trips")
    private ArrayList<Trips> trips;

    public ArrayList<Trips> getTrips() {
        return trips;
    }

    /**
     * One past trip; transaction is null when the trip has no bill.
     */
    public class Trips implements Serializable {

        @Expose
        @SerializedName("driver")
        private Driver driver;
        @Expose
        @SerializedName("locations")
        private ArrayList<Location> locations;
        /**
         * Boxed: an absent value gives null, and if (getMultitrip()) would then throw
         * NullPointerException.
         */
        @Expose
        @SerializedName("multitrip")
        private Boolean multitrip;
        /**
         * One entry per payment; null when the key is absent.
         */
        @Expose
        @SerializedName("payments")
        private ArrayList<Payment> payments;
        /**
         * Numeric status code as sent; no mapping to states is done here.
         */
        @Expose
        @SerializedName("status_id")
        private Integer statusId;
        @Expose
        @SerializedName("transaction")
        private Transaction transaction;
        /**
         * Field and getter keep the JSON's underscore.
         */
        @Expose
        @SerializedName("trip_code")
        private String trip_code;

        public Driver getDriver() {
            return driver;
        }

        public ArrayList<Location> getLocations() {
            return locations;
        }

        public Boolean getMultitrip() {
            return multitrip;
        }

        public ArrayList<Payment> getPayments() {
            return payments;
        }

        public Integer getStatusId() {
            return statusId;
        }

        public Transaction getTransaction() {
            return transaction;
        }

        public String getTrip_code() {
            return trip_code;
        }
    }

    /**
     * A point of the trip, in order from pick-up to the last destination.
     */
    public class Location implements Serializable {

        /**
         * Primitive doubles, so a missing lat or lng reads as 0.0 instead of null, and such a
         * point cannot be told apart from a real zero.
         */
        @Expose
        @SerializedName("lat")
        private double lat;
        @Expose
        @SerializedName("lng")
        private double lng;
        @Expose
        @SerializedName("name")
        private String name;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The driver and the car of the trip.
     */
    public class Driver implements Serializable {

        @Expose
        @SerializedName("car_type")
        private String carType;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("first_name")
        private String firstName;
        @Expose
        @SerializedName("last_name")
        private String lastName;
        /**
         * All driver and car fields are kept as the strings sent, with no parsing.
         */
        @Expose
        @SerializedName("number")
        private String number;
        @Expose
        @SerializedName("picture")
        private String picture;

        public String getCarType() {
            return carType;
        }

        public String getColor() {
            return color;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNumber() {
            return number;
        }

        public String getPicture() {
            return picture;
        }
    }

    /**
     * The bill of the trip.
     */
    public class Transaction implements Serializable {

        /**
         * createdAt is the server's date text and is not parsed into a date.
         */
        @Expose
        @SerializedName("created_at")
        private String createdAt;
        @Expose
        @SerializedName("currency")
        private String currency;
        @Expose
        @SerializedName("promotion")
        private String promotion;
        /**
         * Total and promotion are text here, unlike CalculateResponse's Integer total, so
         * arithmetic needs parsing first.
         */
        @Expose
        @SerializedName("total")
        private String total;

        public String getCreatedAt() {
            return createdAt;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getTotal() {
            return total;
        }
    }

    /**
     * One payment made for the trip.
     */
    public class Payment implements Serializable {

        /**
         * Amount is text, so summing a trip's payments needs parsing first.
         */
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("description")
        private String description;

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }
    }
}
