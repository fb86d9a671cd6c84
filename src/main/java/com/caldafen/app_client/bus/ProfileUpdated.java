/*
 * A stateless marker class; toString returns its simple name.
 */
package com.caldafen.app_client.bus;

public class ProfileUpdated {

    @Override
    public String toString() {
        return "ProfileUpdated";
    }
}
