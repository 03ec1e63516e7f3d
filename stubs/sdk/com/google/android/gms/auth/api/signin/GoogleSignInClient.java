/*
 * Stand-in for Google Sign-In's client (com.google.android.gms:play-services-auth), which cannot be
 * had here: the sign-in intent and sign-out. The intent opens no Google screen; what the sign-in
 * returns is decided by GoogleSignIn.getSignedInAccountFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    /** The action of the intent this stand-in hands out; no activity answers it. */
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Forgets the signed-in account (the one a test set), as a real sign-out does. */
    public Task<Void> signOut() {
        GoogleSignIn.setSignedInIdToken(null);
        return Tasks.forResult(null);
    }
}
