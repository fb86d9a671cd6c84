/*
 * Builds one GoogleApiClient with the Places geo data, place detection and LocationServices APIs,
 * and keeps a connection-state enum beside it. Callers start and stop the client with connect and
 * disconnect. The client reports back asynchronously through the three callback overrides, and
 * each of them records a new state through setState. After a failed connection it logs the error
 * and, under the condition below, calls connect again, so a failure can loop back into a new
 * attempt. The state starts as DISCONNECTED, and callers read it through getGoogleAPIState.
 */
package com.caldafen.app_client.api;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.caldafen.app_client.utils.Logger;

public class GoogleApi implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public enum GoogleAPIState {
        DISCONNECTED, CONNECTION_FAILED, CONNECTED, CONNECTION_INTERRUPTED
    }

    private static final String TAG = "GoogleApi";

    private GoogleApiClient client;

    private GoogleAPIState state;

    public GoogleApi(Context context) {
        Logger.d(TAG, "init");

        state = GoogleAPIState.DISCONNECTED;
        // This object is registered as both connection callback and failure listener, so the
        // overrides below are what change the state after connect.
        client = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void setState(GoogleAPIState state) {
        Logger.d(TAG, "GoogleAPIState: " + state);
        // Every reported state is logged, including repeats of the current one.
        if (state != this.state)
            this.state = state;
    }

    public void connect(){
        Logger.d(TAG, "connect");
        client.connect();
    }

    public void disconnect(){
        Logger.d(TAG, "disconnect");
        client.disconnect();
    }

    public GoogleAPIState getGoogleAPIState() {
        return state;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        setState(GoogleAPIState.CONNECTED);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        setState(GoogleAPIState.CONNECTION_INTERRUPTED);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        setState(GoogleAPIState.CONNECTION_FAILED);
        Logger.d(TAG, result.getErrorMessage());
        // retry unless a connection attempt is already running or succeeded, or the services are
        // missing, outdated or disabled on the device, which no retry can change
        if (!client.isConnecting() && !client.isConnected()
                && !GoogleApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            connect();
        }
    }
}
