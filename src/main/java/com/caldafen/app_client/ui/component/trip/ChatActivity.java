/*
 * Trip chat screen. Typed text is saved locally under the trip id, added to the list at once, sent
 * to the driver's phone as JSON through the bound VoIP service, and logged to the backend. The
 * list is rebuilt from local storage on each resume and whenever a ReceivedMessage arrives on the
 * app bus. The service is bound in onCreate, and once it reports started this activity listens to
 * its message client until onDestroy. Bus registration and network subscriptions last from onStart
 * to onStop.
 */
package com.caldafen.app_client.ui.component.trip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldafen.app_client.R;
import com.caldafen.app_client.bus.AppBus;
import com.caldafen.app_client.bus.InternetEvent;
import com.caldafen.app_client.bus.ReceivedMessage;
import com.caldafen.app_client.chat.MessageInput;
import com.caldafen.app_client.chat.MessagesList;
import com.caldafen.app_client.chat.MessagesListAdapter;
import com.caldafen.app_client.chat.commons.ImageLoader;
import com.caldafen.app_client.data.DbHelper;
import com.caldafen.app_client.data.model.ChatAuthor;
import com.caldafen.app_client.data.model.ChatMessage;
import com.caldafen.app_client.ui.base.NoNetActivity;
import com.caldafen.app_client.utils.Logger;
import com.caldafen.app_client.utils.Utils;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.messaging.Message;
import com.sinch.android.rtc.messaging.MessageClient;
import com.sinch.android.rtc.messaging.MessageClientListener;
import com.sinch.android.rtc.messaging.MessageDeliveryInfo;
import com.sinch.android.rtc.messaging.MessageFailureInfo;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import flip.ir.voip.VoipService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.rentevio.api.RetroClient;
import ir.rentevio.api.ServiceGenerator;
import ir.rentevio.api.model.ApiCallError;
import ir.rentevio.api.model.MessageBody;
import ir.rentevio.api.model.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements ServiceConnection, VoipService.StartFailedListener, MessageClientListener {
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Used both as the adapter's sender id and as the author id of each typed message, so the two
     * match.
     */
    protected final String riderId = "0";
    @BindView(R.id.messagesList)
    MessagesList messagesList;
    @BindView(R.id.input)
    MessageInput inputView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    protected ImageLoader imageLoader;
    protected MessagesListAdapter<ChatMessage> messagesAdapter;
    private VoipService.VoipServiceInterface voipService;
    private String riderName, riderImage, driverPhone;
    private int tripId;
    private RetroClient retroClient;
    private CompositeDisposable disposables;
    /**
     * Holds the list last read from storage by loadMessages.
     */
    private ArrayList<ChatMessage> messages;


    /**
     * Each lost-network event starts NoNetActivity again; a restored connection needs no action
     * here.
     */
    @Subscribe
    public void connectionChanged(InternetEvent internetEvent) {
        if (!Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, NoNetActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        ButterKnife.bind(this);
        // The binder arrives later in onServiceConnected, so voipService stays null until then.
        // This call runs before the trip id check, so even a screen that closes early holds a
        // binding.
        bindService(new Intent(this, VoipService.class), this, Context.BIND_AUTO_CREATE);
        retroClient = ServiceGenerator.createService(RetroClient.class, "https://backend.example/api/", false);
        disposables = new CompositeDisposable();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_login_to_app_white_48dp);
        getSupportActionBar().setTitle("");
        riderImage = getIntent().getStringExtra("rider_img");
        riderName = getIntent().getStringExtra("rider_name");
        driverPhone = getIntent().getStringExtra("driver_phone");
        // -1 marks a missing trip id: there is no chat to show, so the screen closes and setup
        // stops here, before the adapter and input listener are set.
        tripId = getIntent().getIntExtra("trip_id", -1);
        if (tripId == -1) {
            finish();
            return;
        }
        // Picasso fetches each avatar or image URL the list asks for straight into the given view.
        imageLoader = (imageView, url) -> Picasso.get().load(url).into(imageView);

        messagesAdapter = new MessagesListAdapter<>(riderId, imageLoader);
        messagesAdapter.setDateHeadersFormatter(this::getTodayLabel);
        messagesList.setAdapter(messagesAdapter);
        inputView.setInputListener(this::sendTypedMessage);
    }

    /**
     * Saves before sending, so the message stays in the local history even if sending then fails.
     * Before the service connects, voipService is null; the call throws and the catch shows the
     * same error toast as a stopped client.
     */
    private boolean sendTypedMessage(CharSequence input) {
        try {
            if (voipService.isSinchClientStarted()) {
                ChatMessage message = new ChatMessage(input.toString(), new ChatAuthor(riderId, riderName, riderImage), new Date());
                DbHelper.saveChatMessage(message, tripId);
                messagesAdapter.addToStart(message, true);
                // With trip 42 and the text "hi", the driver receives {"tid":42,"message":"hi"}.
                voipService.sendMessage(driverPhone, buildJsonPayload(input.toString()));
                logMessageToServer(input.toString());
            } else {
                showMessage(getString(R.string.err_on_send), 2);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            showMessage(getString(R.string.err_on_send), 2);
        }
        return true;
    }

    /**
     * If a put fails, the error is logged and the JSON holds only the fields added before it.
     */
    private String buildJsonPayload(String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("tid", tripId);
            object.put("message", message);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        Logger.d(TAG, "getJson: " + object.toString());
        return object.toString();
    }

    /**
     * The server reply is only logged, so a failed call does not affect the message already shown
     * and sent.
     */
    private void logMessageToServer(String message) {
        Logger.d(TAG, "logToServer: " + message);
        MessageBody messageBody = new MessageBody();
        messageBody.setMessage(message);

        retroClient.c_message(DbHelper.getToken(), 223, messageBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<ApiCallError>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription lets onStop cancel a call still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Result<ApiCallError> apiCallErrorResult) {
                        Logger.d(TAG, "logToServer Result: " + apiCallErrorResult.isSuccess());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(TAG, "onError" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The date is ignored, so every date header shows the same "today" string.
     */
    private String getTodayLabel(Date date) {
        return getString(R.string.today);
    }

    /**
     * Shows the trip's stored messages in place of those shown before.
     */
    protected void loadMessages() {
        messagesAdapter.clear();
        messages = DbHelper.getChatMessages(tripId);
        messagesAdapter.addToEnd(messages, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate, and the removal with onVoipStarted's listener.
        if (voipService != null) {
            voipService.removeMessageClientListener(this);
        }
        // Runs even when onCreate finished early, since the binding was made before the trip id
        // check.
        unbindService(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the chat.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onIncomingMessage(MessageClient client, Message message) {
        Logger.d(TAG, "onIncomingMessage");
        if (message.getTextBody().isEmpty()) {
            return;
        }
    }

    @Override
    public void onMessageDelivered(MessageClient client, MessageDeliveryInfo info) {
        Logger.d(TAG, "onMessageDelivered");
    }

    @Override
    public void onMessageFailed(MessageClient client, Message message, MessageFailureInfo failureInfo) {
        Logger.d(TAG, "onMessageFailed");
    }

    @Override
    public void onMessageSent(MessageClient client, Message message, String recipientId) {
        Logger.d(TAG, "onMessageSent");
    }

    @Override
    public void onShouldSendPushData(MessageClient client, Message message, List<PushPair> pushPairs) {
        Logger.d(TAG, "onShouldSendPushData");
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadMessages();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a VoipService binder is cast and kept; other connections are ignored.
        if (VoipService.class.getName().equals(name.getClassName())) {
            voipService = (VoipService.VoipServiceInterface) service;
            // After this, the service reports through onVoipStarted or onVoipFailed.
            voipService.setStartListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (VoipService.class.getName().equals(name.getClassName())) {
            voipService = null;
        }
    }


    @Override
    public void onVoipFailed(SinchError error) {
        showMessage(getString(R.string.call_error), 2);
    }

    @Override
    public void onVoipStarted() {
        // Adds this activity as a message listener; onDestroy removes it again.
        voipService.addMessageClientListener(this);
    }

    @Override
    public void onVoipStopped() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bus events, network changes and received messages reach this activity only between
        // onStart and onStop.
        AppBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        if (disposables != null) {
            // clear rather than dispose, so the same container can take new subscriptions after a
            // restart.
            disposables.clear();
        }
        AppBus.getInstance().unregister(this);
        super.onStop();
    }

    public void showMessage(String text, int type) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void receivedMessage(ReceivedMessage message) {
        messagesAdapter.clear();
        messagesAdapter.notifyDataSetChanged();
        loadMessages();
    }
}
