/*
 * Stand-in for the maker's own module flip.ir.voip (VoipService over the Sinch RTC SDK), which is
 * not in the tree and cannot be had; no network is used. The app starts it (MainMapFragment,
 * TripFragment), binds it (TripFragment, ChatActivity: the IBinder is cast to
 * VoipServiceInterface) and stops it (TripFragment, HomeActivity).
 *
 * What it does: startClient(userId) starts a client at once (onVoipStarted); callUser(userId)
 * makes an outgoing call that is reported progressing; sendMessage(recipientId, body) reports the
 * message sent and then delivered to the message listeners. Every listener is called on the main
 * Looper, in that order.
 *
 * Entry points for a run (the other side of a call or chat; they act on the running service and
 * return false / null when no service is running or its client is not started):
 *   VoipService.deliverIncomingMessage(senderId, textBody)  a message arrives (onIncomingMessage)
 *   VoipService.answerByRemote()                            the callee answers (onCallEstablished)
 *   VoipService.hangupByRemote()                            the other side hangs up (onCallEnded)
 *   VoipService.getSentMessages()                           the messages this client has sent
 */
package flip.ir.voip;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.messaging.Message;
import com.sinch.android.rtc.messaging.MessageClient;
import com.sinch.android.rtc.messaging.MessageClientListener;
import com.sinch.android.rtc.messaging.MessageDeliveryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A bound and started service that holds one calling and messaging client for the app's user.
 */
public class VoipService extends Service {

    private static final String TAG = VoipService.class.getSimpleName();

    /**
     * The service that is running now, for the static entry points.
     */
    private static VoipService running;

    /**
     * Hears whether the client started, failed or stopped.
     */
    public interface StartFailedListener {
        void onVoipFailed(SinchError e);

        void onVoipStarted();

        void onVoipStopped();
    }

    /**
     * Hears how the current call goes: progressing (ringing), established, ended.
     */
    public interface IncomingCallListener {
        void onCallProgressing(Call call);

        void onCallEstablished(Call call);

        void onCallEnded(Call call);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VoipServiceInterface binder = new VoipServiceInterface();
    private final CopyOnWriteArrayList<MessageClientListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<Message> sentMessages = new ArrayList<>();
    private final MessageClient messageClient = new MessageClient() {
    };
    private StartFailedListener startListener;
    private IncomingCallListener callListener;
    private boolean started;
    private String userId;
    private VoipCall activeCall;

    /**
     * The binder the app casts to; it is the app's handle on the client.
     */
    public class VoipServiceInterface extends Binder {

        /**
         * Starts the client for this user id; the start listener hears onVoipStarted (again,
         * when the client was already started).
         */
        public void startClient(String userName) {
            userId = userName;
            started = true;
            Log.d(TAG, "client started for " + userName);
            mainHandler.post(() -> {
                if (startListener != null) {
                    startListener.onVoipStarted();
                }
            });
        }

        public boolean isSinchClientStarted() {
            return started;
        }

        /**
         * Calls a user. Needs RECORD_AUDIO (else MissingPermissionException) and a started client
         * (else IllegalStateException). The call is reported progressing until the callee answers
         * (answerByRemote) or either side hangs up.
         */
        public Call callUser(String remoteUserId) {
            checkStarted();
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                throw new MissingPermissionException(Manifest.permission.RECORD_AUDIO);
            }
            VoipCall call = new VoipCall(remoteUserId, false);
            activeCall = call;
            Log.d(TAG, "calling " + remoteUserId);
            call.progress();
            return call;
        }

        /**
         * Sends a text message; the message listeners hear onMessageSent, then onMessageDelivered.
         */
        public void sendMessage(String recipientId, String textBody) {
            checkStarted();
            VoipMessage message = new VoipMessage(userId, recipientId, textBody);
            sentMessages.add(message);
            Log.d(TAG, "message to " + recipientId + ": " + textBody);
            mainHandler.post(() -> {
                for (MessageClientListener listener : messageListeners) {
                    listener.onMessageSent(messageClient, message, recipientId);
                }
            });
            MessageDeliveryInfo deliveryInfo = new MessageDeliveryInfo() {
                @Override
                public String getMessageId() {
                    return message.getMessageId();
                }

                @Override
                public String getRecipientId() {
                    return recipientId;
                }
            };
            mainHandler.post(() -> {
                for (MessageClientListener listener : messageListeners) {
                    listener.onMessageDelivered(messageClient, deliveryInfo);
                }
            });
        }

