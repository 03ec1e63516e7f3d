package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import app.model.Backend;
import com.calveto.ereader.ui.LoginActivity;
import com.calveto.ereader.ui.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedOutStartShowsLoginAndSigningInOpensHome() {
        MainActivity launcher = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity login = AppRun.next(launcher);
        assertTrue(login instanceof LoginActivity);
        ((TextView) login.findViewById(R.id.username)).setText("reader");
        ((TextView) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.signIn).performClick();
        // A one-element array lets the lambda below record the activity it finds, since a lambda
        // can only capture effectively final locals.
        Activity[] main = new Activity[1];
        // Waits through AppRun.settle until the login screen has started a next activity; the
        // condition both stores and tests it.
        AppRun.settle(() -> (main[0] = AppRun.next(login)) != null);
        assertTrue(main[0] instanceof MainActivity);
        // The null check comes first because the greeting view may not exist yet when its text is
        // read.
        AppRun.settle(() -> main[0].findViewById(R.id.greeting) != null
                && ((TextView) main[0].findViewById(R.id.greeting)).getText().toString().contains("Asha"));
        assertEquals(R.id.tab_home, ((BottomNavigationView) main[0].findViewById(R.id.bottomNav)).getSelectedItemId());
    }
}
