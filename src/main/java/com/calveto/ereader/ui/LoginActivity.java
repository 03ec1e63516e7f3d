package com.calveto.ereader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import b.EdgeToEdgeSetup;

import b1.ResultContract;

import b5.ResultCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.calveto.ereader.R;

import d.ResultLauncher;

import g.ActivityHost;

import java.util.WeakHashMap;

import m0.ViewRegistry;
import m0.WindowInsetsHelper;

import m1.Preferences;

import s2.LoginBinding;

import app.model.ActivityCoroutine;
import app.model.DeviceStore;
import app.model.UiActionCoroutine;

import app.text.StringUtils;

import u8.ViewBinder;

import w7.CoroutineBuilders;

import app.ui.handlers.InsetsPaddingListener;
import app.ui.handlers.LoginClickListener;

public final class LoginActivity extends ActivityHost {

    public static final int INITIAL_STATE;
    public LoginBinding binding;
    public final ResultLauncher resultLauncher;

    static {
        INITIAL_STATE = 0;
    }

    public LoginActivity() {
        ResultContract contract = new ResultContract(3);
        this.resultLauncher = registerForResult(new ResultCallback(13, this), contract);
    }

    public final void attemptSignIn() {
        String string = StringUtils.trim(String.valueOf(((TextInputEditText) binding.usernameInput).getText())).toString();
        String string2 = String.valueOf(((TextInputEditText) binding.passwordInput).getText());
        if (string.length() == 0 || string2.length() == 0) {
            String string3 = getString(R.string.enter_both);
            showError(string3);
        } else {
            setLoading(true);
            CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new UiActionCoroutine(string, string2, this, null, 6), 3);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        EdgeToEdgeSetup.apply(this);
        super.onCreate(bundle);
        Preferences prefs = DeviceStore.prefs;
        String string = prefs.getString("token", null);
        if (string != null && string.length() != 0) {
            navigateToMain();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        int missingId = R.id.error;
        TextView errorView = (TextView) ViewBinder.findChildViewById(view, R.id.error);
        if (errorView != null) {
            missingId = R.id.forgot;
            Button forgotButton = (Button) ViewBinder.findChildViewById(view, R.id.forgot);
            if (forgotButton != null) {
                missingId = R.id.google;
                MaterialButton googleButton = (MaterialButton) ViewBinder.findChildViewById(view, R.id.google);
                if (googleButton != null) {
                    missingId = R.id.password;
                    TextInputEditText passwordInput = (TextInputEditText) ViewBinder.findChildViewById(view, R.id.password);
                    if (passwordInput != null) {
                        missingId = R.id.progress;
                        ProgressBar progressBar = (ProgressBar) ViewBinder.findChildViewById(view, R.id.progress);
                        if (progressBar != null) {
                            missingId = R.id.register;
                            Button registerButton = (Button) ViewBinder.findChildViewById(view, R.id.register);
                            if (registerButton != null) {
                                missingId = R.id.signIn;
                                MaterialButton signInButton = (MaterialButton) ViewBinder.findChildViewById(view, R.id.signIn);
                                if (signInButton != null) {
                                    missingId = R.id.username;
                                    TextInputEditText usernameInput = (TextInputEditText) ViewBinder.findChildViewById(view, R.id.username);
                                    if (usernameInput != null) {
                                        ScrollView root = (ScrollView) view;
                                        this.binding = new LoginBinding(root, errorView, forgotButton, googleButton, passwordInput,
                                                progressBar, registerButton, signInButton, usernameInput);
                                        setContentView(root);
                                        ScrollView scrollView = (ScrollView) binding.root;
                                        InsetsPaddingListener insetsPadding = new InsetsPaddingListener(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom(), 1);
                                        WeakHashMap weakHashMap = ViewRegistry.viewMap;
                                        WindowInsetsHelper.setOnApplyWindowInsetsListener(scrollView, insetsPadding);
                                        CoroutineBuilders.launch(LifecycleOwnerKt.getLifecycleScope(this), null, new ActivityCoroutine(this, null, 1), 3);
                                        ((MaterialButton) binding.signInButton).setOnClickListener(new LoginClickListener(this, 0));
                                        ((Button) binding.forgotButton).setOnClickListener(new LoginClickListener(this, 1));
                                        ((MaterialButton) binding.googleButton).setOnClickListener(new LoginClickListener(this, 2));
                                        ((Button) binding.registerButton).setOnClickListener(new LoginClickListener(this, 3));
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
        finish();
    }

    public final void setLoading(boolean z) {
        ((ProgressBar) binding.progressBar).setVisibility(z ? View.VISIBLE : View.GONE);
        ((MaterialButton) binding.signInButton).setEnabled(!z);
        ((TextInputEditText) binding.usernameInput).setEnabled(!z);
        ((TextInputEditText) binding.passwordInput).setEnabled(!z);
    }

    public final void showError(String message) {
        ((TextView) binding.errorView).setText(message);
        ((TextView) binding.errorView).setVisibility(View.VISIBLE);
    }
}
