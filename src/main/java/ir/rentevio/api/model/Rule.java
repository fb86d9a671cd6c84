/*
 * Holds one named rule with an action string and an integer amount, all three read under explicit
 * JSON keys. The class is Serializable so a rule can be written with Java serialization.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rule implements Serializable {

    @Expose
    @SerializedName("action")
    private String action;
    /**
     * This is a boxed Integer: it is null when the amount key is absent, so unboxing it needs a
     * null check.
     */
    @Expose
    @SerializedName("amount")
    private Integer amount;
    @Expose
    @SerializedName("name")
    private String name;

    public String getAction() {
        return action;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setName(String name) {
        this.name = name;
    }

}