        public void addMessageClientListener(MessageClientListener listener) {
            messageListeners.addIfAbsent(listener);
        }

        public void removeMessageClientListener(MessageClientListener listener) {
            messageListeners.remove(listener);
        }

        public void setStartListener(StartFailedListener listener) {
            startListener = listener;
        }

        public void setIncomingCallListener(IncomingCallListener listener) {
            callListener = listener;
        }
    }

    /**
     * A call of this client; its state moves from progressing to established to ended.
     */
    private class VoipCall implements Call {
        private final String remoteUserId;
        private final boolean incoming;
        private boolean established;
        private boolean ended;

        VoipCall(String remoteUserId, boolean incoming) {
            this.remoteUserId = remoteUserId;
            this.incoming = incoming;
        }

        @Override
        public String getRemoteUserId() {
            return remoteUserId;
        }

        @Override
        public void answer() {
            if (incoming) {
                establish();
            }
        }

        @Override
        public void hangup() {
            if (ended) {
                return;
            }
            ended = true;
            if (activeCall == this) {
                activeCall = null;
            }
            Log.d(TAG, "call with " + remoteUserId + " ended");
            mainHandler.post(() -> {
                if (callListener != null) {
                    callListener.onCallEnded(this);
                }
            });
        }

        void progress() {
            mainHandler.post(() -> {
                if (callListener != null) {
                    callListener.onCallProgressing(this);
                }
            });
        }

        void establish() {
            if (ended || established) {
                return;
            }
            established = true;
            Log.d(TAG, "call with " + remoteUserId + " established");
            mainHandler.post(() -> {
                if (callListener != null) {
                    callListener.onCallEstablished(this);
                }
            });
        }
    }

    /**
     * A text message with a fresh id.
     */
    private static class VoipMessage implements Message {
        private final String messageId = UUID.randomUUID().toString();
        private final String senderId;
        private final List<String> recipientIds;
        private final String textBody;

        VoipMessage(String senderId, String recipientId, String textBody) {
            this.senderId = senderId;
            this.recipientIds = Collections.singletonList(recipientId);
            this.textBody = textBody;
        }

        @Override
        public String getMessageId() {
            return messageId;
        }

        @Override
        public String getSenderId() {
            return senderId;
        }

        @Override
        public List<String> getRecipientIds() {
            return recipientIds;
        }

        @Override
        public String getTextBody() {
            return textBody;
        }
    }

    private void checkStarted() {
        if (!started) {
            throw new IllegalStateException("VoIP client is not started");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        Log.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (activeCall != null) {
            activeCall.hangup();
        }
        if (started) {
            started = false;
            StartFailedListener listener = startListener;
            mainHandler.post(() -> {
                if (listener != null) {
                    listener.onVoipStopped();
                }
            });
        }
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    private static VoipService startedService() {
        VoipService service = running;
        return service != null && service.started ? service : null;
    }

    /**
     * Entry point for a run: a message from senderId arrives; the message listeners hear
     * onIncomingMessage on the main Looper. False when no started client is running.
     */
    public static boolean deliverIncomingMessage(String senderId, String textBody) {
        VoipService service = startedService();
        if (service == null) {
            return false;
        }
        VoipMessage message = new VoipMessage(senderId, service.userId, textBody);
        service.mainHandler.post(() -> {
            for (MessageClientListener listener : service.messageListeners) {
                listener.onIncomingMessage(service.messageClient, message);
            }
        });
        return true;
    }

    /**
     * Entry point for a run: the callee of the current outgoing call answers; the call listener
     * hears onCallEstablished. False when there is no such call.
     */
    public static boolean answerByRemote() {
        VoipService service = running;
        if (service == null || service.activeCall == null || service.activeCall.incoming) {
            return false;
        }
        service.activeCall.establish();
        return true;
    }

    /**
     * Entry point for a run: the other side hangs up the current call; the call listener hears
     * onCallEnded. False when there is no current call.
     */
    public static boolean hangupByRemote() {
        VoipService service = running;
        if (service == null || service.activeCall == null) {
            return false;
        }
        service.activeCall.hangup();
        return true;
    }

    /**
     * Entry point for a run: the messages the running client has sent, oldest first.
     */
    public static List<Message> getSentMessages() {
        VoipService service = running;
        return service == null ? Collections.emptyList() : new ArrayList<>(service.sentMessages);
    }
}
