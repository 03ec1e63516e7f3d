/*
 * Holds the views of the book detail layout as public final fields, so screen code reaches each
 * one directly instead of looking it up by id. The only way to build it is the constructor, which
 * stores the given references unchanged. The caller therefore has to find all twenty views first.
 * Because the fields are final, the binding points at the same view objects for its whole life.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_book_detail. */
public final class ActivityBookDetailBinding {
    public final LinearLayout root;
    public final TextView author;
    public final Button borrow;
    public final Button buy;
    public final ImageView cover;
    public final TextView coverInitial;
    public final TextView description;
    public final TextView meta;
    public final ProgressBar progress;
    public final RatingBar ratingBar;
    public final LinearLayout ratingRow;
    public final TextView ratingText;
    public final Button read;
    public final Button returnBook;
    public final Button sample;
    public final ScrollView scroll;
    public final TextView status;
    public final TextView title;
    public final MaterialToolbar toolbar;
    public final LinearLayout waiting;

    /**
     * Parameters follow the field order: root first, then alphabetical. Many share a type; for
     * example borrow, buy, read, returnBook and sample are all Buttons. Swapping two same-typed
     * arguments still compiles but wires the wrong view. Nothing is checked for null, so an absent
     * view shows up only when its field is used.
     */
    public ActivityBookDetailBinding(LinearLayout root, TextView author, Button borrow, Button buy, ImageView cover,
            TextView coverInitial, TextView description, TextView meta, ProgressBar progress, RatingBar ratingBar,
            LinearLayout ratingRow, TextView ratingText, Button read, Button returnBook, Button sample,
            ScrollView scroll, TextView status, TextView title, MaterialToolbar toolbar, LinearLayout waiting) {
        this.root = root;
        this.author = author;
        this.borrow = borrow;
        this.buy = buy;
        this.cover = cover;
        this.coverInitial = coverInitial;
        this.description = description;
        this.meta = meta;
        this.progress = progress;
        this.ratingBar = ratingBar;
        this.ratingRow = ratingRow;
        this.ratingText = ratingText;
        this.read = read;
        this.returnBook = returnBook;
        this.sample = sample;
        this.scroll = scroll;
        this.status = status;
        this.title = title;
        this.toolbar = toolbar;
        this.waiting = waiting;
    }
}
