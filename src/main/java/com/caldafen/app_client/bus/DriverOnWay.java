/*
 * A stateless marker; toString returns the plain class name as text.
 */
package com.caldafen.app_client.bus;

public class DriverOnWay {

    @Override
    public String toString() {
        return "DriverOnWay";
    }
}
