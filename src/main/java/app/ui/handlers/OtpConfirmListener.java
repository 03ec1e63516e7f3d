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
 * Dialog click handler that checks the typed code and submits it together with the phone number,
 * verification id and user key captured at construction.
 */
public final class OtpConfirmListener implements DialogInterface.OnClickListener {
    public final RegisterActivity activity;
    public final EditText otpInput;
    public final String phoneNumber;
    public final String userKey;
    public final String verificationId;

    public OtpConfirmListener(RegisterActivity registerActivity, String userKey, String phoneNumber, String verificationId, EditText otpInput) {
        this.activity = registerActivity;
        this.userKey = userKey;
        this.phoneNumber = phoneNumber;
        this.verificationId = verificationId;
        this.otpInput = otpInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Editable text = this.otpInput.getText();
        // Null text becomes "" so the length check below rejects it instead of throwing.
        String trimmed = text != null ? StringsKt.trim(text.toString()).toString() : null;
        String string = trimmed == null ? "" : trimmed;
        RegisterActivity registerActivity = this.activity;
        // The code is checked after trimming, so " 12 " becomes "12" and is rejected with
        // otp_missing. Loading is switched on only once this check passes.
        if (string.length() < 4) {
            String string2 = registerActivity.getString(R.string.otp_missing);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            registerActivity.showError(string2);
            return;
        }
        registerActivity.setLoading(true);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(registerActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OtpCoroutine(this.phoneNumber, string, this.verificationId, this.userKey, registerActivity, null, 1));
    }
}
