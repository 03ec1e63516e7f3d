/*
 * Runs the account flows end to end under Robolectric: the launcher's hand-off, password and
 * Google sign-in, the device-limit picker, registration with an e-mailed code, token refresh,
 * forced sign-out on a 401, and sign-out from the account tab. Each test gets a freshly started
 * local backend whose device limit, tokens and collections it sets and later checks, mostly under
 * the server's lock. Screens are launched and followed through AppRun, dialogs are found through
 * ShadowDialog, and the app's persisted session is checked through DeviceStore.prefs.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.model.Backend;
import app.model.DeviceStore;
import app.model.SyncManager;
import app.ui.handlers.AccountFragment;
import com.calveto.ereader.ui.LoginActivity;
import com.calveto.ereader.ui.MainActivity;
import com.calveto.ereader.ui.RegisterActivity;
import com.calveto.ereader.ui.WebActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.BackendServer;

/** Start, sign in, device limit, Google, forgot/terms, register, session upkeep, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Tests change its device limit, Google tokens and collections directly.
     */
    private BackendServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Clears the signed-in Google token so one test's account does not carry into the next.
        GoogleSignIn.setSignedInIdToken(null);
        // Stopping may throw when the no-connection sign-in test has already stopped the server.
        try {
            server.stop();
        } catch (RuntimeException ignored) {
            // stopped by the test
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** The launcher with no session: it hands over to Login. */
    private static Activity openLogin() {
        // With no stored session the launcher starts Login at once; AppRun.next returns the
        // activity that was started.
        Activity login = AppRun.next(AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs until the activity has started another one, and starts that one. */
    private static Activity awaitNext(Activity from) {
        Activity[] next = new Activity[1];
        // The lambda writes the started activity through the array; the wait ends once one
        // appears.
        AppRun.settle(() -> (next[0] = AppRun.next(from)) != null);
        return next[0];
    }

    private static void awaitError(Activity a, String message) {
        // Waits for both visibility and exact text, since the error view may still show an earlier
        // message.
        AppRun.settle(() -> a.findViewById(R.id.error).getVisibility() == View.VISIBLE && text(a, R.id.error).equals(message));
    }

    /** Runs until a dialog other than {@code before} shows. */
    private static AlertDialog awaitDialog(Dialog before) {
        // Comparing with before skips a dialog left from an earlier step, such as a cancelled
        // picker.
        AppRun.settle(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Idles after the click so the work it posts runs before the test goes on.
        dialog.getButton(button).performClick();
        AppRun.idle();
    }

    /** Taps the Google button and answers the sign-in screen it opens the way the stand-in does. */
    private static void googleSignIn(Activity a, int resultCode) {
        a.findViewById(R.id.google).performClick();
        // The Google button starts a sign-in screen; answering its request feeds the result code
        // back to the activity's result handling.
        Intent request = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(request, resultCode, new Intent());
    }

    private static Activity signedInMain() {
        MainActivity main = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waits until Main shows the signed-in user's name in its greeting.
        AppRun.settle(() -> main.findViewById(R.id.greeting) != null
                && ((TextView) main.findViewById(R.id.greeting)).getText().toString().contains("Asha"));
        return main;
    }

    // ---- 1 Start ------------------------------------------------------------------------------

    @Test
    public void aStoredSessionStartsOnHomeAndLoginPassesStraightToMain() {
        Backend.signIn("reader", "secret123");
        Activity main = signedInMain();
        assertEquals(R.id.tab_home, ((BottomNavigationView) main.findViewById(R.id.bottomNav)).getSelectedItemId());
        assertFalse(main.isFinishing());
        // Drains every activity Main started; each must be implicit, so Main opened no other
        // screen.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the notification permission request
        }

        // With a session stored, Login finishes at once and hands over to Main.
        LoginActivity login = AppRun.launch(LoginActivity.class, new Intent());
        assertTrue(login.isFinishing());
        assertTrue(AppRun.next(login) instanceof MainActivity);
    }

    // ---- 2 Sign in ----------------------------------------------------------------------------

    @Test
    public void signInShowsEnterBothTheServersMessageOrNoConnection() {
        Activity login = openLogin();
        // A username of only spaces counts as empty; the check runs before any request, so no
        // session reaches the server.
        type(login, R.id.username, "  ");
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.signIn).performClick();
        assertEquals(login.getString(R.string.enter_both), text(login, R.id.error));
        assertTrue(server.sessions.isEmpty());

        // A wrong password shows the server's message, re-enables the button and stores no token.
        type(login, R.id.username, "reader");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.signIn).performClick();
        awaitError(login, "The username or password is incorrect.");
        AppRun.settle(() -> login.findViewById(R.id.signIn).isEnabled());
        assertNull(DeviceStore.prefs.getString("token", null));

        // With the server gone the request cannot connect, so the generic message shows and Login
        // stays.
        server.stop();
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.signIn).performClick();
        awaitError(login, login.getString(R.string.no_connection));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- 3 Device limit -----------------------------------------------------------------------

    @Test
    public void overTheDeviceLimitPickingADeviceReleasesItAndSignsIn() {
        // A limit of 1 is already filled by the device on the account, so sign-in offers a picker.
        server.deviceLimit = 1;
        Activity login = openLogin();
        // Spaces around the username are trimmed, since this sign-in goes through.
        type(login, R.id.username, " reader ");
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.signIn).performClick();
        AlertDialog picker = awaitDialog(null);
        assertTrue(text(login, R.id.error).contains("already signed in on 1 devices"));
        ListView list = picker.getListView();
        assertEquals(1, list.getAdapter().getCount());
        // Each row shows the device name, with a second line below it.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Lenovo Tab M8\n20"));

        // Picking the row releases that device, leaving exactly this device on the account.
        list.performItemClick(null, 0, 0);
        Activity main = awaitNext(login);
        assertTrue(main instanceof MainActivity);
        assertNotNull(DeviceStore.prefs.getString("token", null));
        synchronized (server) {
            assertEquals(1, server.devicesOf(1).size());
            assertEquals(DeviceStore.getOrCreateDeviceId(), server.devicesOf(1).get(0).deviceId);
        }
    }

    @Test
    public void theDevicePickerCancelsAndAnAlreadyReleasedDeviceShowsTheServersMessage() {
        server.deviceLimit = 1;
        Activity login = openLogin();
        type(login, R.id.username, "reader");
        type(login, R.id.password, "secret123");
        login.findViewById(R.id.signIn).performClick();
        AlertDialog picker = awaitDialog(null);
        // Cancelling dismisses the picker, re-enables sign-in and leaves Login where it was.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(picker.isShowing());
        assertTrue(login.findViewById(R.id.signIn).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.signIn).performClick();
        AlertDialog again = awaitDialog(picker);
        synchronized (server) {
            server.devices.clear(); // the tablet signed out meanwhile
        }
        // Picking a device the server no longer lists shows its message and stores no token.
        again.getListView().performItemClick(null, 0, 0);
        awaitError(login, "That device is not signed in to this account.");
        AppRun.settle(() -> login.findViewById(R.id.signIn).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(DeviceStore.prefs.getString("token", null));
    }

    // ---- 4 Google sign-in ---------------------------------------------------------------------

    @Test
    public void googleOnLoginDoesNothingWhenCancelledAndSignsInWithAnIdToken() {
        Activity login = openLogin();
        // A cancelled Google result shows no error, starts nothing and makes no server call.
        googleSignIn(login, Activity.RESULT_CANCELED);
        AppRun.idle();
        assertEquals(View.GONE, login.findViewById(R.id.error).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.sessions.isEmpty());

        // The server maps this ID token to the existing account's e-mail, so sign-in lands on that
        // account and registers this device.
        server.googleTokens.put("google-id-reader", "reader@example.com");
        GoogleSignIn.setSignedInIdToken("google-id-reader");
        googleSignIn(login, Activity.RESULT_OK);
        assertTrue(awaitNext(login) instanceof MainActivity);
        assertEquals("Asha Reader", DeviceStore.prefs.getString("display_name", null));
        synchronized (server) {
            assertTrue(server.devicesOf(1).stream().anyMatch(d -> d.deviceId.equals(DeviceStore.getOrCreateDeviceId())));
        }
    }

    @Test
    public void googleOnRegisterShowsARefusedTokenAndCreatesTheAccountOfANewOne() {
        Activity login = openLogin();
        login.findViewById(R.id.register).performClick();
        Activity register = AppRun.next(login);
        assertTrue(register instanceof RegisterActivity);

        // A token the server has no mapping for is refused with its message, and the create button
        // comes back.
        GoogleSignIn.setSignedInIdToken("google-id-unknown");
        googleSignIn(register, Activity.RESULT_OK);
        awaitError(register, "Google sign-in could not be verified.");
        AppRun.settle(() -> register.findViewById(R.id.create).isEnabled());

        // A token for an unknown e-mail creates the account and signs it in.
        server.googleTokens.put("google-id-new", "mira@example.com");
        GoogleSignIn.setSignedInIdToken("google-id-new");
        googleSignIn(register, Activity.RESULT_OK);
        AppRun.settle(() -> register.isFinishing());
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Main starts as a new task, clearing Register and Login beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNotNull(server.user("mira@example.com"));
        assertEquals("mira@example.com", DeviceStore.prefs.getString("email", null));
    }

    // ---- 5 Forgot password and terms ----------------------------------------------------------

    @Test
    public void forgotOpensTheLostPasswordPageAndTermsThePrivacyPolicy() {
        Activity login = openLogin();
        login.findViewById(R.id.forgot).performClick();
        Activity web = AppRun.next(login);
        assertTrue(web instanceof WebActivity);
        WebView view = web.findViewById(R.id.webView);
        // The lost-password page opens inside the app's WebActivity, on the server's site URL.
        assertEquals(server.siteUrl() + "/my-account/lost-password/", shadowOf(view).getLastLoadedUrl());
        assertTrue(AppRun.texts(web).contains(web.getString(R.string.forgot_password)));

        login.findViewById(R.id.register).performClick();
        Activity register = AppRun.next(login);
        register.findViewById(R.id.terms).performClick();
        // Terms leave the app: an ACTION_VIEW intent for the site's privacy policy page.
        Intent browser = shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.siteUrl() + "/privacy-policy/", browser.getDataString());
    }

    // ---- 6 Register ---------------------------------------------------------------------------

    private static Activity openRegister() {
        Activity login = openLogin();
        login.findViewById(R.id.register).performClick();
        return AppRun.next(login);
    }

    /**
     * The name stays fixed; only the e-mail and the two passwords vary between calls.
     */
    private static void fillForm(Activity r, String email, String password, String confirm) {
        type(r, R.id.name, "Mira Das");
        type(r, R.id.email, email);
        type(r, R.id.password, password);
        type(r, R.id.confirm, confirm);
        r.findViewById(R.id.create).performClick();
    }

    @Test
    public void registeringWithTheEmailedCodeCreatesTheAccountAndOpensMain() {
        Activity register = openRegister();
        // The e-mail is trimmed before use, as the dialog's message shows.
        fillForm(register, " mira@example.com ", "longenough", "longenough");
        AlertDialog dialog = awaitDialog(null);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(register.getString(R.string.otp_body, "mira@example.com"), message.getText().toString());
        ((EditText) dialog.findViewById(R.id.code)).setText(server.registrationCode("mira@example.com"));
        // The code comes from the server's store, so confirming succeeds and the account keeps the
        // form's name and password.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        AppRun.settle(() -> register.isFinishing());
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        BackendServer.User user = server.user("mira@example.com");
        assertEquals("Mira Das", user.displayName);
        assertEquals("longenough", user.password);
        assertEquals("Mira Das", DeviceStore.prefs.getString("display_name", null));
    }

    @Test
    public void theFormChecksComeInOrderAndATakenEmailShowsTheServersMessage() {
        Activity register = openRegister();
        // Each call mends one field and breaks the next, so the checks show their order: empty
        // field, bad e-mail, short password, mismatch.
        fillForm(register, "", "longenough", "longenough");
        assertEquals(register.getString(R.string.register_fill_all), text(register, R.id.error));
        // An address with no suffix after the domain name is rejected.
        fillForm(register, "mira@example", "longenough", "longenough");
        assertEquals(register.getString(R.string.register_bad_email), text(register, R.id.error));
        // A 7-character password is too short, while the 10-character one passes.
        fillForm(register, "mira@example.com", "seven77", "seven77");
        assertEquals(register.getString(R.string.register_short_password), text(register, R.id.error));
        // The passwords differ only in the case of the last letter, so the comparison is
        // case-sensitive.
        fillForm(register, "mira@example.com", "longenough", "longenougH");
        assertEquals(register.getString(R.string.register_mismatch), text(register, R.id.error));
        // None of these failures reached the server, as no code was issued.
        assertTrue(server.registrationCodes.isEmpty());

        // An e-mail already taken is refused by the server before any code dialog opens, and no
        // dialog shows.
        fillForm(register, "reader@example.com", "longenough", "longenough");
        awaitError(register, "An account with this e-mail already exists. Please sign in.");
        assertTrue(register.findViewById(R.id.create).isEnabled());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theCodeDialogResendsRefusesAShortCodeAndShowsAWrongOne() {
        Activity register = openRegister();
        fillForm(register, "mira@example.com", "longenough", "longenough");
        AlertDialog first = awaitDialog(null);
        String firstCode = server.registrationCode("mira@example.com");
        // The neutral button asks for a new code, and the server replaces the first one.
        press(first, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog second = awaitDialog(first);
        assertNotEquals(firstCode, server.registrationCode("mira@example.com"));

        ((EditText) second.findViewById(R.id.code)).setText(" 123 ");
        // Three digits, once the spaces are trimmed, are refused locally with otp_missing.
        press(second, DialogInterface.BUTTON_POSITIVE);
        assertEquals(register.getString(R.string.otp_missing), text(register, R.id.error));

        // A new code dialog needs another click on create.
        register.findViewById(R.id.create).performClick();
        AlertDialog third = awaitDialog(second);
        String code = server.registrationCode("mira@example.com");
        ((EditText) third.findViewById(R.id.code)).setText(code.equals("000000") ? "111111" : "000000");
        // The typed code always differs from the issued one: 111111 when the code is 000000, else
        // 000000.
        press(third, DialogInterface.BUTTON_POSITIVE);
        awaitError(register, "The code is not correct.");
        // A wrong code creates no account and keeps Register open.
        assertNull(server.user("mira@example.com"));
        assertFalse(register.isFinishing());
    }

    // ---- 7 Session upkeep ---------------------------------------------------------------------

    @Test
    public void aLibraryAnswering401SignsOutToLogin() {
        Backend.signIn("reader", "secret123");
        synchronized (server) {
            server.sessions.clear(); // released from another device
        }
        // Main's library request gets 401, which clears both tokens and restarts Login with the
        // task cleared.
        MainActivity main = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AppRun.settle(main::isFinishing);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(DeviceStore.prefs.getString("token", null));
        assertNull(DeviceStore.prefs.getString("refresh_token", null));
        Activity screen = AppRun.launch(LoginActivity.class, login);
        // The Login started this way shows its form instead of passing on to Main.
        assertTrue(screen.findViewById(R.id.username).isShown());
    }

    @Test
    public void aTokenWithinAMinuteOfExpiryIsRefreshedOnceWhenMainLoads() {
        // An expiry two minutes off is more than a minute away, so the first Main load keeps the
        // old token.
        String old = Backend.signIn("reader", "secret123").token;
        DeviceStore.prefs.edit().putLong("token_expires_at", System.currentTimeMillis() + 120_000L).commit();
        signedInMain();
        // Waits for the library load, which stamps the cache time.
        AppRun.settle(() -> SyncManager.cachedLibraryTime > 0);
        assertEquals(old, DeviceStore.prefs.getString("token", null));

        // Clearing the cache makes the second Main load fetch from the server again.
        SyncManager.invalidateCache();
        // Thirty seconds left is within the minute, so this load refreshes the token.
        DeviceStore.prefs.edit().putLong("token_expires_at", System.currentTimeMillis() + 30_000L).commit();
        signedInMain();
        AppRun.settle(() -> !old.equals(DeviceStore.prefs.getString("token", old)));
        // The old session is gone and the new token is the only one left, so the refresh ran once.
        synchronized (server) {
            assertFalse(server.sessions.containsKey(old));
            assertEquals(1, server.sessions.size());
            assertTrue(server.sessions.containsKey(DeviceStore.prefs.getString("token", null)));
        }
        // The new expiry is more than ten minutes ahead, and the profile is kept.
        assertTrue(DeviceStore.prefs.getLong("token_expires_at", 0L) > System.currentTimeMillis() + 600_000L);
        assertEquals("Asha Reader", DeviceStore.prefs.getString("display_name", null));
    }

    @Test
    public void anotherUserSigningInOnLoginWipesThePreviousUsersDownloads() {
        Backend.signIn("reader", "secret123");
        // A chapter file, a book id and a saved reading place belong to the first user.
        assertTrue(DeviceStore.saveChapter(context, 2, 0, "<p>Chapter</p>"));
        DeviceStore.addBook(context, 2);
        context.getSharedPreferences("sahaj_book_state", 0).edit().putInt("p2_i", 1).commit();
        DeviceStore.prefs.edit().clear().commit(); // signed out: the downloads stay

        Activity login = openLogin();
        type(login, R.id.username, "guest");
        type(login, R.id.password, "secret456");
        // A different user signing in removes that chapter file, the book list and the saved state
        // key.
        login.findViewById(R.id.signIn).performClick();
        assertTrue(awaitNext(login) instanceof MainActivity);
        assertFalse(new File(context.getFilesDir(), "chapters/b2_c0.bin").exists());
        assertTrue(DeviceStore.getBookIds(context).isEmpty());
        assertFalse(context.getSharedPreferences("sahaj_book_state", 0).contains("p2_i"));
    }

    // ---- 8 Sign out ---------------------------------------------------------------------------

    @Test
    public void signOutFromAccountEndsTheServerSessionClearsTheDeviceAndOpensLogin() {
        Backend.signIn("reader", "secret123");
        String site = server.siteUrl();
        // A site cookie and a Google token that sign-out must also clear.
        CookieManager.getInstance().setCookie(site, "wp_session=abc");
        GoogleSignIn.setSignedInIdToken("google-id-reader");
        MainActivity main = (MainActivity) signedInMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.tab_account);
        AppRun.idle();
        // The account tab's fragment is reached through Main's field once the tab is selected.
        AccountFragment account = main.account;
        assertTrue(account.isVisible());
        account.getView().findViewById(R.id.signOut).performClick();
        AlertDialog confirm = awaitDialog(null);
        // Confirming ends the session on the server, releases this device, and finishes Main in
        // favour of Login.
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AppRun.settle(main::isFinishing);

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        synchronized (server) {
            assertTrue(server.sessions.isEmpty());
            assertTrue(server.devicesOf(1).stream().noneMatch(d -> d.deviceId.equals(DeviceStore.getOrCreateDeviceId())));
        }
        // On the device the token, display name, site cookie and cached library are all cleared.
        assertNull(DeviceStore.prefs.getString("token", null));
        assertNull(DeviceStore.prefs.getString("display_name", null));
        assertNull(CookieManager.getInstance().getCookie(site));
        assertNull(SyncManager.INSTANCE.getCachedLibrary());
        assertEquals(0L, SyncManager.cachedLibraryTime);
    }
}
