/*
 * Seeds two favourites through the API, then checks the favourites list: rows show title and
 * coordinates, a row opens FavoriteMapActivity with the favourite under "location", delete asks
 * through a dialog where btn2 keeps and btn1 removes, and add opens the map with a favourite that
 * has no id. saved and onServer call the API directly, so server state is checked apart from the
 * screen; the picker test reuses saved.
 */
package com.caldafen.app_client.ui.component.favoriteLocations;

import static com.caldafen.app_client.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;

import ir.rentevio.api.model.FavLocBody;
import ir.rentevio.api.model.FavLocResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The favourites list (drawer nav_fav_add): list, open one on the map, delete after confirming, add.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteLocationsActivityTest {

    /**
     * A favourite saved on the server, as the favourite's map screen saves it.
     */
    static void saved(String token, String title, String lat, String lng) {
        // Coordinates are sent as strings; the assertion stops the test at once if the server
        // refuses the save.
        FavLocBody body = new FavLocBody();
        body.setTitle(title);
        body.setLat(lat);
        body.setLng(lng);
        // The token gets the Bearer prefix, and the 223 argument is the same one onServer passes.
        assertTrue(StandIn.api().c_fav_loc_create("Bearer " + token, 223, body).blockingGet().isSuccess());
    }

    static List<FavLocResponse> onServer(String token) {
        // blockingGet waits for the single reply; the order matters, since index 0 is compared
        // with the first row.
        return StandIn.api().c_fav_loc_list("Bearer " + token, 223).blockingGet().getData();
    }

    @Test
    public void listsOpensOnTheMapDeletesAfterConfirmingAndAdds() {
        StandIn.newApp();
        String token = StandIn.signIn("09120000901");
        saved(token, "Home", "35.7010", "51.3960");
        saved(token, "Work", "35.7580", "51.4100");

        FavoriteLocationsActivity activity = Robolectric.buildActivity(FavoriteLocationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteLocationsActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.favorite_recycle_view);
        // Both rows must be laid out before the children are read by index.
        StandIn.await(() -> list.getChildCount() == 2);
        View home = list.getChildAt(0);
        View work = list.getChildAt(1);
        assertEquals("Home", text(home, R.id.favorite_title));
        // The address shows the coordinates with trailing zeros dropped: 35.7010 shows as 35.701.
        assertEquals("35.701, 51.396", text(home, R.id.favorite_address));
        assertEquals("Work", text(work, R.id.favorite_title));

        // A row opens the favourite on its map screen.
        home.findViewById(R.id.favorite_root).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMapActivity.class.getName(), open.getComponent().getClassName());
        FavLocResponse opened = (FavLocResponse) open.getSerializableExtra("location");
        assertEquals("Home", opened.getTitle());
        // The opened favourite carries the server id of the first listed favourite, tying the row
        // to server data.
        assertEquals(onServer(token).get(0).getId(), opened.getId());

        // Delete asks first; "no" keeps it, "yes" deletes it on the server and the list follows.
        assertEquals(View.VISIBLE, work.findViewById(R.id.favorite_delete).getVisibility());
        work.findViewById(R.id.favorite_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // After the keep button the server still holds both favourites.
        assertEquals(2, onServer(token).size());
        work.findViewById(R.id.favorite_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        // The row goes away only after the server delete, so the wait is on the child count.
        StandIn.await(() -> list.getChildCount() == 1);
        assertEquals("Home", text(list.getChildAt(0), R.id.favorite_title));
        assertEquals(1, onServer(token).size());
        // The deletion notice quotes the deleted title.
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains("The place \"Work\" was deleted"));

        // Add opens the map screen with a new favourite (no id yet).
        activity.findViewById(R.id.btn_add_location).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteMapActivity.class.getName(), add.getComponent().getClassName());
        assertNull(((FavLocResponse) add.getSerializableExtra("location")).getId());
    }
}
