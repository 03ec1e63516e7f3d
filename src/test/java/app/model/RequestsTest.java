/*
 * Exercises request handling against a BackendServer started fresh for each test. It covers the
 * device-limit conflict and releasing a device, a token refresh triggered by a near expiry, and
 * refusal of a chapter the user cannot open while its sample still loads. It also checks that a
 * failed progress post is thrown to the caller. The failure helper runs a call and returns the
 * ApiException it throws, and fails the test when nothing is thrown.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.BackendServer;

/** The app's requests against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ApiException failure(Runnable call) {
        try {
            call.run();
        } catch (Throwable e) {
            return (ApiException) e;
        }
        // fail throws an AssertionError, so the null return is never reached; Java still needs a
        // return statement on this path.
        fail("no error");
        return null;
    }

    @Test
    public void signInOverTheDeviceLimitAnswers409AndReleasingADeviceLetsItIn() throws Exception {
        // With a limit of one, the device already registered for user 1 fills it. The login is
        // refused with 409, and the body lists that device under data.devices.
        server.deviceLimit = 1;
        ApiException error = failure(() -> AuthSession.login("reader", "secret123"));
        assertEquals(409, error.code);
        JSONObject device = new JSONObject(error.body).getJSONObject("data").getJSONArray("devices").getJSONObject(0);
        int deviceId = device.getInt("id");
        assertEquals(server.devicesOf(1).get(0).id, deviceId);
        // signInRequest is a suspend function, so runBlocking drives it. Passing the listed device
        // id releases that device, after which a plain login succeeds and the user still has
        // exactly one device.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> ActivityTaskKt.signInRequest("reader", "secret123", deviceId, cont));
        assertTrue(AuthSession.login("reader", "secret123").token.length() > 0);
        assertEquals(1, server.devicesOf(1).size());
    }

    @Test
    public void aTokenNearItsExpiryIsRefreshedBeforeAnAuthorizedCall() {
        AuthResponse first = Backend.signIn("reader", "secret123");
        // An expiry only 30 seconds away counts as near, so fetchLibrary refreshes first. Both the
        // access token and the refresh token must then differ from the first sign-in's.
        DeviceStore.prefs.edit().putLong("token_expires_at", System.currentTimeMillis() + 30_000L).commit();
        LibraryResponse library = AuthSession.fetchLibrary();
        assertTrue(library.subscribed);
        assertNotEquals(first.token, DeviceStore.prefs.getString("token", null));
        assertNotEquals(first.refreshToken, DeviceStore.prefs.getString("refresh_token", null));
    }

    @Test
    public void aChapterOfABookTheUserCannotOpenIsRefused() {
        Backend.signIn("guest", "secret456");
        assertEquals(403, failure(() -> AuthSession.fetchChapterContent(4, 0, false)).code);
        assertTrue(AuthSession.fetchSampleContent(4, 0).html.length() > 0);
    }

    @Test
    public void aFailedProgressPostReachesTheCaller() {
        Backend.signIn("guest", "secret456");
        assertEquals(403, failure(() -> AuthSession.saveProgress(2, 1, 0.5f)).code);
    }
}
