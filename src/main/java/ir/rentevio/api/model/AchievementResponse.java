package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of all achievements.
 */
public class AchievementResponse extends ApiCallError {

    @Expose
    @SerializedName("data")
    private ArrayList<Achievement> data;

    public ArrayList<Achievement> getData() {
        return data;
    }

    /**
     * One achievement; no code reads its members.
     */
    public class Achievement {
    }
}
