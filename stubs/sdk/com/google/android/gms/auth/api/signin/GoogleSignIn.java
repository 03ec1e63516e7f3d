/*
 * Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), a sign-in service that
 * cannot be had here. Only the members the app calls: the client, and reading the sign-in result.
 * It signs nobody in: every result is "cancelled" (SIGN_IN_CANCELLED), unless a test's own call to
 * setSignedInIdToken has set an account, whose id token the result then carries.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static volatile String signedInIdToken;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = signedInIdToken;
        if (idToken == null) {
            return Tasks.forException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken));
    }

    /** Not Google's API: lets a test sign an account in (its id token), or nobody (null). */
    public static void setSignedInIdToken(String idToken) {
        signedInIdToken = idToken;
    }
}
