// Stand-in for com.google.android.gms.maps.GoogleMap of Google Play services (maps).
// Keeps markers, polylines, camera, style, traffic and my-location as set, draws them through the
// stand-in map view of its SupportMapFragment, and calls the camera listeners as the camera moves:
// animateCamera animates the camera (move started, then idle at the end); dragging the map view
// moves it as a gesture.
package com.google.android.gms.maps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: its camera, markers, polylines, style and layers, with listeners told of camera moves.
 */
public final class GoogleMap {

    /**
     * Told when the camera has stopped moving.
     */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /**
     * Told when the camera starts to move, with the reason.
     */
    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    static final long ANIMATION_MILLIS = 300;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private MapStyleOptions style;
    private Integer styleColor;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private ValueAnimator cameraAnimator;
    private MapSurface surface;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            redraw();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            redraw();
        }
    };

    private final Polyline.Owner polylineOwner = polyline -> {
        polylines.remove(polyline);
        redraw();
    };

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * Moves the camera to the update's position over ANIMATION_MILLIS: move started
     * (developer animation) now, idle when it arrives. A newer move replaces a running one.
     */
    public void animateCamera(CameraUpdate update) {
        stopCameraAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        final CameraPosition from = cameraPosition;
        final CameraPosition to = update.position;
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            cameraPosition = new CameraPosition(
                    new LatLng(from.target.latitude + (to.target.latitude - from.target.latitude) * f,
                            from.target.longitude + (to.target.longitude - from.target.longitude) * f),
                    from.zoom + (to.zoom - from.zoom) * f);
            redraw();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (cameraAnimator != animator) {
                    return;
                }
                cameraAnimator = null;
                cameraPosition = to;
                redraw();
                notifyIdle();
            }
        });
        cameraAnimator = animator;
        animator.start();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        markers.add(marker);
        redraw();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylineOwner);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    /**
     * Removes every marker and polyline.
     */
    public void clear() {
        markers.clear();
        polylines.clear();
        redraw();
    }

    /**
     * Applies the style, or the default one for null; returns false and keeps the current style
     * when the style's JSON does not parse.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        Integer color = null;
        if (style != null) {
            try {
                color = style.getBaseColor();
            } catch (JSONException e) {
                return false;
            }
        }
        this.style = style;
        this.styleColor = color;
        redraw();
        return true;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        redraw();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    // The stand-in map view's side.

    void setSurface(MapSurface surface) {
        this.surface = surface;
    }

    List<Marker> markers() {
        return markers;
    }

    List<Polyline> polylines() {
        return polylines;
    }

    String styleName() {
        return style == null ? null : style.getName();
    }

    Integer styleColor() {
        return styleColor;
    }

    boolean myLocationEnabled() {
        return myLocationEnabled;
    }

    void gestureStarted() {
        stopCameraAnimation();
        notifyMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    void gestureMoved(LatLng target) {
        cameraPosition = new CameraPosition(target, cameraPosition.zoom);
        redraw();
    }

    void gestureEnded() {
        notifyIdle();
    }

    private void stopCameraAnimation() {
        ValueAnimator running = cameraAnimator;
        cameraAnimator = null;
        if (running != null) {
            running.cancel();
        }
    }

    private void notifyMoveStarted(int reason) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    private void notifyIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    private void redraw() {
        if (surface != null) {
            surface.invalidate();
        }
    }
}
