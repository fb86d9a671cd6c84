package com.caldafen.app_client.ui.component.map;

import static com.caldafen.app_client.MapRun.sent;
import static com.caldafen.app_client.Screen.allText;
import static com.caldafen.app_client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.MapRun;
import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.utils.Utils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trip request from the map: the price screen (car types and prices, options, promo code,
 * rules, description), the request it sends, the waiting screen and its cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapRun.Gazetteer.class)
public class TripRequestTest extends MapScreen {

    /**
     * Looks the id up inside the price fragment's own view; once the fragment is gone, tripInfo()
     * is null and this throws a NullPointerException.
     */
    View info(int id) {
        return tripInfo().getView().findViewById(id);
    }

    /**
     * Only valid for ids of TextViews; any other view fails the cast.
     */
    String text(int id) {
        return ((TextView) info(id)).getText().toString();
    }

    /**
     * The row of the price screen's car type list at a position.
     */
    View carType(int position) {
        // findViewByPosition only finds rows that are laid out, so a position outside the visible
        // rows gives null.
        RecyclerView list = (RecyclerView) info(R.id.car_types);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The expected price text is the transaction's total passed through the app's
     * Utils.FormatNumber, then a space, then its currency field as sent.
     */
    String price(JsonObject transaction) {
        return Utils.FormatNumber(home, transaction.get("total").getAsString()) + " " + transaction.get("currency").getAsString();
    }

    JsonObject quote() {
        // Waits for the answer to the first recorded calculate request, then takes data[0] from
        // it; the tests assume the price screen was built from that answer.
        await(() -> sent("v5/client/calculate").get(0).answer != null);
        return JsonParser.parseString(sent("v5/client/calculate").get(0).answer).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void priceScreenShowsTheCarTypesOfTheRouteWithTheirPrices() {
        openMap("09127000001");
        // One argument means a single drop-off 3 km north of the pick-up, with no stop in between.
        openTripInfo(3);
        JsonObject quote = quote();
        JsonArray types = quote.getAsJsonArray("transactions");
        assertEquals(quote.getAsJsonObject("distance").get("text").getAsString(), text(R.id.trip_info_distance_text));
        assertEquals(quote.getAsJsonObject("duration").get("text").getAsString(), text(R.id.trip_info_duration_text));
        assertEquals(quote.get("source").getAsString(), text(R.id.trip_info_source_name));
        assertEquals(quote.get("destination").getAsString(), text(R.id.trip_info_destination_name));

        // The list must have one row per transaction, in the same order, since the loop below
        // matches them by position.
        assertEquals(types.size(), ((RecyclerView) info(R.id.car_types)).getAdapter().getItemCount());
        for (int i = 0; i < types.size(); i++) {
            JsonObject type = types.get(i).getAsJsonObject();
            assertEquals(type.get("car_type").getAsString(), ((TextView) carType(i).findViewById(R.id.car_type_name)).getText().toString());
            assertEquals(price(type), ((TextView) carType(i).findViewById(R.id.car_type_price)).getText().toString());
        }
        // The first type is chosen as the screen opens; a tap chooses another.
        assertTrue(carType(0).isSelected());
        assertEquals(price(types.get(0).getAsJsonObject()), text(R.id.trip_info_cost_text));
        // Tapping row 1 should move the selection and update the cost and car type name; settle
        // lets the UI apply it first.
        carType(1).performClick();
        MapRun.settle(100);
        assertEquals(price(types.get(1).getAsJsonObject()), text(R.id.trip_info_cost_text));
        assertEquals(types.get(1).getAsJsonObject().get("car_type").getAsString(), text(R.id.carTypeName));
        assertTrue(carType(1).isSelected());
        assertFalse(carType(0).isSelected());

        // The route's picture is asked of the map image service (here the stand-in server; no
        // other run draws this route, so it is not in Picasso's memory yet).
        await(() -> !sent("staticmap").isEmpty());
        // The map image request must name the pick-up as "lat,lng"; with LAT 35.7 and LNG 51.4,
        // string concatenation gives "35.7,51.4".
        assertTrue(sent("staticmap").get(0).path.contains(LAT + "," + LNG));
    }

    @Test
    public void aCarTypeWithoutServiceIsShownDisabledAndCannotBeRequested() {
        openMap("09127000002");
        // The van: the server has no van drivers.
        map.carTypePicker.smoothScrollToPosition(2);
        // The driver count reads "0" plus the vehicle word only after the picker has applied
        // position 2, so the price screen opens with that type.
        await(() -> map.driver_count.getText().toString().equals("0 " + home.getString(R.string.vehicle)));
        openTripInfo(2);

        // The unserved type's row is disabled, the price area is INVISIBLE (still taking its
        // space), and OK only shows a select-car-type message without sending any trip request.
        assertFalse(carType(0).isEnabled());
        assertTrue(allText(home).contains(home.getString(R.string.no_services)));
        assertEquals(View.INVISIBLE, info(R.id.price_lay).getVisibility());
        info(R.id.trip_info_ok).performClick();
        MapRun.settle(100);
        assertTrue(allText(home).contains(home.getString(R.string.select_car_type)));
        assertTrue(sent("v4/client/trip").isEmpty());
    }

    @Test
    public void okRequestsTheTripWithTheOptionPromoCodeAndDescriptionThenWaits() {
        openMap("09127000003");
        // A stop at 1 km and a drop-off at 2 km, so the request below holds three locations.
        openTripInfo(1, 2);

        info(R.id.settings).performClick();
        MapRun.settle(100);
        // The options and rules screens are both found by the fragment tag "dialog".
        DialogFragment options = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        RecyclerView list = options.getView().findViewById(R.id.list);
        assertEquals("Waiting time", ((TextView) options.getView().findViewById(R.id.title)).getText().toString());
        // Row 1 of the waiting-time list adds a cost shown as "+ " and the formatted 10000, and is
        // later sent as option key "wait" with value "2".
        list.getLayoutManager().findViewByPosition(1).performClick();
        MapRun.settle(100);
        assertEquals("+ " + Utils.FormatNumber(home, "10000"), text(R.id.trip_option_cost_text));

        // "ab" is refused on the device: the promo message shows and no promocode check request is
        // sent; "RIDE10" goes to the server, and the field then shows "10000 " plus the rial word.
        promo("ab");
        assertTrue(allText(home).contains(home.getString(R.string.valid_promo_code)));
        assertTrue(sent("v1/client/promocode/check").isEmpty());
        promo("RIDE10");
        await(() -> text(R.id.promo_code).equals("10000 " + home.getString(R.string.rial)));

        // The route lies in the traffic zone and has two stops: a surcharge and a discount.
        assertEquals(View.VISIBLE, info(R.id.rule_label).getVisibility());
        info(R.id.rule_label).performClick();
        MapRun.settle(100);
        DialogFragment rules = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        // ruleName also checks that each list holds exactly one rule.
        assertEquals("Traffic zone", ruleName(rules, R.id.surcharge_list));
        assertEquals("Several stops", ruleName(rules, R.id.discount_list));
        rules.dismiss();

        ((EditText) info(R.id.trip_info_desc_name)).setText("Gate 2");
        info(R.id.trip_info_ok).performClick();
        await(() -> !sent("v4/client/trip").isEmpty());
        // The body read is the last recorded trip request, sent by the OK tap above.
        JsonObject body = lastBody("v4/client/trip");
        assertEquals(11, body.get("type").getAsInt());
        assertTrue(body.get("traffic_label").getAsBoolean());
        assertEquals("wait", body.getAsJsonArray("options").get(0).getAsJsonObject().get("key").getAsString());
        assertEquals("2", body.getAsJsonArray("options").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("RIDE10", body.get("promocode").getAsString());
        assertEquals("Gate 2", body.get("description").getAsString());
        JsonArray location = body.getAsJsonArray("location");
        assertEquals(3, location.size());
        for (int i = 0; i < 3; i++) {
            // Index 0 is the pick-up at LAT, 1 the stop at LAT + KM (35.709), 2 the drop-off at
            // LAT + 2 KM (35.718), within 1e-9.
            assertEquals(LAT + i * KM, location.get(i).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        }

        // The waiting screen, with the banners sliding every four seconds; a tap opens one's page.
        await(() -> map.gif_layout.getVisibility() == View.VISIBLE && DbHelper.getTrip() != null
                && map.banner_pager.getAdapter() != null);
        assertEquals(3, map.banner_pager.getAdapter().getCount());
        assertEquals(0, map.banner_pager.getCurrentItem());
        // 4500 ms moves the clock past one four-second step but not two, so the pager goes from
        // page 0 to page 1.
        MapRun.runFor(4500);
        assertEquals(1, map.banner_pager.getCurrentItem());
        map.banner_pager.getChildAt(0).performClick();
        // The banner tap must start an activity whose data URL contains "pages/banner-".
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(page.getDataString().contains("pages/banner-"));
    }

    /**
     * Opens the promo dialog, types the code into input1 and confirms with msg_btn; it relies on
     * that dialog being the newest one ShadowDialog knows of.
     */
    private void promo(String code) {
        info(R.id.promo_lay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input1)).setText(code);
        dialog.findViewById(R.id.msg_btn).performClick();
        MapRun.settle(100);
    }

    /**
     * Fails unless the list has exactly one row, then returns that row's name text.
     */
    private static String ruleName(DialogFragment rules, int list) {
        RecyclerView rows = rules.getView().findViewById(list);
        assertEquals(1, rows.getAdapter().getItemCount());
        return ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void waitingIsCanceledByTheButtonOrBySliding() {
        openMap("09127000004");
        requestTrip();
        // After the button cancel: the waiting screen is GONE, exactly one cancel request was
        // sent, "Trip cancelled" is shown and no markers remain on the map.
        click(R.id.button_cancel_request);
        await(() -> map.gif_layout.getVisibility() == View.GONE);
        assertEquals(1, sent("v1/client/cancel").size());
        assertTrue(allText(home).contains("Trip cancelled"));
        assertEquals(0, map.map.getMarkers().size());

        requestTrip();
        // The banners of this second waiting screen move one page each four seconds.
        await(() -> sent("v1/client/banners").size() == 2 && sent("v1/client/banners").get(1).answer != null);
        MapRun.runFor(4500);
        assertEquals(1, map.banner_pager.getCurrentItem());
        slideToEnd((ViewGroup) map.slideViewCancel);
        await(() -> map.gif_layout.getVisibility() == View.GONE);
        // The slide cancel must send a second cancel request, on top of the button's one.
        assertEquals(2, sent("v1/client/cancel").size());
    }

    /**
     * Drags the slide's button to the end of its track, as a finger does.
     */
    private static void slideToEnd(ViewGroup slide) {
        // The thumb is child 1 of the slide. It can travel the slide's width minus both paddings
        // and its own width: for example 600 wide, 20 padding on each side and a 100 thumb gives
        // 460 px.
        View thumb = slide.getChildAt(1);
        float travel = slide.getWidth() - slide.getPaddingLeft() - slide.getPaddingRight() - thumb.getWidth();
        // In a right-to-left layout the track runs the other way, so the drag goes to negative x.
        if (slide.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            travel = -travel;
        }
        long t = SystemClock.uptimeMillis();
        // All three events share down time t; the move comes at t+100 and the up at t+200, with x
        // measured from the thumb's own left edge.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, travel, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, travel, 0, 0));
        MapRun.settle(100);
    }
}
