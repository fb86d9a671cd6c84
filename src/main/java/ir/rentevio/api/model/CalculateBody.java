package ir.rentevio.api.model;

import java.util.ArrayList;

/**
 * Price request body: the car type picked on the map and the points in marker order.
 */
public class CalculateBody {

    ArrayList<Loc> location;
    int type;

    public void setLocation(ArrayList<Loc> location) {
        this.location = location;
    }

    public void setType(int type) {
        this.type = type;
    }
}
