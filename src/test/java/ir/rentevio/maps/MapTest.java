/*
 * Opens FavoriteMapActivity under Robolectric with a favourite location in its intent, waits until
 * the Map view inside it has a map, and then checks that view's camera and markers. MapRun.settle
 * lets the view's delayed work run before each assert. Marker positions are compared as LatLng
 * strings.
 */
package ir.rentevio.maps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.ui.component.favoriteLocations.FavoriteMapActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ir.rentevio.api.model.FavLocResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The map view on the favourite's map screen: it opens at its default point once ready, and the
 * markers it removes after its delay are the ones it was asked to remove.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * The second test passes null, so the activity then gets a null "location" extra.
     */
    private static Map open(FavLocResponse location) {
        StandIn.newApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteMapActivity.class);
        intent.putExtra("location", location);
        Map map = Robolectric.buildActivity(FavoriteMapActivity.class, intent).setup().get().findViewById(R.id.map);
        StandIn.await(() -> map.getMap() != null);
        return map;
    }

    private static List<String> positions(Map map) {
        List<String> out = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            out.add(marker.getPosition().toString());
        }
        return out;
    }

    @Test
    public void readyWithoutLocationPermissionOpensAtTheFavouritesPoint() {
        FavLocResponse home = new FavLocResponse();
        home.setLatitude("35.7");
        home.setLongitude("51.4");
        Map map = open(home);
        // No location permission is granted here, so the camera is expected on the favourite's
        // point, parsed from "35.7" and "51.4".
        MapRun.settle(1000);
        assertEquals(new LatLng(35.7, 51.4).toString(), map.getMap().getCameraPosition().target.toString());
    }

    @Test
    public void delayedRemovalsTakeTheMarkersThatWereAskedFor() {
        Map map = open(null);
        LatLng source = new LatLng(35.70, 51.40);
        LatLng first = new LatLng(35.71, 51.41);
        LatLng second = new LatLng(35.72, 51.42);
        map.setSource(source, R.drawable.marker_start);
        map.setNextDestination(first, R.drawable.marker_end);
        // The removal is asked for while the first destination is the latest; after settling, only
        // the source and the second destination may remain.
        map.removePreDestination();
        map.setNextDestination(second, R.drawable.marker_end);
        MapRun.settle(1000);
        assertEquals(List.of(source.toString(), second.toString()), positions(map));

        // After a clear, a new source is added before the delays run, and it must be the only
        // marker left.
        map.clearSource();
        map.clearMarkers();
        map.setSource(first, R.drawable.marker_start);
        MapRun.settle(1000);
        assertEquals(List.of(first.toString()), positions(map));
    }
}
