/*
 * Holds the views of the plans layout as public final fields. The list field is a LinearLayout, so
 * any entries in it are added as child views. It is built only through its constructor.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_plans. */
public final class PlansBinding {
    public final LinearLayout root;
    public final TextView borrowsLeft;
    public final TextView empty;
    public final TextView limitsNote;
    public final LinearLayout list;
    public final ProgressBar progress;
    public final TextView renewNote;
    public final ScrollView scroll;
    public final TextView status;
    public final MaterialToolbar toolbar;

    /**
     * Stores each argument unchanged and without null checks. The order is root first, then
     * alphabetical.
     */
    public PlansBinding(LinearLayout root, TextView borrowsLeft, TextView empty, TextView limitsNote, LinearLayout list,
            ProgressBar progress, TextView renewNote, ScrollView scroll, TextView status, MaterialToolbar toolbar) {
        this.root = root;
        this.borrowsLeft = borrowsLeft;
        this.empty = empty;
        this.limitsNote = limitsNote;
        this.list = list;
        this.progress = progress;
        this.renewNote = renewNote;
        this.scroll = scroll;
        this.status = status;
        this.toolbar = toolbar;
    }
}
