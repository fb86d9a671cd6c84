/*
 * Carries a trip request: a list of Loc points, a list of KeyValue options, a description, an
 * optional promo code, an int type and a traffic_label flag.
 */
package ir.rentevio.api.model;

import java.util.ArrayList;

public class RequestTripBody {

    String description;
    /**
     * The setters store the caller's list itself, not a copy, so later changes to that list show
     * up in this body.
     */
    ArrayList<Loc> location;
    ArrayList<KeyValue> options;
    String promocode;
    int type;
    /**
     * This field is primitive, so an unset flag is sent as false; likewise an unset type is sent
     * as 0.
     */
    boolean traffic_label;

    public String getDescription() {
        return description;
    }

    public ArrayList<Loc> getLocation() {
        return location;
    }

    public ArrayList<KeyValue> getOptions() {
        return options;
    }

    public String getPromocode() {
        return promocode;
    }

    public int getType() {
        return type;
    }

    public boolean isTraffic_label() {
        return traffic_label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLocation(ArrayList<Loc> location) {
        this.location = location;
    }

    public void setOptions(ArrayList<KeyValue> options) {
        this.options = options;
    }

    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public void setTraffic_label(boolean traffic_label) {
        this.traffic_label = traffic_label;
    }

    public void setType(int type) {
        this.type = type;
    }
}
