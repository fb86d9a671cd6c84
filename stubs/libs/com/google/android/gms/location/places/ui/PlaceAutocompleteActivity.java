// Stand-in for the place search screen of Google Play services (places), opened by
// PlaceAutocomplete.IntentBuilder. The typed text is looked up with android.location.Geocoder;
// the places found (in the filter's country, when one is set) are listed, and a tap returns the
// place with RESULT_OK. A geocoder error returns PlaceAutocomplete.RESULT_ERROR with its Status.
// Needs declaring in the app's manifest.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A search field, a button and the list of places found; a tap on one returns it.
 */
public class PlaceAutocompleteActivity extends Activity {
    private static final int MAX_RESULTS = 5;

    private EditText query;
    private TextView message;
    private ArrayAdapter<String> adapter;
    private final List<Address> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        query = new EditText(this);
        query.setSingleLine(true);
        query.setHint("Search");
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> {
            search();
            return true;
        });
        Button searchButton = new Button(this);
        searchButton.setText("Search");
        searchButton.setOnClickListener(v -> search());
        message = new TextView(this);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(found.get(position)));
        root.addView(query);
        root.addView(searchButton);
        root.addView(message);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * Searches only when the search action or button is used, and only with Geocoder for at most
     * MAX_RESULTS hits, unlike the library's screen, which suggests places from the Places service
     * while the user types.
     */
    private void search() {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        message.setText("Searching...");
        Geocoder geocoder = new Geocoder(this);
        new Thread(() -> {
            try {
                List<Address> addresses = geocoder.getFromLocationName(text, MAX_RESULTS);
                runOnUiThread(() -> showResults(addresses));
            } catch (IOException e) {
                runOnUiThread(() -> fail(e.getMessage()));
            }
        }).start();
    }

    private void showResults(List<Address> addresses) {
        String country = getIntent().getStringExtra(PlaceAutocomplete.EXTRA_COUNTRY);
        found.clear();
        List<String> names = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()) {
                    continue;
                }
                if (country != null && address.getCountryCode() != null
                        && !country.equalsIgnoreCase(address.getCountryCode())) {
                    continue;
                }
                found.add(address);
                names.add(nameOf(address));
            }
        }
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
        message.setText(found.isEmpty() ? "No places found" : "");
    }

    private void choose(Address address) {
        Intent data = new Intent();
        data.putExtra(PlaceAutocomplete.EXTRA_LATITUDE, address.getLatitude());
        data.putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, address.getLongitude());
        // Only a point and a name go back, so the Place read from this result lacks the ID,
        // address and other details the library's result holds.
        data.putExtra(PlaceAutocomplete.EXTRA_NAME, nameOf(address));
        setResult(RESULT_OK, data);
        finish();
    }

    private void fail(String errorMessage) {
        Intent data = new Intent();
        data.putExtra(PlaceAutocomplete.EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, errorMessage));
        setResult(PlaceAutocomplete.RESULT_ERROR, data);
        finish();
    }

    private static String nameOf(Address address) {
        if (address.getFeatureName() != null) {
            return address.getFeatureName();
        }
        if (address.getMaxAddressLineIndex() >= 0) {
            return address.getAddressLine(0);
        }
        return address.getLatitude() + "," + address.getLongitude();
    }
}
