/*
 * Holds the views of one book cell in a grid, whose top view is a ConstraintLayout, as public
 * final fields. The constructor is the only way to build it, and the caller must supply all ten
 * views.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout item_book_grid (root ConstraintLayout). */
public final class ItemBookGridBinding {
    public final ConstraintLayout root;
    public final TextView author;
    public final ImageView cover;
    public final TextView history;
    public final TextView initial;
    public final TextView price;
    public final RatingBar ratingBar;
    public final TextView ratingCount;
    public final LinearLayout ratingRow;
    public final TextView title;

    /**
     * Stores the references unchanged. The arguments follow the field order: root first, then
     * alphabetical.
     */
    public ItemBookGridBinding(ConstraintLayout root, TextView author, ImageView cover, TextView history,
            TextView initial, TextView price, RatingBar ratingBar, TextView ratingCount, LinearLayout ratingRow,
            TextView title) {
        this.root = root;
        this.author = author;
        this.cover = cover;
        this.history = history;
        this.initial = initial;
        this.price = price;
        this.ratingBar = ratingBar;
        this.ratingCount = ratingCount;
        this.ratingRow = ratingRow;
        this.title = title;
    }
}
