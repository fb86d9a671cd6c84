package com.caldafen.app_client.utils.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A route line on the map as its list of points, in drawing order.
 */
public class Route {

    private final List<LatLng> points = new ArrayList<>();

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Adds the next point of the line; the line runs straight from one point to the next.
     */
    public void addPoint(LatLng point) {
        points.add(point);
    }
}
