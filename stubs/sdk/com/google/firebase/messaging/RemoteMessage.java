package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's {@code RemoteMessage}, with only the members the app
 * calls. It reads the message bundle as Firebase lays it out: the notification block under
 * {@code gcm.n.*} keys ({@code gcm.n.title}, {@code gcm.n.body}, {@code gcm.n.android_channel_id}),
 * the data payload as the other string entries.
 */
public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: string entries, less Firebase's own keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** The notification block, or null for a data-only message. */
    public Notification getNotification() {
        if ("1".equals(bundle.getString("gcm.n.e")) || bundle.getString("gcm.n.title") != null
                || bundle.getString("gcm.n.body") != null) {
            return new Notification(bundle);
        }
        return null;
    }

    public static final class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        Notification(Bundle bundle) {
            this.title = bundle.getString("gcm.n.title");
            this.body = bundle.getString("gcm.n.body");
            this.channelId = bundle.getString("gcm.n.android_channel_id");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
