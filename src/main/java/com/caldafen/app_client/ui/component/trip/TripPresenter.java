package com.caldafen.app_client.ui.component.trip;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.ReceivedMessage;
import com.caldafen.app_client.bus.TripEnded;
import com.caldafen.app_client.bus.TripStarted;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.data.model.ChatAuthor;
import com.caldafen.app_client.data.model.ChatMessage;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.MvpPresenter;
import com.caldafen.app_client.utils.route.Route;
import com.caldafen.app_client.utils.Snacker;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.messaging.Message;

import flip.ir.voip.VoipService;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.ClientInvoiceEnd;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.api.model.LocationBody;
import ir.rentevio.api.model.LocationResponse;
import ir.rentevio.api.model.Result;

import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the trip screen: the current trip from the server (driver, car, cost, route lines and
 * state), the rider's location, calls and chat with the driver, cancel, the end invoice and its
 * payment. Results reach the view through ifViewAttached; every subscription is added to
 * getDisposable().
 */
public class TripPresenter extends MvpPresenter<TripView> {

    private static final String logTag = "TripPresenter";

    /**
     * Trip status values of the server (CurrentTripResponse.Status): the driver accepted, arrived,
     * started, ended, and the ended trip is paid.
     */
    private static final int STATUS_ACCEPTED = 7;
    private static final int STATUS_ARRIVED = 12;
    private static final int STATUS_STARTED = 6;
    private static final int STATUS_ENDED = 9;
    private static final int STATUS_PAID = 15;

    private Activity context;
    private RxLocation rxLocation;
    private LocationRequest locationRequest;
    private Disposable locationUpdates;
    private Location lastLocation = null;
    private VoipService.VoipServiceInterface voipInterface;
    /**
     * The trip request in flight; a newer one replaces it, so an older answer never shows over a
     * newer one.
     */
    private Disposable tripRequest;
    private RetroClient retroClient = ServiceGenerator.createService(RetroClient.class, "https://api.example/api/", false);

    /**
     * The last trip read from the server and its driver; null until the first answer.
     */
    private CurrentTripResponse currentTrip;
    private CurrentTripResponse.Driver driver;
    /**
     * Whether this screen has handled the start and the end of the trip (by push or by the server's
     * state); a state seen on the server but not handled yet is posted as its event.
     */
    private boolean started = false;
    private boolean ended = false;
    /**
     * Payable amount of the last end invoice; a wallet that cannot pay it sends the rider to top up
     * this amount.
     */
    private int payable = 0;

    public void init(Activity ctx, RxLocation location) {
        Logger.d(logTag, "init");
        context = ctx;
        rxLocation = location;

        locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(5000L)
                .setInterval(10000L);
    }

    /**
     * Subscribes to location updates, replacing an earlier subscription (the screen calls this on
     * every start). Returns without subscribing unless a location permission is granted.
     */
    public void startLocationRefresh() throws IOException {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;

        if (locationUpdates != null)
            getDisposable().remove(locationUpdates);
        locationUpdates = rxLocation.location().updates(locationRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> ifViewAttached(view -> view.onLocationUpdate(location)),
                        throwable -> Logger.e(logTag, throwable.toString()));
        getDisposable().add(locationUpdates);
    }

    /**
     * True for the first fix, or once the fix is 20 m or more from the last one that moved the
     * camera.
     */
    public boolean mustMoveCamera(Location location) {
        if (lastLocation == null || App.distanceBetween(lastLocation, location) >= AppConstants.MIN_DISTANCE_UPDATE) {
            lastLocation = location;
            return true;
        }

        return false;
    }

