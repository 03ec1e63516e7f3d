package com.calveto.ereader;

import android.app.NotificationManager;
import app.model.Backend;
import app.model.AuthSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/**
 * The app's start, as Android does it, under Robolectric: the backend stand-in with its seed, then
 * the Application from the manifest. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            System.out.println("Started " + app.getClass().getName() + " from the manifest");
            System.out.println("  backend stand-in: " + AuthSession.baseUrl);
            System.out.println("  notification channels: " + notifications.getNotificationChannels().size());
        } finally {
            server.stop();
        }
    }
}
