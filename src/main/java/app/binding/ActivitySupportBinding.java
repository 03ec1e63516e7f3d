/*
 * Inflates the support layout and binds its seven named child views to final fields in one step.
 * inflate resolves the views in alphabetical order and builds the binding only when all were
 * found. If any id is absent, it throws instead of returning a partly filled object. getRoot
 * exposes the inflated top view for the caller to display.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;
import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_support. */
public final class ActivitySupportBinding {
    public final LinearLayout root;
    public final TextView diagnostics;
    public final EditText message;
    public final ProgressBar progress;
    public final ScrollView scroll;
    public final Button send;
    public final EditText subject;
    public final MaterialToolbar toolbar;

    /**
     * Plain assignment with no validation; inflate supplies the arguments in this exact order.
     */
    public ActivitySupportBinding(LinearLayout root, TextView diagnostics, EditText message, ProgressBar progress,
            ScrollView scroll, Button send, EditText subject, MaterialToolbar toolbar) {
        this.root = root;
        this.diagnostics = diagnostics;
        this.message = message;
        this.progress = progress;
        this.scroll = scroll;
        this.send = send;
        this.subject = subject;
        this.toolbar = toolbar;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Either returns a binding whose every field is non-null or throws NullPointerException.
     */
    public static ActivitySupportBinding inflate(LayoutInflater inflater) {
        // The null parent means the root is attached nowhere and gets no parent layout params.
        View view = inflater.inflate(R.layout.activity_support, null, false);
        // Tracks the id currently being resolved so that the failure message can name it.
        int missingId = R.id.diagnostics;
        TextView diagnostics = ViewBindings.findChildViewById(view, missingId);
        if (diagnostics != null) {
            missingId = R.id.message;
            EditText message = ViewBindings.findChildViewById(view, missingId);
            if (message != null) {
                missingId = R.id.progress;
                ProgressBar progress = ViewBindings.findChildViewById(view, missingId);
                if (progress != null) {
                    missingId = R.id.scroll;
                    ScrollView scroll = ViewBindings.findChildViewById(view, missingId);
                    if (scroll != null) {
                        missingId = R.id.send;
                        Button send = ViewBindings.findChildViewById(view, missingId);
                        if (send != null) {
                            missingId = R.id.subject;
                            EditText subject = ViewBindings.findChildViewById(view, missingId);
                            if (subject != null) {
                                missingId = R.id.toolbar;
                                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, missingId);
                                if (toolbar != null) {
                                    // The cast requires the layout's top element to be a
                                    // LinearLayout.
                                    return new ActivitySupportBinding((LinearLayout) view, diagnostics, message,
                                            progress, scroll, send, subject, toolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if send is absent, diagnostics, message, progress and scroll were found and
        // missingId holds R.id.send. The message then ends with the resource name of that id. The
        // later ids, subject and toolbar, are never checked.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
