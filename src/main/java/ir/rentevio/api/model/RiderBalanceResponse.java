package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wallet balance; boxed, so an absent balance is null.
 */
public class RiderBalanceResponse extends ApiCallError {

    @Expose
    @SerializedName("balance")
    private Integer balance;

    public Integer getBalance() {
        return balance;
    }
}
