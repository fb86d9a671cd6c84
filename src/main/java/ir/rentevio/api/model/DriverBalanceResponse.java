/*
 * Maps a balance reply: Gson fills a numeric balance and a string income through their annotated
 * keys, alongside whatever ApiCallError declares.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverBalanceResponse extends ApiCallError {

    /**
     * As a primitive double, balance reads as 0.0 when the key is missing, which looks the same as
     * a real zero balance.
     */
    @Expose
    @SerializedName("balance")
    private double balance;
    @Expose
    @SerializedName("income")
    private String income;

    public double getBalance() {
        return balance;
    }

    public String getIncome() {
        return income;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
