package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error part of every reply: Result carries it at the top level and every data element
 * inherits it. Serializable, so subclasses put in a Bundle keep title and detail.
 */
public class ApiCallError implements Serializable {

    @Expose
    @SerializedName("detail")
    private String detail;
    @Expose
    @SerializedName("title")
    private String title;

    public String getDetail() {
        return detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
