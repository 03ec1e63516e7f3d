/*
 * Passes each click straight to the register activity and holds no state of its own beyond the
 * host and kind; the sign-in result arrives in the callback registered with signInLauncher, not
 * here.
 */
package app.ui.handlers;

import app.model.AuthSession;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.calveto.ereader.ui.RegisterActivity;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Click handler for the register screen; {@code kind} selects the action:
 * close, submit, start sign-in, or open the privacy policy.
 */
public final class RegisterClickListener implements android.view.View.OnClickListener {
    public final RegisterActivity activity;
    
    public final int kind;
    
    public RegisterClickListener(final RegisterActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
    
    @java.lang.Override
    public final void onClick(android.view.View it) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            case 1:
                this.activity.submitForm();
                return;
            case 2:
                final app.binding.RegisterBinding binding = this.activity.binding;
                // binding is a late-initialised field, so a click before it is set throws
                // UninitializedPropertyAccessException.
                if (binding != null) {
                    binding.error.setVisibility(android.view.View.GONE);
                    // The error view is hidden first, then the sign-in intent built with the
                    // default sign-in options is launched.
                    this.activity.signInLauncher.launch(GoogleSignIn.getClient(this.activity, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                try {
                // Trailing slashes are trimmed from the site URL before the path is added, so a
                // base ending in any number of slashes yields exactly one before privacy-policy/.
                final android.net.Uri uri = android.net.Uri.parse(StringsKt.trimEnd(AuthSession.getSiteUrl(), '/') + "/privacy-policy/");
                this.activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
                } catch (java.lang.Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }
}
