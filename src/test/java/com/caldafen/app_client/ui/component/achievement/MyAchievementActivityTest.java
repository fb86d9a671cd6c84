/*
 * Signs a rider in, has one ride rated 3 by the driver, then opens the achievements screen and
 * checks four progress entries, the rating bar and the hidden empty view. The first entry is
 * unlocked and carries a date; the second shows a step bar at 1 of 5. Calling onRefresh must end
 * with the same four entries and the swipe indicator stopped.
 */
package com.caldafen.app_client.ui.component.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Achievements (drawer nav_achievement): the rider's progress and rating, refreshed from page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementActivityTest {

    @Test
    public void progressIsListedAndRefreshReloadsFromPageOne() {
        String token = StandIn.signIn("09120000141");
        Rides.ratedByDriver(token, 3f);

        MyAchievementActivity activity = Robolectric.buildActivity(MyAchievementActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_ac_list);
        RatingBar rating = activity.findViewById(R.id.ratingFeedback);
        // The wait covers the list count, a nonzero rating and a laid-out first row, since all
        // three arrive after the activity is built.
        StandIn.await(() -> list.getAdapter().getItemCount() == 4 && rating.getRating() > 0
                && list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(3f, rating.getRating(), 0.01f);
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("First ride", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvUnlockedAt)).getText().length() > 0);
        // Position 1 may not be laid out yet, so it is scrolled to and awaited before its views
        // are read.
        list.scrollToPosition(1);
        StandIn.await(() -> list.getLayoutManager().findViewByPosition(1) != null);
        ProgressBar second = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.stepBar);
        assertEquals(5, second.getMax());
        assertEquals(1, second.getProgress());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        activity.onRefresh();
        // A count of 4 rather than 8 after refresh shows page 1 replaced the list instead of being
        // appended to it.
        StandIn.await(() -> list.getAdapter().getItemCount() == 4 && !swipe.isRefreshing());
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
