/*
 * Shows a rider's active trip on a map and relays trip events between the screen and a
 * TripPresenter. Otto bus events (driver on the way, driver arrived, trip started or ended,
 * discounts) and location updates from the map callback go to the presenter, which calls back
 * through the TripView methods here to draw routes, move the driver marker, fill the driver and
 * car card and show invoices. onCreate starts and binds VoipService; once connected, the binder is
 * handed to the presenter and this fragment registers as the call and message listener, so in-app
 * calls and chat messages arrive here. Shared preferences carry the map style and the flags that
 * decide whether a cancel invoice is shown or the screen returns to the main map.
 */
package com.caldafen.app_client.ui.component.trip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaouan.revealator.Revealator;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.DriverArrived;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.bus.ReceivedMessage;
import com.caldafen.app_client.bus.TripDiscount;
import com.caldafen.app_client.bus.TripDiscountExceed;
import com.caldafen.app_client.bus.TripEnded;
import com.caldafen.app_client.bus.TripStarted;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.model.TripState;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.ui.component.credit.CreditActivity;
import com.caldafen.app_client.ui.component.map.MainMapFragment;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.caldafen.app_client.utils.Utils;
import com.caldafen.app_client.utils.route.Route;
import com.caldafen.app_client.widget.OkCancelDialog;
import com.caldafen.app_client.widget.OkCancelListener;
import com.caldafen.app_client.widget.Plaque;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.messaging.Message;
import com.sinch.android.rtc.messaging.MessageClient;
import com.sinch.android.rtc.messaging.MessageClientListener;
import com.sinch.android.rtc.messaging.MessageDeliveryInfo;
import com.sinch.android.rtc.messaging.MessageFailureInfo;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import flip.ir.voip.VoipService;

import io.reactivex.disposables.CompositeDisposable;

import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.ClientInvoiceEnd;
import ir.rentevio.api.model.CurrentTripResponse;
import ir.rentevio.maps.Map;
import ir.rentevio.maps.MapCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.whalemare.sheetmenu.SheetMenu;

public class TripFragment extends BaseFragment<TripView, TripPresenter> implements TripView, MapCallBack, ServiceConnection, VoipService.StartFailedListener, VoipService.IncomingCallListener, MessageClientListener, InvoiceFragment.InvoiceListener {

    /**
     * Tag passed to every Logger call made under this class's name.
     */
    private static final String logTag = TripFragment.class.getSimpleName();

    /**
     * Color resources by route kind: index 0 colors the driver's route (drawDriverDirection) and
     * index 1 the trip route (both drawDirection overloads).
     */
    private static final int[] routeColors = new int[]
            {
                    R.color.color_route_red,
                    R.color.colorPrimaryDark
            };
    @BindView(R.id.cvInfo)
    CardView cvInfo;
    @BindView(R.id.map)
    Map map;
    @BindView(R.id.plaque)
    Plaque plaque;
    @BindView(R.id.tvTaxiNumber)
    TextView tvTaxiNumber;
    @BindView(R.id.tvTaxiType)
    TextView tvTaxiType;
    @BindView(R.id.tvDriverName)
    TextView tvDriverName;
    @BindView(R.id.tvCarType)
    TextView tvCarType;
    @BindView(R.id.ivDriverImage)
    CircularImageView ivDriverImage;

