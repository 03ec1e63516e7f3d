/*
 * Opens the URL from the "url" extra in an embedded WebView, with the "title" extra in the
 * toolbar, and finishes at once if that URL is missing or blank. Back presses step through the
 * WebView's history before closing the activity. The menu's browser action opens the separate
 * "plain_url" extra, not the page that was loaded. onDestroy flushes cookies and tears down the
 * WebView.
 */
package com.calveto.ereader.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;

import com.calveto.ereader.R;

import app.binding.ActivityWebBinding;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

import app.util.ViewUtils;

import app.ui.handlers.ActivityWebViewClient;
import app.ui.handlers.HostWebChromeClient;

/** Shows a web page in a WebView; the menu can open the plain URL in a browser. */
public final class WebActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Defaults to "" when the extra is missing, so the menu handler always has a non-null value to
     * parse.
     */
    public String plainUrl = "";
    public ActivityWebBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String url = getIntent().getStringExtra("url");
        if (url == null) url = "";
        plainUrl = getIntent().getStringExtra("plain_url");
        if (plainUrl == null) plainUrl = "";

        ViewUtils.applyTopInset(binding.toolbar);
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("title");
            bar.setTitle(title != null ? title : "");
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        // Cookies, including third-party ones for this WebView, are accepted so the page's cookies
        // are kept; onDestroy flushes them to storage.
        android.webkit.CookieManager cookies = android.webkit.CookieManager.getInstance();
        cookies.setAcceptCookie(true);
        cookies.setAcceptThirdPartyCookies(binding.webView, true);

        android.webkit.WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Both clients are set before loadUrl, so the first page load already goes through them.
        binding.webView.setWebChromeClient(new HostWebChromeClient(this, 1));
        binding.webView.setWebViewClient(new ActivityWebViewClient(this, 2));

        // The blank check runs after setup but before loading; finishing here also skips
        // registering the back callback.
        if (StringsKt.isBlank(url)) {
            finish();
            return;
        }
        binding.webView.loadUrl(url);

        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.checkout, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_browser) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(plainUrl)));
            } catch (Throwable t) {
                // Like runCatching: a failure to open the browser is ignored.
                ResultKt.createFailure(t);
            }
            // Returns true, marking the item handled, even when opening the browser failed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Flush writes pending cookies to persistent storage. Loading about:blank stops the
        // current page before destroy releases the WebView, and super.onDestroy runs last.
        android.webkit.CookieManager.getInstance().flush();
        binding.webView.loadUrl("about:blank");
        binding.webView.destroy();
        super.onDestroy();
    }
}
