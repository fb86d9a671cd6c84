/*
 * Holds one page of the rider's achievements as Gson reads it from JSON. The top-level "data"
 * array becomes a list of MyAchievement entries. Each field is filled from the key named in its
 * @SerializedName, and the classes offer only getters.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the rider's achievements with progress.
 */
public class MyAchievementResponse extends ApiCallError {

    /**
     * Stays null when the reply has no "data" key, so callers should check it before iterating.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<MyAchievement> data;

    public ArrayList<MyAchievement> getData() {
        return data;
    }

    /**
     * An achievement with the rider's progress: exp out of points; jalali_date is
     * the Solar Hijri date it was reached, null while not reached.
     */
    public class MyAchievement {

        /**
         * Every field is a reference type, so any key missing from an entry leaves that field null
         * rather than zero or empty.
         */
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("exp")
        private Integer exp;
        @Expose
        @SerializedName("gift_type")
        private String giftType;
        @Expose
        @SerializedName("gift_value")
        private String giftValue;
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("jalali_date")
        private String jalali_date;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("points")
        private Integer points;
        @Expose
        @SerializedName("type")
        private String type;

        public String getDescription() {
            return description;
        }

        /**
         * exp and points are boxed, so unboxing them to int (for example to compute progress as
         * exp out of points) throws when either is null.
         */
        public Integer getExp() {
            return exp;
        }

        public String getGiftType() {
            return giftType;
        }

        public String getGiftValue() {
            return giftValue;
        }

        public Integer getId() {
            return id;
        }

        /**
         * The getter keeps the underscore spelling of the field, which matches the JSON key.
         */
        public String getJalali_date() {
            return jalali_date;
        }

        public String getName() {
            return name;
        }

        public Integer getPoints() {
            return points;
        }

        public String getType() {
            return type;
        }
    }
}
