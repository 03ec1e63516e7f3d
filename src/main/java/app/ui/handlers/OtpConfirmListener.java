/*
 * Reads the typed code when the dialog button is pressed. A code shorter than four characters is
 * rejected with an error; otherwise loading is shown and OtpCoroutine starts in the activity's
 * lifecycle scope. The email, password and name come from the constructor, so each listener
 * carries the values it was built with.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.RegisterActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Dialog click handler that checks the typed code and submits it together with the email, password
 * and name captured at construction.
 */
public final class OtpConfirmListener implements DialogInterface.OnClickListener {
    public final RegisterActivity activity;
    public final EditText codeInput;
    public final String email;
    public final String name;
    public final String password;

    public OtpConfirmListener(RegisterActivity registerActivity, String name, String email, String password, EditText codeInput) {
        this.activity = registerActivity;
        this.name = name;
        this.email = email;
        this.password = password;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Editable text = this.codeInput.getText();
        // Only leading and trailing whitespace is trimmed. A null Editable gives the empty string,
        // which fails the length check.
        String trimmed = text != null ? StringsKt.trim(text.toString()).toString() : null;
        String code = trimmed == null ? "" : trimmed;
        RegisterActivity registerActivity = this.activity;
        // Only the length is checked: "12 3" passes with four characters, and letters are not
        // rejected here.
        if (code.length() < 4) {
            String message = registerActivity.getString(R.string.otp_missing);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            registerActivity.showError(message);
            return;
        }
        registerActivity.setLoading(true);
        // The argument order differs from the constructor's: email, code, password and name, then
        // the activity.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(registerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OtpCoroutine(this.email, code, this.password, this.name, registerActivity, null, 1));
    }
}
