/*
 * Declares the calls a trip presenter can make on its screen: showing messages, waiting and
 * payment states, drawing routes and driver positions on the map, showing invoices, reporting
 * location and address updates, and moving on to rating, balance or closing. It extends the Mosby
 * MvpView marker interface.
 */
package com.caldafen.app_client.ui.component.trip;

import android.location.Address;
import android.location.Location;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.caldafen.app_client.utils.route.Route;
import com.sinch.android.rtc.MissingPermissionException;

import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.ClientInvoiceEnd;
import ir.rentevio.api.model.CurrentTripResponse;

import java.util.ArrayList;

public interface TripView extends MvpView {
    void showMessage(String message, int type);

    void updateDriverInfo(CurrentTripResponse.Driver driver);

    void updateCarInfo(CurrentTripResponse.Car car);

    /**
     * Overloaded: this form takes one source and destination, the other a list of sub-trips; both
     * draw with a Route.
     */
    void drawDirection(CurrentTripResponse.Source source, CurrentTripResponse.Destination destination, Route route);

    void drawDirection(ArrayList<CurrentTripResponse.SubTrips> subTrips, Route route);

    void drawDriverDirection(Route route);

    void updateTripInfo(CurrentTripResponse.Source source, CurrentTripResponse.Destination destination);

    void updateDriverLocation(CurrentTripResponse.DriverLocation driverLocation, int angle);

    void showWaiting();

    void hideWaiting();

    void showVoip(CurrentTripResponse.Driver driver);

    void setTripType(Boolean isMultiTrip);

    void gotoRating();

    /**
     * Overloaded by invoice type: a cancel invoice or an end-of-trip invoice.
     */
    void showInvoice(ClientInvoiceCancel invoice);

    void showInvoice(ClientInvoiceEnd invoice);

    void moveToLoc(Location location);

    void updateTripCost(String cost);

    void activeDecline();

    void updateTripPromo(String promo);

    void showPayment();

    void hidePayment();

    void hideVoip();

    void onAddressUpdate(Address address);

    void onLocationSettingsUnsuccessful();

    void onLocationUpdate(Location location);

    void askForPermission(MissingPermissionException e);

    void setTitleText(String title);

    void gotoBalance(int amount);

    void resetMap(Location location);

    void dismiss();
}