    /**
     * Sends the rider's location; once the server has it, the trip is read again, so the driver's
     * marker and line follow the driver at the pace of these sends.
     */
    public void sendLocation(Location location) {
        Logger.d(logTag, "sendLocation");
        LocationBody body = new LocationBody();
        body.setLat(location.getLatitude());
        body.setLng(location.getLongitude());

        retroClient.c_sendMyLocation(getToken(), 223, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<LocationResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onSuccess(Result<LocationResponse> result) {
                        Logger.d(logTag, "sendLocation Result: " + result.isSuccess());
                        getCurrentTrip();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "sendLocation onError: " + e.getMessage());
                    }
                });
    }

    /**
     * A trip the driver cancelled (stored states 2, 3, 4, written by the push) brings its cancel
     * invoice; otherwise the trip is read from the server.
     */
    public void checkTripState() {
        int tripState = DbHelper.getTripState();
        Logger.d(logTag, "checkTripState: " + tripState);
        if (canceledByDriver(tripState)) {
            ifViewAttached(view -> view.showMessage(context.getString(R.string.driver_canceled), Snacker.INFO));
            getCancelInvoice();
        } else {
            getCurrentTrip();
        }
    }

    private static boolean canceledByDriver(int tripState) {
        return tripState == TripState.STARTED_TRIP_CANCELLED_BY_DRIVER
                || tripState == TripState.NEW_CLIENT_CANCELLED_BY_DRIVER
                || tripState == TripState.ARRIVED_DRIVER_CANCELLED_TRIP;
    }

    public void driverOnWay() {
        Logger.d(logTag, "driverOnWay");
        getCurrentTrip();
    }

    public void driverArrived() {
        Logger.d(logTag, "driverArrived");
        getCurrentTrip();
    }

    public void tripStarted() {
        Logger.d(logTag, "tripStarted");
        started = true;
        getCurrentTrip();
    }

    /**
     * The trip ended: the state is stored, the payment is offered and the end invoice is shown.
     */
    public void tripEnded() {
        Logger.d(logTag, "tripEnded");
        ended = true;
        DbHelper.saveTripState(TripState.TRIP_ENDED);
        ifViewAttached(view -> view.setTitleText(context.getString(R.string.Trip_Ended)));
        ifViewAttached(TripView::showPayment);
        getEndInvoice();
    }

    /**
     * The trip's discount changed: the cost and promotion are read again.
     */
    public void tripDiscount() {
        Logger.d(logTag, "tripDiscount");
        getCurrentTrip();
    }

    private void getCurrentTrip() {
        Logger.d(logTag, "getCurrentTrip");
        retroClient.c_requestCurrentTripStatus(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<CurrentTripResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (tripRequest != null)
                            getDisposable().remove(tripRequest);
                        tripRequest = d;
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onNext(Result<CurrentTripResponse> result) {
                        Logger.d(logTag, "getCurrentTrip Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            showTrip(result.getData().get(0));
                        } else {
                            tripClosed(result.getData().get(0).getDetail());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "getCurrentTrip onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the trip as the server has it and follows its state: the title, the payment item,
     * and a start or end this screen has not handled yet.
     */
    private void showTrip(CurrentTripResponse trip) {
        currentTrip = trip;
        if (driver == null && trip.getDriver() != null)
            DbHelper.saveDriver(trip.getDriver());
        driver = trip.getDriver();

        ifViewAttached(view -> view.updateDriverInfo(trip.getDriver()));
        if (trip.getCar() != null)
            ifViewAttached(view -> view.updateCarInfo(trip.getCar()));
        ifViewAttached(view -> view.updateTripCost(trip.getTotal()));
        ifViewAttached(view -> view.updateTripPromo(trip.getPromotion()));
        ifViewAttached(view -> view.setTripType(trip.isMultiTrip()));
        ifViewAttached(view -> view.updateTripInfo(trip.getSource(), trip.getDestination()));
        if (trip.getDriverLocation() != null)
            ifViewAttached(view -> view.updateDriverLocation(trip.getDriverLocation(), trip.getAngle()));
        drawRoutes(trip);

        int status = trip.getStatus() == null ? -1 : trip.getStatus().getValue();
        switch (status) {
            case STATUS_ACCEPTED:
                DbHelper.saveTripState(TripState.DRIVER_ON_WAY);
                ifViewAttached(view -> view.setTitleText(context.getString(R.string.Driver_Is_On_Way)));
                ifViewAttached(TripView::hidePayment);
                break;
            case STATUS_ARRIVED:
                DbHelper.saveTripState(TripState.DRIVER_ARRIVED);
                ifViewAttached(view -> view.setTitleText(context.getString(R.string.Driver_Arrived)));
                ifViewAttached(TripView::hidePayment);
                break;
            case STATUS_STARTED:
                DbHelper.saveTripState(TripState.TRIP_STARTED);
                ifViewAttached(view -> view.setTitleText(context.getString(R.string.Trip_Started)));
                ifViewAttached(TripView::showPayment);
                if (!started)
                    AppBus.getInstance().postQueue(new TripStarted());
                break;
            case STATUS_ENDED:
            case STATUS_PAID:
                ifViewAttached(view -> view.setTitleText(context.getString(R.string.Trip_Ended)));
                ifViewAttached(TripView::showPayment);
                if (!ended)
                    AppBus.getInstance().postQueue(new TripEnded());
                break;
        }
    }

    /**
     * The driver's line runs from the driver to the pick-up while the driver is coming (else it is
     * cleared); the trip's line runs through the pick-up and each destination.
     */
    private void drawRoutes(CurrentTripResponse trip) {
        int status = trip.getStatus() == null ? -1 : trip.getStatus().getValue();
        Route driverRoute = new Route();
        if (trip.getDriverLocation() != null && (status == STATUS_ACCEPTED || status == STATUS_ARRIVED)) {
            driverRoute.addPoint(new LatLng(Double.valueOf(trip.getDriverLocation().getLatitude()), Double.valueOf(trip.getDriverLocation().getLongitude())));
            driverRoute.addPoint(new LatLng(Double.valueOf(trip.getSource().getLatitude()), Double.valueOf(trip.getSource().getLongitude())));
        }
        ifViewAttached(view -> view.drawDriverDirection(driverRoute));

        Route route = new Route();
        route.addPoint(new LatLng(Double.valueOf(trip.getSource().getLatitude()), Double.valueOf(trip.getSource().getLongitude())));
        if (trip.isMultiTrip() && trip.getTrip() != null && trip.getTrip().getSubTrips() != null && !trip.getTrip().getSubTrips().isEmpty()) {
            for (CurrentTripResponse.SubTrips subTrip : trip.getTrip().getSubTrips())
                route.addPoint(new LatLng(Double.valueOf(subTrip.getDestination().getLatitude()), Double.valueOf(subTrip.getDestination().getLongitude())));
            ifViewAttached(view -> view.drawDirection(trip.getTrip().getSubTrips(), route));
        } else {
            route.addPoint(new LatLng(Double.valueOf(trip.getDestination().getLatitude()), Double.valueOf(trip.getDestination().getLongitude())));
            ifViewAttached(view -> view.drawDirection(trip.getSource(), trip.getDestination(), route));
        }
    }

    /**
     * The server has no trip in progress any more. One the driver cancelled brings its cancel
     * invoice; otherwise the stored state is closed, so a restart does not bring the trip back,
     * and the screen goes.
     */
    private void tripClosed(String detail) {
        Logger.d(logTag, "tripClosed: " + detail);
        if (canceledByDriver(DbHelper.getTripState())) {
            getCancelInvoice();
            return;
        }
        DbHelper.saveTripState(TripState.HARD_CLOSE);
        ifViewAttached(view -> view.showMessage(detail, Snacker.ERROR));
        ifViewAttached(TripView::dismiss);
    }

    /**
     * The rider cancels; the cancel invoice follows (the screen shows it or leaves, as the stored
     * setting says).
     */
    public void cancelTrip() {
        Logger.d(logTag, "cancelTrip");
        retroClient.c_cancelRequest(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(logTag, "cancelTrip Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            DbHelper.saveTripState(TripState.HARD_CLOSE);
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.INFO));
                            getCancelInvoice();
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "cancelTrip onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * Success hands the invoice to the screen; failure shows its detail and the screen goes.
     */
    private void getCancelInvoice() {
        Logger.d(logTag, "getCancelInvoice");
        retroClient.c_cancel_invoice(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ClientInvoiceCancel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ClientInvoiceCancel> result) {
                        Logger.d(logTag, "getCancelInvoice Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            ifViewAttached(view -> view.showInvoice(result.getData().get(0)));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                            ifViewAttached(TripView::dismiss);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "getCancelInvoice onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    public void getEndInvoice() {
        Logger.d(logTag, "getEndInvoice");
        retroClient.c_end_invoice(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ClientInvoiceEnd>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ClientInvoiceEnd> result) {
                        Logger.d(logTag, "getEndInvoice Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            ClientInvoiceEnd invoice = result.getData().get(0);
                            payable = invoice.getPayable() == null ? 0 : invoice.getPayable();
                            ifViewAttached(view -> view.showInvoice(invoice));
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "getEndInvoice onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * A paid trip is stored as paid and goes to rating; a refused payment shows why.
     */
    public void paymentCash() {
        Logger.d(logTag, "paymentCash");
        retroClient.c_paymentCash(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(logTag, "paymentCash Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            paid();
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "paymentCash onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    /**
     * As paymentCash; a wallet that cannot pay sends the rider to top up the payable amount.
     */
    public void paymentWallet() {
        Logger.d(logTag, "paymentWallet");
        retroClient.c_paymentWallet(getToken(), 223)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                        ifViewAttached(TripView::showWaiting);
                    }

                    @Override
                    public void onSuccess(Result<ApiCallError> result) {
                        Logger.d(logTag, "paymentWallet Result: " + result.isSuccess());
                        ifViewAttached(TripView::hideWaiting);
                        if (result.isSuccess()) {
                            paid();
                        } else {
                            ifViewAttached(view -> view.showMessage(result.getData().get(0).getDetail(), Snacker.ERROR));
                            ifViewAttached(view -> view.gotoBalance(payable));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(logTag, "paymentWallet onError: " + e.getMessage());
                        ifViewAttached(TripView::hideWaiting);
                        ifViewAttached(view -> view.showMessage(e.getMessage(), Snacker.ERROR));
                    }
                });
    }

    private void paid() {
        DbHelper.savePayment();
        ifViewAttached(view -> view.showMessage(context.getString(R.string.pay_ok), Snacker.INFO));
        ifViewAttached(TripView::gotoRating);
    }

    /**
     * Opens the dialler with the driver's number.
     */
    public void call() {
        Logger.d(logTag, "call");
        if (driver == null)
            return;
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driver.getPhone())));
    }

    /**
     * Opens the messaging app to write to the driver's number.
     */
    public void sendSMS() {
        Logger.d(logTag, "sendSMS");
        if (driver == null)
            return;
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + driver.getPhone())));
    }

    /**
     * Opens the in-app call panel for the driver.
     */
    public void voip() {
        Logger.d(logTag, "voip");
        ifViewAttached(view -> view.showVoip(driver));
    }

    /**
     * Calls the driver (whose VoIP user id is the phone number) through the VoIP service. A missing
     * permission is asked for and thrown on, like any other failure.
     */
    public Call callVoip() {
        Logger.d(logTag, "callVoip");
        try {
            return voipInterface.callUser(driver.getPhone());
        } catch (MissingPermissionException e) {
            ifViewAttached(view -> view.askForPermission(e));
            throw e;
        }
    }

    /**
     * Opens the chat of this trip with the driver.
     */
    public void startChat() {
        Logger.d(logTag, "startChat");
        User user = DbHelper.getUser();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("trip_id", tripId());
        intent.putExtra("rider_name", user.getF_name() + " " + user.getL_name());
        intent.putExtra("rider_img", user.getPicture());
        intent.putExtra("driver_phone", driver == null ? null : driver.getPhone());
        context.startActivity(intent);
    }

    /**
     * A message from the driver, {"tid":trip,"message":text} as the chat sends them (else the
     * plain text for this trip), is stored under its trip and announced.
     */
    public void onIncomingMessage(Message message) {
        Logger.d(logTag, "onIncomingMessage");
        int tid = tripId();
        String text = message.getTextBody();
        try {
            JSONObject object = new JSONObject(text);
            tid = object.optInt("tid", tid);
            text = object.optString("message", text);
        } catch (JSONException e) {
            Logger.e(logTag, e.getMessage());
        }
        String name = driver == null ? "" : driver.getFirstName() + " " + driver.getLastName();
        String avatar = driver == null ? null : driver.getPicture();
        ChatMessage chatMessage = new ChatMessage(text, new ChatAuthor(message.getSenderId(), name, avatar), new Date());
        DbHelper.saveChatMessage(chatMessage, tid);
        AppBus.getInstance().postQueue(new ReceivedMessage(text));
    }

    /**
     * Starts the VoIP client as the rider, whose user id is the phone number; the screen hears
     * onVoipStarted.
     */
    public void onVoipServiceConnected(VoipService.VoipServiceInterface voipServiceInterface) {
        Logger.d(logTag, "onVoipServiceConnected");
        voipInterface = voipServiceInterface;
        voipInterface.startClient(DbHelper.getUser().getPhone());
    }

    /**
     * The server's id of this trip, or the stored one before the server has answered.
     */
    private int tripId() {
        if (currentTrip != null && currentTrip.getTrip() != null)
            return currentTrip.getTrip().getId();
        return DbHelper.getTrip().getTrip_id();
    }
}
