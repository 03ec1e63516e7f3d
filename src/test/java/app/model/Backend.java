package app.model;

import stubs.server.BackendServer;

/** Starts the backend stand-in for one test and points the app at it (after SahajApp.onCreate). */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        AuthSession.baseUrl = server.baseUrl();
        return server;
    }

    /** Signs the seeded reader in the way the app does, and stores the session. */
    public static AuthResponse signIn(String username, String password) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(AuthSession.baseUrl + "/auth")
                .post(new okhttp3.FormBody.Builder().add("username", username).add("password", password)
                        .add("device_id", DeviceStore.getOrCreateDeviceId()).add("device_name", DeviceStore.getDeviceName())
                        .add("platform", "android").build()).build();
        AuthResponse auth = (AuthResponse) AuthSession.json.decodeFromString(
                (kotlinx.serialization.KSerializer) AuthResponse.Companion.serializer(), AuthSession.executeRequest(request));
        AuthSession.saveAuth(auth);
        return auth;
    }
}
