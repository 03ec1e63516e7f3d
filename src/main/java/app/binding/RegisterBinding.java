/*
 * Holds the views of the registration screen's layout so callers reach each one through a field
 * instead of looking it up. Every field is final and set once by the constructor, and root is the
 * LinearLayout at the top of the layout.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** View binding of layout activity_register. */
public final class RegisterBinding {
    /**
     * The top-level view that contains all the others.
     */
    public final LinearLayout root;
    public final EditText confirm;
    public final Button create;
    public final EditText email;
    public final TextView error;
    public final MaterialButton google;
    public final EditText name;
    public final EditText password;
    public final ProgressBar progress;
    public final ScrollView scroll;
    public final TextView terms;
    public final MaterialToolbar toolbar;

    /**
     * Takes every view already found and stores each one as given; nothing here checks for null.
     */
    public RegisterBinding(LinearLayout root, EditText confirm, Button create, EditText email, TextView error,
            MaterialButton google, EditText name, EditText password, ProgressBar progress, ScrollView scroll,
            TextView terms, MaterialToolbar toolbar) {
        this.root = root;
        this.confirm = confirm;
        this.create = create;
        this.email = email;
        this.error = error;
        this.google = google;
        this.name = name;
        this.password = password;
        this.progress = progress;
        this.scroll = scroll;
        this.terms = terms;
        this.toolbar = toolbar;
    }
}
