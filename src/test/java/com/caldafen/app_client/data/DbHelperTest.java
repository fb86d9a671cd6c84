/*
 * Tests DbHelper's stored user, token, trip state, rating flag and chat history on Sugar ORM
 * tables under Robolectric. The first assertions in each test assume no user and no trip are
 * stored yet. The last test runs raw Sugar queries with the entities' Columns constants, so a
 * constant that named the wrong column would find nothing.
 */
package com.caldafen.app_client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldafen.app_client.data.entity.ChatEntity;
import com.caldafen.app_client.data.entity.User;
import com.caldafen.app_client.data.model.ChatAuthor;
import com.caldafen.app_client.data.model.ChatMessage;

import com.orm.SugarRecord;

import ir.rentevio.api.model.RequestTripResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/**
 * The stored user, token, trip state and chat history, on Sugar's tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void userIsStoredVerifiedAndLoggedOut() {
        // With no user stored, getToken gives "" rather than null, and the user counts as
        // unverified.
        assertEquals("", DbHelper.getToken());
        assertFalse(DbHelper.isUserVerified());

        DbHelper.saveUser("abc", "09121234567", true);

        // getToken adds the "Bearer " prefix that the API calls send, while getAccessToken returns
        // the raw token: "abc" becomes "Bearer abc".
        assertEquals("Bearer abc", DbHelper.getToken());
        assertEquals("abc", DbHelper.getAccessToken());
        assertTrue(DbHelper.isUserVerified());
        assertEquals("09121234567", DbHelper.getUser().getPhone());

        // logOutUser reports true and deletes the user, after which getToken is back to "".
        assertTrue(DbHelper.logOutUser());
        assertNull(DbHelper.getUser());
        assertEquals("", DbHelper.getToken());
    }

    @Test
    public void tripStateFollowsTheLatestTrip() {
        // -1 means there is no trip; a state saved while no trip is stored leaves it at -1.
        assertEquals(-1, DbHelper.getTripState());
        DbHelper.saveTripState(6);
        assertEquals(-1, DbHelper.getTripState());

        // Once a trip is stored, saveTripState(6) takes effect, and the rated flag starts false
        // until setTripRated.
        DbHelper.saveTrip(5, new RequestTripResponse());
        DbHelper.saveTripState(6);
        assertEquals(6, DbHelper.getTripState());
        assertFalse(DbHelper.getTripRate());
        DbHelper.setTripRated();
        assertTrue(DbHelper.getTripRate());
    }

    @Test
    public void chatMessagesAreKeptPerTrip() {
        // Two messages go to trips 41 and 42; only the first comes back for 41, with its text,
        // author id and its time of 1000 ms.
        DbHelper.saveChatMessage(new ChatMessage("salam", new ChatAuthor("7", "Ali", ""), new Date(1000L)), 41);
        DbHelper.saveChatMessage(new ChatMessage("other", new ChatAuthor("7", "Ali", ""), new Date(2000L)), 42);

        assertEquals(1, DbHelper.getChatMessages(41).size());
        ChatMessage message = DbHelper.getChatMessages(41).get(0);
        assertEquals("salam", message.getText());
        assertEquals("7", message.getUser().getUserId());
        assertEquals(1000L, message.getCreatedAt().getTime());
    }

    @Test
    public void queriesFindTheRowsByTheColumnsNamed() {
        DbHelper.saveUser("abc", "09121234567", true);
        // saveUser with verified true stores the verify column as "1", and the male column is not
        // "1".
        assertEquals(1, SugarRecord.find(User.class, User.Columns.VERIFY + " = ?", "1").size());
        assertEquals(0, SugarRecord.find(User.class, User.Columns.MALE + " = ?", "1").size());

        DbHelper.saveChatMessage(new ChatMessage("salam", new ChatAuthor("7", "Ali", ""), new Date(1000L)), 41);
        // The creation time is stored as epoch milliseconds, so the Date of 1000 ms is found under
        // "1000".
        assertEquals(1, SugarRecord.find(ChatEntity.class, ChatEntity.Columns.CREATED_AT + " = ?", "1000").size());
    }
}
