/*
 * Runs a trip through TripRun until the driver is on the way, then exchanges chat messages with
 * the driver through VoipService. It checks ChatActivity's list, the messages sent, and what
 * DbHelper stores for each trip. Every message body is the JSON made by payload, carrying the trip
 * id and the text. The second test starts ChatActivity with no trip and expects it to end
 * destroyed. After each test, close tears the chat down, brings home back and releases the run.
 */
package com.caldafen.app_client.ui.component.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.caldafen.app_client.R;
import com.caldafen.app_client.Screen;
import com.caldafen.app_client.StandIn;
import com.caldafen.app_client.data.DbHelper;
import com.sinch.android.rtc.messaging.Message;

import flip.ir.voip.VoipService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The chat with the driver during a trip, its messages going through the VoIP service.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private TripRun run;
    private ActivityController<ChatActivity> chat;

    /**
     * chat stays null when no chat was built, as in the test without a trip; then only the run is
     * closed.
     */
    @After
    public void close() {
        if (chat != null) {
            chat.pause().stop().destroy();
            // Home was stopped when the chat covered it, so it is started and resumed again before
            // the run closes.
            run.home.start().resume();
        }
        run.close();
    }

    @Test
    public void chatWithTheDriver() {
        // The order matters: requested, then open, then onTheWay, so that the trip has a driver
        // before any chat.
        run = new TripRun("09127100011").requested();
        run.open();
        run.onTheWay();
        String driverPhone = run.serverTrip().getDriver().getPhone();

        // The driver writes first: the chat opens on the message.
        StandIn.await(() -> VoipService.deliverIncomingMessage(driverPhone, payload("Salam, I am here")));
        // The incoming message makes home start ChatActivity. peekNextStartedActivity waits for it
        // without consuming it, so the next line can take it.
        StandIn.await(() -> shadowOf(run.home.get()).peekNextStartedActivity() != null);
        Intent open = shadowOf(run.home.get()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Home is paused and stopped the way Android does when the chat covers it.
        run.home.pause().stop();
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        StandIn.await(() -> Screen.texts(chat.get()).contains("Salam, I am here"));

        // The rider answers: stored, shown, sent to the driver and to the server.
        EditText input = chat.get().findViewById(R.id.chat_input_text);
        input.setText("Coming");
        chat.get().findViewById(R.id.chat_input_send).performClick();
        StandIn.await(() -> Screen.texts(chat.get()).contains("Coming"));
        assertEquals("", input.getText().toString());
        List<Message> sent = VoipService.getSentMessages();
        // The last sent message goes to the driver's phone, with its body in the same payload
        // form.
        assertEquals(driverPhone, sent.get(sent.size() - 1).getRecipientIds().get(0));
        assertEquals(payload("Coming"), sent.get(sent.size() - 1).getTextBody());
        // The server ends up holding exactly the one message the rider sent.
        StandIn.await(() -> run.serverMessages().size() == 1);

        // Another message while the chat is open.
        VoipService.deliverIncomingMessage(driverPhone, payload("The grey car"));
        StandIn.await(() -> Screen.texts(chat.get()).contains("The grey car"));

        // The trip's messages, each once, when the chat comes back and when it opens again.
        chat.pause().resume();
        // The adapter holds the three messages plus one more item. Resuming must not append the
        // stored messages a second time.
        assertEquals(3 + 1, ((RecyclerView) chat.get().findViewById(R.id.messagesList)).getAdapter().getItemCount());
        chat.pause().stop().destroy();
        chat = Robolectric.buildActivity(ChatActivity.class, open).setup();
        StandIn.await(() -> Screen.texts(chat.get()).contains("The grey car"));
        RecyclerView list = chat.get().findViewById(R.id.messagesList);
        assertEquals(3 + 1, list.getAdapter().getItemCount());
        // DbHelper stores the messages under the trip id, and a different id has none.
        assertEquals(3, DbHelper.getChatMessages(run.tripId).size());
        assertTrue(DbHelper.getChatMessages(run.tripId + 1).isEmpty());
    }

    @Test
    public void withoutATripTheChatCloses() {
        run = new TripRun("09127100031");
        // Started as Android starts it: an activity that finishes in onCreate is not resumed.
        Activity opened = InstrumentationRegistry.getInstrumentation().startActivitySync(new Intent(run.app, ChatActivity.class));
        assertTrue(opened.isDestroyed());
    }

    private String payload(String text) {
        // For a trip id of 223 and the text "Coming", the payload is
        // {"tid":223,"message":"Coming"}.
        return "{\"tid\":" + run.tripId + ",\"message\":\"" + text + "\"}";
    }
}
