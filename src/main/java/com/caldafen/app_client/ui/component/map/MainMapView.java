/*
 * Declares the operations the map screen offers. MainMapPresenter drives most of them: waiting
 * indicators, messages, map resets, trip and rating fragments, nearby drivers, the tab bar,
 * banners and the cancellation invoice.
 */
package com.caldafen.app_client.ui.component.map;

import android.location.Address;
import android.location.Location;

import androidx.fragment.app.Fragment;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ir.rentevio.api.model.BannerResponse;
import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.NearByResponse;

import java.util.ArrayList;

public interface MainMapView extends MvpView {

    void updateTabBar(ArrayList<NearByResponse.CarType> carTypes);

    /**
     * The presenter passes Snacker.INFO or Snacker.ERROR as errorType.
     */
    void showMessage(String message, int errorType);

    /**
     * The presenter passes its lastLocation, which can be null before any fix is stored.
     */
    void resetMap(Location location);

    void showTripFragment();

    void showRatingFragment();

    void moveToLoc(Location location);

    void showHalfFragment(Fragment fragment);

    void openAddressAutoComplete();

    void showWaitingGif();

    void hideWaitingGif();

    void showWaiting();

    void hideWaiting();

    void showNearByWaiting();

    void hideNearByWaiting();

    void updateNearbyDrivers(ArrayList<NearByResponse.Nearby> nearbyDrivers);

    void clearNearByDrivers();

    void onLocationUpdate(Location location);

    void onLocationSettingsUnsuccessful();

    void onAddressUpdate(Address address);

    void checkLocationIntent(Location location);

    void showInvoice(ClientInvoiceCancel invoice);

    void showBanners(ArrayList<BannerResponse.Banner> banners);
}
