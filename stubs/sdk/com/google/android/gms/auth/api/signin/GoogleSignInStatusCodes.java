/*
 * Stand-in for Google Sign-In's status codes (com.google.android.gms:play-services-auth): only the
 * one the app tests for.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {
    /** The user left the sign-in screen without picking an account. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }
}
