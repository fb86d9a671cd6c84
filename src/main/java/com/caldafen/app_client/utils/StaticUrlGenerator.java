/*
 * Builds a Static Maps request URL from points collected through the nested Builder: a red path
 * line, a red start pin labelled S, numbered yellow pins for markers and then for locations, and a
 * red end pin labelled D. Each Builder setter stores one value and returns the builder for
 * chaining. build() copies those references into final fields, and getUrl() assembles the query
 * string from them in a fixed order. The base address is taken from a system property when it is
 * non-empty, otherwise the public Static Maps endpoint is used.
 */
package com.caldafen.app_client.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.caldafen.app_client.utils.route.Route;

import java.util.ArrayList;

import ir.rentevio.api.ServiceGenerator;

public class StaticUrlGenerator {
    // The api.base.url setting points the static map at that server too.
    String baseUrl=System.getProperty(ServiceGenerator.BASE_URL_PROPERTY, "").isEmpty() ? "https://maps.googleapis.com/maps/api/staticmap?" : System.getProperty(ServiceGenerator.BASE_URL_PROPERTY) + "staticmap?";
    String apiKey= "YOUR_GOOGLE_MAPS_API_KEY";
    private final LatLng origin;
    private final LatLng destination;
    private final ArrayList<Marker> markers;
    private final String size;// used as both width and height
    private final ArrayList<LatLng> locations;



    private StaticUrlGenerator(Builder builder) {
        this.origin = builder.origin;
        this.destination = builder.destination;
        this.markers = builder.markers;
        this.size = builder.size;
        this.locations = builder.locations;
    }

    /**
     * For example, with size "400", one marker at 35.7,51.4 and nothing else set, the result is
     * base +
     * path=color:0xFF0000%7Cweight:5%7C35.7,51.4&size=400x400&maptype=roadmap&markers=color:yellow%7Clabel:1%7C35.7,51.4&key=…&format=jpg&language=FA,
     * where %7C is the URL-encoded pipe separator.
     */
    public String getUrl() {
        StringBuilder finalUrl = new StringBuilder(this.baseUrl);
        finalUrl.append("path=color:0xFF0000%7Cweight:5");
        // Any exception while adding path points is logged and swallowed. The path then keeps
        // whatever points were appended before it.
        try {
            // Marker positions join the path only when a size was set. With an empty size the path
            // has a color and weight but no points.
            if (!size.equals("") && markers != null)
                for (Marker mrkr : markers) {
                    finalUrl.append("%7C").append(mrkr.getPosition().latitude).append(",").append(mrkr.getPosition().longitude);
                }
        } catch (Exception x) {
            Logger.e("StaticUrlGenerator", x.getMessage());
        }
        // An empty size falls back to a 300 by 300 pixel image.
        if (size.equals(""))
            finalUrl.append("&size=").append(300).append("x").append(300);
        else
            finalUrl.append("&size=").append(size).append("x").append(size);
        finalUrl.append("&maptype=").append("roadmap");
        if (origin != null) {
            finalUrl.append("&markers=color:red%7Clabel:S%7C")
                    .append(origin.latitude).append(",").append(origin.longitude);
        }
        if (markers != null) {
            // Labels count from 1 here, and the locations loop below starts again from 1.
            int n = 1;
            for (Marker mrkr : markers) {
                finalUrl.append("&markers=color:yellow%7Clabel:")
                        .append(n).append("%7C")
                        .append(mrkr.getPosition().latitude).append(",").append(mrkr.getPosition().longitude);
                n++;
            }
        }

        if (locations != null) {
            int n = 1;
            for (LatLng loc : locations) {
                finalUrl.append("&markers=color:yellow%7Clabel:")
                        .append(n)
                        .append("%7C").append(loc.latitude)
                        .append(",").append(loc.longitude);
                n++;
            }
        }
        if (destination != null) {
            finalUrl.append("&markers=color:red%7Clabel:D%7C")
                    .append(destination.latitude).append(",").append(destination.longitude);
        }
        finalUrl.append("&key=").append(this.apiKey);
        finalUrl.append("&format=jpg&language=FA");

        // The logged copy shows the key as *** while the returned URL still carries the real key.
        Logger.i("StaticUrlGenerator", finalUrl.toString().replace("&key=" + this.apiKey, "&key=***"));
        return finalUrl.toString();
    }


    /**
     * Every field starts null except size, which starts empty so that getUrl uses its 300x300
     * default.
     */
    public static class Builder {
        private LatLng origin;
        private LatLng destination;
        private Route route;
        private ArrayList<Marker> markers;
        private String size = "";// used as both width and height
        private ArrayList<LatLng> locations;

        public Builder() {
        }

        public Builder Locations(ArrayList<LatLng> locations) {
            this.locations = locations;
            return this;
        }

        public StaticUrlGenerator build() {
            return new StaticUrlGenerator(this);
        }

        public Builder destination(LatLng dest) {
            this.destination = dest;
            return this;
        }

        public Builder markers(ArrayList<Marker> mrkrs) {
            this.markers = mrkrs;
            return this;
        }

        public Builder path(Route r) {
            this.route = r;
            return this;
        }

        public Builder size(String size) {
            this.size = size;
            return this;
        }

        public Builder source(LatLng src) {
            this.origin = src;
            return this;
        }
    }
}