    @BindView(R.id.tvTripPromo)
    TextView tvTripPromo;
    @BindView(R.id.tvTripCost)
    TextView tvTripCost;
    @BindView(R.id.fab_info)
    FloatingActionButton fab_info;
    @BindView(R.id.tvCancel)
    Button tvCancel;
    @BindView(R.id.answerButton)
    Button btnCall;
    @BindView(R.id.declineButton)
    Button btnDecline;
    @BindView(R.id.call_layout_container)
    FrameLayout callLayout;
    private VoipService.VoipServiceInterface voipInterface;
    @BindView(R.id.callState)
    TextView mTvCallState;
    @BindView(R.id.civImage)
    CircularImageView civDriver;
    /**
     * Reused for every driver position update: onViewCreated sets its icon and centered anchor
     * once, and updateDriverLocation changes only position and rotation before adding a marker
     * from it.
     */
    private MarkerOptions driverMarkerOptions;
    /**
     * Marker now on the map for the driver, kept so it can be removed before a new one is added,
     * which leaves one driver marker on screen.
     */
    private Marker driverMarker;
    private RxLocation locationClient;
    /**
     * Driver route lines now drawn, kept so the next drawDriverDirection can remove them first.
     */
    private ArrayList<Polyline> driverRoutePolylines = new ArrayList<>();
    /**
     * Trip route lines now drawn, kept so either drawDirection overload can remove them before
     * drawing.
     */
    private ArrayList<Polyline> routePolylines = new ArrayList<>();
    /**
     * Time in milliseconds of the last location sent to the presenter; starting at 0 means the
     * first update is always sent.
     */
    private long lastLocationSentTime = 0;
    /**
     * Style name last read from "pref_map"; onResume compares it with the current preference so
     * the map is restyled only when the setting changed.
     */
    private String mapStyleName;
    private SharedPreferences preferences;

    /**
     * Set by showPayment once the trip starts; until then the payment menu item only shows a
     * warning.
     */
    private boolean paymentShown = false;
    /**
     * Call returned by the presenter for a voip call; the back key and the decline button hang it
     * up.
     */
    private Call activeCall;
    /**
     * Editor created once in onCreate; every writer here commits right after putting its values.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Read by dismiss: when true, dismissing adds MainMapFragment. showInvoice for a cancel sets
     * it back to true before dismissing.
     */
    Boolean goMain = true;

    /**
     * Fills the bottom sheet opened by the menu button; auto cancel closes the sheet once an item
     * is picked, and the click goes to onMenuItemSelected.
     */
    private void setupSheetMenu(SheetMenu sheetMenu) {
        sheetMenu.setMenu(R.menu.trip_fragment_menu);
        sheetMenu.setAutoCancel(true);
        sheetMenu.setClick(item -> onMenuItemSelected(item));
    }


    /**
     * Maps a sheet item to one presenter action and returns true for every id listed; any other id
     * returns false. The payment item asks for the end invoice only after the trip has started
     * (paymentShown), and warns the rider before that.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_call:
                getPresenter().call();
                return true;
            case R.id.action_chat:
                getPresenter().startChat();
                return true;
            case R.id.action_flip_call:
                getPresenter().voip();
                return true;
            case R.id.action_payment:
                if (paymentShown)
                    getPresenter().getEndInvoice();
                else
                    showMessage(getString(R.string.trip_not_started), Snacker.WARNING);
                return true;
            case R.id.action_sms:
                getPresenter().sendSMS();
                return true;
        }
        return false;
    }

    /**
     * Key listener set in onResume. On release of the back key it hangs up any active call, hides
     * the call overlay and returns true, so the key is consumed here; every other key or action
     * returns false and is left to default handling.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(logTag, "onBack");
            if (activeCall != null) {
                activeCall.hangup();
            }
            hideVoip();
            return true;
        }
        return false;
    }

    /**
     * End action of the unreveal animation in showInfo: the card is hidden and the floating button
     * shown, so the next tap takes the reveal branch.
     */
    private void resetInfoCard() {
        fab_info.setVisibility(View.VISIBLE);
        cvInfo.setVisibility(View.GONE);
    }

