package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's {@code FirebaseMessaging}, with only the members the app
 * calls. There is no Firebase project or push server here: the registration token is made locally,
 * once per process, and nothing is sent anywhere.
 */
public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = "local-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    /** The device's push token, as an already completed task. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
