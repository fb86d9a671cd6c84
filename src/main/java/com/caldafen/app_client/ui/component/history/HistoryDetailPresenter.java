/*
 * Shows one past trip. init stores the trip, passes it to an attached view, then builds a static
 * map image URL from the trip's locations. loadMap sends that URL to the view and then hides the
 * waiting indicator. Both steps read the shared trip field, so init must set it before loadMap
 * runs.
 */
package com.caldafen.app_client.ui.component.history;

import com.google.android.gms.maps.model.LatLng;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.StaticUrlGenerator;

import ir.rentevio.api.model.History;

import java.util.ArrayList;

public class HistoryDetailPresenter extends MvpPresenter<HistoryDetailView> {

    private History.Trips trip;

    /**
     * The URL is built whether or not a view is attached. Only the two view calls are skipped when
     * the view is detached.
     */
    private void loadMap() {
        StaticUrlGenerator.Builder builder = new StaticUrlGenerator.Builder();
        StaticUrlGenerator url;
        // Multi-stop trips plot every location. Any other trip uses only the first two locations
        // as source and destination, so it needs at least two locations or get(1) throws.
        if (trip.getMultitrip()) {
            ArrayList<LatLng> locations = new ArrayList<>();
            for (History.Location location : trip.getLocations()) {
                locations.add(new LatLng(location.getLat(), location.getLng()));
            }
            url = builder.Locations(locations).path(null).size("500").build();
        } else {
            url = builder
                    .source(new LatLng(trip.getLocations().get(0).getLat(), trip.getLocations().get(0).getLng()))
                    .destination(new LatLng(trip.getLocations().get(1).getLat(), trip.getLocations().get(1).getLng()))
                    .size("500").path(null).build();
        }
        ifViewAttached(view -> view.loadMapImage(url));
        ifViewAttached(HistoryDetailView::hideWaiting);
    }

    private void showDetail(HistoryDetailView view) {
        view.setHistoryDetail(trip);
    }

    public void init(History.Trips trip) {
        this.trip = trip;
        ifViewAttached(this::showDetail);
        loadMap();
    }

}
