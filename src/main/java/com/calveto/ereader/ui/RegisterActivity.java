/*
 * Runs a sign-up screen. onCreate binds the form views, applies insets and sets up the toolbar,
 * then attaches a RegisterClickListener to the toolbar navigation, the create button, the google
 * button and the terms text. submitForm reads and checks the fields in a fixed order and shows the
 * first failing message through showError. Only when all checks pass does it call
 * setLoading(true), hide the error and start a RegisterCoroutine in the lifecycle scope.
 * showOtpDialog builds a code-entry dialog whose confirm button hands the form values and the code
 * field to OtpConfirmListener.
 */
package com.calveto.ereader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.ResultCallback;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calveto.ereader.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.binding.RegisterBinding;

import app.ui.handlers.DialogClickListener;
import app.ui.handlers.OtpConfirmListener;
import app.ui.handlers.RegisterClickListener;

import app.util.ViewUtils;

import app.ui.handlers.RegisterCoroutine;

import kotlin.text.StringsKt;

public final class RegisterActivity extends AppCompatActivity {

    /**
     * Set only in onCreate after every required view is found. Every method below throws if it
     * runs first.
     */
    public RegisterBinding binding;
    /**
     * Registered in the constructor, as registerForActivityResult requires registration before the
     * activity is started.
     */
    public final ActivityResultLauncher<Intent> signInLauncher;

    public RegisterActivity() {
        ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
        this.signInLauncher = registerForActivityResult(
                resultContract,
                new ResultCallback(17, this)
        );
    }

