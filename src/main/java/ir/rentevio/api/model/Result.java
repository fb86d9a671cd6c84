/*
 * Wraps a list of T items and a success flag. Without the full generic type, Gson yields each item
 * as a map.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result<T> extends ApiCallError {

    @Expose
    @SerializedName("data")
    private ArrayList<T> data;
    @Expose
    @SerializedName("success")
    private boolean success;

    public ArrayList<T> getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}
