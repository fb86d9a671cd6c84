// Stand-in for com.google.android.gms.maps.SupportMapFragment of Google Play services (maps).
// Its view is the plain stand-in map view (MapSurface) over the fragment's GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment showing a map; getMapAsync hands out its GoogleMap once the fragment's view exists.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean viewReady;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext(), map);
        map.setSurface(surface);
        return surface;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        for (OnMapReadyCallback callback : pendingCallbacks) {
            deliver(callback);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onDestroyView() {
        viewReady = false;
        map.setSurface(null);
        super.onDestroyView();
    }

    /**
     * Calls back on the main thread once the map is ready (soon after this call if it already is).
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (viewReady) {
            deliver(callback);
        } else {
            pendingCallbacks.add(callback);
        }
    }

    /**
     * A map whose view is gone by then calls back no more.
     */
    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (viewReady) {
                callback.onMapReady(map);
            }
        });
    }
}
