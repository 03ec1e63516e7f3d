/*
 * Inflates the checkout layout and binds an order button, progress bar, toolbar and web view to
 * final fields. inflate looks up the four ids one after another and builds the binding only when
 * every lookup succeeds. Otherwise it throws, naming the first missing id. The class exposes the
 * root only through its public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_checkout. */
public final class CheckoutBinding {
    public final LinearLayout root;
    public final Button orderButton;
    public final ProgressBar progressBar;
    public final MaterialToolbar toolbar;
    public final WebView webView;

    public CheckoutBinding(LinearLayout root, Button orderButton, ProgressBar progressBar, MaterialToolbar toolbar,
            WebView webView) {
        this.root = root;
        this.orderButton = orderButton;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * The result either has all four fields non-null or the call throws. The root is inflated
     * unattached, with no parent.
     */
    public static CheckoutBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_checkout, null, false);
        int missingId = R.id.orderButton;
        Button orderButton = ViewBindings.findChildViewById(view, missingId);
        if (orderButton != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, missingId);
            if (progressBar != null) {
                missingId = R.id.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, missingId);
                if (toolbar != null) {
                    missingId = R.id.webView;
                    WebView webView = ViewBindings.findChildViewById(view, missingId);
                    if (webView != null) {
                        return new CheckoutBinding((LinearLayout) view, orderButton, progressBar, toolbar, webView);
                    }
                }
            }
        }
        // Example: if the layout has orderButton and progressBar but no toolbar, missingId is
        // R.id.toolbar when the check fails. webView is then never looked up, and the message
        // names only the toolbar id.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
