package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of the rider's achievements with progress.
 */
public class MyAchievementResponse extends ApiCallError {

    @Expose
    @SerializedName("data")
    private ArrayList<MyAchievement> data;

    public ArrayList<MyAchievement> getData() {
        return data;
    }

    public void setData(ArrayList<MyAchievement> data) {
        this.data = data;
    }

    /**
     * An achievement with the rider's progress: exp out of points; jalali_date is
     * the Solar Hijri date it was reached, null while not reached.
     */
    public class MyAchievement {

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

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExp(Integer exp) {
            this.exp = exp;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public void setGiftValue(String giftValue) {
            this.giftValue = giftValue;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setJalali_date(String jalali_date) {
            this.jalali_date = jalali_date;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoints(Integer points) {
            this.points = points;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
