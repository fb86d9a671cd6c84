/*
 * A field-free marker type; toString returns its simple class name.
 */
package com.caldafen.app_client.bus;

public class AmountReturned {

    @Override
    public String toString() {
        return "AmountReturned";
    }
}
