/*
 * Tests the app's list adapters apart from any RecyclerView: rows are created and bound by hand
 * against a themed context and a bare parent, with items parsed from JSON snippets by Gson. Each
 * test builds an adapter, feeds it through addData or addItem, then asserts either the text a row
 * shows or the item count. StandIn.newApp runs before every test, so the app's shared statics and
 * Picasso's content provider start as in a new process.
 */
package com.caldafen.app_client.adapter;

import static com.caldafen.app_client.Screen.text;
import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.caldafen.app_client.R;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.entity.PromoCode;
import com.caldafen.app_client.data.entity.PushEntity;
import com.google.gson.Gson;

import ir.rentevio.api.model.CalculateResponse;
import ir.rentevio.api.model.History;
import ir.rentevio.api.model.MyAchievementResponse;
import ir.rentevio.api.model.StateResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The list adapters as their screens use them: rows recycled for another item, items added, a
 * refilled list handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Builds model objects from JSON, so each item carries only the fields a test writes out and
     * the rest keep what the model class gives them.
     */
    private final Gson gson = new Gson();
    /**
     * Rows are inflated with AppTheme applied over the application context.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * A detached parent for createViewHolder; the rows are never put on screen, which is why they
     * are read with Screen.text, a plain findViewById with no visibility check.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Before
    public void appStarts() {
        StandIn.newApp();
    }

    /**
     * One item per JSON string, in the order given.
     */
    private <T> ArrayList<T> list(Class<T> type, String... json) {
        ArrayList<T> items = new ArrayList<>();
        for (String item : json) {
            items.add(gson.fromJson(item, type));
        }
        return items;
    }

    @Test
    public void aRecycledRowShowsNothingThatItsNewItemLacks() {
        HistoryAdapter history = new HistoryAdapter(context, null);
        // Both trips share these locations and an empty driver, so item 0 and item 1 differ only
        // in trip code and transaction.
        String locations = "\"locations\":[{\"name\":\"Azadi\"},{\"name\":\"Tajrish\"}],\"driver\":{}";
        history.addData(list(History.Trips.class,
                "{" + locations + ",\"trip_code\":\"T-1\",\"transaction\":{\"total\":\"90000\",\"created_at\":\"1403/01/01\"}}",
                "{" + locations + ",\"trip_code\":\"T-2\"}"));
        // One holder is bound to item 0 and then to item 1, as RecyclerView does when it reuses a
        // scrolled-off row for another item.
        HistoryAdapter.HistoryViewHolder trip = history.createViewHolder(parent, 0);
        history.bindViewHolder(trip, 0);
        assertEquals("90000", text(trip.itemView, R.id.tvHistoryCost));
        // Item 1 has no transaction, so the cost must come back empty instead of keeping "90000"
        // from item 0; the date and trip id are expected empty as well.
        history.bindViewHolder(trip, 1);
        assertEquals("", text(trip.itemView, R.id.tvHistoryCost));
        assertEquals("", text(trip.itemView, R.id.tvHistoryDate));
        assertEquals("", text(trip.itemView, R.id.tvTripId));

        MyAchievementAdapter achievements = new MyAchievementAdapter(context, null);
        achievements.addData(list(MyAchievementResponse.MyAchievement.class,
                "{\"name\":\"First ride\",\"points\":1,\"exp\":1,\"jalali_date\":\"1403/01/01\"}",
                "{\"name\":\"Regular rider\",\"points\":5,\"exp\":1}"));
        // The second achievement has no jalali_date, so the unlock date bound for the first one
        // must be cleared on rebinding.
        MyAchievementAdapter.HistoryViewHolder achievement = achievements.createViewHolder(parent, 0);
        achievements.bindViewHolder(achievement, 0);
        assertEquals("1403/01/01", text(achievement.itemView, R.id.tvUnlockedAt));
        achievements.bindViewHolder(achievement, 1);
        assertEquals("", text(achievement.itemView, R.id.tvUnlockedAt));
    }

    @Test
    public void anItemWithANewIdIsAdded() {
        // The first code has no id set and the second has id 7; both must be kept, giving a count
        // of 2.
        PromoCodeAdapter codes = new PromoCodeAdapter(context, new ArrayList<>(), code -> { }, false);
        codes.addItem(new PromoCode());
        PromoCode saved = new PromoCode();
        saved.setId(7L);
        codes.addItem(saved);
        assertEquals(2, codes.getItemCount());

        // Same check for pushes: an entity without an id, then one with id 3, gives 2 rows.
        PushAdapter pushes = new PushAdapter(context, new ArrayList<>(), entity -> { }, false);
        pushes.addItem(new PushEntity());
        PushEntity stored = new PushEntity();
        stored.setId(3L);
        pushes.addItem(stored);
        assertEquals(2, pushes.getItemCount());
    }

    @Test
    public void theRefilledListGivenAtTheStartIsShown() {
        // The adapter holds the very list that is later refilled and handed back to addData; the
        // count must then be 1, not 0 and not the 2 a plain append of the list onto itself would
        // give.
        ArrayList<StateResponse> states = new ArrayList<>();
        ProvinceAdapter provinces = new ProvinceAdapter(states, null);
        states.addAll(list(StateResponse.class, "{\"id\":\"1\",\"name\":\"Tehran\"}"));
        provinces.addData(states);
        assertEquals(1, provinces.getItemCount());

        // Same case for the option list: one option refilled into the list the adapter was built
        // with gives a count of 1.
        ArrayList<CalculateResponse.Opt> opts = new ArrayList<>();
        OptionListAdapter options = new OptionListAdapter(context, opts, null);
        opts.addAll(list(CalculateResponse.Opt.class, "{\"id\":1,\"description\":\"Pet\",\"price\":5000}"));
        options.addData(opts);
        assertEquals(1, options.getItemCount());
    }
}
