package com.caldafen.app_client.adapter;

/**
 * One address card of the map screen: the address text of a trip point.
 */
public class AddressObject {

    private String address;

    public AddressObject(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
