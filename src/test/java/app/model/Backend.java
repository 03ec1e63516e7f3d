package app.model;

import stubs.server.BackendServer;

/** Starts the backend stand-in for one test and points the app at it (after SahajApp.onCreate). */
public final class Backend {
    private Backend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer server = BackendServer.start();
        AuthSession.baseUrl = server.baseUrl();
        // The app's 90-second caches are statics that would outlive an earlier test and its server.
        SyncManager.invalidateCache();
        return server;
    }

    /** Signs the seeded reader in the way the app does, and stores the session. */
    public static AuthResponse signIn(String username, String password) {
        AuthResponse auth = AuthSession.login(username, password);
        AuthSession.saveAuth(auth);
        return auth;
    }
}
