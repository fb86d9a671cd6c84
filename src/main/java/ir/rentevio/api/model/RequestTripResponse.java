/*
 * Holds the reply to a trip request: distance and eta, each as display text plus an int value, the
 * list of locations, and the trip's id and status, beside whatever ApiCallError carries. The class
 * and its ResponseLoc elements are Serializable, so a whole reply can be written out as one object
 * graph. No field has an annotation, so the JSON keys match the field names exactly.
 */
package ir.rentevio.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RequestTripResponse extends ApiCallError implements Serializable {

    private String content, distance_text, eta_text;

    private int distance_value, eta_value;

    /**
     * This list is null, not empty, when the reply has no locations key, so check it before
     * iterating.
     */
    private ArrayList<ResponseLoc> locations;

    /**
     * trip_id and trip_status default to 0 when the reply omits them, so a 0 cannot be told apart
     * from a missing value.
     */
    private int trip_id, trip_status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public int getDistance_value() {
        return distance_value;
    }

    public void setDistance_value(int distance_value) {
        this.distance_value = distance_value;
    }

    public String getEta_text() {
        return eta_text;
    }

    public void setEta_text(String eta_text) {
        this.eta_text = eta_text;
    }

    public int getEta_value() {
        return eta_value;
    }

    public void setEta_value(int eta_value) {
        this.eta_value = eta_value;
    }

    public ArrayList<ResponseLoc> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<ResponseLoc> locations) {
        this.locations = locations;
    }

    public int getTrip_id() {
        return trip_id;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public int getTrip_status() {
        return trip_status;
    }

    public void setTrip_status(int trip_status) {
        this.trip_status = trip_status;
    }

    /**
     * One location of the reply. As a Serializable inner class, each element also serializes its
     * enclosing response.
     */
    public class ResponseLoc implements Serializable {

        /**
         * Each coordinate defaults to 0.0 if the reply leaves it out.
         */
        double latitude;
        double longitude;
        String name;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

}
