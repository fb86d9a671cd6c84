/*
 * A marker class with no state; toString gives its simple name.
 */
package com.caldafen.app_client.bus;

public class BalanceFailed {

    @Override
    public String toString() {
        return "BalanceFailed";
    }
}
