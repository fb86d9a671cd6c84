/*
 * Drives the main map screen by turning device location fixes, reverse-geocoded addresses and
 * trip-backend responses into calls on a MainMapView and into trip state stored through DbHelper.
 * Every backend call follows one pattern: subscribe on the io scheduler, observe on the main
 * thread, add the Disposable to getDisposable() in onSubscribe, then report to the view through
 * ifViewAttached. init must run first, since it sets context, rxLocation and locationRequest and
 * immediately sends the language call. Three fields carry state between calls: lastLocation feeds
 * every resetMap, nearbyDrivers feeds countDrivers and the no-argument updateNearby, and markers
 * links requestTripInfo to onOKClick_TripInfo.
 */
package com.caldafen.app_client.ui.component.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.component.trip.TripInfoFragment;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.Snacker;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.BannerResponse;
import ir.rentevio.api.model.CalculateBody;
import ir.rentevio.api.model.CalculateResponse;
import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.DriverListBody;
import ir.rentevio.api.model.KeyValue;
import ir.rentevio.api.model.Loc;
import ir.rentevio.api.model.NearByResponse;
import ir.rentevio.api.model.RequestTripBody;
import ir.rentevio.api.model.RequestTripResponse;
import ir.rentevio.api.model.Result;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements TripInfoFragment.TripInfoListener, so the trip-info panel's cancel and OK actions
 * arrive at onCancelClick_TripInfo and onOKClick_TripInfo.
 */
public class MainMapPresenter extends MvpPresenter<MainMapView> implements TripInfoFragment.TripInfoListener {

    private static final String logTag = "MainMapPresenter";

    /**
     * Set by init and used for string resources and permission checks, so those paths need init to
     * have run.
     */
    private Context context;
    /**
     * Built in init with high accuracy, and with the interval and fastest interval both set to
     * AppConstants.LOCATION_INTERVAL_REQ.
     */
    private LocationRequest locationRequest;
    /**
     * Starts empty so that countDrivers returns 0 before the first nearby response; each
     * successful response replaces the whole list.
     */
    private ArrayList<NearByResponse.Nearby> nearbyDrivers;
    /**
     * Stays null until mustMoveCamera or setLastLocation stores a fix, so resetMap and moveToLoc
     * can be handed null before then.
     */
    private Location lastLocation = null;
    private RxLocation rxLocation;

