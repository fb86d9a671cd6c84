/*
 * Has no fields at all; toString returns the class's own simple name.
 */
package com.caldafen.app_client.bus;

public class LogOut {

    @Override
    public String toString() {
        return "LogOut";
    }
}
