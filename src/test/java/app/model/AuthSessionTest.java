/*
 * Runs the sign-in path under Robolectric against a BackendServer started fresh for each test.
 * Backend.start points AuthSession at the server before each test, and tearDown stops it. The
 * tests check three things. A saved session is then used for an authorized library call. A
 * non-success answer surfaces as an ApiException carrying the status and the server's message.
 * Signing in as a different user wipes the previous user's stored chapters and per-book state.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import kotlinx.serialization.KSerializer;
import okhttp3.FormBody;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AuthSessionTest {
    private BackendServer server;
    /**
     * The Robolectric application context, whose files directory and shared preferences the wipe
     * test inspects.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signsInSavesTheSessionAndReadsTheLibraryWithIt() {
        AuthResponse auth = Backend.signIn("reader", "secret123");
        assertEquals(auth.token, DeviceStore.prefs.getString("token", null));
        // The stored expiry must lie in the future, so the session is usable straight after
        // sign-in.
        assertTrue(DeviceStore.prefs.getLong("token_expires_at", 0L) > System.currentTimeMillis());
        String text = AuthSession.executeRequest(AuthSession.newAuthorizedRequest(AuthSession.baseUrl + "/library").build());
        LibraryResponse library = (LibraryResponse) AuthSession.json.decodeFromString((KSerializer) LibraryResponse.Companion.serializer(), text);
        assertTrue(library.subscribed);
        assertTrue(library.books.stream().anyMatch(book -> ((Book) book).id == 2));
    }

    @Test
    public void nonSuccessStatusBecomesApiExceptionWithTheServersMessage() {
        Request request = new Request.Builder().url(AuthSession.baseUrl + "/auth")
                .post(new FormBody.Builder().add("username", "reader").add("password", "wrong").build()).build();
        try {
            AuthSession.executeRequest(request);
            fail();
        } catch (Throwable e) {
            // The cast doubles as a check: any other throwable makes the cast throw
            // ClassCastException, which fails the test.
            ApiException error = (ApiException) e;
            assertEquals(403, error.code);
            assertTrue(error.getMessage(), error.getMessage().toLowerCase().contains("password"));
        }
    }

    @Test
    public void anotherUserWipesThePreviousUsersDownloadsAndBookStateTheSameUserKeepsThem() {
        Backend.signIn("reader", "secret123");
        assertTrue(DeviceStore.saveChapter(context, 2, 0, "<p>Chapter</p>"));
        SharedPreferences state = context.getSharedPreferences("sahaj_book_state", 0);
        state.edit().putInt("p2_i", 1).commit();
        // Signing in again as the same user must leave the saved chapter and the p2_i key in
        // place. Only the switch to guest must delete the chapter file and remove the key.
        Backend.signIn("reader", "secret123");
        assertEquals("<p>Chapter</p>", DeviceStore.loadChapter(context, 2, 0));
        assertTrue(state.contains("p2_i"));
        Backend.signIn("guest", "secret456");
        assertFalse(new File(context.getFilesDir(), "chapters/b2_c0.bin").exists());
        assertFalse(state.contains("p2_i"));
    }
}
