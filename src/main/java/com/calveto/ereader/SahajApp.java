package com.calveto.ereader;

import a8.u_2;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import app.lifecycle.ActivityTracker;
import app.model.AuthSession;
import app.model.DeviceStore;
import app.notify.NotificationChannels;
import app.util.HashingHelper;

import c3.e;

import d0.d_2;

import e5.b_2;
import e5.n_2;

import f5.f_2;
import f5.h;

import j5.a_2;
import j5.c_2;

import m.j3;

import q5.r0_2;

public final class SahajApp extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // DeviceStore.appContext must be set here because the code below reads it back.
        Context appContext = getApplicationContext();
        DeviceStore.appContext = appContext;
        d_2 appConfigLoader = new d_2(appContext);
        appConfigLoader.i();
        u_2 appConfig = appConfigLoader.b();
        Context context = DeviceStore.appContext;
        // The same keystore alias protects both preference keysets below.
        String keyAlias = appConfig.b;
        // Reading the field initializes its class before the registrations below
        int config = a_2.a;
        n_2.g(c_2.b);
        if (!i5.a_2.a()) {
            f_2[] serviceEntryArr = {new f_2(9, e5.c_2.class)};
            n_2.e(new h(r0_2.class, serviceEntryArr, 8), true);
        }
        f5.a_2.a();
        Context context3 = context.getApplicationContext();
        // Keyset that encrypts the preference keys
        j3 encrypyedPrefsBuilder = new j3();
        // SIV is deterministic, so a preference name always encrypts to the same stored key and
        // lookups by name keep working.
        encrypyedPrefsBuilder.l = b_2.a("AES256_SIV");
        encrypyedPrefsBuilder.h(context3, "__androidx_security_crypto_encrypted_prefs_key_keyset__", "sahaj_session");
        // The keyset is protected by the Android Keystore key named by keyAlias.
        encrypyedPrefsBuilder.g("android-keystore://" + keyAlias);
        k5.a_2 keysetManager = encrypyedPrefsBuilder.a();
        e keysetHandle;
        synchronized (keysetManager) {
            keysetHandle = keysetManager.a.c();
        }
        // Keyset that encrypts the preference values
        j3 encrypyedPrefsBuilder2 = new j3();
        // GCM is randomized, so the same value encrypts differently on each write.
        encrypyedPrefsBuilder2.l = b_2.a("AES256_GCM");
        encrypyedPrefsBuilder2.h(context3, "__androidx_security_crypto_encrypted_prefs_value_keyset__", "sahaj_session");
        encrypyedPrefsBuilder2.g("android-keystore://" + keyAlias);
        k5.a_2 keysetManager2 = encrypyedPrefsBuilder2.a();
        e keysetHandle2;
        synchronized (keysetManager2) {
            keysetHandle2 = keysetManager2.a.c();
        }
        Object primitiveSivAead = keysetHandle.x(e5.c_2.class);
        e5.c_2 sivAead = (e5.c_2) primitiveSivAead;
        Object primitiveGcmAead = keysetHandle2.x(e5.a_2.class);
        e5.a_2 gcmAead = (e5.a_2) primitiveGcmAead;
        // Mode 0 is MODE_PRIVATE. The file name matches the one given for both keysets, so all
        // three must change together.
        SharedPreferences sharedPreferencesPrefs = context3.getSharedPreferences("sahaj_session", 0);
        // The value AEAD comes before the key AEAD.
        DeviceStore.prefs = new m1.e(sharedPreferencesPrefs, gcmAead, sivAead);
        AuthSession authSession = AuthSession.INSTANCE;
        // Application.onCreate runs before any activity, so screens always see this base URL.
        AuthSession.baseUrl = HashingHelper.join(u7.f_2.Z0("https://books.example", '/'), "/wp-json/sahaj-ereader/v1");
        // Registered before the version check so activities are tracked on every API level.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // Notification channels exist only from API 26. Code added after this return never runs on
        // older devices.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        NotificationChannels.init();
        String string = getString(R.string.notification_channel_account);
        notificationManager.createNotificationChannel(NotificationChannels.accountChannel(string));
        NotificationChannels.init();
        String string2 = getString(R.string.notification_channel_new_books);
        notificationManager.createNotificationChannel(NotificationChannels.newBooksChannel(string2));
    }
}
