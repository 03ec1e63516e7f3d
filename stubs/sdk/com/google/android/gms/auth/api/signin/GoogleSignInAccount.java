/*
 * Stand-in for a signed-in Google account (com.google.android.gms:play-services-auth): only its id
 * token, which the app sends to its server.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
