/*
 * Tests the favourite picker along two paths. Choosing a saved favourite finishes the picker with
 * RESULT_OK and the favourite under "bundle". Choosing a place category starts
 * PlacesPickupActivity for a result; the place chosen there comes back the same way and is handed
 * to the picker with receiveResult, after which the picker returns that place. point reads the
 * result of any finished picker, so both activities are checked with one helper, and open builds a
 * new picker each time because the previous one has finished.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import static com.caldafen.app_client.ui.component.favoriteLocations.FavoriteLocationsActivityTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.ui.component.favoriteLocations.places.PlacesPickupActivity;

import ir.rentevio.api.model.FavLocResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main map's favourite button opens this picker for a result: a favourite, or a place category
 * and then a place of v1/client/places; the result carries the point under "bundle".
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationPickupActivityTest {

    /**
     * Builds a new picker from an explicit intent naming its class.
     */
    private static FavoriteLocationPickupActivity open() {
        return Robolectric.buildActivity(FavoriteLocationPickupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteLocationPickupActivity.class)).setup().get();
    }

    /**
     * The point the main map reads from a picker's result (MainMapFragment, request 414).
     */
    private static double[] point(Activity picker) {
        // Fails unless the activity has already finished with RESULT_OK, so a choice must have
        // been made first.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        FavLocResponse picked = (FavLocResponse) shadowOf(picker).getResultIntent().getSerializableExtra("bundle");
        // Coordinates arrive as strings and are parsed here; the saved "35.7010" comes back as
        // 35.701.
        return new double[]{Double.valueOf(picked.getLatitude()), Double.valueOf(picked.getLongitude())};
    }

    @Test
    public void picksAFavouriteOrAPlaceOfACategory() {
        String token = StandIn.signIn("09120000903");
        saved(token, "Home", "35.7010", "51.3960");
        StandIn.newApp();

        FavoriteLocationPickupActivity picker = open();
        RecyclerView favorites = picker.findViewById(R.id.favorite_recycle_view);
        StandIn.await(() -> favorites.getChildCount() == 1);
        View home = favorites.getChildAt(0);
        assertEquals("Home", ((TextView) home.findViewById(R.id.favorite_title)).getText().toString());
        // In the picker the delete control is hidden, unlike in the favourites list.
        assertEquals(View.GONE, home.findViewById(R.id.favorite_delete).getVisibility());
        home.findViewById(R.id.favorite_root).performClick();
        assertEquals(35.701, point(picker)[0], 1e-9);
        assertEquals(51.396, point(picker)[1], 1e-9);

        // A category opens its places; the place picked comes back through the picker.
        picker = open();
        RecyclerView categories = picker.findViewById(R.id.places_cats);
        // More than one child is awaited because the category used is at index 1.
        StandIn.await(() -> categories.getChildCount() > 1);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cat_lay).getVisibility());
        TextView stations = categories.getChildAt(1).findViewById(R.id.tv_location_title);
        assertEquals("Stations and terminals", stations.getText().toString());
        stations.performClick();
        // A category tap starts the places screen for a result instead of finishing the picker.
        ShadowActivity.IntentForResult toPlaces = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PlacesPickupActivity.class.getName(), toPlaces.intent.getComponent().getClassName());

        PlacesPickupActivity places = Robolectric.buildActivity(PlacesPickupActivity.class, toPlaces.intent).setup().get();
        RecyclerView rows = places.findViewById(R.id.recycle_view);
        // Three places are listed for the category; the terminal is the second.
        StandIn.await(() -> rows.getChildCount() == 3);
        View terminal = rows.getChildAt(1);
        assertEquals("West Bus Terminal", ((TextView) terminal.findViewById(R.id.name)).getText().toString());
        terminal.findViewById(R.id.go_btn).performClick();
        // The places screen finishes with the same result shape, so point applies to it too.
        assertEquals(35.6990, point(places)[0], 1e-9);

        // The places result is fed back by hand; the picker then finishes with the same point,
        // both coordinates matching.
        shadowOf(picker).receiveResult(toPlaces.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals(35.6990, point(picker)[0], 1e-9);
        assertEquals(51.3360, point(picker)[1], 1e-9);
    }
}
