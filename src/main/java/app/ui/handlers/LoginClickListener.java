/*
 * Dispatches taps on the login screen by mode. Mode 0 starts sign-in, mode 1 opens the
 * password-reset web page, mode 2 starts Google sign-in through the activity's result launcher,
 * and any other value opens registration.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.binding.LoginBinding;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.LoginActivity;
import com.calveto.ereader.ui.RegisterActivity;
import com.calveto.ereader.ui.WebActivity;

import app.model.AuthSession;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final int mode;

    public LoginClickListener(com.calveto.ereader.ui.LoginActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.attemptSignIn();
                return;
            case 1:
                // Trailing slashes are trimmed from the site URL, so appending the path leaves a
                // single slash between them. url and plain_url both get the same address.
                String site = StringsKt.trimEnd(AuthSession.getSiteUrl(), '/');
                activity.startActivity(new Intent(activity, WebActivity.class)
                        .putExtra("url", site + "/my-account/lost-password/")
                        .putExtra("plain_url", site + "/my-account/lost-password/")
                        .putExtra("title", activity.getString(R.string.forgot_password)));
                return;
            case 2:
                // binding must already be set on the activity. Otherwise the
                // uninitialized-property exception is thrown before any sign-in starts.
                LoginBinding loginBinding = activity.binding;
                if (loginBinding != null) {
                    // The old error is hidden before the Google flow begins. The result comes back
                    // through resultLauncher rather than here.
                    loginBinding.errorView.setVisibility(View.GONE);
                    activity.resultLauncher.launch(GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                activity.startActivity(new Intent(activity, RegisterActivity.class));
                return;
        }
    }
}
