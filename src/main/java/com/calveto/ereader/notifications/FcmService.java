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

public final class FcmService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry only a data payload, or a notification without a title, produce no
        // notification at all.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            String title = notification.getTitle();
            if (title != null) {
                RemoteMessage.Notification bodyNotification = remoteMessage.getNotification();
                String body;
                // A missing body becomes the empty string, so the notification shows the title
                // alone.
                if (bodyNotification == null || (body = bodyNotification.getBody()) == null) {
                    body = "";
                }
                String channelId;
                RemoteMessage.Notification channelNotification = remoteMessage.getNotification();
                // When the sender names no channel, the "account" channel is used.
                if (channelNotification == null || (channelId = channelNotification.getChannelId()) == null) {
                    channelId = "account";
                }
                NotificationManagerCompat manager = NotificationManagerCompat.from(this);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setContentTitle(title);
                builder.setContentText(body);
                builder.setAutoCancel(true);
                String link = remoteMessage.getData().get("link");
                String route;
                if (link != null) {
                    route = StringsKt.trimEnd(StringsKt.substringAfter(link, "/app/", ""), '/');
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
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Intrinsics.checkNotNullExpressionValue(contentIntent, "getActivity(...)");
                builder.setContentIntent(contentIntent);
                try {
                    // The millisecond clock cast to int is the notification id, so each message
                    // gets its own entry instead of replacing the last one, unless two are posted
                    // in the same millisecond.
                    manager.notify((int) System.currentTimeMillis(), builder.build());
                } catch (Throwable e) {
                    // A posting failure is swallowed.
                }
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        // The scope is created here and bound to no lifecycle, so the launched work is not
        // cancelled when the service finishes handling the call.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(token, this, null));
    }
}
