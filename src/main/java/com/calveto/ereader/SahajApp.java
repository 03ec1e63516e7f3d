/*
 * Runs once at process start, before any activity opens, to set up shared state. It stores the
 * application context in DeviceStore and opens the encrypted session preferences into
 * DeviceStore.prefs. It then sets AuthSession.baseUrl for the REST API and registers an activity
 * tracker. On Android 8.0 and later it also creates two notification channels. If the master key
 * cannot be built or the preferences cannot be opened, an IllegalStateException is thrown and
 * startup stops.
 */
package com.calveto.ereader;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.lifecycle.ActivityTracker;
import app.model.AuthSession;
import app.model.DeviceStore;
import app.notify.NotificationChannels;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

import kotlin.text.StringsKt;


public final class SahajApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        Context appContext = getApplicationContext();
        // Must be set before the preferences setup below, which reads the context back from this
        // field.
        DeviceStore.appContext = appContext;
        MasterKey masterKey;
        try {
            masterKey = new MasterKey.Builder(appContext).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        } catch (GeneralSecurityException | IOException e) {
            // onCreate cannot throw checked exceptions, so a key failure is rethrown unchecked and
            // ends startup.
            throw new IllegalStateException(e);
        }
        Context context = DeviceStore.appContext;
        Context sessionContext = context.getApplicationContext();
        // Preference names are encrypted with deterministic AES256_SIV, so lookups by name keep
        // working; values with randomized AES256_GCM. Both keysets are protected by the Android
        // Keystore master key.
        try {
            DeviceStore.prefs = EncryptedSharedPreferences.create(sessionContext, "sahaj_session", masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        // Trailing slashes are trimmed from the host so it joins the API path with exactly one
        // slash, even if the host is given ending in '/'.
        AuthSession.baseUrl = StringsKt.trimEnd("https://books.example", new char[]{'/'}) + "/wp-json/sahaj-ereader/v1";
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Notification channels exist only from API 26, so older versions return before the
        // channel calls.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        String accountName = getString(R.string.notification_channel_account);
        notificationManager.createNotificationChannel(NotificationChannels.accountChannel(accountName));
        String newBooksName = getString(R.string.notification_channel_new_books);
        notificationManager.createNotificationChannel(NotificationChannels.newBooksChannel(newBooksName));
    }
}