    private RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);
    /**
     * Replaced by reference in requestTripInfo; later changes the caller makes to that list also
     * show up in what onOKClick_TripInfo submits.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    public MainMapPresenter() {
        nearbyDrivers = new ArrayList<>();
    }

    /**
     * Must be called before startLocationRefresh, updateAddress or any view callback that reads
     * context.
     */
    public void init(Context ctx, RxLocation location) {
        Logger.d(logTag, "init");
        context = ctx;
        rxLocation = location;

        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(AppConstants.LOCATION_INTERVAL_REQ)
                .setInterval(AppConstants.LOCATION_INTERVAL_REQ);


        // Sends the language call right away, which needs the retroClient field initializer to
        // have run and context to be set.
        setLang(context);
    }

    public void startLocationRefresh() throws IOException {
        // Returns only when both permissions are denied, so either the fine or the coarse
        // permission is enough to start updates.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        // getView() is evaluated once, when this chain is built, so the view attached at that
        // moment receives every later fix on the main thread. A view must be attached when this is
        // called. Updates keep coming until the presenter's disposables are cleared, or until the
        // stream fails; a failure is only logged.
        getDisposable().add(rxLocation.location().updates(locationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(getView()::onLocationUpdate)
                .subscribe(location -> {
                }, throwable -> Logger.e(logTag, throwable.toString())));
    }

    /**
     * Hides both waiting indicators, shows the cancellation message and then fetches the
     * cancellation invoice.
     */
    public void tripCanceled() {
        Logger.d(logTag, "tripCanceled:canceled ");
        ifViewAttached(this::showTripCanceled);
    }

    private void showTripCanceled(MainMapView view) {
        view.hideWaiting();
        view.hideWaitingGif();
        view.showMessage(context.getString(R.string.trip_canceled), Snacker.INFO);
        // Called from inside the view action, so the invoice is requested only when a view is
        // attached.
        getCancelInvoice();
    }

    /**
     * Reverse-geocodes the given map position off the main thread and hands the resulting Address
     * to the view; geocoding failures are only logged.
     */
    public void updateAddress(LatLng position) {
        getDisposable().add(rxLocation.geocoding().fromLocation(position.latitude, position.longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifyAddressUpdate, throwable -> Logger.e(logTag, throwable.toString())));
    }

    /**
     * Declared to throw Exception so that it can serve as the Rx consumer method reference in
     * updateAddress.
     */
    private void notifyAddressUpdate(Address address) throws Exception {
        ifViewAttached(view -> view.onAddressUpdate(address));
    }

    /**
     * Maps the server status to a stored trip state: 6 to TRIP_STARTED, 9 and 15 to TRIP_ENDED, 12
     * to DRIVER_ARRIVED. A null status or any other value leaves the stored state as it is.
     */
    public void checkPendingTrip(CurrentTripResponse.Status status) {
        if (status != null)
            switch (status.getValue()) {
                case 6:
                    DbHelper.saveTripState(TripState.TRIP_STARTED);
                    break;
                case 15:
                    DbHelper.saveTripState(TripState.TRIP_ENDED);
                    break;
                case 12:
                    DbHelper.saveTripState(TripState.DRIVER_ARRIVED);
                    break;
                case 9:
                    DbHelper.saveTripState(TripState.TRIP_ENDED);
                    break;
            }

        // The stored state is read back even when status is null or unmapped, so an earlier saved
        // state still decides the screen; the value -1 returns without touching the view.
        int tripState = DbHelper.getTripState();
        if (tripState == -1)
            return;

        // A stored state that matches neither isOnTrip nor isRating leaves the view unchanged.
        if (TripState.isOnTrip(tripState))
            ifViewAttached(MainMapView::showTripFragment);
        else if (TripState.isRating(tripState))
            ifViewAttached(MainMapView::showRatingFragment);
    }

    /**
     * The first call always returns true and stores the fix. After that it returns true only when
     * the new fix is at least MIN_DISTANCE_UPDATE from the stored one. Smaller moves do not
     * replace lastLocation, so several short steps add up against the same stored point until one
     * crosses the threshold.
     */
    public boolean mustMoveCamera(Location location) {
        if (lastLocation == null || App.distanceBetween(lastLocation, location) >= AppConstants.MIN_DISTANCE_UPDATE) {
            lastLocation = location;
            return true;
        }

        return false;
    }

    public void searchAddress() {
        ifViewAttached(MainMapView::openAddressAutoComplete);
    }

    public void gotoMyLocation() {
        ifViewAttached(this::moveToMyLocation);
    }

    /**
     * Moves to the last stored fix, which may be null before any fix has arrived.
     */
    private void moveToMyLocation(MainMapView view) {
        view.moveToLoc(lastLocation);
    }

    /**
     * Queries the current trip status again. On success, statuses 6, 7, 9, 12 and 15 all post
     * DriverOnWay to the AppBus queue and save DRIVER_ON_WAY; any other status changes nothing. A
     * failed result shows the first item's detail.
     */
    public void retry() {
        Logger.d(logTag, "retry: ");
        retroClient.c_requestCurrentTripStatus(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<CurrentTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(MainMapView::showWaiting);
                    }

                    @Override
                    public void onNext(Result<CurrentTripResponse> result) {
                        Logger.d(logTag, "getCurrentTrip Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaiting);

                        if (result.isSuccess()) {
                            // Reads the first data item, so a successful response is expected to
                            // carry at least one.
                            Logger.d(logTag, "state: " + result.getData().get(0).getStatus().getValue());
                            switch (result.getData().get(0).getStatus().getValue()) {
                                case 6:
                                case 9:
                                case 12:
                                case 15:
                                case 7:
                                    // The event is posted before the state is saved, so
                                    // subscribers to DriverOnWay that read DbHelper can still see
                                    // the previous state.
                                    AppBus.getInstance().postQueue(new DriverOnWay());
                                    DbHelper.saveTripState(TripState.DRIVER_ON_WAY);
                                    break;
                            }
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError: " + e.getMessage());
                        ifViewAttached(MainMapView::hideWaiting);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the current trip and routes through checkPendingTrip: a successful result passes the
     * first item's status, and a failed result passes null, which falls back to the stored state.
     */
    public void getCurrentTrip() {
        Logger.d(logTag, "getCurrentTrip");
        retroClient.c_requestCurrentTripStatus(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<CurrentTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(MainMapView::showWaiting);
                    }

                    @Override
                    public void onNext(Result<CurrentTripResponse> result) {
                        Logger.d(logTag, "getTrip Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaiting);

                        if (result.isSuccess()) {
                            checkPendingTrip(result.getData().get(0).getStatus());
                        } else {
                            checkPendingTrip(null);
                        }
                    }

                    // A transport error only hides the waiting indicator and does not consult
                    // checkPendingTrip, so no fragment is restored from the stored state in that
                    // case.
                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError: " + e.getMessage());
                        ifViewAttached(MainMapView::hideWaiting);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts the map position to the nearby-drivers endpoint. On success the driver list is cached
     * and drawn, and the car types refresh the tab bar. On a failed result both waiting indicators
     * are hidden and the first item's detail is shown.
     */
    public void updateNearby(LatLng location) {
        Logger.d(logTag, "updateNearby: " + location.toString());
        DriverListBody body = new DriverListBody();
        body.setLat(location.latitude);
        body.setLng(location.longitude);

        retroClient.c_nearbyDrivers(DbHelper.getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<NearByResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(MainMapView::showNearByWaiting);
                    }

                    @Override
                    public void onNext(Result<NearByResponse> result) {
                        Logger.d(logTag, "nearbyDrivers Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideNearByWaiting);

                        if (result.isSuccess()) {
                            // Cached so that countDrivers and updateNearby() can reuse the list
                            // without another request.
                            nearbyDrivers = result.getData().get(0).getNearby();
                            ifViewAttached(view -> view.updateNearbyDrivers(result.getData().get(0).getNearby()));
                            ifViewAttached(view -> view.updateTabBar(result.getData().get(0).getCarTypes()));
                        } else {
                            ifViewAttached(MainMapView::hideWaiting);
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "updateNearby onError:" + e.getMessage());
                        // An error that has a cause and whose message contains "Unable to resolve
                        // host" returns here without hiding indicators or showing a message; every
                        // other error goes to showNearbyError.
                        if (e.getCause() != null) {
                            if (e.getMessage().contains("Unable to resolve host")) {
                                return;
                            }
                        }

                        ifViewAttached(view -> showNearbyError(e, view));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Clears both waiting indicators, shows the error text and resets the map to lastLocation.
     */
    private void showNearbyError(Throwable e, MainMapView view) {
        view.hideWaiting();
        view.hideNearByWaiting();
        view.showMessage(e.getMessage(), Snacker.ERROR);
        view.resetMap(lastLocation);
    }

    /**
     * Redraws the cached nearbyDrivers from the last successful response without a network call.
     */
    public void updateNearby() {
        ifViewAttached(view -> refreshNearbyDrivers(view));
    }

    private void refreshNearbyDrivers(MainMapView view) {
        view.updateNearbyDrivers(nearbyDrivers);
    }

    /**
     * Stores markers for the later OK action and builds a price request of type vipId with one Loc
     * per marker, in list order. For example, two markers (origin, destination) give two Locs in
     * that order. On success the first response item, the markers and the categories go into a
     * TripInfoFragment shown as a half panel.
     */
    public void requestTripInfo(ArrayList<Marker> markers, int vipId, ArrayList<Integer> categories) {
        Logger.d(logTag, "requestTripInfo");
        this.markers = markers;

        CalculateBody body = new CalculateBody();
        body.setType(vipId);
        ArrayList<Loc> locations = new ArrayList<>();
        for (Marker m : markers) {
            Loc loc = new Loc();
            loc.setLat(m.getPosition().latitude);
            loc.setLng(m.getPosition().longitude);
            locations.add(loc);
        }

        // The location list is set after the loop, so the body always carries as many points as
        // markers, including none for an empty list.
        body.setLocation(locations);

        retroClient.c_calculateTripPrice(getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<CalculateResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        ifViewAttached(MainMapView::showWaiting);
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<CalculateResponse> result) {
                        Logger.d(logTag, "calculateTripPrice Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaiting);

                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.showHalfFragment(TripInfoFragment
                                    .newInstance(result.getData().get(0), markers, categories)));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                            // A failed price result also resets the map, clearing whatever route
                            // state the view held.
                            ifViewAttached(view -> resetMapOnPriceFailure(view));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "requestTripInfo onError" + e.getMessage());
                        ifViewAttached(view -> showTripInfoError(e, view));
                    }
                });
    }

    private void resetMapOnPriceFailure(MainMapView view) {
        view.resetMap(lastLocation);
    }

    /**
     * Transport errors hide waiting, show the message and reset the map, matching the
     * failed-result path.
     */
    private void showTripInfoError(Throwable e, MainMapView view) {
        view.hideWaiting();
        view.showMessage(e.getMessage(), Snacker.ERROR);
        view.resetMap(lastLocation);
    }

    /**
     * Only resets the map; the stored markers stay in place until the next requestTripInfo
     * replaces them.
     */
    @Override
    public void onCancelClick_TripInfo() {
        Logger.d(logTag, "onCancelClick_TripInfo");
        ifViewAttached(this::resetMapAfterCancel);
    }

    private void resetMapAfterCancel(MainMapView view) {
        view.resetMap(lastLocation);
    }

    /**
     * Submits the markers stored by the most recent requestTripInfo rather than any passed in, so
     * requestTripInfo must have run first.
     */
    @Override
    public void onOKClick_TripInfo(Integer vipId, String promoCode, String tripDescription, boolean isTrafficZone, ArrayList<KeyValue> options) {
        Logger.d(logTag, "onOKClick_TripInfo");
        requestTrip(markers, vipId, promoCode, tripDescription, isTrafficZone, options);
    }

    /**
     * Shows the waiting gif and sends the trip request. promoCode is set whenever it is non-null,
     * even if empty, while description is set only when it is non-null and non-empty. For example,
     * promo "" with description "" sends an empty promo code and omits the description.
     */
    private void requestTrip(ArrayList<Marker> markers, Integer vipId, String promoCode, String description, boolean isTrafficZone, ArrayList<KeyValue> options) {
        Logger.d(logTag, "requestTrip:");
        ifViewAttached(MainMapView::showWaitingGif);

        RequestTripBody body = new RequestTripBody();
        body.setType(vipId);
        body.setTraffic_label(isTrafficZone);
        body.setOptions(options);

        ArrayList<Loc> locations = new ArrayList<>();
        for (Marker m : markers) {
            Loc loc = new Loc();
            loc.setLat(m.getPosition().latitude);
            loc.setLng(m.getPosition().longitude);
            locations.add(loc);
        }
        body.setLocation(locations);
        if (promoCode != null)
            body.setPromocode(promoCode);

        if (description != null && !description.equals(""))
            body.setDescription(description);

        retroClient.c_requestTrip(DbHelper.getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<RequestTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<RequestTripResponse> result) {
                        Logger.d(logTag, "requestTrip Result: " + result.isSuccess());

                        if (result.isSuccess()) {
                            // Saves the first response item through DbHelper.saveTrip with 0 as
                            // the first argument and shows its content. The gif is left showing on
                            // success; in this class driverOnWay, noDriver, tripCanceled and
                            // cancelRequest are what hide it.
                            DbHelper.saveTrip(0, result.getData().get(0));
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getContent(), Snacker.INFO));
                        } else {
                            ifViewAttached(view -> showRequestFailure(result, view));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "requestTrip onError" + e.getMessage());
                        ifViewAttached(view -> showRequestError(e, view));
                    }
                });
    }

    /**
     * Network error path: hide the gif, show the exception message and reset the map.
     */
    private void showRequestError(Throwable e, MainMapView view) {
        view.hideWaitingGif();
        view.showMessage(e.getMessage(), Snacker.ERROR);
        view.resetMap(lastLocation);
    }

    /**
     * Server-rejected path: same steps as showRequestError, but shows the first item's detail.
     */
    private void showRequestFailure(Result<RequestTripResponse> result, MainMapView view) {
        view.hideWaitingGif();
        view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR);
        view.resetMap(lastLocation);
    }

    /**
     * Lets callers outside the presenter reset the map to the stored lastLocation.
     */
    public void resetMap() {
        ifViewAttached(this::resetMapView);
    }

    private void resetMapView(MainMapView view) {
        view.resetMap(lastLocation);
    }

    /**
     * Handles a driver being assigned: both indicators are hidden, a message is shown and the map
     * is reset before the trip fragment opens.
     */
    public void driverOnWay() {
        Logger.d(logTag, "driverOnWay");
        ifViewAttached(this::showDriverOnWay);
    }

    private void showDriverOnWay(MainMapView view) {
        view.hideWaiting();
        view.hideWaitingGif();
        view.showMessage(context.getString(R.string.driverOnWay), Snacker.INFO);
        view.resetMap(lastLocation);
        view.showTripFragment();
    }

    /**
     * Handles no driver being found: hides both indicators and resets the map, with no message
     * shown.
     */
    public void noDriver() {
        ifViewAttached(this::handleNoDriver);
    }

    private void handleNoDriver(MainMapView view) {
        view.hideWaiting();
        view.hideWaitingGif();
        view.resetMap(lastLocation);
    }

    /**
     * Counts cached drivers whose parent id equals rawTypeId. For example, parent ids [2, 2, 5]
     * with rawTypeId 2 give 2; an empty cache gives 0.
     */
    public int countDrivers(int rawTypeId) {
        int count = 0;
        Logger.d(logTag, "tempDrivers: " + nearbyDrivers.size());
        for (NearByResponse.Nearby item : nearbyDrivers) {
            if (item.getParentId() == rawTypeId)
                count++;
        }

        return count;
    }

    /**
     * Replaces lastLocation unconditionally, unlike mustMoveCamera. location must be non-null
     * because toString is called on it for the log.
     */
    public void setLastLocation(Location location) {
        Logger.d(logTag, "setLastLocation: " + location.toString());
        lastLocation = location;
    }

    /**
     * Loads banners and shows the first item's banner list; a failed result only hides the waiting
     * indicator and shows nothing.
     */
    public void getBanners() {
        Logger.d(logTag, "getBanners");
        retroClient.c_banners(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<BannerResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(MainMapView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<BannerResponse> result) {
                        Logger.d(logTag, "getBanner Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaiting);
                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.showBanners(result.getData().get(0).getData()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError: " + e.getMessage());
                        ifViewAttached(MainMapView::hideWaiting);
                    }
                });
    }

    /**
     * Sends the current locale's language code (for example "en") to the backend. The parameter
     * shadows the context field. A successful result is silent; a failed result or an error shows
     * a message.
     */
    public void setLang(final Context context) {
        String lang = App.getCurrentLocale(context).getLanguage();
        Logger.d(logTag, "setLang: " + lang);
        retroClient.c_lang(getToken(), 223, lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(logTag, "lang Result: " + result.isSuccess());

                        if (!result.isSuccess()) {
                            Logger.d(logTag, "Result: " + result.getData().get(0).getDetail());
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "setLang onError" + e.getMessage());
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * Requests the invoice for a cancelled trip and shows the first result item. Both failure
     * paths hide the waiting indicator and show a message.
     */
    public void getCancelInvoice() {
        Logger.d(logTag, "getCancelInvoice");
        retroClient.c_cancel_invoice(DbHelper.getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ClientInvoiceCancel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(MainMapView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ClientInvoiceCancel> result) {
                        Logger.d(logTag, "getCancelInvoice Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaiting);

                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.showInvoice(result.getData().get(0)));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "onError" + e.getMessage());
                        ifViewAttached(MainMapView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * Sends a cancel for the pending request. No indicator is shown on subscribe, yet every
     * outcome hides both indicators and resets the map to lastLocation.
     */
    public void cancelRequest() {
        retroClient.c_cancelRequest(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(logTag, "cancelRequest Result: " + result.isSuccess());
                        ifViewAttached(MainMapView::hideWaitingGif);
                        ifViewAttached(MainMapView::hideWaiting);

                        if (result.isSuccess()) {
                            ifViewAttached(view -> showCancelSuccess(result, view));
                        } else {
                            ifViewAttached(view -> showCancelFailure(result, view));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "cancelRequest onError" + e.getMessage());
                        ifViewAttached(view -> showCancelError(e, view));
                    }
                });
    }

    /**
     * Used for transport errors; unlike the result handlers, it shows the exception's message.
     */
    private void showCancelError(Throwable e, MainMapView view) {
        view.hideWaiting();
        ifViewAttached(MainMapView::hideWaitingGif);
        view.showMessage(e.getMessage(), Snacker.ERROR);
        view.resetMap(lastLocation);
    }

    /**
     * Shows the first data item's detail for a cancel the server rejected.
     */
    private void showCancelFailure(Result<ApiCallError> result, MainMapView view) {
        view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR);
        view.hideWaitingGif();
        view.hideWaiting();
        view.resetMap(lastLocation);
    }

    /**
     * On success the message comes from the result's title rather than from a data item.
     */
    private void showCancelSuccess(Result<ApiCallError> result, MainMapView view) {
        view.showMessage(result.getTitle(), Snacker.INFO);
        view.hideWaitingGif();
        view.hideWaiting();
        view.resetMap(lastLocation);
    }

}
