// Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever of Google Play services
// (auth-api-phone). Starting the retriever always succeeds. A run delivers an SMS with the one
// entry point deliver(Context, String): it broadcasts SMS_RETRIEVED_ACTION with a SUCCESS Status
// under EXTRA_STATUS and the whole message under EXTRA_SMS_MESSAGE, as the service does.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Hands the app an SMS meant for it through a broadcast.
 */
public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }

    /**
     * Delivers an SMS to the app: broadcasts SMS_RETRIEVED_ACTION with the message and a SUCCESS
     * status to the receivers registered for it.
     */
    public static void deliver(Context context, String message) {
        Intent intent = new Intent(SMS_RETRIEVED_ACTION);
        intent.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        intent.putExtra(EXTRA_SMS_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
