// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id). The token is
// made once per process and kept in memory; no Firebase service is reached.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The app instance's push token, generated on first use and the same afterwards.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        token = UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
