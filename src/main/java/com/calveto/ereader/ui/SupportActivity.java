/*
 * Shows a help and support screen whose toolbar navigation closes the activity. A diagnostics line
 * combines deviceInfo with a fixed version string, and the send button hands off to a click
 * listener. setSending and showMessage let that flow show progress and results; both rely on the
 * binding set in onCreate.
 */
package com.calveto.ereader.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;

import com.calveto.ereader.R;
import com.google.android.material.snackbar.Snackbar;

import kotlin.text.StringsKt;

import app.ui.handlers.SupportClickListener;

import app.util.ViewUtils;

import app.binding.ActivitySupportBinding;

public final class SupportActivity extends androidx.appcompat.app.AppCompatActivity {

    public ActivitySupportBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        binding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.applyTopInset(binding.toolbar);
        ViewUtils.applyBottomInset(binding.scroll);
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(getString(R.string.help_support));
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        binding.diagnostics.setText(getString(R.string.support_diagnostics, deviceInfo(), "2.28.2"));
        binding.send.setOnClickListener(new SupportClickListener(this, 1));
    }

    public final void setSending(boolean sending) {
        binding.progress.setVisibility(sending ? View.VISIBLE : View.GONE);
        // Disabling send while the progress bar is visible stops a second tap from starting
        // another send.
        binding.send.setEnabled(!sending);
    }

    public static String deviceInfo() {
        // Trimming removes the stray space when the manufacturer or model is empty; e.g.
        // manufacturer "M", model "X1", release "14" and SDK 34 give "M X1 (Android 14, API 34)".
        return StringsKt.trim((CharSequence) (Build.MANUFACTURER + " " + Build.MODEL)).toString()
                + " (Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + ")";
    }

    public final void showMessage(String message) {
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
    }
}
