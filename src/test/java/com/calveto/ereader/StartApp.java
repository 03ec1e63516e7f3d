package com.calveto.ereader;

import android.app.Activity;
import android.content.Intent;
import app.model.AuthSession;
import app.model.Backend;
import com.calveto.ereader.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/**
 * The app's start, as Android does it, under Robolectric: the backend stand-in with its seed, the
 * Application from the manifest, then the launcher activity, following the screens it opens. Prints
 * what the first screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        try {
            System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName()
                    + " from the manifest; backend stand-in at " + AuthSession.baseUrl);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
            Activity screen = AppRun.launch(MainActivity.class, launcher);
            for (Activity next = AppRun.next(screen); next != null; next = AppRun.next(screen)) {
                screen = next;
            }
            System.out.println("First screen: " + screen.getClass().getSimpleName());
            for (String text : AppRun.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            server.stop();
        }
    }
}