    /**
     * The email is shown in the dialog body. All three strings and the code field go to
     * OtpConfirmListener, which reads the entered code when the positive button is pressed.
     */
    public static final void showOtpDialog(RegisterActivity registerActivity, String name, String email, String password) {
        // Inflated with no parent because the dialog builder supplies the container via setView.
        View dialogView = registerActivity.getLayoutInflater().inflate(R.layout.dialog_otp, null);
        EditText codeInput = dialogView.findViewById(R.id.code);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(registerActivity);
        builder.setTitle(R.string.otp_title);
        String message = registerActivity.getString(R.string.otp_body, email);
        // The message, custom view and neutral button must be set before show().
        builder.setMessage(message);
        builder.setView(dialogView);
        // The listener receives the code EditText itself rather than its text, so it sees whatever
        // is typed before the button is pressed.
        builder.setPositiveButton(R.string.otp_confirm, new OtpConfirmListener(registerActivity, name, email, password, codeInput));
        DialogClickListener resendListener = new DialogClickListener(registerActivity, 3);
        builder.setNeutralButton(R.string.otp_resend, resendListener);
        // A null listener still closes the dialog when Cancel is pressed, with no further action.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
        // Focus is requested after show() so that the code field is already on screen.
        codeInput.requestFocus();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate. The insets applied below keep the toolbar
        // and the form clear of the system bars.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_register, null, false);
        // missingId tracks the view being looked up, so the exception after the nested ifs names
        // the first absent one.
        int missingId = R.id.confirm;
        EditText confirm = ViewBindings.findChildViewById(view, R.id.confirm);
        if (confirm != null) {
            missingId = R.id.create;
            Button create = ViewBindings.findChildViewById(view, R.id.create);
            if (create != null) {
                missingId = R.id.email;
                EditText email = ViewBindings.findChildViewById(view, R.id.email);
                if (email != null) {
                    missingId = R.id.error;
                    TextView error = ViewBindings.findChildViewById(view, R.id.error);
                    if (error != null) {
                        missingId = R.id.google;
                        MaterialButton google = ViewBindings.findChildViewById(view, R.id.google);
                        if (google != null) {
                            missingId = R.id.name;
                            EditText name = ViewBindings.findChildViewById(view, R.id.name);
                            if (name != null) {
                                missingId = R.id.password;
                                EditText password = ViewBindings.findChildViewById(view, R.id.password);
                                if (password != null) {
                                    missingId = R.id.progress;
                                    ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
                                    if (progress != null) {
                                        missingId = R.id.scroll;
                                        ScrollView scroll = ViewBindings.findChildViewById(view, R.id.scroll);
                                        if (scroll != null) {
                                            missingId = R.id.terms;
                                            TextView terms = ViewBindings.findChildViewById(view, R.id.terms);
                                            if (terms != null) {
                                                missingId = R.id.toolbar;
                                                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                if (toolbar != null) {
                                                    // The layout root is a LinearLayout and serves as
                                                    // both the binding root and the content view.
                                                    LinearLayout root = (LinearLayout) view;
                                                    this.binding = new RegisterBinding(root, confirm, create, email,
                                                            error, google, name, password, progress, scroll, terms, toolbar);
                                                    this.setContentView(root);
                                                    RegisterBinding binding2 = this.binding;
                                                    if (binding2 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    ViewUtils.applyTopInset(binding2.toolbar);
                                                    RegisterBinding binding3 = this.binding;
                                                    if (binding3 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    ViewUtils.applyBottomInset(binding3.scroll);
                                                    RegisterBinding binding4 = this.binding;
                                                    if (binding4 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    // The toolbar becomes the support action bar here,
                                                    // which getSupportActionBar needs in order to set
                                                    // the up arrow and the title.
                                                    this.setSupportActionBar(binding4.toolbar);
                                                    ActionBar actionBar = this.getSupportActionBar();
                                                    if (actionBar != null) {
                                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                                        actionBar.setTitle(this.getString(R.string.create_account_title));
                                                    }
                                                    RegisterBinding binding5 = this.binding;
                                                    if (binding5 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    // The four listeners share one class and differ only
                                                    // by the integer passed with the activity: 0 for
                                                    // navigation, 1 for create, 2 for google, 3 for
                                                    // terms.
                                                    binding5.toolbar.setNavigationOnClickListener(new RegisterClickListener(this, 0));
                                                    RegisterBinding binding6 = this.binding;
                                                    if (binding6 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    binding6.create.setOnClickListener(new RegisterClickListener(this, 1));
                                                    RegisterBinding binding7 = this.binding;
                                                    if (binding7 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    binding7.google.setOnClickListener(new RegisterClickListener(this, 2));
                                                    RegisterBinding binding8 = this.binding;
                                                    if (binding8 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    binding8.terms.setOnClickListener(new RegisterClickListener(this, 3));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a required view is missing from activity_register.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Also disables the create button while loading, so a second submit cannot start while one is
     * in progress.
     */
    public final void setLoading(boolean loading) {
        RegisterBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        RegisterBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.create.setEnabled(!loading);
    }

    /**
     * Sets the text and makes the error visible. Hiding it again is left to submitForm once
     * validation passes.
     */
    public final void showError(String message) {
        RegisterBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.error.setText(message);
        RegisterBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding2.error.setVisibility(View.VISIBLE);
    }

    /**
     * Name and email are trimmed, while password and confirmation are used exactly as typed. The
     * name is never checked, so an empty name still passes.
     */
    public final void submitForm() {
        RegisterBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable nameText = binding.name.getText();
        String name = nameText != null ? StringsKt.trim(nameText.toString()).toString() : null;
        if (name == null) {
            name = "";
        }
        RegisterBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable emailText = binding2.email.getText();
        String email = emailText != null ? StringsKt.trim(emailText.toString()).toString() : null;
        if (email == null) {
            email = "";
        }
        RegisterBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable passwordText = binding3.password.getText();
        String password = passwordText != null ? passwordText.toString() : null;
        if (password == null) {
            password = "";
        }
        RegisterBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Editable confirmText = binding4.confirm.getText();
        String confirmation = confirmText != null ? confirmText.toString() : null;
        String confirmed = confirmation != null ? confirmation : "";
        // Only email and password are required here. An empty confirmation passes this check and
        // is caught by the mismatch check instead.
        if (email.length() == 0 || password.length() == 0) {
            String message = getString(R.string.register_fill_all);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            showError(message);
            return;
        }
        // Uses the platform's EMAIL_ADDRESS pattern on the trimmed email.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            String badEmail = getString(R.string.register_bad_email);
            Intrinsics.checkNotNullExpressionValue(badEmail, "getString(...)");
            showError(badEmail);
            return;
        }
        // The length counts untrimmed characters. For example, "abcdefg" with 7 characters fails,
        // but "abcdefg " with a trailing space has 8 and passes.
        if (password.length() < 8) {
            String shortPassword = getString(R.string.register_short_password);
            Intrinsics.checkNotNullExpressionValue(shortPassword, "getString(...)");
            showError(shortPassword);
            return;
        }
        // The comparison is exact and case-sensitive, with no trimming on either side.
        if (!password.equals(confirmed)) {
            String mismatch = getString(R.string.register_mismatch);
            Intrinsics.checkNotNullExpressionValue(mismatch, "getString(...)");
            showError(mismatch);
            return;
        }
        // Loading starts and the error is hidden only after every check has passed, so a failed
        // check leaves the create button enabled.
        setLoading(true);
        RegisterBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding5.error.setVisibility(View.GONE);
        // The coroutine runs in the lifecycle scope and is cancelled if the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterCoroutine(email, this, name, password, null));
    }
}
