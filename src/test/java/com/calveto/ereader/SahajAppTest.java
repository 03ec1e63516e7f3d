/*
 * Checks that Robolectric builds the application class named in the manifest, and that starting it
 * has set up the pieces other screens rely on: session preferences stored encrypted on disk, the
 * API base URL with its site URL, and two notification channels.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import app.model.AuthSession;
import app.model.DeviceStore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SahajAppTest {
    @Test
    public void startsFromTheManifestWithEncryptedSessionBaseUrlAndChannels() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SahajApp);
        // Writes through DeviceStore.prefs, then reads the XML file backing it to show the name is
        // not stored in plain text.
        DeviceStore.prefs.edit().putString("display_name", "Asha Reader").commit();
        assertEquals("Asha Reader", DeviceStore.prefs.getString("display_name", null));
        File raw = new File(app.getApplicationInfo().dataDir, "shared_prefs/sahaj_session.xml");
        assertFalse(new String(Files.readAllBytes(raw.toPath())).contains("Asha"));
        assertEquals("https://books.example/wp-json/sahaj-ereader/v1", AuthSession.baseUrl);
        // The site URL is the base URL without its API path.
        assertEquals("https://books.example", AuthSession.getSiteUrl());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("account"));
        assertNotNull(notifications.getNotificationChannel("new_books"));
    }
}
