/*
 * Seeds 16 transactions, two promos and 14 cancelled rides with a fee, and pages through them in
 * the transactions list. The first load shows 10 with the newest fee on top; scrolling to the end
 * loads the remaining 6 and a further scroll adds nothing. onRefresh drops back to the first 10
 * with the same top row, and scrolling again brings the count back to 16 with the first promo
 * last.
 */
package com.caldafen.app_client.ui.component.credit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Rides;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.adapter.TransactionsAdapter;
import com.caldafen.app_client.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The transactions list (drawer nav_Trans): first page, the next on scrolling, pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class TransActionsActivityTest {

    @Test
    public void listPagesOnScrollAndRefreshStartsAgainFromPageOne() {
        String token = StandIn.signIn("09120000101");
        Rides.addPromo(token, "WELCOME");
        Rides.addPromo(token, "GIFT50");
        for (int i = 0; i < 14; i++) {
            Rides.cancelledWithFee(token);
        }

        TransActionsActivity activity = Robolectric.buildActivity(TransActionsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvTransactions);
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        // Page size is 10 here: 16 seeded rows give 10 now and 6 on the next page.
        assertEquals(10, list.getAdapter().getItemCount());
        View banner = activity.findViewById(R.id.banner);
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE);

        // Newest first: the last fee paid from the wallet.
        View first = list.getLayoutManager().findViewByPosition(0);
        // A fee paid from the wallet shows as a negative formatted amount followed by the currency
        // unit.
        assertEquals(Utils.FormatNumber(activity, "-5000") + " " + activity.getString(R.string.cash_unit),
                ((TextView) first.findViewById(R.id.amount)).getText().toString());
        assertEquals("withdraw", ((TextView) first.findViewById(R.id.type)).getText().toString());
        // Kept to check that refresh puts the same row back on top.
        String newest = ((TextView) first.findViewById(R.id.description)).getText().toString();

        scrollToEnd(list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 16);
        // A second scroll to the end must not load more, since 16 is the total.
        scrollToEnd(list);
        assertEquals(16, list.getAdapter().getItemCount());

        activity.onRefresh();
        // Waiting for exactly 10 shows the refresh cleared the list rather than appending to the
        // 16.
        StandIn.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        StandIn.await(() -> list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(newest, ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.description)).getText().toString());
        scrollToEnd(list);
        StandIn.await(() -> list.getAdapter().getItemCount() == 16);
        // Index 15 is the last row; the first promo added is the oldest.
        assertEquals("Promo code WELCOME", ((TransactionsAdapter) list.getAdapter()).getItems(15).getDescription());
    }

    private static void scrollToEnd(RecyclerView list) {
        // The last index is taken before scrolling, so the wait ends once that row shows, even if
        // reaching it starts the next page load.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        StandIn.await(() -> ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= last);
    }
}
