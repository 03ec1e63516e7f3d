/*
 * Shows the sign-in form, unless a saved token lets the user go straight to MainActivity. onCreate
 * checks the stored token, builds the view binding by looking up every required child view, and
 * wires the four buttons. attemptSignIn validates the fields, switches the form into its loading
 * state and starts the sign-in coroutine on the lifecycle scope. setLoading and showError are the
 * form's state helpers, and navigateToMain replaces this screen with the main one.
 */
package com.calveto.ereader.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.ResultCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.calveto.ereader.R;

import app.binding.LoginBinding;

import app.model.ActivityCoroutine;
import app.model.DeviceStore;
import app.model.UiActionCoroutine;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.ui.handlers.InsetsPaddingListener;
import app.ui.handlers.LoginClickListener;

public final class LoginActivity extends AppCompatActivity {

    public LoginBinding binding;
    public final ActivityResultLauncher<Intent> resultLauncher;

    public LoginActivity() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        // Result launchers must be registered before the activity reaches STARTED, and doing it in
        // the constructor meets that rule.
        this.resultLauncher = registerForActivityResult(contract, new ResultCallback(13, this));
    }

    public final void attemptSignIn() {
        // Only the username is trimmed. A username of only spaces counts as empty, while spaces in
        // the password are kept.
        String username = StringsKt.trim(String.valueOf(binding.usernameInput.getText())).toString();
        String password = String.valueOf(binding.passwordInput.getText());
        if (username.length() == 0 || password.length() == 0) {
            String message = getString(R.string.enter_both);
            showError(message);
        } else {
            // Disabling the sign-in button and the inputs first stops a second tap from starting
            // another sign-in while one is running.
            setLoading(true);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(username, password, this, null, 6));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = DeviceStore.prefs;
        // Both a null token and an empty token lead to the login form.
        String token = prefs.getString("token", null);
        if (token != null && token.length() != 0) {
            navigateToMain();
            // Returns before the layout is inflated, so binding stays null on this path and
            // setLoading and showError must not be used.
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        // missingId always holds the ID being looked up, so the exception names the first absent
        // view. For example, if the password field is missing, the message names R.id.password.
        int missingId = R.id.error;
        TextView errorView = ViewBindings.findChildViewById(view, R.id.error);
        if (errorView != null) {
            missingId = R.id.forgot;
            Button forgotButton = ViewBindings.findChildViewById(view, R.id.forgot);
            if (forgotButton != null) {
                missingId = R.id.google;
                MaterialButton googleButton = ViewBindings.findChildViewById(view, R.id.google);
                if (googleButton != null) {
                    missingId = R.id.password;
                    TextInputEditText passwordInput = ViewBindings.findChildViewById(view, R.id.password);
                    if (passwordInput != null) {
                        missingId = R.id.progress;
                        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
                        if (progress != null) {
                            missingId = R.id.register;
                            Button registerButton = ViewBindings.findChildViewById(view, R.id.register);
                            if (registerButton != null) {
                                missingId = R.id.signIn;
                                MaterialButton signInButton = ViewBindings.findChildViewById(view, R.id.signIn);
                                if (signInButton != null) {
                                    missingId = R.id.username;
                                    TextInputEditText usernameInput = ViewBindings.findChildViewById(view, R.id.username);
                                    if (usernameInput != null) {
                                        // The root of activity_login is expected to be a
                                        // ScrollView, and the cast fails if it is not.
                                        ScrollView root = (ScrollView) view;
                                        this.binding = new LoginBinding(root, errorView, forgotButton, googleButton, passwordInput,
                                                progress, registerButton, signInButton, usernameInput);
                                        setContentView(root);
                                        ScrollView scrollView = binding.root;
                                        // The listener gets the ScrollView's padding as it was at
                                        // inflation, as its base values.
                                        InsetsPaddingListener insetsPadding = new InsetsPaddingListener(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom(), 1);
                                        ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsPadding);
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityCoroutine(this, null, 1));
                                        binding.signInButton.setOnClickListener(new LoginClickListener(this, 0));
                                        binding.forgotButton.setOnClickListener(new LoginClickListener(this, 1));
                                        binding.googleButton.setOnClickListener(new LoginClickListener(this, 2));
                                        binding.registerButton.setOnClickListener(new LoginClickListener(this, 3));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }

    public final void setLoading(boolean loading) {
        // The progress bar shows exactly while the sign-in button and both inputs are disabled.
        binding.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.signInButton.setEnabled(!loading);
        binding.usernameInput.setEnabled(!loading);
        binding.passwordInput.setEnabled(!loading);
    }

    public final void showError(String message) {
        binding.errorView.setText(message);
        // Nothing in this class hides the error again, so it stays visible until other code clears
        // it.
        binding.errorView.setVisibility(View.VISIBLE);
    }
}
