/*
 * Gson fills this price reply from the server's JSON. It holds the source and destination names,
 * the shown distance and duration texts, and option groups with their entries. It also holds one
 * Transaction per car type, with its total, currency, rules and enabled flag. Every nested class
 * is Serializable because writing an object with Java serialization needs all of its non-transient
 * fields to be serializable; a non-serializable Option inside options would make writing the reply
 * throw NotSerializableException.
 */
package ir.rentevio.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Price reply. Serializable, because TripInfoFragment gets it in its arguments; so
 * are its inner classes, which travel in Bundles too.
 */
public class CalculateResponse extends ApiCallError implements Serializable {

    /**
     * Source and destination are names as the server sends them, not coordinates.
     */
    @Expose
    @SerializedName("destination")
    private String destination;
    @Expose
    @SerializedName("distance")
    private Distance distance;
    @Expose
    @SerializedName("duration")
    private Duration duration;
    /**
     * Null when the key is absent, so check it before iterating.
     */
    @Expose
    @SerializedName("options")
    private ArrayList<Option> options;
    @Expose
    @SerializedName("source")
    private String source;
    /**
     * Boxed: an absent key gives null, and unboxing it throws NullPointerException.
     */
    @Expose
    @SerializedName("traffic_label")
    private Boolean trafficLabel;
    /**
     * One entry per car type priced for the trip, each with its own total and rules.
     */
    @Expose
    @SerializedName("transactions")
    private ArrayList<Transaction> transactions;

    public String getDestination() {
        return destination;
    }

    public Distance getDistance() {
        return distance;
    }

    public Duration getDuration() {
        return duration;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public String getSource() {
        return source;
    }

    public Boolean getTrafficLabel() {
        return trafficLabel;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }

    /**
     * Trip length as shown.
     */
    public class Distance implements Serializable {

        /**
         * Display text only; no numeric length is kept, so it cannot be compared or summed.
         */
        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * Trip time as shown.
     */
    public class Duration implements Serializable {

        @Expose
        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * An option group: its key goes back in the request with the chosen entry's id.
     */
    public class Option implements Serializable {

        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("opt")
        private ArrayList<Opt> opt;
        @Expose
        @SerializedName("title")
        private String title;

        public String getKey() {
            return key;
        }

        public ArrayList<Opt> getOpt() {
            return opt;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One entry of an option group, with its extra price.
     */
    public class Opt implements Serializable {

        @Expose
        @SerializedName("description")
        private String description;
        /**
         * Boxed: an absent id or price stays null, and unboxing it, as in int p = getPrice(),
         * throws NullPointerException.
         */
        @Expose
        @SerializedName("id")
        private Integer id;
        @Expose
        @SerializedName("price")
        private Integer price;

        public String getDescription() {
            return description;
        }

        public Integer getId() {
            return id;
        }

        public Integer getPrice() {
            return price;
        }
    }

    /**
     * The price of one car type; a disabled one cannot be requested.
     */
    public class Transaction implements Serializable {

        @Expose
        @SerializedName("car_type")
        private String carType;
        /**
         * Boxed id of the car type; null when the key is absent.
         */
        @Expose
        @SerializedName("car_type_id")
        private Integer carTypeId;
        /**
         * Currency label sent with the total; the total itself carries no unit.
         */
        @Expose
        @SerializedName("currency")
        private String currency;
        /**
         * Rules carry only a name and a description, no amount.
         */
        @Expose
        @SerializedName("discount_rules")
        private ArrayList<DiscountRule> discountRules;
        /**
         * Primitive, so a reply without enabled gives false and the car type counts as disabled.
         */
        @Expose
        @SerializedName("enabled")
        private boolean enabled;
        @Expose
        @SerializedName("surcharge_rules")
        private ArrayList<SurchargeRule> surchargeRules;
        /**
         * Boxed like Opt's price: an absent total is null, not 0.
         */
        @Expose
        @SerializedName("total")
        private Integer total;

        public String getCarType() {
            return carType;
        }

        public Integer getCarTypeId() {
            return carTypeId;
        }

        public String getCurrency() {
            return currency;
        }

        public ArrayList<DiscountRule> getDiscountRules() {
            return discountRules;
        }

        public ArrayList<SurchargeRule> getSurchargeRules() {
            return surchargeRules;
        }

        public Integer getTotal() {
            return total;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Lets callers change the flag after parsing; the change stays in this object.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * A surcharge that applies to the price.
     */
    public class SurchargeRule implements Serializable {

        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("name")
        private String name;

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A discount that applies to the price.
     */
    public class DiscountRule implements Serializable {

        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("name")
        private String name;

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }
    }
}
