/*
 * Runs the rider's main map screen. The user centres the map on a pickup point, picks a vehicle
 * category, then adds up to three destinations before trip pricing is requested. The mapState
 * field moves between INIT, SEARCHING, PICK_UP and DROP_OFF through showSearchingState,
 * enterPickUpState and enterDropOffState, and the camera-idle callback reads that state to decide
 * whether to look up the centre's address and refresh nearby drivers. The presenter does location,
 * network and trip work and calls back through the MainMapView methods, and the Otto bus handlers
 * pass NoDriver, TripCanceled and DriverOnWay on to it. Chosen addresses sit on a card stack kept
 * in step with the map markers, and the back key removes them one step at a time.
 */
package com.caldafen.app_client.ui.component.map;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.patloew.rxlocation.RxLocation;
import com.caldafen.app_client.R;
import com.caldafen.app_client.adapter.AddressObjCardAdapter;
import com.caldafen.app_client.adapter.AddressObject;
import com.caldafen.app_client.adapter.BannerAdapter;
import com.caldafen.app_client.adapter.CarTypeViewPagerAdapter;
import com.caldafen.app_client.bus.DriverOnWay;
import com.caldafen.app_client.bus.NoDriver;
import com.caldafen.app_client.bus.TripCanceled;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.enums.MapState;
import com.caldafen.app_client.ui.App;
import com.caldafen.app_client.ui.base.BaseFragment;
import com.caldafen.app_client.ui.component.favoriteLocations.FavoriteLocationPickupActivity;
import com.caldafen.app_client.ui.component.home.HomeActivity;
import com.caldafen.app_client.ui.component.profile.ProfileActivity;
import com.caldafen.app_client.ui.component.trip.InvoiceFragment;
import com.caldafen.app_client.ui.component.trip.RatingFragment;
import com.caldafen.app_client.ui.component.trip.TripFragment;
import com.caldafen.app_client.ui.component.trip.TripInfoFragment;
import com.caldafen.app_client.utils.AppConstants;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Snacker;
import com.squareup.otto.Subscribe;
import com.wang.avi.AVLoadingIndicatorView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.yuyakaido.android.cardstackview.CardStackView;

import de.mateware.snacky.Snacky;

import flip.ir.voip.VoipService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ir.rentevio.api.model.BannerResponse;
import ir.rentevio.api.model.ClientInvoiceCancel;
import ir.rentevio.api.model.FavLocResponse;
import ir.rentevio.api.model.NearByResponse;
import ir.rentevio.maps.Map;
import ir.rentevio.maps.MapCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import ng.max.slideview.SlideView;

/**
 * Acts as the view for MainMapPresenter, as the map's callback for camera, address and readiness
 * events, and as the listener of the invoice it shows after a cancellation.
 */
