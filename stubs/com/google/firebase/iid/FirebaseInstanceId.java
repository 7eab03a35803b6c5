package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId of firebase-iid up to 17.x (the token
 * part only; not served here). The real token comes from Google's servers; this one is a random id
 * made once per process, standing in for it.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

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
