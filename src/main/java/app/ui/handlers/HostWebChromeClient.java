/*
 * WebChromeClient shared by CheckoutActivity (kind 0) and WebActivity (any other kind). For
 * checkout, pop-up windows that the page requests open as new WebViews that reuse this client and
 * the main WebView's page client. Other hosts keep the default window handling. Both kinds mirror
 * page load progress on the host's progress bar, which hides at 100.
 */
package app.ui.handlers;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityWebBinding;
import app.binding.CheckoutBinding;

import com.calveto.ereader.ui.CheckoutActivity;
import com.calveto.ereader.ui.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HostWebChromeClient extends WebChromeClient {
    /**
     * 0 means host is a CheckoutActivity; every other value means a WebActivity, which
     * onProgressChanged casts to.
     */
    public final int kind;
    public final AppCompatActivity host;

    public HostWebChromeClient(AppCompatActivity activityHost, int kind) {
        this.kind = kind;
        this.host = activityHost;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        switch (this.kind) {
            case 0:
                // A host of any other type throws ClassCastException here.
                CheckoutActivity checkoutActivity = (CheckoutActivity) this.host;
                // A window request must carry a WebViewTransport in resultMsg.obj. Without one,
                // creation is refused by returning false.
                Object obj = resultMsg != null ? resultMsg.obj : null;
                WebView.WebViewTransport webViewTransport = obj instanceof WebView.WebViewTransport ? (WebView.WebViewTransport) obj : null;
                if (webViewTransport == null) {
                    return false;
                }
                WebView popup = new WebView(checkoutActivity);
                popup.getSettings().setJavaScriptEnabled(true);
                popup.getSettings().setDomStorageEnabled(true);
                popup.getSettings().setSupportMultipleWindows(true);
                // Reusing this client, together with multiple-window support, sends any nested
                // pop-up back through onCreateWindow as well.
                popup.setWebChromeClient(this);
                CheckoutBinding pageBinding = checkoutActivity.binding;
                if (pageBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The pop-up shares the main checkout WebView's WebViewClient, so its page loads
                // are handled the same way.
                popup.setWebViewClient(pageBinding.webView.getWebViewClient());
                webViewTransport.setWebView(popup);
                // The transport must hold the new WebView before sendToTarget delivers it to the
                // requesting page; returning true tells WebView that a window was made.
                resultMsg.sendToTarget();
                return true;
            default:
                // WebActivity gets the default behaviour, which creates no window.
                return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        switch (this.kind) {
            case 0:
                CheckoutActivity checkoutActivity = (CheckoutActivity) this.host;
                CheckoutBinding pageBinding = checkoutActivity.binding;
                if (pageBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pageBinding.progressBar.setProgress(progress);
                CheckoutBinding pageBinding2 = checkoutActivity.binding;
                if (pageBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // For example, progress 60 shows the bar at 60, progress 100 hides it, and the
                // next value below 100 shows it again.
                pageBinding2.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                return;
            default:
                WebActivity webActivity = (WebActivity) this.host;
                ActivityWebBinding pageBinding3 = webActivity.binding;
                if (pageBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pageBinding3.progressBar.setProgress(progress);
                ActivityWebBinding pageBinding4 = webActivity.binding;
                if (pageBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pageBinding4.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
                return;
        }
    }
}
