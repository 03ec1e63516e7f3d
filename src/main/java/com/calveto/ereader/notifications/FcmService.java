package com.calveto.ereader.notifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calveto.ereader.R;
import com.calveto.ereader.ui.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import app.model.UiActionCoroutine;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Shows a system notification for each push message that carries a notification block with a
 * title; messages without one post nothing here.
 */
public final class FcmService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notificationB = remoteMessage.getNotification();
        if (notificationB != null) {
            String title = notificationB.getTitle();
            if (title != null) {
                RemoteMessage.Notification notificationB2 = remoteMessage.getNotification();
                String str;
                // A missing body becomes empty text, so a title alone still produces a
                // notification.
                if (notificationB2 == null || (str = notificationB2.getBody()) == null) {
                    str = "";
                }
                String channelId;
                RemoteMessage.Notification notificationB3 = remoteMessage.getNotification();
                // Messages that name no channel are posted to the "account" channel.
                if (notificationB3 == null || (channelId = notificationB3.getChannelId()) == null) {
                    channelId = "account";
                }
                NotificationManagerCompat from = NotificationManagerCompat.from(this);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setContentTitle(title);
                builder.setContentText(str);
                builder.setAutoCancel(true);
                String str3 = remoteMessage.getData().get("link");
                String route;
                if (str3 != null) {
                    route = StringsKt.trimEnd(StringsKt.substringAfter(str3, "/app/", ""), '/');
                } else {
                    route = null;
                }
                Intent intent = new Intent(this, MainActivity.class);
                // A service context has no task of its own to start the activity in.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (route != null && route.length() != 0) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("calveto://" + route));
                }
                // Every notification uses request code 0, so intents with equal action and data share
                // one PendingIntent.
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                builder.setContentIntent(activity);
                try {
                    // A time-based id keeps notifications from replacing each other, except two
                    // posted within the same millisecond.
                    from.notify((int) System.currentTimeMillis(), builder.build());
                } catch (Throwable th2) {
                    // A posting failure is swallowed.
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The new token is handed off on the IO dispatcher, in a scope not tied to this service.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(token, this, null));
    }
}
