package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of place categories.
 */
public class PlacesCat extends ApiCallError {

    @Expose
    @SerializedName("category")
    private ArrayList<Category> category;

    public ArrayList<Category> getCategory() {
        return category;
    }

    /**
     * A place category; its id is passed on as the int extra "cid".
     */
    public class Category {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