    /**
     * Reads "pref_map" (default "Standard"), records it in mapStyleName and loads the matching raw
     * style; a name not in the switch falls back to the standard style. The style is set only when
     * the map exists, and an error from setMapStyle is logged, not thrown.
     */
    private void applyMapStyle() {
        String mapStylePrefs = preferences.getString("pref_map", "Standard");
        mapStyleName = mapStylePrefs;
        MapStyleOptions mapStyle = null;
        switch (mapStylePrefs) {
            case "Blue":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_blue);
                break;
            case "Night":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_night);
                break;
            case "Standard":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_standard);
                break;
            case "Dark":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_dark);
                break;
            case "Green":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_green);
                break;
            case "Silver":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_silver);
                break;
            case "Retro":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_retro);
                break;
            case "Cobalt":
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_cobalt);
                break;
            default:
                mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_standard);
                break;
        }
        // getMap() returns null before the map is ready; onMapReady calls this method again at
        // that point.
        if (map.getMap() != null) {
            try {
                map.getMap().setMapStyle(mapStyle);
            } catch (Exception e) {
                Logger.e(logTag, e.getMessage());
            }
        }
    }

    /**
     * Picks the plate display by plate type. "car" shows the Plaque widget, part 1 in its own
     * field and parts 2 to 4 joined by spaces, so parts "12", "A", "345" give "12 A 345".
     * "motorcycle" shows the number after the plaque label; any other type shows the bare number.
     * A null plate type makes equals throw, which is caught and logged and ends the update.
     */
    private void updateCarPlate(CurrentTripResponse.Car model) {

        try {
            if (model.getPlate_type().equals("car")) {
                tvTaxiNumber.setVisibility(View.GONE);
                plaque.setVisibility(View.VISIBLE);
                plaque.setTextIran(model.getPlate().getPart1());
                plaque.setTextMain(String.format("%s %s %s", model.getPlate().getPart2(),
                        model.getPlate().getPart3(), model.getPlate().getPart4()
                ));

            } else if (model.getPlate_type().equals("motorcycle"))

            {
                plaque.setVisibility(View.GONE);
                tvTaxiNumber.setVisibility(View.VISIBLE);
                tvTaxiNumber.setText(String.format("%s %s", getString(R.string.plaque), model.getNumber()));
            } else {
                plaque.setVisibility(View.GONE);
                tvTaxiNumber.setVisibility(View.VISIBLE);
                tvTaxiNumber.setText(model.getNumber());
            }
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }

    }

    /**
     * Bus handler: a trip discount event is passed to the presenter.
     */
    @Subscribe
    public void tripDiscount(TripDiscount event) {
        Logger.d(logTag, "TripDiscount");
        getPresenter().tripDiscount();
    }

    /**
     * Shows the answer button and hides decline; used when the call overlay opens and when a call
     * ends. A failure while setting visibility is logged, not thrown.
     */
    public void activeCall() {
        try {
            btnDecline.setVisibility(View.GONE);
            btnCall.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
    }

    /**
     * Swaps to the decline button while a call is progressing, so the rider can hang up.
     */
    @Override
    public void activeDecline() {
        btnCall.setVisibility(View.GONE);
        btnDecline.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the one permission named by the exception, with request code 0.
     */
    @Override
    public void askForPermission(MissingPermissionException e) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{e.getRequiredPermission()}, 0);

    }

    /**
     * Asks for confirmation before cancelling; only the yes button acts, and no leaves the trip as
     * it is.
     */
    @OnClick(R.id.tvCancel)
    public void cancelRequest() {
        Logger.d(logTag, "cancelRequest");

        new OkCancelDialog.Builder(getActivity())
                .message(getString(R.string.cancel_trip))
                .onClick(
                        new OkCancelListener() {
                            @Override
                            public void onBtn1Click() {
                                // These flags are committed once the rider answers yes. With
                                // show_cancel_inv false, a later cancel invoice is not shown and
                                // the screen is dismissed instead.
                                preferencesEditor.putBoolean(AppConstants.SHOW_CANCEL_INV, false);
                                // Records that the cancellation came from the rider.
                                preferencesEditor.putBoolean(AppConstants.BY_RIDER, true);
                                preferencesEditor.commit();
                                // Reads the flag back after the commit, so this logs false.
                                Logger.d("showInvoice0 ", preferences.getBoolean(AppConstants.SHOW_CANCEL_INV, true) + "");
                                // The cancel request is sent only after the flags are committed,
                                // so a cancel invoice that comes back finds SHOW_CANCEL_INV false
                                // and dismisses instead of showing.
                                getPresenter().cancelTrip();
                            }

                            @Override
                            public void onBtn2Click() {

                            }
                        }
                )
                .btn1(getString(R.string.yes))
                .btn2(getString(R.string.no))
                .build().show();
    }

    /**
     * Stops the background service in every case, and adds MainMapFragment under its class name
     * only when goMain is true.
     */
    @Override
    public void dismiss() {
        Logger.d(logTag, "dismiss");
        App.stopBackService();
        if (getGoMain())
            addFragment(new MainMapFragment(), false, MainMapFragment.class.getSimpleName());
    }

    /**
     * Draws a multi-leg trip: removes the old trip lines, adds one line through the route points,
     * puts the start marker at the first sub-trip's source and an end marker at each sub-trip's
     * destination. subTrips must hold at least one entry, since the first is read without a check.
     */
    @Override
    public void drawDirection(ArrayList<CurrentTripResponse.SubTrips> subTrips, Route tripRoute) {
        // The map does not exist until onMapReady; a line asked for before then is drawn with the
        // presenter's next answer.
        if (map.getMap() == null)
            return;
        // Each old line is removed from the map before the list is replaced; dropping only the
        // list would leave the old route drawn under the new one.
        if (routePolylines.size() > 0) {
            for (Polyline route : routePolylines) {
                route.remove();
            }
        }
        routePolylines = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(routeColors[1]));
        polylineOptions.width(10);
        polylineOptions.addAll(tripRoute.getPoints());
        Polyline route = map.getMap().addPolyline(polylineOptions);
        routePolylines.add(route);
        // Destinations are added in list order, so sub-trips A to B and B to C give a start marker
        // at A and end markers at B, then C.
        map.setSource(new LatLng(Double.valueOf(subTrips.get(0).getSource().getLatitude()), Double.valueOf(subTrips.get(0).getSource().getLongitude())), R.drawable.marker_start);
        for (CurrentTripResponse.SubTrips subTrip : subTrips)
            map.setNextDestination(new LatLng(Double.valueOf(subTrip.getDestination().getLatitude()), Double.valueOf(subTrip.getDestination().getLongitude())), R.drawable.marker_end);
    }

    /**
     * Draws the driver's route in color 0 with the same remove-then-add steps as drawDirection,
     * but sets no markers.
     */
    @Override
    public void drawDriverDirection(Route driverRoute) {
        // The map does not exist until onMapReady; a line asked for before then is drawn with the
        // presenter's next answer.
        if (map.getMap() == null)
            return;
        if (driverRoutePolylines.size() > 0) {
            for (Polyline route : driverRoutePolylines) {
                route.remove();
            }
        }
        driverRoutePolylines = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(routeColors[0]));
        polylineOptions.width(10);
        polylineOptions.addAll(driverRoute.getPoints());

        Polyline route = map.getMap().addPolyline(polylineOptions);
        driverRoutePolylines.add(route);
    }

    /**
     * Bus handler: a driver arrived event is passed to the presenter.
     */
    @Subscribe
    public void driverArrived(DriverArrived event) {
        Logger.d(logTag, "DriverArrived");
        getPresenter().driverArrived();
    }

    /**
     * Bus handler: a driver on the way event is passed to the presenter.
     */
    @Subscribe
    public void driverOnWay(DriverOnWay event) {
        Logger.d(logTag, "driveronWay");
        getPresenter().driverOnWay();
    }

    /**
     * Returns the presenter's disposable container, not one owned by the fragment.
     */
    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();

    }

    @Override
    public int getLayoutId() {
        return R.layout.trip_fragment;
    }

    public Boolean getGoMain() {
        return goMain;
    }

    /**
     * Commits FROM_MENU as false before CreditActivity starts, then passes the total under the
     * "amount" extra.
     */
    @Override
    public void gotoBalance(int total) {
        preferencesEditor.putBoolean(AppConstants.FROM_MENU, false);
        preferencesEditor.commit();
        Logger.d(logTag, "total: " + total);

        Intent i = new Intent(getActivity(), CreditActivity.class);
        i.putExtra("amount", total);
        startActivity(i);
    }

    /**
     * Adds the rating screen under its class name as tag.
     */
    @Override
    public void gotoRating() {
        Logger.d(logTag, "gotoRating");
        addFragment(new RatingFragment(), false, RatingFragment.class.getSimpleName());
    }

    @Override
    public void hidePayment() {
        Logger.d(logTag, "hidePayment");
    }

    /**
     * Returns early when the overlay view is not bound, because call end callbacks come from the
     * service and do not depend on the view.
     */
    @Override
    public void hideVoip() {
        if (callLayout == null)
            return;
        if (callLayout.getVisibility() == View.VISIBLE)
            callLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideWaiting() {

    }

    /**
     * Builds and shows a new sheet menu on each tap.
     */
    @OnClick(R.id.btnMenu)
    public void menu() {
        new SheetMenu()
                .apply(sheetMenu -> setupSheetMenu(sheetMenu))
                .show(getActivity());
    }

    @Override
    public void moveToLoc(Location location) {
        map.moveToLoc(location);
    }

    @Override
    public void onAddressUpdate(Address address) {

    }

    /**
     * Places a voip call through the presenter and keeps it in activeCall for later hangup. Any
     * failure is logged and shown as an error, and activeCall keeps its earlier value.
     */
    @OnClick(R.id.answerButton)
    public void onCallClicked() {

        try {
            activeCall = getPresenter().callVoip();
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
            showMessage(getString(R.string.call_error), Snacker.ERROR);

        }
    }

    /**
     * When a call ends the answer button comes back and the overlay closes.
     */
    @Override
    public void onCallEnded(Call call) {
        activeCall();
        hideVoip();
    }

    @Override
    public void onCallEstablished(Call call) {

    }

    @Override
    public void onCallProgressing(Call call) {
        activeDecline();
    }


    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMoveStarted() {

    }

    @Override
    public void onCancelClick_Invoice() {

    }

    /**
     * Cash payment from the invoice goes to the presenter.
     */
    @Override
    public void onCashClick_Invoice() {

        getPresenter().paymentCash();
    }

    /**
     * Starts and binds VoipService before the view exists, so onServiceConnected can reach the
     * presenter; any failure here is swallowed. It then loads the preferences and the editor the
     * rest of the class uses, and records the style name so onResume has a value to compare.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("trace31 ", " onStart Trip");
        try {
            getContext().startService(new Intent(getContext(), VoipService.class));
            getContext().bindService(new Intent(getContext(), VoipService.class), this, Context.BIND_AUTO_CREATE);
            App.startBackService();
        } catch (Exception e) {
        }
        preferences = PreferenceManager.
                getDefaultSharedPreferences(getActivity());
        preferencesEditor = preferences.edit();
        mapStyleName = preferences.getString("pref_map", "Standard");

    }

    @OnClick(R.id.declineButton)
    public void onDeclineClicked() {
        if (activeCall != null)
            activeCall.hangup();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unbinds and stops the service that onCreate bound and started.
        getContext().unbindService(this);
        // stopService runs after unbinding, so the service is asked to stop once this screen no
        // longer holds it.
        getContext().stopService(new Intent(getContext(), VoipService.class));
    }

    /**
     * Messages with an empty text body are dropped; others go to the presenter.
     */
    @Override
    public void onIncomingMessage(MessageClient messageClient, Message message) {
        Logger.d(logTag, "onIncomingMessage");
        if (message.getTextBody().isEmpty()) return;
        getPresenter().onIncomingMessage(message);
    }

    @Override
    public void onLocationSettingsUnsuccessful() {

    }

    /**
     * Moves the camera only when the presenter says so. Sending is throttled: the first update
     * always sends because lastLocationSentTime is 0; one 10 s later is skipped (10000 is not over
     * 25000) and one 30 s later is sent.
     */
    @Override
    public void onLocationUpdate(Location location) {
        Logger.d(logTag, location);
        if (getPresenter().mustMoveCamera(location))
            moveToLoc(location);
        // Send the location at most once every 25 seconds
        if ((System.currentTimeMillis() - lastLocationSentTime) > 25 * 1000) {
            lastLocationSentTime = System.currentTimeMillis();
            getPresenter().sendLocation(location);
        }
    }

    /**
     * Applies the style once the map exists; the draw methods also return early until then.
     */
    @Override
    public void onMapReady() {
        applyMapStyle();
    }

    /**
     * Shows a short toast once the message is delivered.
     */
    @Override
    public void onMessageDelivered(MessageClient messageClient, MessageDeliveryInfo messageDeliveryInfo) {
        Logger.d(logTag, "onMessageDelivered");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.message_delivered), Toast.LENGTH_SHORT).show();

    }

    /**
     * Shows a short toast when sending fails.
     */
    @Override
    public void onMessageFailed(MessageClient messageClient, Message message, MessageFailureInfo messageFailureInfo) {
        Logger.d(logTag, "onMessageFailed");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.err_on_send), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast once the message is sent.
     */
    @Override
    public void onMessageSent(MessageClient messageClient, Message message, String recipientId) {
        Logger.d(logTag, "onMessageSent:");
        if (getActivity() == null && !isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.message_sent), Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes focus so the key listener receives the back key, restyles the map if the preference
     * changed while away, and asks the presenter to check the trip state on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("trace28 ", " onResume Trip");
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((view, keyCode, event) -> onBackKey(view, keyCode, event));
        if (!mapStyleName.equals(preferences.getString("pref_map", "Standard")))
            applyMapStyle();
        getPresenter().checkTripState();
    }

    /**
     * Only a VoipService connection is handled: the binder is cast to its interface, the call and
     * start listeners are set, and the interface is handed to the presenter.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (VoipService.class.getName().equals(name.getClassName())) {
            voipInterface = (VoipService.VoipServiceInterface) service;
            voipInterface.setIncomingCallListener(this);
            voipInterface.setStartListener(this);
            getPresenter().onVoipServiceConnected(voipInterface);
        }
    }

    /**
     * Removes the message listener added in onVoipStarted and drops the interface.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (VoipService.class.getName().equals(name.getClassName())) {
            voipInterface.removeMessageClientListener(this);
            voipInterface = null;
        }
    }

    @Override
    public void onShouldSendPushData(MessageClient messageClient, Message message, List<PushPair> list) {
        Logger.d(logTag, "onShouldSendPushData");
    }

    /**
     * Location refresh starts on each onStart; an IOException is logged and shown as an error
     * message.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.d("trace29 ", " onStart Trip");
        try {
            getPresenter().startLocationRefresh();
        } catch (IOException e) {
            Logger.e(logTag, e.getMessage());
            showMessage(e.getMessage(), Snacker.ERROR);
        }

    }

    /**
     * Sets the title from the stored trip state, creates the RxLocation client with a 30 second
     * timeout and prepares the driver marker options. The presenter is initialized before
     * map.setCallback, so map callbacks that call the presenter find it set up; then the map
     * defaults are set and the info card is revealed.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("trace30 ", " onStart Trip");
        setTitle(TripState.toString(DbHelper.getTripState()));
        locationClient = new RxLocation(getActivity());
        locationClient.setDefaultTimeout(30L, TimeUnit.SECONDS);
        driverMarkerOptions = new MarkerOptions();
        driverMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_cab));
        driverMarkerOptions.anchor(0.5f, 0.5f);
        getPresenter().init(getActivity(), locationClient);
        map.setCallback(this);
        map.setDefaultLocation(new LatLng(AppConstants.DEFAULT_LOCATION.latitude, AppConstants.DEFAULT_LOCATION.longitude));
        map.setDefaultZoom(AppConstants.ZOOM);
        map.setMyLocationEnabled(true);
        Revealator.reveal(cvInfo)
                .from(fab_info)
                .withCurvedTranslation()
                .start();
    }

    @Override
    public void onVoipFailed(SinchError e) {
    }

    /**
     * The message listener is added only after voip has started, and onServiceDisconnected removes
     * it.
     */
    @Override
    public void onVoipStarted() {
        voipInterface.addMessageClientListener(this);
    }

    @Override
    public void onVoipStopped() {

    }

    /**
     * Wallet payment from the invoice goes to the presenter.
     */
    @Override
    public void onWalletClick_Invoice() {
        getPresenter().paymentWallet();
    }

    /**
     * Bus handler: a received message opens the chat through the presenter.
     */
    @Subscribe
    public void receivedMessage(ReceivedMessage event) {
        getPresenter().startChat();
    }


    /**
     * Centers the map on the given location through moveToLoc.
     */
    @Override
    public void resetMap(Location location) {
        moveToLoc(location);
    }

    public void setGoMain(Boolean goMain) {
        this.goMain = goMain;
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    @Override
    public void setTripType(Boolean isMultiTrip) {
            Logger.d("trace multi ", isMultiTrip.toString());

    }

    @Override
    public void showWaiting() {

    }

    /**
     * Toggles the info card. When visible it animates back into the floating button and
     * resetInfoCard hides it at the end; otherwise it is made visible and revealed from the button
     * with its children animated, each phase 500 ms.
     */
    @OnClick(R.id.fab_info)
    public void showInfo() {
        if (cvInfo.getVisibility() == View.VISIBLE) {
            Revealator.unreveal(cvInfo)
                    .to(fab_info)
                    .withCurvedTranslation()
                    .withTranslateDuration(500)
                    .withUnrevealDuration(500)
                    .withEndAction(() ->
                            resetInfoCard()
                    )
                    .start();
        } else {
            cvInfo.setVisibility(View.VISIBLE);
            Revealator.reveal(cvInfo)
                    .from(fab_info)
                    .withCurvedTranslation()
                    .withTranslateDuration(500)
                    .withRevealDuration(500)
                    .withChildsAnimation()
                    .start();
        }
    }

    /**
     * End invoice: commits SHOW_CANCEL_INV as true so a later cancel invoice is shown again, then
     * adds an InvoiceFragment on top with this fragment as listener, marked not canceled.
     */
    @Override
    public void showInvoice(ClientInvoiceEnd invoice) {
        preferencesEditor.putBoolean(AppConstants.SHOW_CANCEL_INV, true);
        preferencesEditor.commit();
        InvoiceFragment invoiceFragment = new InvoiceFragment();
        invoiceFragment.setListener(this);
        invoiceFragment.setInvoice(invoice);
        invoiceFragment.setCanceled(false);
        addFragmentTop(invoiceFragment, false, InvoiceFragment.class.getSimpleName());
    }

    /**
     * Cancel invoice: when SHOW_CANCEL_INV is true (its default) a canceled InvoiceFragment marked
     * from main is added, unless one is already present under its tag. When it is false, as
     * cancelRequest leaves it, no invoice is shown and goMain is set so dismiss returns to the
     * main map.
     */
    @Override
    public void showInvoice(ClientInvoiceCancel invoice) {
        boolean showInv = preferences.getBoolean(AppConstants.SHOW_CANCEL_INV, true);
        if (showInv) {
            Logger.d("showInvoice4 if", showInv + "");

            InvoiceFragment invoiceFragment = new InvoiceFragment();
            // An invoice already added under the tag is not added a second time.
            if (getActivity().getSupportFragmentManager().findFragmentByTag(InvoiceFragment.class.getSimpleName()) == null) {
                invoiceFragment.setListener(this);
                invoiceFragment.setInvoice(invoice);
                invoiceFragment.setCanceled(true);
                invoiceFragment.setFromMain(true);
                addFragmentTop(invoiceFragment, false, InvoiceFragment.class.getSimpleName());
            }

        } else {

            Logger.d("showInvoice4 dis", showInv + "");

            goMain = true;
            dismiss();
        }


    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(getActivity(), message, type);
    }

    /**
     * Enables the payment menu item by setting paymentShown.
     */
    @Override
    public void showPayment() {
        paymentShown = true;
    }

    /**
     * Opens the call overlay in the outgoing state with the answer button shown; the driver
     * picture loads only when the driver and a non-empty picture URL are present.
     */
    @Override
    public void showVoip(CurrentTripResponse.Driver driver) {
        btnCall.setText(getString(R.string.call));
        activeCall();
        mTvCallState.setText(getString(R.string.outgoing));
        if (driver != null)
            if (driver.getPicture() != null && !driver.getPicture().equals(""))
                Picasso.get().load(driver.getPicture()).into(civDriver);
        callLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Bus handler: shows an info message that the discount was exceeded.
     */
    @Subscribe
    public void tripDiscountExceded(TripDiscountExceed event) {
        Logger.d(logTag, "TripEnded");
        showMessage(getString(R.string.discount_exceeded),Snacker.INFO);

    }

    /**
     * Bus handler: the presenter handles the trip end, then the background service is stopped.
     */
    @Subscribe
    public void tripEnded(TripEnded event) {
        Logger.d(logTag, "TripEnded");
        getPresenter().tripEnded();
        App.stopBackService();
    }

    /**
     * Bus handler: the cancel button is hidden (INVISIBLE keeps its layout space), payment is
     * enabled, then the presenter is told.
     */
    @Subscribe
    public void tripStarted(TripStarted event) {
        Logger.d(logTag, "TripStarted");
        tvCancel.setVisibility(View.INVISIBLE);
        showPayment();
        getPresenter().tripStarted();
    }

    /**
     * Updates the plate, then shows the car color in tvCarType and the system in tvTaxiType.
     */
    @Override
    public void updateCarInfo(CurrentTripResponse.Car model) {
        Logger.d(logTag, "updateCarInfo: ");
        updateCarPlate(model);
        tvCarType.setText(model.getColor());
        tvTaxiType.setText(model.getSystem());
    }

    /**
     * A null driver leaves the card as it is; the picture loads only for a non-empty URL.
     */
    @Override
    public void updateDriverInfo(CurrentTripResponse.Driver model) {
        Logger.d(logTag, "updateDriverInfo: ");

        if (model != null) {
            tvDriverName.setText(model.getFirstName() + " " + model.getLastName());
            if (model.getPicture() != null && !model.getPicture().equals(""))
                Picasso.get().load(model.getPicture()).into(ivDriverImage);
        }
    }

    /**
     * Removes the old driver marker and adds one at the new position, rotated by
     * App.calculateAngle(angle). Any exception, such as getMap() returning null before the map is
     * ready, is logged and no marker is drawn.
     */
    @Override
    public void updateDriverLocation(CurrentTripResponse.DriverLocation driverLocation, int angle) {
        Logger.d(logTag, "updateDriverLocation: ");
        try {
            if (driverMarker != null) {
                driverMarker.remove();
            }
            driverMarkerOptions.position(new LatLng(Double.valueOf(driverLocation.getLatitude()), Double.valueOf(driverLocation.getLongitude())));
            driverMarkerOptions.rotation(App.calculateAngle(angle));
            driverMarker = map.getMap().addMarker(driverMarkerOptions);
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
    }

    /**
     * Formats the price with Utils.FormatNumber and adds the currency unit; null leaves the text
     * unchanged.
     */
    @Override
    public void updateTripCost(String price) {
        if (price != null) {
            price = Utils.FormatNumber(getActivity(), price);
            tvTripCost.setText(String.format("%s %s", price, getString(R.string.cash_unit)));
        }
    }

    @Override
    public void updateTripInfo(CurrentTripResponse.Source model, CurrentTripResponse.Destination modelDes) {
        Logger.d(logTag, "updateTripInfo: ");

    }

    /**
     * Formats the promo amount the same way as the cost; null leaves the text unchanged.
     */
    @Override
    public void updateTripPromo(String promo) {
        if (promo != null) {
            promo = Utils.FormatNumber(getActivity(), promo);
            tvTripPromo.setText(String.format("%s %s", promo, getString(R.string.cash_unit)));
        }
    }

    @Override
    public TripPresenter createPresenter() {
        return new TripPresenter();
    }

    /**
     * Single-leg overload: the same steps as the multi-leg drawDirection, with one start marker at
     * the source and one end marker at the destination.
     */
    @Override
    public void drawDirection(CurrentTripResponse.Source sourceTrip, CurrentTripResponse.Destination destinationTrip, Route route) {
        // The map does not exist until onMapReady; a line asked for before then is drawn with the
        // presenter's next answer.
        if (map.getMap() == null)
            return;
        if (routePolylines.size() > 0) {
            for (Polyline polyline : routePolylines) {
                polyline.remove();
            }
        }
        routePolylines = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(routeColors[1]));
        polylineOptions.width(10);
        polylineOptions.addAll(route.getPoints());
        Polyline polyline = map.getMap().addPolyline(polylineOptions);
        routePolylines.add(polyline);
        map.setSource(new LatLng(Double.valueOf(sourceTrip.getLatitude()), Double.valueOf(sourceTrip.getLongitude())), R.drawable.marker_start);
        map.setNextDestination(new LatLng(Double.valueOf(destinationTrip.getLatitude()), Double.valueOf(destinationTrip.getLongitude())), R.drawable.marker_end);
    }


}
