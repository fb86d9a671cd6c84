/*
 * Gson reads a wallet page nested two levels deep. The reply's transactions object holds a data
 * list of Item rows, so rows are reached through getTransactions().getData(). Either step is null
 * when its key is absent.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of wallet transactions.
 */
public class ClientTransActionResponse extends ApiCallError {

    @Expose
    @SerializedName("transactions")
    private Transactions transactions;

    public Transactions getTransactions() {
        return transactions;
    }

    /**
     * The page; data holds its rows.
     */
    public class Transactions {

        @Expose
        @SerializedName("data")
        private ArrayList<Item> data;

        public ArrayList<Item> getData() {
            return data;
        }
    }

    /**
     * One wallet transaction; jDate is the Solar Hijri date as shown.
     */
    public class Item {

        /**
         * Amount is kept as the text sent, not as a number, so sums need parsing first.
         */
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("jdate")
        private String jDate;
        /**
         * Type is a free string from the server; no values are checked here.
         */
        @Expose
        @SerializedName("type")
        private String type;

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public String getJDate() {
            return jDate;
        }

        public String getType() {
            return type;
        }
    }
}
