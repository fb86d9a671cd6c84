/*
 * Stores push rows directly through PushEntity.save, then builds PushListActivity with Robolectric
 * and checks its RecyclerView rows and what a tap on each row starts. The helper stored writes one
 * row and open builds the screen. Each test stores its rows before it opens the screen, so the
 * screen starts with them. The first test covers row order, the date text and the two kinds of
 * tap; the second covers the confirmation dialog of the delete button.
 */
package com.caldafen.app_client.ui.component.push;

import static com.caldafen.app_client.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldafen.app_client.R;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.entity.PushEntity;
import com.caldafen.app_client.ui.base.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The stored pushes screen, opened from the drawer's nav_push.
 */
@RunWith(RobolectricTestRunner.class)
public class PushListActivityTest {

    /** A push row as FcmListenerService stores it, received at noon of the given day. The app starts in Persian, so dates show Persian digits. */
    private static void stored(String message, String url, int code, int year, int month, int day) {
        // Calendar.getInstance keeps the current milliseconds, and set only fixes the fields down
        // to the second, so the stored time is noon of that day plus a few milliseconds.
        Calendar at = Calendar.getInstance();
        // Calendar months are zero-based, which is why callers pass Calendar.MARCH and not 3.
        at.set(year, month, day, 12, 0, 0);
        PushEntity push = new PushEntity();
        push.setCode(code);
        push.setMessage(message);
        push.setUrl(url);
        push.setTime(at.getTimeInMillis());
        push.save();
    }

    /**
     * setup runs create, start and resume, so the RecyclerView has laid out its rows by the time
     * the tests look for them.
     */
    private static PushListActivity open() {
        return Robolectric.buildActivity(PushListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushListActivity.class)).setup().get();
    }

    @Test
    public void listsNewestFirstWithSolarDatesAndOpensTheLinkOrTheMessage() {
        // The rows are stored oldest first, so the newest-first order checked below must come from
        // their times and not from the order they were saved in. One row has a url and the other
        // has none.
        stored("Nowruz offer", "https://offers.example/nowruz", 2000, 2021, Calendar.MARCH, 21);
        stored("Your discount ran out", null, 1003, 2024, Calendar.MARCH, 20);
        PushListActivity activity = open();

        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // getChildCount counts the rows that are laid out; both rows fit on the screen.
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        View oldest = list.getChildAt(1);
        assertEquals("Your discount ran out", text(newest, R.id.message));
        // Each time field shows the solar-calendar date of the stored day, in Persian digits.
        assertEquals("۱۴۰۳/۱/۱", text(newest, R.id.time));
        assertEquals("Nowruz offer", text(oldest, R.id.message));
        assertEquals("https://offers.example/nowruz", text(oldest, R.id.url));
        assertEquals("۱۴۰۰/۱/۱", text(oldest, R.id.time));

        // A row without a url opens MessageActivity and passes the message in the "data" extra.
        newest.findViewById(R.id.rootLayout).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("Your discount ran out", message.getStringExtra("data"));

        // A row with a url starts ACTION_VIEW on that url instead.
        oldest.findViewById(R.id.rootLayout).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://offers.example/nowruz", link.getDataString());
    }

    @Test
    public void deleteAllAsksFirstThenClearsAndCloses() {
        stored("Trip canceled by the driver", null, 2, 2024, Calendar.MAY, 1);
        PushListActivity activity = open();
        View delete = activity.findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        delete.performClick();
        // btn2 turns the deletion down, so the one stored row stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        assertEquals(1, DbHelper.getPushList().size());

        delete.performClick();
        // btn1 confirms the deletion: every row is removed and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertTrue(DbHelper.getPushList().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
