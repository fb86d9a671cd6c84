/*
 * A FrameLayout that hosts a Google map fragment and keeps two marker lists: route markers (source
 * first, then destinations in order) and driver markers. Each constructor inflates the map layout
 * and, outside the layout editor, puts a SupportMapFragment into mapContainer and asks for the map
 * asynchronously. onMapReady stores the GoogleMap, sets gestures and listeners, and relays
 * readiness and camera events to an optional MapCallBack. The marker setters return without effect
 * while map is still null, so they must run after onMapReady. Driver icons come either from a
 * drawable resource or from a URL loaded by Picasso.
 */
package ir.rentevio.maps;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.rentevio.api.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Map extends FrameLayout implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener {
    private GoogleMap map;
    /**
     * Read only by moveToLoc(Location); the other camera moves pass their own zoom.
     */
    private int defaultZoom = 18;
    /**
     * Read only inside onMapReady, so it must be set before the map is ready; later changes do not
     * reach the map.
     */
    private boolean myLocationEnabled;
    /**
     * With setSource used, index 0 is the source; setNextDestination appends, and the deprecated
     * setters insert at fixed indexes 1 and 2.
     */
    private ArrayList<Marker> destinationMarkers = new ArrayList<>();
    private ArrayList<Marker> driverMarkers = new ArrayList<>();

    @SuppressLint("MissingPermission")
    public Map(Context context) {
        super(context);
        // The inflated layout must contain the mapContainer view that loadMapFragment fills.
        inflate(context, R.layout.map, this);
        this.context = context;
        // isInEditMode is true in the layout preview, where there is no activity to host the
        // fragment.
        if (!isInEditMode()) {
            onCreate();
        }

    }


    /**
     * Constructor for xml inflation
     */
    @SuppressLint("MissingPermission")
    public Map(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.map, this);
        this.context = context;
        if (!isInEditMode()) {
            onCreate();
        }
    }

    /**
     * Constructor for xml inflation
     */
    @SuppressLint("MissingPermission")
    public Map(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.map, this);
        this.context = context;
        if (!isInEditMode()) {
            onCreate();
        }
    }

    /**
     * Constructor for xml inflation
     */
    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Map(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.map, this);
        this.context = context;
        if (!isInEditMode()) {
            onCreate();
        }
    }

    private MapCallBack callback;
    private Context context;
    /**
     * Used for the first camera move at zoom 6 and as the fallback when moveToLoc gets a null
     * Location.
     */
    private LatLng defaultLocation = new LatLng(32.933144, 53.13375);

    private void onCreate() {
        loadMapFragment();
    }

    private void loadMapFragment() {
        //loading google map fragment
        MapsInitializer.initialize(context);
        // The cast throws ClassCastException unless the view was created with an AppCompatActivity
        // as its context.
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // replace drops any fragment already in the container, and commitAllowingStateLoss avoids
        // the exception a plain commit throws after the activity state is saved.
        fm.beginTransaction().replace(R.id.mapContainer, mapFragment, "map").commitAllowingStateLoss();
        // The map arrives later through onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);
    }

    public void clearDrivers() {

        // If a removal throws, the exception is dropped and the list is left uncleared.
        try {
            for (Marker marker : driverMarkers) {
                marker.remove();
            }
            driverMarkers.clear();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Deprecated
    public void clearFirstDestination() {
        // Needs at least two markers, or get throws IndexOutOfBoundsException; removing by index
        // shifts later destinations down one place.
        destinationMarkers.get(1).remove();
        destinationMarkers.remove(1);
    }

    public void clearMarkers() {
        for (Marker marker : destinationMarkers) {
            marker.remove();
        }
        destinationMarkers.clear();
    }

    @Deprecated
    public void clearSecondDestination() {
        // Needs at least three markers; later markers shift down one place.
        destinationMarkers.get(2).remove();
        destinationMarkers.remove(2);
    }

    public void clearSource() {
        // Requires the map to be ready and a source marker at index 0. The camera pans first and
        // that marker is removed one second later on this thread's Looper.
        final Marker source = destinationMarkers.get(0);
        // Keeps the current zoom so only the position changes while the source is shown before it
        // disappears.
        moveToLoc(source.getPosition(), map.getCameraPosition().zoom);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                source.remove();
                // Removal by object, not index, so the right marker goes even if the list shifted
                // during the delay, and nothing happens if it was already cleared.
                destinationMarkers.remove(source);
            }
        }, 1000);
    }


    @Nullable
    public GoogleMap getMap() {
        return map;
    }

    /**
     * The live list is returned, so a caller that edits it changes the index layout the other
     * methods depend on.
     */
    public ArrayList<Marker> getMarkers() {
        return destinationMarkers;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Before the map is ready the move is dropped, not queued.
     */
    public void moveToLoc(LatLng latLng, float zoom) {
        if (map != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCameraIdle() {

        if (callback != null)
            callback.onCameraIdle();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCameraMoveStarted(int reason) {
        // The reason code is not passed on, so the callback cannot tell user gestures from
        // animations.
        if (callback != null)
            callback.onCameraMoveStarted();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setTiltGesturesEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);
        map.getUiSettings().setMapToolbarEnabled(false);
        // With neither location permission granted, my-location is forced off; the initial camera
        // move and callback.onMapReady follow either way.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Applies the flag as it stands now; a setMyLocationEnabled call after this point has
            // no effect on the map.
            map.setMyLocationEnabled(isMyLocationEnabled());
        } else {
            map.setMyLocationEnabled(false);
        }
        // Zoom 6 gives a wide view around defaultLocation before any caller moves the camera.
        moveToLoc(new LatLng(defaultLocation.latitude, defaultLocation.longitude), 6);
        if (callback != null)
            callback.onMapReady();
    }

    public void removeFragment() {
        FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
        // The map field keeps the old GoogleMap after the fragment is removed.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapContainer);
        if (mapFragment != null) {
            fm.beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        }
    }

    public void removePreDestination() {
        // Size must exceed one so index 0 is never taken; for example, with three markers index 2
        // is removed, and with one nothing happens.
        if (destinationMarkers.size() > 1) {
            final Marker last = destinationMarkers.get(destinationMarkers.size() - 1);
            moveToLoc(last.getPosition(), map.getCameraPosition().zoom);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The marker that was last when called is removed, even if others were
                    // appended or cleared during the delay.
                    last.remove();
                    destinationMarkers.remove(last);
                }
            }, 1000);
        }
    }

    public void resetMap(Location lastLocation, boolean focusOnSource) {
        try {
            // The pan starts before the markers go, so the camera ends on where the source was.
            if (focusOnSource && !destinationMarkers.isEmpty())
                moveToLoc(destinationMarkers.get(0).getPosition(), map.getCameraPosition().zoom);

            for (Marker marker : destinationMarkers) {
                marker.remove();
            }
            for (Marker marker : driverMarkers) {
                marker.remove();
            }
            destinationMarkers.clear();
            driverMarkers.clear();

            // map.clear also removes markers and shapes added straight through getMap, not only
            // those in the two lists; with a null map the exception is caught and dropped.
            map.clear();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public void setCallback(MapCallBack callback) {
        this.callback = callback;
    }

    public void setDefaultLocation(LatLng defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public void setDefaultZoom(int defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public void setDriverMarker(LatLng latLng, int iconId, int rotation) {
        if (map == null) return;
        try {
            MarkerOptions mark = new MarkerOptions();
            mark.flat(false);
            mark.rotation(rotation);
            // Centering the anchor makes the icon sit on the position and turn about its middle
            // when rotated.
            mark.anchor(0.5f, 0.5f);
            mark.icon(BitmapDescriptorFactory.fromResource(iconId));
            mark.position(latLng);
            driverMarkers.add(map.addMarker(mark));

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Deprecated
    public void setFirstDestination(LatLng latLng, int iconId) {
        if (map == null) return;
        MarkerOptions mark = new MarkerOptions();
        mark.position(latLng);
        mark.icon(BitmapDescriptorFactory
                .fromResource(iconId));
        // add(1, …) needs at least one marker already, or it throws; markers at index 1 and up
        // shift right.
        destinationMarkers.add(1, map.addMarker(mark));
    }

    public void setMyLocationEnabled(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
    }

    public void setNextDestination(LatLng location, int iconId) {
        if (map == null) return;
        MarkerOptions mark = new MarkerOptions();
        mark.position(location);
        mark.icon(BitmapDescriptorFactory
                .fromResource(iconId));
        // Appends after every existing marker, so destinations keep the order in which they were
        // set.
        destinationMarkers.add(map.addMarker(mark));
    }

    @Deprecated
    public void setSecondDestination(LatLng latLng, int iconId) {
        if (map == null) return;
        MarkerOptions mark = new MarkerOptions();
        mark.position(latLng);
        mark.icon(BitmapDescriptorFactory
                .fromResource(iconId));
        // add(2, …) needs at least two markers already, or it throws.
        destinationMarkers.add(2, map.addMarker(mark));
    }

    public void setSource(LatLng latLng, int iconId) {
        if (map == null) return;
        MarkerOptions mark = new MarkerOptions();
        mark.position(latLng);
        mark.icon(BitmapDescriptorFactory
                .fromResource(iconId));
        // Inserting at 0 shifts the earlier markers right, so a second call leaves the old source
        // at index 1.
        destinationMarkers.add(0, map.addMarker(mark));
    }

    @SuppressLint("MissingPermission")
    public void moveToLoc(@Nullable Location location) {
        // A null location falls back to defaultLocation, shown at defaultZoom.
        if (location == null) {
            location = new Location("");
            location.setLatitude(defaultLocation.latitude);
            location.setLongitude(defaultLocation.longitude);
        }
        LatLng userLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (map != null)
            map.animateCamera(CameraUpdateFactory.newLatLngZoom
                    (userLocation, defaultZoom));
    }

    /**
     * Picasso holds targets only weakly, so this set keeps each target reachable until its load
     * succeeds or fails.
     */
    private Set<MarkerIconTarget> pendingTargets = new HashSet<>();

    /**
     * An inner class, so it can remove itself from the enclosing view's pendingTargets.
     */
    class MarkerIconTarget implements Target {
        private Marker marker;

        public MarkerIconTarget(Marker marker) {
            this.marker = marker;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                // Until this point the marker shows the default pin; an exception here is dropped
                // and the target stays in the set.
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                pendingTargets.remove(this);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // On failure the marker keeps the default pin.
            pendingTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    public void setDriverMarker(LatLng latLng, String markerUrl, int rotation) {
        if (map == null) return;
        try {
            MarkerOptions mark = new MarkerOptions();
            mark.flat(false);
            mark.rotation(rotation);
            mark.anchor(0.5f, 0.5f);
            mark.position(latLng);
            // The marker is added before its icon loads, so it is visible at once and clearDrivers
            // can remove it while the download is pending.
            Marker marker = map.addMarker(mark);
            MarkerIconTarget target = new MarkerIconTarget(marker);
            pendingTargets.add(target);
            driverMarkers.add(marker);
            Picasso.get().load(markerUrl).into(target);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
