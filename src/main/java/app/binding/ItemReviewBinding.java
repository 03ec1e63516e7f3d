/*
 * Inflates a single review entry and binds its author, rating bar, date and text views. inflate
 * builds the view against a parent and attaches it only on request. It then resolves the four ids
 * and either returns a complete binding or throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;

/** View binding of layout item_review. */
public final class ItemReviewBinding {
    public final LinearLayout root;
    public final TextView author;
    public final RatingBar bar;
    public final TextView date;
    public final TextView text;

    public ItemReviewBinding(LinearLayout root, TextView author, RatingBar bar, TextView date, TextView text) {
        this.root = root;
        this.author = author;
        this.bar = bar;
        this.date = date;
        this.text = text;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    public static ItemReviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params matching that container, but false
        // keeps the inflater from adding it.
        View view = inflater.inflate(R.layout.item_review, parent, false);
        // The view is added before the lookups run. If a lookup then fails, the view stays in
        // parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(view);
        }
        int missingId = R.id.author;
        TextView author = ViewBindings.findChildViewById(view, missingId);
        if (author != null) {
            missingId = R.id.bar;
            RatingBar bar = ViewBindings.findChildViewById(view, missingId);
            if (bar != null) {
                missingId = R.id.date;
                TextView date = ViewBindings.findChildViewById(view, missingId);
                if (date != null) {
                    missingId = R.id.text;
                    TextView text = ViewBindings.findChildViewById(view, missingId);
                    if (text != null) {
                        return new ItemReviewBinding((LinearLayout) view, author, bar, date, text);
                    }
                }
            }
        }
        // missingId names the first of author, bar, date or text whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }
}
