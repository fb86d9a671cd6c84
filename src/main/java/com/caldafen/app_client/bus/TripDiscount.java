/*
 * Has no state; only its type matters, and toString names the class.
 */
package com.caldafen.app_client.bus;

public class TripDiscount {

    @Override
    public String toString() {
        return "TripDiscount";
    }
}
