// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete of Google Play services
// (places). The intent opens PlaceAutocompleteActivity (the stand-in search screen), whose result
// carries the chosen place, or a Status with RESULT_ERROR.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Place search: builds the intent of the search screen and reads its result.
 */
public final class PlaceAutocomplete {
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_COUNTRY = "com.google.android.gms.location.places.ui.COUNTRY";
    static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.LATITUDE";
    static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.LONGITUDE";
    static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.NAME";
    static final String EXTRA_STATUS = "com.google.android.gms.location.places.ui.STATUS";

    /**
     * The place chosen, from a RESULT_OK result.
     */
    public static Place getPlace(Context context, Intent intent) {
        return new Place(new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0)), intent.getStringExtra(EXTRA_NAME));
    }

    /**
     * What went wrong, from a RESULT_ERROR result.
     */
    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }

    /**
     * Builds the intent that opens the search screen.
     */
    public static final class IntentBuilder {
        private AutocompleteFilter filter;

        /**
         * The stand-in screen has one look, so the mode (overlay or full screen) changes nothing.
         */
        public IntentBuilder(int mode) {
        }

        public IntentBuilder setFilter(AutocompleteFilter filter) {
            this.filter = filter;
            return this;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(activity, PlaceAutocompleteActivity.class);
            if (filter != null && filter.getCountry() != null) {
                intent.putExtra(EXTRA_COUNTRY, filter.getCountry());
            }
            return intent;
        }
    }
}
