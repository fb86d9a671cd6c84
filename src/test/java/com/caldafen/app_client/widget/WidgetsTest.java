/*
 * Builds ATabLayout and AspectRatioImageView directly under Robolectric, themed with AppTheme, and
 * runs StandIn.newApp before each test. The tab test fills the tabs twice with different counts
 * and edits a badge before and after the refill. The image test measures with an exact width and
 * no height limit, once before and once after a bitmap is set.
 */
package com.caldafen.app_client.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.google.gson.Gson;

import ir.rentevio.api.model.NearByResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The app's own views: the car type tabs with their count badges, and the image that keeps its
 * picture's ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The views are built outside any activity, so the app theme reaches them only through this
     * wrapper.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Before
    public void appStarts() {
        StandIn.newApp();
    }

    private static ArrayList<NearByResponse.CarType> carTypes(int economy, int comfort) {
        ArrayList<NearByResponse.CarType> types = new ArrayList<>();
        types.add(new Gson().fromJson("{\"id\":1,\"name\":\"Economy\",\"count\":" + economy + "}", NearByResponse.CarType.class));
        types.add(new Gson().fromJson("{\"id\":2,\"name\":\"Comfort\",\"count\":" + comfort + "}", NearByResponse.CarType.class));
        return types;
    }

    /**
     * Reads the text of the tab_badge view inside the custom view of the tab at that position.
     */
    private static String badge(ATabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_badge)).getText().toString();
    }

    @Test
    public void aBadgeEditedAfterTheTabsAreRefreshedShowsOnItsTab() {
        ATabLayout tabs = new ATabLayout(context);
        tabs.addTabs(carTypes(3, 5));
        // The badge is edited once before the tabs are refilled with counts 1 and 6, and again
        // after; only the later value, 2, is expected on tab 0, and tab 1 must show the refilled
        // 6.
        tabs.with(0).badgeCount(4).build();

        tabs.addTabs(carTypes(1, 6));
        tabs.with(0).badgeCount(2).build();
        assertEquals("2", badge(tabs, 0));
        assertEquals("6", badge(tabs, 1));
    }

    @Test
    public void theImageIsMeasuredBeforeItsPictureArrives() {
        // The first measure has no picture, so the exact width of 400 is all the test checks
        // there.
        AspectRatioImageView image = new AspectRatioImageView(context);
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        image.measure(width, height);
        assertEquals(400, image.getMeasuredWidth());

        // A 200x100 bitmap has a 2:1 ratio, so at the exact width of 400 the expected height is
        // 400 / 2 = 200.
        image.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        image.measure(width, height);
        assertEquals(200, image.getMeasuredHeight());
    }
}
