/*
 * End-of-trip bill with the same fields as ClientInvoiceCancel except the penalty.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * End-of-trip bill. Amounts that may be absent are boxed and stay null.
 */
public class ClientInvoiceEnd extends ApiCallError {

    /**
     * Total and promotion are kept as the server's text, while paid and payable are numbers.
     */
    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("promotion")
    private String promotion;
    @Expose
    @SerializedName("paid")
    private Integer paid;
    /**
     * Unboxing a null payable throws NullPointerException.
     */
    @Expose
    @SerializedName("payable")
    private Integer payable;

    public Integer getPaid() {
        return paid;
    }

    public Integer getPayable() {
        return payable;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTotal() {
        return total;
    }
}
