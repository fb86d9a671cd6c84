package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cancellation bill of the rider's last cancelled trip. Amounts that may be absent
 * are boxed and stay null.
 */
public class ClientInvoiceCancel extends ApiCallError {

    @Expose
    @SerializedName("total")
    private String total;
    @Expose
    @SerializedName("promotion")
    private String promotion;
    @Expose
    @SerializedName("paid")
    private Integer paid;
    @Expose
    @SerializedName("payable")
    private Integer payable;
    @Expose
    @SerializedName("penalty")
    private Integer penalty;

    public Integer getPaid() {
        return paid;
    }

    public Integer getPayable() {
        return payable;
    }

    public Integer getPenalty() {
        return penalty;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTotal() {
        return total;
    }
}
