package com.calveto.ereader.notifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import collection.ArrayMap;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.calveto.ereader.R;
import com.calveto.ereader.ui.MainActivity;

import coroutines.CoroutineBuilders;
import coroutines.Dispatchers;

import jvm.Intrinsics;

import messaging.RemoteMessage;

import app.model.AuthSession;
import app.model.UiActionCoroutine;

import notification.NotificationBuilder;
import notification.NotificationManagerCompat;

import push.NotificationPayload;

import runtime.ErrorLogger;

import app.text.StringsKt;

/**
 * Shows a system notification for each push message that carries a notification block with a
 * title; messages without one post nothing here.
 */
public final class FcmService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationPayload notificationB = remoteMessage.getNotification();
        if (notificationB != null) {
            String title = (String) notificationB.title;
            if (title != null) {
                NotificationPayload notificationB2 = remoteMessage.getNotification();
                String str;
                // A missing body becomes empty text, so a title alone still produces a
                // notification.
                if (notificationB2 == null || (str = (String) notificationB2.body) == null) {
                    str = "";
                }
                String channelId;
                NotificationPayload notificationB3 = remoteMessage.getNotification();
                // Messages that name no channel are posted to the "account" channel.
                if (notificationB3 == null || (channelId = (String) notificationB3.channelId) == null) {
                    channelId = "account";
                }
                NotificationManagerCompat from = new NotificationManagerCompat(this);
                NotificationBuilder builder = new NotificationBuilder(this, channelId);
                builder.notification.icon = R.drawable.ic_notification;
                builder.contentTitle = NotificationBuilder.limitLength(title);
                builder.contentText = NotificationBuilder.limitLength(str);
                builder.setAutoCancel(true);
                // Lazily build the data map from the message bundle, skipping reserved keys
                if (remoteMessage.data == null) {
                    BaseBundle bundle = remoteMessage.bundle;
                    ArrayMap dataMap = new ArrayMap(0);
                    for (String key : bundle.keySet()) {
                        Object value = bundle.get(key);
                        if (value instanceof String) {
                            String stringValue = (String) value;
                            // Only string values are copied, and keys with the reserved "google."
                            // or "gcm." prefixes or the "from", "message_type" and "collapse_key"
                            // names are excluded.
                            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                                dataMap.put(key, stringValue);
                            }
                        }
                    }
                    remoteMessage.data = dataMap;
                }
                String str3 = (String) remoteMessage.data.get("link");
                String route;
                if (str3 != null) {
                    route = StringsKt.trimEnd(StringsKt.substringAfter(str3, "/app/", ""), '/');
                } else {
                    route = null;
                }
                Intent intent = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_NEW_TASK; a service context has no task
                // of its own to start the activity in.
                intent.setFlags(67108864 | 268435456);
                if (route != null && route.length() != 0) {
                    intent.setAction("android.intent.action.VIEW");
                    AuthSession session = AuthSession.INSTANCE;
                    intent.setData(Uri.parse("calveto://" + route));
                }
                // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT. Every notification uses request code 0, so
                // intents with equal action and data share one PendingIntent.
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 67108864 | 134217728);
                Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                builder.contentIntent = activity;
                try {
                    // A time-based id keeps notifications from replacing each other, except two
                    // posted within the same millisecond.
                    from.notify((int) System.currentTimeMillis(), builder.build());
                } catch (Throwable th2) {
                    // A posting failure is recorded and not rethrown.
                    ErrorLogger.record(th2);
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The new token is handed off on the IO dispatcher, in a scope not tied to this service.
        CoroutineBuilders.launch(CoroutineBuilders.createScope(Dispatchers.IO), null, new UiActionCoroutine(token, this, null), 3);
    }
}
