/*
 * Persists one trip as a Sugar ORM row. It holds the trip's numeric state and id, the source and
 * destination names, distance and ETA as display text, a numeric ETA, a timestamp and two flags.
 * Plain getters and setters expose every field. Columns derives each SQL column name from the
 * literal field name, so queries written with Columns hit the same columns Sugar maps.
 */
package com.caldafen.app_client.data.entity;

import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

public class Trip extends SugarRecord {
    /**
     * Primitive int, so a fresh Trip has state 0 until setState is called.
     */
    int state;
    int trip_id;
    String destination_name;
    String distance_text;
    String eta_text;
    String source_name;
    /**
     * Numeric ETA kept beside its display form eta_text; the two are set separately, so nothing
     * here keeps them consistent.
     */
    int eta_value;
    /**
     * Primitive long defaulting to 0, so an unset timestamp cannot be told apart from zero.
     */
    long time_stamp;
    /**
     * Both flags default to false on a new Trip; the getters are isRate and isPaid.
     */
    boolean rate;
    boolean paid;

    public String getDestination_name() {
        return destination_name;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public String getEta_text() {
        return eta_text;
    }

    public int getEta_value() {
        return eta_value;
    }

    public String getSource_name() {
        return source_name;
    }


    public int getState() {
        return state;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public int getTrip_id() {
        return trip_id;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean isRate() {
        return rate;
    }

    public void setDestination_name(String destination_name) {
        this.destination_name = destination_name;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public void setEta_text(String eta_text) {
        this.eta_text = eta_text;
    }

    public void setEta_value(int eta_value) {
        this.eta_value = eta_value;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setRate(boolean rate) {
        this.rate = rate;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setTrip_id(int trip_id) {
        this.trip_id = trip_id;
    }

    public Trip() {
    }
    public static class Columns {
        public static final String ID = "ID";
        /**
         * Computed once when Columns first loads, from Trip's class name.
         */
        public static String TABLE = NamingHelper.toSQLName(Trip.class);
        public static String STATE = NamingHelper.toSQLNameDefault("state");
        /**
         * Each literal must match its field name exactly, including underscores such as trip_id,
         * because the field name is what Sugar maps to a column; renaming a field without its
         * literal makes the constant point at a different column.
         */
        public static String TRIP_ID = NamingHelper.toSQLNameDefault("trip_id");
        public static String TIME_STAMP = NamingHelper.toSQLNameDefault("time_stamp");
        public static String ETA_TEXT = NamingHelper.toSQLNameDefault("eta_text");
        public static String ETA_VALUE = NamingHelper.toSQLNameDefault("eta_value");
        public static String DISTANCE_TEXT = NamingHelper.toSQLNameDefault("distance_text");
        public static String SOURCE_NAME = NamingHelper.toSQLNameDefault("source_name");
        public static String DESTINATION_NAME = NamingHelper.toSQLNameDefault("destination_name");
        public static String RATE = NamingHelper.toSQLNameDefault("rate");
        public static String PAID = NamingHelper.toSQLNameDefault("paid");

    }
}
