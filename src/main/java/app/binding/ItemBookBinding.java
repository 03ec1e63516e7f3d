/*
 * Holds the views of one book row in a list as public final fields, with a LinearLayout at the
 * top. It is built only through its constructor, so the caller must find the twelve views first.
 * One instance covers one inflated row.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/** View binding of layout item_book (root LinearLayout). */
public final class ItemBookBinding {
    public final LinearLayout root;
    public final TextView author;
    public final ImageView cover;
    public final TextView history;
    public final TextView initial;
    public final ImageButton more;
    public final TextView price;
    public final RatingBar ratingBar;
    public final ProgressBar readProgress;
    public final TextView readProgressText;
    public final TextView tag;
    public final TextView title;

    /**
     * Assigns each argument to its field without checks. Seven of the parameters are TextViews, so
     * their order matters.
     */
    public ItemBookBinding(LinearLayout root, TextView author, ImageView cover, TextView history, TextView initial,
            ImageButton more, TextView price, RatingBar ratingBar, ProgressBar readProgress, TextView readProgressText,
            TextView tag, TextView title) {
        this.root = root;
        this.author = author;
        this.cover = cover;
        this.history = history;
        this.initial = initial;
        this.more = more;
        this.price = price;
        this.ratingBar = ratingBar;
        this.readProgress = readProgress;
        this.readProgressText = readProgressText;
        this.tag = tag;
        this.title = title;
    }
}
