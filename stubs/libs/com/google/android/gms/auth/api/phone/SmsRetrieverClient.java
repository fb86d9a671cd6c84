// Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient of Google Play services
// (auth-api-phone).
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Starts listening for the app's SMS; a message then arrives through SmsRetriever.deliver.
 */
public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    /**
     * Succeeds at once: the stand-in needs nothing to start.
     */
    public Task<Void> startSmsRetriever() {
        return Tasks.forResult(null);
    }
}