public class MainMapFragment extends BaseFragment<MainMapView, MainMapPresenter> implements MainMapView,
        MapCallBack, InvoiceFragment.InvoiceListener {
    private final static String TAG = MainMapFragment.class.getSimpleName();
    @BindView(R.id.map)
    Map map;
    @BindView(R.id.ivPickupMarker)
    ImageView mIvPickupMarker;
    @BindView(R.id.ivDropoffMarker)
    ImageView mIvDropOffMarker;
    @BindView(R.id.button_pick_me_up_here)
    Button mBtnPickUp;
    @BindView(R.id.button_drop_me_off_here)
    Button mBtnSendRequest;
    @BindView(R.id.button_cancel_request)
    Button mBtnCancelRequest;
    @BindView(R.id.button_next)
    Button mBtnNext;
    @BindView(R.id.main_map_fragment_driver_count)
    TextView driver_count;
    @BindView(R.id.view_pager)
    FrameLayout view_pager;
    @BindView(R.id.car_type_picker)
    DiscreteScrollView carTypePicker;
    @BindView(R.id.dest_layout)
    LinearLayout dest_layout;
    @BindView(R.id.loc_address)
    TextView loc_address;
    @BindView(R.id.address_card)
    CardStackView address_card;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.slideViewCancel)
    SlideView slideViewCancel;
    @BindView(R.id.count_down)
    TextView tvCountDown;
    @BindView(R.id.gif_layout)
    RelativeLayout gif_layout;
    @BindView(R.id.nearby_progress)
    AVLoadingIndicatorView nearby_progress;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.address_lay)
    LinearLayout address_lay;
    /**
     * The chosen vehicle category; -1 means none is chosen, which blocks confirmPickupLocation.
     * updateNearbyDrivers shows only drivers whose parent id equals it.
     */
    private int selectedCarTypeId = -1;

    private AddressObjCardAdapter addressCardAdapter;
    /**
     * Starts at INIT, and onLocationUpdate moves the camera to the device only while it is still
     * INIT. searchAddress compares its ordinal with PICK_UP, so the order of the enum values
     * matters.
     */
    private MapState mapState = MapState.INIT;
    private RxLocation rxLocation;
    /**
     * The camera target of the last nearby-driver query. onCameraIdle queries again only after the
     * camera moves far enough from it, and showSearchingState sets it back to null.
     */
    private LatLng lastNearbyQueryLocation = null;
    /**
     * The car types last accepted by updateTabBar. The picker listener reads this field rather
     * than the list given to the adapter, so it must be replaced whenever the picker is rebuilt.
     */
    private ArrayList<NearByResponse.CarType> carTypes = new ArrayList<>();

    @BindView(R.id.banner_pager)
    ViewPager banner_pager;
    @BindView(R.id.fab_traffic)
    FloatingActionButton fab_traffic;

    private SharedPreferences prefs;
    /**
     * Used by tripCanceled to clear the rider-cancelled flag.
     */
    private static SharedPreferences.Editor prefsEditor;
    /**
     * The style name read by the last applyMapStyle or onCreate. onResume compares it with the
     * stored preference to decide whether to restyle.
     */
    private String mapStyleName;
    /**
     * The category ids of the drivers shown for the selected type. It is rebuilt on each nearby
     * update and sent with requestTripInfo.
     */
    private ArrayList<Integer> driverCarTypeIds;
    /**
     * The subscription that pages the banners. It is kept so that a new banner list can stop the
     * previous timer.
     */
    private Disposable bannerTimer;

    /**
     * Makes a new adapter each time, so any addresses already on the card stack are dropped.
     */
    private void setupAddressCard() {
        addressCardAdapter = new AddressObjCardAdapter(getActivity());
        address_card.setAdapter(addressCardAdapter);
        address_card.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the adapter from the cards not yet swiped away, minus the first, so the stack loses
     * the address added most recently by pushAddressFirst. Nothing happens when no cards are left.
     */
    private void removeTopAddress() {
        LinkedList<AddressObject> remainingAddresses = getRemainingAddresses();
        if (remainingAddresses.isEmpty())
            return;

        remainingAddresses.removeFirst();
        addressCardAdapter.clear();
        addressCardAdapter.addAll(remainingAddresses);
        addressCardAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the screen to choosing a pickup point: the pickup pin, the pick-up button and the
     * vehicle picker show, and destination controls hide. The card stack is also rebuilt empty.
     */
    private void showSearchingState() {
        mapState = MapState.SEARCHING;
        HomeActivity.NAV_STATE = true;
        mIvPickupMarker.setVisibility(View.VISIBLE);
        mIvDropOffMarker.setVisibility(View.GONE);
        mBtnSendRequest.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        dest_layout.setVisibility(View.GONE);

        mBtnPickUp.setVisibility(View.VISIBLE);
        animateViewVisibility(view_pager, View.VISIBLE);
        mBtnSendRequest.setEnabled(false);
        mBtnPickUp.setEnabled(true);
        gif_layout.setVisibility(View.GONE);
        tvCountDown.setText("");
        // Cleared so that the next query distance is measured from nothing, rather than from the
        // previous trip's location.
        lastNearbyQueryLocation = null;

        setupAddressCard();
    }

    /**
     * Stores the id first, because the presenter's nearby refresh and updateNearbyDrivers filter
     * by it.
     */
    private void selectCarType(NearByResponse.CarType carType) {
        selectedCarTypeId = carType.getId();
        getPresenter().updateNearby();
    }

    /**
     * Does nothing until the map object exists. Any name outside the eight known styles falls back
     * to the standard style, and a failure to load the style is only logged.
     */
    private void applyMapStyle() {
        if (map.getMap() != null)
            try {
                MapStyleOptions mapStyleOptions = null;
                // The chosen name is stored in the field so that onResume can spot a later change.
                mapStyleName = prefs.getString("pref_map", "Standard");
                switch (mapStyleName) {
                    case "Standard":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_standard);
                        break;
                    case "Silver":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_silver);
                        break;
                    case "Blue":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_blue);
                        break;
                    case "Cobalt":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_cobalt);
                        break;
                    case "Dark":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_dark);
                        break;
                    case "Green":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_green);
                        break;
                    case "Night":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_night);
                        break;
                    case "Retro":
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_retro);
                        break;
                    default:
                        mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.map_standard);
                        break;
                }

                map.getMap().setMapStyle(mapStyleOptions);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());

            }
    }

    /**
     * Called once the view exists, so address_card is bound before an adapter is set.
     */
    private void resetAddressCard() {
        setupAddressCard();
    }

    /**
     * A null list leaves the picker as it is. An empty list hides the picker container, and a
     * non-empty one shows it and rebuilds the picker.
     */
    private void updateCarTypeViewPager(ArrayList<NearByResponse.CarType> carTypes) {
        if (carTypes != null) {
            if (carTypes.size() > 0) {
                view_pager.setVisibility(View.VISIBLE);
                //initiate each item of viewpager with car type info

                setupCarTypePicker(carTypes);
            } else {
                view_pager.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows a long green snackbar whose OK action opens the profile screen. The type argument is
     * not read here.
     */
    private void showSnacky(String msg, int type) {
        Snacky.builder()
                .setActivity(getActivity())
                .setActionText(R.string.ok)
                .setActionTextColor(Color.parseColor("#FFFFFF"))
                .setActionClickListener(v -> openProfile(v))
                .setBackgroundColor(Color.parseColor("#388E3C"))
                .setText(msg)
                .setDuration(Snackbar.LENGTH_LONG)
                .build()
                .show();
    }

    /**
     * Hiding slides the view down 200 px while fading it out, and sets the visibility only when
     * the animation stops. Showing sets it visible first, then slides it up and fades it in. Any
     * other value does nothing.
     */
    private void animateViewVisibility(View view, int visibility) {

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            ViewAnimator.animate(view)
                    .translationY(0, 200)
                    .alpha(1, 0)
                    .duration(300)
                    .onStop(() -> {
                        view.setVisibility(visibility);
                    })
                    .start();
        } else if (visibility == View.VISIBLE) {
            ViewAnimator.animate(view)
                    .translationY(200, 0)
                    .alpha(0, 1)
                    .duration(300)
                    .onStart(() -> {
                        view.setVisibility(visibility);
                    })
                    .start();
        }
    }

    /**
     * For example, a count of 3 shows "3" followed by the localized vehicle word.
     */
    private void setDriverCount(int count) {
        driver_count.setText(String.format("%s %s", String.valueOf(count), getString(R.string.vehicle)));
    }

    /**
     * Puts the address in front of the cards still on the stack. Destinations are added this way,
     * so the newest one is on top and removeTopAddress can take it off.
     */
    private void pushAddressFirst(AddressObject addressObject) {
        LinkedList<AddressObject> remainingAddresses = getRemainingAddresses();
        remainingAddresses.addFirst(addressObject);
        addressCardAdapter.clear();
        addressCardAdapter.addAll(remainingAddresses);
        addressCardAdapter.notifyDataSetChanged();
    }

    /**
     * Appends behind the remaining cards. confirmPickupLocation uses this so the pickup address
     * ends up underneath the destinations.
     */
    private void pushAddressLast(AddressObject addressObject) {
        LinkedList<AddressObject> remainingAddresses = getRemainingAddresses();
        remainingAddresses.addLast(addressObject);
        addressCardAdapter.clear();
        addressCardAdapter.addAll(remainingAddresses);
        addressCardAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the Places autocomplete overlay, limited to the "IR" country code. Its result comes
     * back in onActivityResult under request code 123.
     */
    @Override
    public void openAddressAutoComplete() {
        Logger.d(TAG, "openAddressAutoComplete");
        try {
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                    .setCountry("IR").build();
            Intent i = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .setFilter(typeFilter)
                    .build(getActivity());
            startActivityForResult(i, 123);

        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            // No result will come, so the search button is enabled again here.
            btn_search.setEnabled(true);
        }
    }

    /**
     * Clears the notification posted with id 0 each time the screen resumes.
     */
    private void cancelNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    /**
     * Adds up the straight-line legs between consecutive markers in their list order. For example,
     * legs of 1200 and 800 give 2000, which passes only if the maximum is at least 2000 and the
     * minimum is below 2000. With one marker the total is 0.
     */
    private boolean isDistanceWithinLimits() {
        // computed distance
        float distance = 0;

        // add every edge length into distance
        for (int i = 1; i < map.getMarkers().size(); i++) {
            distance += App.distanceBetween(map.getMarkers().get(i - 1).getPosition(), map.getMarkers().get(i).getPosition());
        }

        // true if distance is at most max and above min
        return distance <= App.getMaxDistance() && distance > App.getMinDistance();
    }

    /**
     * The adapter is replaced on every call, while the change listener is added only with the
     * first one. The transition time and scale transformer are set again each time.
     */
    private void setupCarTypePicker(ArrayList<NearByResponse.CarType> carTypes) {
        Logger.d(TAG, "drawViewPager");

        CarTypeViewPagerAdapter adapter = new CarTypeViewPagerAdapter(carTypes);
        // One listener is added, with the first adapter; it reads the car types that updateTabBar
        // stores, so a rebuilt picker still runs one selection per change.
        boolean firstAdapter = carTypePicker.getAdapter() == null;
        carTypePicker.setAdapter(adapter);
        if (firstAdapter)
            carTypePicker.addOnItemChangedListener((viewHolder, adapterPosition) -> {
                onCarTypeSelected(this.carTypes, viewHolder, adapterPosition);


            });
        carTypePicker.setItemTransitionTimeMillis(100);
        carTypePicker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .build());

    }

    /**
     * Hides every selection control and both pins while pricing is requested and the trip info is
     * shown. This also turns off HomeActivity's navigation flag.
     */
    private void enterDropOffState() {
        mapState = MapState.DROP_OFF;
        HomeActivity.NAV_STATE = false;
        mIvPickupMarker.setVisibility(View.GONE);
        mIvDropOffMarker.setVisibility(View.GONE);
        mBtnSendRequest.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        dest_layout.setVisibility(View.GONE);

        mBtnPickUp.setVisibility(View.GONE);
        animateViewVisibility(view_pager, View.GONE);
        mBtnSendRequest.setEnabled(false);
        mBtnPickUp.setEnabled(false);
    }

    /**
     * Collects the items from the stack's top index to the end of the adapter, which are the cards
     * not yet swiped away. The result is a new list, and changing it does not change the adapter.
     */
    private LinkedList<AddressObject> getRemainingAddresses() {
        LinkedList<AddressObject> remainingAddresses = new LinkedList<>();
        for (int i = address_card.getTopIndex(); i < addressCardAdapter.getCount(); i++) {
            remainingAddresses.add(addressCardAdapter.getItem(i));
        }
        return remainingAddresses;
    }

    /**
     * Opening search is refused once the state is past PICK_UP, which means while a request is
     * being priced or is in progress.
     */
    @OnClick(R.id.btn_search)
    public void searchAddress(View view) {
        ViewAnimator.animate(view)
                .scale(1f, 0.8f, 1f)
                .duration(300)
                .start();
        if (mapState.ordinal() > MapState.PICK_UP.ordinal()) {
            Snacker.show(getActivity(), getString(R.string.select_comp), Snacker.WARNING);
            return;
        }
        // Stays disabled until onActivityResult gets request code 123, which re-enables it
        // whatever the result code, or until the picker fails to open.
        btn_search.setEnabled(false);
        getPresenter().searchAddress();
    }

    /**
     * Redraws the driver markers for the selected type only. For example, with five nearby drivers
     * of which two have a parent id equal to selectedCarTypeId, two markers are drawn,
     * driverCarTypeIds holds their two category ids, and the count shows 2.
     */
    @Override
    public void updateNearbyDrivers(ArrayList<NearByResponse.Nearby> nearbyDrivers) {
        int driverCount = 0;
        driverCarTypeIds = new ArrayList<>();
        map.clearDrivers();
        for (NearByResponse.Nearby nearby : nearbyDrivers) {
            if (nearby.getParentId() == selectedCarTypeId) {
                driverCarTypeIds.add(nearby.getCatId());
                map.setDriverMarker(new LatLng(nearby.getLatitude(), nearby.getLongitude()), nearby.getParent_icon(), 0);
                driverCount++;
            }
        }
        setDriverCount(driverCount);
    }

    /**
     * The picker is rebuilt only when the new list differs from the stored one, which avoids
     * resetting the user's scroll position on each nearby refresh.
     */
    @Override
    public void updateTabBar(ArrayList<NearByResponse.CarType> carTypes) {
        if (!App.isTwoArrayListsWithSameValues(this.carTypes, carTypes)) {
            updateCarTypeViewPager(carTypes);
            this.carTypes = carTypes;
        }

    }

    /**
     * A null view holder is ignored. An index outside the list makes get throw, and the exception
     * is logged instead of crashing.
     */
    private void onCarTypeSelected(ArrayList<NearByResponse.CarType> carTypes, RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        if (viewHolder != null) {
            try {
                selectCarType(carTypes.get(adapterPosition));
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            }
        }

    }

    /**
     * The retry action of the location-off snackbar. It repeats the start of location updates, and
     * a failure is shown as an error.
     */
    private void retryLocationRefresh(View view) {
        try {
            getPresenter().startLocationRefresh();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            showMessage(e.getMessage(), Snacker.ERROR);
        }
    }

    /**
     * Acts only on the release of Back and reports it as handled, so the fragment is not popped.
     * Other keys and the key press are left to the default handling.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "onBack");
            // The marker count sets the step. One marker is only the pickup source, so the map is
            // reset. Two to four markers mean destinations exist, so the last one and its address
            // card are removed, unless pricing is in progress. Any other count closes the drawer
            // or the activity.
            switch (map.getMarkers().size()) {
                case 1:
                    getPresenter().resetMap();
                    break;
                case 2:
                case 3:
                case 4:
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        map.removePreDestination();
                        removeTopAddress();
                    }
                    break;
                default:
                    DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
                    // While the waiting screen is up, Back is swallowed so the searching request
                    // stays open.
                    if (gif_layout.getVisibility() != View.VISIBLE) {
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        } else {
                            getActivity().finish();
                        }
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * A full slide vibrates for 100 ms and then cancels the request, like the cancel button.
     */
    private void onCancelSlideComplete(SlideView slideView) {
        // vibrate for 100 milliseconds
        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);

        cancelRequest();

    }

    @Override
    public MainMapPresenter createPresenter() {
        return new MainMapPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_map_fragment;
    }

    /**
     * Starts the VoIP service, and takes an initial location from the activity's "lat" and "lng"
     * extras. Both must be non-zero, since 0 is the default for a missing extra.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getContext(), VoipService.class);
        getContext().startService(intent);

        double lat = getActivity().getIntent().getDoubleExtra("lat", 0);
        double lng = getActivity().getIntent().getDoubleExtra("lng", 0);
        if (lat != 0 && lng != 0)
            initialLocation = new LatLng(lat, lng);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The editor is created here, so tripCanceled must not run before onCreate.
        prefsEditor = prefs.edit();
        mapStyleName = prefs.getString("pref_map", "Standard");
    }

    /**
     * Each resume re-sets the focus and the key listener, so Back reaches onBackKey, and asks the
     * presenter for any current trip so the screen can rejoin it.
     */
    @Override
    public void onResume() {
        super.onResume();
        cancelNotification();
        setTitle(getString(R.string.app_name));
        // re-apply the map style if it was changed meanwhile
        if (!mapStyleName.equals(prefs.getString("pref_map", "Standard")))
            applyMapStyle();

        ViewAnimator.animate(address_lay)
                .translationY(-500, 0)
                .alpha(0, 1)
                .duration(700)
                .start();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> onBackKey(v, keyCode, event));
        getPresenter().getCurrentTrip();
    }

    /**
     * Hands the no-driver event to the presenter and stops the background service.
     */
    @Subscribe
    public void noDriver(NoDriver event) {
        Logger.d(TAG, "NoDriver");
        getPresenter().noDriver();
        App.stopBackService();
    }

    /**
     * The BY_RIDER preference tells a rider cancellation from a driver cancellation. It is reset
     * with commit, which writes at once, so the next cancellation starts from false.
     */
    @Subscribe
    public void tripCanceled(TripCanceled event) {
        if (prefs.getBoolean(AppConstants.BY_RIDER, false)) {
            prefsEditor.putBoolean(AppConstants.BY_RIDER, false);
            prefsEditor.commit();
            showMessage(getString(R.string.trip_canceled), Snacker.WARNING);
        } else {
            showMessage(getString(R.string.driver_canceled), Snacker.WARNING);
        }

        // The cancellation invoice is requested only when SHOW_CANCEL_INV is set.
        if (prefs.getBoolean(AppConstants.SHOW_CANCEL_INV, false)) {
            Logger.d(TAG, "nora tripCanceled mainFrag22 " + prefs.getBoolean(AppConstants.SHOW_CANCEL_INV, false));

            getPresenter().tripCanceled();
        }
        App.stopBackService();
    }

    /**
     * Hands the driver-on-way event to the presenter, which decides which trip screen to show.
     */
    @Subscribe
    public void driverOnWay(DriverOnWay event) {
        Logger.d(TAG, "driverOnWay");
        getPresenter().driverOnWay();
    }

    /**
     * Shows the waiting overlay and loads banners to display on it.
     */
    @Override
    public void showWaitingGif() {
        gif_layout.setVisibility(View.VISIBLE);
        getPresenter().getBanners();

    }

    @Override
    public void hideWaitingGif() {
        gif_layout.setVisibility(View.GONE);
    }

    /**
     * An empty list hides the pager. Otherwise an adapter is set whose taps open the banner's
     * link, and a timer pages through it. For example, with three banners the pages go 0, 1, 2, 0,
     * and so on.
     */
    @Override
    public void showBanners(ArrayList<BannerResponse.Banner> banners) {
        if (banners.size() == 0) {
            banner_pager.setVisibility(View.GONE);
            return;
        }
        try {
            BannerAdapter bannerAdapter = new BannerAdapter(getActivity(), banners, url -> openUrl(url));
            banner_pager.setAdapter(bannerAdapter);
            // advance the banner every 4 seconds, wrapping back to the first one
            Observable.interval(4000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The timer of an earlier waiting screen stops, so one timer moves the
                            // pages.
                            if (bannerTimer != null)
                                bannerTimer.dispose();
                            bannerTimer = d;
                            // Also added to the presenter's composite, so the timer ends with the
                            // presenter's subscriptions.
                            getPresenter().getDisposable().add(d);
                        }

                        @Override
                        public void onNext(Object o) {
                            // The last page wraps to the first instead of staying put.
                            if (banner_pager.getCurrentItem() < bannerAdapter.getCount() - 1)
                                banner_pager.setCurrentItem(banner_pager.getCurrentItem() + 1);
                            else
                                banner_pager.setCurrentItem(0);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A timer error hides the banners rather than leaving a frozen pager.
                            banner_pager.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNearByWaiting() {
        nearby_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNearByWaiting() {
        nearby_progress.setVisibility(View.GONE);
    }

    /**
     * Sets up location with a 30 second default timeout, hands it to the presenter, and sets up
     * the map before any card or camera callback is used. The map starts at the default location
     * and zoom, with its own my-location layer off.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxLocation = new RxLocation(getActivity());
        rxLocation.setDefaultTimeout(30, TimeUnit.SECONDS);
        getPresenter().init(getActivity(), rxLocation);
        map.setCallback(this);
        map.setDefaultLocation(new LatLng(AppConstants.DEFAULT_LOCATION.latitude, AppConstants.DEFAULT_LOCATION.longitude));
        map.setDefaultZoom(AppConstants.ZOOM);
        map.setMyLocationEnabled(false);
        slideViewCancel.setOnSlideCompleteListener(slideView -> onCancelSlideComplete(slideView));

        resetAddressCard();
    }

    /**
     * Requires a stored user with a non-zero client id, which otherwise prompts a profile update,
     * and a chosen vehicle type. The current address then goes to the bottom of the card stack,
     * and the start marker is set at the screen centre.
     */
    @OnClick(R.id.button_pick_me_up_here)
    public void confirmPickupLocation() {
        if (DbHelper.getUser() == null) {
            showSnacky(getString(R.string.update_profile), 1);
            return;
        } else if (DbHelper.getUser().getClient_id() == 0) {
            showSnacky(getString(R.string.update_profile), 1);
            return;
        }

        if (selectedCarTypeId == -1) {
            showMessage(getString(R.string.select_car_type), Snacker.WARNING);
            return;
        }

        enterPickUpState();
        pushAddressLast(new AddressObject(loc_address.getText().toString()));

        // Pick a start point for the next destination
        map.setSource(getCameraCords(), R.drawable.marker_start);

    }

    /**
     * The fragment must be a TripInfoFragment, because it is cast to one to attach the presenter
     * as its listener. The destination controls are hidden first so they don't show above it.
     */
    @Override
    public void showHalfFragment(Fragment fragment) {
        dest_layout.setVisibility(View.GONE);
        mBtnSendRequest.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        addFragmentTop(fragment, false, fragment.getClass().getSimpleName());
        ((TripInfoFragment) fragment).setListener(getPresenter());
    }

    @Override
    public void showInvoice(ClientInvoiceCancel clientInvoiceCancel) {
        // An invoice already added under its tag is not added again.
        Fragment shownInvoice = getActivity().getSupportFragmentManager().findFragmentByTag(InvoiceFragment.class.getSimpleName());
        if (shownInvoice == null) {
            InvoiceFragment invoiceFragment = new InvoiceFragment();
            invoiceFragment.setListener(this);
            invoiceFragment.setInvoice(clientInvoiceCancel);
            // Marked as a cancelled-trip invoice opened from this screen, with this fragment
            // getting its button callbacks.
            invoiceFragment.setCanceled(true);
            invoiceFragment.setFromMain(true);
            addFragmentTop(invoiceFragment, false, InvoiceFragment.class.getSimpleName());
        }
    }

    /**
     * Adds an end marker at the camera centre, then checks the total path length. Out of range,
     * the whole map is reset rather than only the new marker removed. Otherwise the address card
     * is added and pricing is requested with all markers.
     */
    @OnClick(R.id.button_drop_me_off_here)
    public void confirmDropOffLocation() {
        // drop marker on the center of the screen
        map.setNextDestination(getCameraCords(), R.drawable.marker_end);

        if (!isDistanceWithinLimits()) {
            showMessage(getString(R.string.distance_too_much), Snacker.WARNING);
            getPresenter().resetMap();
            return;
        }

        // hide buttons & address pager
        enterDropOffState();

        pushAddressFirst(new AddressObject(loc_address.getText().toString()));

        // request pricing & time
        getPresenter().requestTripInfo(map.getMarkers(), selectedCarTypeId, driverCarTypeIds);
    }

    /**
     * The location argument is not read. The camera moves to the location passed in through the
     * intent extras, if there was one.
     */
    @Override
    public void checkLocationIntent(Location location) {
        if (initialLocation == null)
            return;

        map.moveToLoc(initialLocation, AppConstants.ZOOM);
    }

    @Override
    public void moveToLoc(Location location) {
        map.moveToLoc(location);
    }

    /**
     * Clears markers through the map, moves to the location, and returns all controls and the card
     * stack to the searching state.
     */
    @Override
    public void resetMap(Location location) {
        Logger.d(TAG, "resetMap");

        map.resetMap(location, true);

        showSearchingState();
    }

    /**
     * Shows the destination pin and the buttons for the final stop or for adding another, and
     * hides the vehicle picker. The navigation flag is turned off here as well.
     */
    private void enterPickUpState() {
        mapState = MapState.PICK_UP;
        HomeActivity.NAV_STATE = false;
        mIvPickupMarker.setVisibility(View.GONE);
        mIvDropOffMarker.setVisibility(View.VISIBLE);
        mBtnSendRequest.setVisibility(View.VISIBLE);
        mBtnNext.setVisibility(View.VISIBLE);
        dest_layout.setVisibility(View.VISIBLE);

        mBtnPickUp.setVisibility(View.GONE);
        animateViewVisibility(view_pager, View.GONE);

        mBtnSendRequest.setEnabled(true);
        mBtnPickUp.setEnabled(false);
    }

    /**
     * Cancels through the presenter and stops the background service. The cancel slider calls this
     * too.
     */
    @OnClick(R.id.button_cancel_request)
    public void cancelRequest() {
        getPresenter().cancelRequest();
        App.stopBackService();
    }

    /**
     * A trip fragment is added only if none is found under its tag or the one found is hidden,
     * which avoids stacking copies.
     */
    @Override
    public void showTripFragment() {
        Logger.d(TAG, "showTripFragment");
        Fragment tripFragment = getActivity().getSupportFragmentManager().findFragmentByTag(TripFragment.class.getSimpleName());
        if (tripFragment == null || !tripFragment.isVisible())
            addFragment(new TripFragment(), false, TripFragment.class.getSimpleName());
    }

    /**
     * Unlike the trip fragment, this is added without checking for an existing one.
     */
    @Override
    public void showRatingFragment() {
        Logger.d(TAG, "showRatingFragment");
        addFragment(new RatingFragment(), false, RatingFragment.class.getSimpleName());
    }

    @Override
    public void showWaiting() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWaiting() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void clearNearByDrivers() {
        map.clearDrivers();
    }

    @Override
    public void showMessage(String message, int type) {
        Snacker.show(getActivity(), message, type);
    }

    /**
     * Hands over the presenter's composite, so subscriptions made in the view end with it. The
     * value may be null.
     */
    @Override
    @Nullable
    public CompositeDisposable getDisposable() {
        return getPresenter().getDisposable();
    }

    @Override
    public void onWalletClick_Invoice() {

    }

    @Override
    public void onCashClick_Invoice() {

    }

    @Override
    public void onCancelClick_Invoice() {

    }

    /**
     * Like confirmDropOffLocation, but stays in the pick-up state so more stops can be added. When
     * the fourth marker is placed, meaning the source plus three destinations, it moves on to
     * pricing by itself.
     */
    @OnClick(R.id.button_next)
    public void confirmNextLocation() {
        // drop marker on the center of the screen
        map.setNextDestination(getCameraCords(), R.drawable.marker_end);

        if (!isDistanceWithinLimits()) {
            showMessage(getString(R.string.distance_too_much), Snacker.WARNING);
            getPresenter().resetMap();
            return;
        }

        enterPickUpState();

        pushAddressFirst(new AddressObject(loc_address.getText().toString()));

        if (map.getMarkers().size() == 4) {
            // hide buttons & address pager
            enterDropOffState();
            // request pricing & time
            getPresenter().requestTripInfo(map.getMarkers(), selectedCarTypeId, driverCarTypeIds);
        }

    }

    /**
     * The style is applied once the map object exists, because applyMapStyle does nothing before
     * that.
     */
    @Override
    public void onMapReady() {
        applyMapStyle();

    }

    /**
     * Shows the second and third address lines joined by " - " when both exist. Otherwise it shows
     * the feature name, or clears the text, and then plays a short bounce-in.
     */
    @Override
    public void onAddressUpdate(Address address) {
        if (address.getAddressLine(1) != null && address.getAddressLine(2) != null)
            loc_address.setText(String.format("%s - %s", address.getAddressLine(1), address.getAddressLine(2)));
        else if (address.getFeatureName() != null)
            loc_address.setText(address.getFeatureName());
        else
            loc_address.setText("");

        ViewAnimator.animate(loc_address)
                .translationX(-200, 50, -25, 0)
                .alpha(0, 1)
                .duration(500)
                .start();
    }

    /**
     * Reads the live camera target. The map object must exist, so it should not be called before
     * onMapReady.
     */
    public LatLng getCameraCords() {
        return new LatLng(map.getMap().getCameraPosition().target.latitude, map.getMap().getCameraPosition().target.longitude);
    }

    /**
     * After the camera settles, both pins pulse and the buttons disabled in onCameraMoveStarted
     * are enabled again. The address and nearby lookups run in onComplete of an empty observable,
     * on the main thread, added to the presenter's composite.
     */
    @Override
    public void onCameraIdle() {

        if (mIvPickupMarker != null)
            ViewAnimator
                    .animate(mIvPickupMarker)
                    .scale(1, 1.2f, 1)
                    .duration(300)
                    .start();

        if (mIvDropOffMarker != null)
            ViewAnimator
                    .animate(mIvDropOffMarker)
                    .scale(1, 1.2f, 1)
                    .duration(300)
                    .start();

        Observable.empty()
                .debounce(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        getDisposable().add(d);
                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError empty" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                        try {

                            if (map.getMap() == null)
                                return;

                            // While choosing the pickup, the address and nearby drivers follow the
                            // camera. While choosing destinations, only the address does, and in
                            // DROP_OFF neither does.
                            if (mapState == MapState.SEARCHING || mapState == MapState.INIT) {

                                getPresenter().updateAddress(map.getMap().getCameraPosition().target);
                                // Nearby drivers are queried again only after a move of at least
                                // MIN_DISTANCE_NEAR_BY from the last query point, which keeps
                                // small pans from causing requests.
                                if (App.distanceBetween(lastNearbyQueryLocation, map.getMap().getCameraPosition().target) >= AppConstants.MIN_DISTANCE_NEAR_BY) {
                                    getPresenter().updateNearby(map.getMap().getCameraPosition().target);
                                    lastNearbyQueryLocation = map.getMap().getCameraPosition().target;
                                }
                            } else if (mapState == MapState.PICK_UP) {
                                getPresenter().updateAddress(map.getMap().getCameraPosition().target);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e.getMessage());
                        }
                    }
                });

        if (mBtnNext != null && mBtnSendRequest != null) {
            mBtnNext.setEnabled(true);
            mBtnSendRequest.setEnabled(true);
        }

    }

    /**
     * The destination buttons are disabled while the camera moves, so a point can't be confirmed
     * before the camera settles.
     */
    @Override
    public void onCameraMoveStarted() {
        if (mBtnNext != null && mBtnSendRequest != null) {
            mBtnNext.setEnabled(false);
            mBtnSendRequest.setEnabled(false);
        }

    }

    /**
     * Location updates start on every start. An IOException from the presenter is logged and shown
     * instead of being thrown.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            getPresenter().startLocationRefresh();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            showMessage(e.getMessage(), Snacker.ERROR);
        }
    }

    /**
     * The snackbar stays until dismissed, and its retry action restarts location updates.
     */
    @Override
    public void onLocationSettingsUnsuccessful() {
        // Display "Location Off" message
        Snackbar.make(getView(), R.string.location_setting, Snackbar.LENGTH_INDEFINITE).setAction(R.string.retry, view -> retryLocationRefresh(view)).show();
    }

    /**
     * Only the first good fix while in INIT moves the camera and moves to SEARCHING, then applies
     * any intent location on top. Later fixes are only stored with the presenter.
     */
    @Override
    public void onLocationUpdate(Location location) {
        Logger.d(TAG, location);

        if (getPresenter().mustMoveCamera(location) && mapState == MapState.INIT) {
            map.moveToLoc(location);
            mapState = MapState.SEARCHING;
            checkLocationIntent(location);
        } else {
            getPresenter().setLastLocation(location);
        }
    }

    /**
     * Pulses the button and lets the presenter move the camera to the last known location.
     */
    @OnClick(R.id.fab_gps_location)
    public void gotoMyLocation(View v) {
        ViewAnimator.animate(v).scale(1, 0.8f, 1).duration(300).start();
        getPresenter().gotoMyLocation();
    }

    /**
     * Opens the saved places list, whose choice returns under request code 414.
     */
    @OnClick(R.id.fab_bookmark)
    public void fav(View v) {
        ViewAnimator.animate(v).scale(1, 0.8f, 1).duration(300).start();
        Intent intent = new Intent(getActivity(), FavoriteLocationPickupActivity.class);
        startActivityForResult(intent, 414);
    }

    /**
     * Toggles traffic by reading the map's current flag. Nothing happens before the map exists.
     */
    @OnClick(R.id.fab_traffic)
    public void traffic(View v) {
        ViewAnimator.animate(v).scale(1, 0.8f, 1).duration(300).start();
        if (map.getMap() != null)
            map.getMap().setTrafficEnabled(
                    !map.getMap().isTrafficEnabled());
    }

    private void openProfile(View v) {
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    }

    /**
     * An empty link is ignored, so banners without a target do nothing when tapped.
     */
    private void openUrl(String url) {
        if (url.isEmpty())
            return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Set in onCreate from the intent extras and used by checkLocationIntent; null means there was
     * none.
     */
    private LatLng initialLocation = null;

    /**
     * Handles the two request codes started from this fragment. Any exception, such as a null data
     * intent, is printed and not thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 123) {
                // Enabled again for every result code, which pairs with the disable in
                // searchAddress.
                btn_search.setEnabled(true);
                if (resultCode == Activity.RESULT_OK) {
                    Place place = PlaceAutocomplete.getPlace(getActivity(), data);
                    Logger.i(TAG, "Place: " + place.getLatLng());
                    map.moveToLoc(place.getLatLng(), AppConstants.ZOOM);


                } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                    Status status = PlaceAutocomplete.getStatus(getActivity(), data);
                    Logger.i(TAG, status.getStatusMessage());

                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // The user canceled the operation.
                }
            }

            if (requestCode == 414 && resultCode == Activity.RESULT_OK) {
                // The saved place carries its coordinates as strings, parsed with Double.valueOf.
                // A value that does not parse throws NumberFormatException, which ends in the
                // catch below without moving the map.
                FavLocResponse favLocResponse = (FavLocResponse) data.getSerializableExtra("bundle");
                LatLng place = new LatLng(
                        Double.valueOf(favLocResponse.getLatitude()),
                        Double.valueOf(favLocResponse.getLongitude()));
                Logger.i(TAG, "Place: " + place);
                map.moveToLoc(place, AppConstants.ZOOM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
