/*
 * Inflates the web layout and binds its progress bar, toolbar and web view to final fields. Unlike
 * most bindings here, it implements ViewBinding, so generic code can take it and call getRoot.
 * inflate resolves the three ids in order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_web. */
public final class ActivityWebBinding implements ViewBinding {
    public final LinearLayout root;
    public final ProgressBar progressBar;
    public final MaterialToolbar toolbar;
    public final WebView webView;

    public ActivityWebBinding(LinearLayout root, ProgressBar progressBar, MaterialToolbar toolbar, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    /**
     * Fulfils the ViewBinding contract. The return type is narrowed to LinearLayout, which Java
     * allows for an overriding method.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root is unattached and has no parent layout params. The
     * cast at the end assumes a LinearLayout root.
     */
    public static ActivityWebBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_web, null, false);
        int missingId = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(view, missingId);
        if (progressBar != null) {
            missingId = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, missingId);
            if (toolbar != null) {
                missingId = R.id.webView;
                WebView webView = ViewBindings.findChildViewById(view, missingId);
                if (webView != null) {
                    return new ActivityWebBinding((LinearLayout) view, progressBar, toolbar, webView);
                }
            }
        }
        // missingId holds whichever of progressBar, toolbar or webView was looked up last, which
        // is the first one found to be null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
