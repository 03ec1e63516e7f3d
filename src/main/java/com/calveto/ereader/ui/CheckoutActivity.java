/*
 * Runs a store checkout page inside a WebView and reports to the caller whether an order went
 * through. onCreate configures cookies and the WebView and loads the "url" extra. handleUrl sorts
 * each link: web links are checked against the order markers, payment and system schemes go to
 * other apps, and the purchase-complete link records the status and ends the screen. The
 * orderPlaced flag is shared by checkOrderComplete, confirmLeave and finishWithResult, and it
 * decides the result code.
 */
package com.calveto.ereader.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.handlers.BackCallback;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calveto.ereader.R;

import app.binding.CheckoutBinding;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.util.ViewUtils;

import app.ui.handlers.ActivityWebViewClient;
import app.ui.handlers.CheckoutClickListener;
import app.ui.handlers.DialogClickListener;
import app.ui.handlers.HostWebChromeClient;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CheckoutActivity extends AppCompatActivity {

    /**
     * Link prefixes, matched against the lower-cased URL, that handleUrl passes to another app
     * instead of keeping in the WebView.
     */
    public static final List payAppSchemes = CollectionsKt.listOf(new String[]{"upi:", "intent:", "tez:", "phonepe:", "paytmmp:", "paytm:", "bhim:", "gpay:", "credpay:", "market:", "mailto:", "tel:"});
    /**
     * Substrings, matched without regard to case, that mark a web page as the order confirmation.
     */
    public static final List orderMarkers = CollectionsKt.listOf(new String[]{"order-received", "/checkout/thank-you"});
    public CheckoutBinding binding;
    /**
     * Becomes true at the confirmation page or the purchase-complete link and never goes back to
     * false.
     */
    public boolean orderPlaced;
    public String initialUrl = "";
    /**
     * Stays empty unless a purchase-complete link carries a status query value.
     */
    public String orderStatus = "";

    /**
     * Returns false for blank links, http(s) links and unknown schemes. Returns true when it has
     * tried an external app or finished the checkout. Only the prefix checks use the lower-cased
     * copy, so "UPI:" still matches "upi:", but the original URL is the one that gets parsed.
     */
    public static final boolean handleUrl(CheckoutActivity activity, String url) {
        if (StringsKt.isBlank(url)) {
            return false;
        }
        String lowerCase = url.toLowerCase(Locale.ROOT);
        if (StringsKt.startsWith(lowerCase, "http://", false) || StringsKt.startsWith(lowerCase, "https://", false)) {
            // Web links never leave the WebView, but each one is checked for an order marker
            // first.
            activity.checkOrderComplete(url);
            return false;
        }
        if (!StringsKt.startsWith(lowerCase, "bookshop://purchase-complete", false)) {
            // Hand known payment app and system links over to other apps
            for (Object scheme : payAppSchemes) {
                if (StringsKt.startsWith(lowerCase, (String) scheme, false)) {
                    try {
                        Intent intent;
                        if (StringsKt.startsWith(lowerCase, "intent:", false)) {
                            // The URI comes from the loaded page. Clearing component and selector,
                            // requiring BROWSABLE and removing URI grant flags means the link can
                            // only reach activities that accept browsable links, and it cannot
                            // pass URI permissions.
                            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        }
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setMessage(R.string.no_payment_app);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    } catch (Exception e) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        builder.setMessage(R.string.no_payment_app);
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                    // Returns true even when no app could open the link, so the WebView does not
                    // try to load a scheme it cannot show.
                    return true;
                }
            }
            return false;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable e) {
            uri = null;
        }
        String queryParameter = uri != null ? uri.getQueryParameter("status") : null;
        activity.orderStatus = queryParameter == null ? "" : queryParameter;
        activity.orderPlaced = true;
        activity.finishWithResult();
        return true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // EdgeToEdge is enabled before super.onCreate, and the inset helpers then pad the toolbar
        // and order button away from the system bars.
        EdgeToEdge.enable(this);
        super.onCreate(bundle);
        binding = CheckoutBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        getIntent().getIntExtra("book_id", 0);
        String stringExtra = getIntent().getStringExtra("url");
        this.initialUrl = stringExtra == null ? "" : stringExtra;
        ViewUtils.applyTopInset(binding.toolbar);
        ViewUtils.applyBottomInset(binding.orderButton);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.checkout));
        }
        binding.toolbar.setNavigationOnClickListener(new CheckoutClickListener(this, 0));
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are allowed for this WebView only, so that checkout pages can use
        // cookies from other hosts.
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true);
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        String defaultUserAgent = WebSettings.getDefaultUserAgent(this);
        // Strip the WebView markers from the user agent
        settings.setUserAgentString(Pattern.compile("Version/\\d+\\.\\d+ ").matcher(StringsKt.replace(defaultUserAgent, "; wv", "", false)).replaceAll(""));
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        binding.webView.setWebChromeClient(new HostWebChromeClient(this, 0));
        binding.webView.setWebViewClient(new ActivityWebViewClient(this, 0));
        // A blank or missing "url" extra ends the screen before anything loads and before the back
        // callback is registered.
        if (StringsKt.isBlank(this.initialUrl)) {
            finish();
            return;
        }
        binding.webView.loadUrl(this.initialUrl);
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.checkout, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // Cookies are written to storage before the WebView is cleared and destroyed, so session
        // cookies last beyond this screen.
        CookieManager.getInstance().flush();
        binding.webView.loadUrl("about:blank");
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_browser) {
            String url = binding.webView.getUrl();
            // Before the first page has loaded, getUrl can be null, so the starting URL is opened
            // instead.
            if (url == null) url = initialUrl;
            String finalUrl = url;

            try {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(finalUrl)
                );
                startActivity(intent);
            } catch (Throwable t) {
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void checkOrderComplete(String url) {
        // The early return means the title change and the button listener happen at most once,
        // even when later pages also match.
        if (orderPlaced) return;
        for (Object marker : orderMarkers) {
            if (StringsKt.contains(url, (String) marker, true)) {
                orderPlaced = true;
                ActionBar ab = getSupportActionBar();
                if (ab != null) ab.setTitle(getString(R.string.order_placed));
                binding.orderButton.setVisibility(View.VISIBLE);
                binding.orderButton.setOnClickListener(new CheckoutClickListener(this, 1));
                return;
            }
        }
    }

    public final void confirmLeave() {
        // Once an order is recorded, leaving needs no confirmation and returns RESULT_OK.
        if (orderPlaced) {
            finishWithResult();
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(R.string.leave_checkout);
        builder.setMessage(R.string.leave_checkout_explain);
        builder.setPositiveButton(R.string.leave, new DialogClickListener(this, 0));
        builder.setNegativeButton(R.string.stay, null);
        builder.show();
    }

    public final void finishWithResult() {
        Intent result = new Intent().putExtra("order_status", orderStatus);
        // A confirmation page found only by checkOrderComplete gives RESULT_OK with an empty
        // "order_status".
        setResult(orderPlaced ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        finish();
    }
}
