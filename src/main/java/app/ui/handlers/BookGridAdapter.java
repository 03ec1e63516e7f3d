/*
 * Binds a list of Book objects into a grid of RecyclerView cells, one cell per entry in books.
 * onCreateViewHolder inflates item_book_grid and wraps its child views in an ItemBookGridBinding
 * held by a BookGridViewHolder. onBindViewHolder then fills that binding from the Book at the
 * given position. Price labels come from the prices map, keyed by Play product id, which addPrices
 * merges before redrawing every cell. Taps go through a ClickAction of kind 1, which hands the
 * Book to the onBookClick callback given to the constructor.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.ItemBookGridBinding;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.calveto.ereader.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.model.Book;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BookGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Invoked with the tapped Book by ClickAction kind 1; the adapter passes itself as that
     * listener's target so the listener can reach this field.
     */
    public final Function1 onBookClick;
    /**
     * Raw list whose index is the adapter position; onBindViewHolder casts each element to Book,
     * so anything else stored here fails at bind time.
     */
    public final ArrayList books = new ArrayList();
    /**
     * Maps a Play product id to display price text. An entry here takes precedence over the Book's
     * own priceText, and a later addPrices with the same key overwrites the earlier text.
     */
    public final LinkedHashMap prices = new LinkedHashMap();

    public BookGridAdapter(Function1 bookCallback) {
        this.onBookClick = bookCallback;
    }

    @Override
    public final int getItemCount() {
        return this.books.size();
    }

    /**
     * Views are looked up in layout order. missingId records the id being checked, so the exception
     * names the first missing view.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the cell itself; the root is cast to
        // ConstraintLayout when the binding is built.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book_grid, parent, false);
        int missingId = R.id.author;
        TextView author = ViewBindings.findChildViewById(view, R.id.author);
        if (author != null) {
            missingId = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(view, R.id.cover);
            if (cover != null) {
                missingId = R.id.coverBox;
                // coverBox is only checked for presence; the binding constructor takes no argument
                // for it.
                if (((FrameLayout) ViewBindings.findChildViewById(view, R.id.coverBox)) != null) {
                    missingId = R.id.history;
                    TextView history = ViewBindings.findChildViewById(view, R.id.history);
                    if (history != null) {
                        missingId = R.id.initial;
                        TextView initial = ViewBindings.findChildViewById(view, R.id.initial);
                        if (initial != null) {
                            missingId = R.id.price;
                            TextView price = ViewBindings.findChildViewById(view, R.id.price);
                            if (price != null) {
                                missingId = R.id.ratingBar;
                                RatingBar ratingBar = ViewBindings.findChildViewById(view, R.id.ratingBar);
                                if (ratingBar != null) {
                                    missingId = R.id.ratingCount;
                                    TextView ratingCount = ViewBindings.findChildViewById(view, R.id.ratingCount);
                                    if (ratingCount != null) {
                                        missingId = R.id.ratingRow;
                                        LinearLayout ratingRow = ViewBindings.findChildViewById(view, R.id.ratingRow);
                                        if (ratingRow != null) {
                                            missingId = R.id.title;
                                            TextView title = ViewBindings.findChildViewById(view, R.id.title);
                                            if (title != null) {
                                                // Reached only when all ten lookups found their
                                                // view.
                                                return new BookGridViewHolder(new ItemBookGridBinding((ConstraintLayout) view, author, cover, history, initial, price, ratingBar, ratingCount, ratingRow, title));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if cover is absent, missingId was set to R.id.cover just before the failed
        // lookup, so the message names that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns BookGridViewHolder.
        BookGridViewHolder gridHolder = (BookGridViewHolder) viewHolder;
        final Book book = (Book) this.books.get(position);
        ItemBookGridBinding layoutBinding = gridHolder.binding;
        TextView initial = layoutBinding.initial;
        TextView history = layoutBinding.history;
        ImageView cover = layoutBinding.cover;
        TextView price = layoutBinding.price;
        String title = book.title;
        String playProductId = book.playProductId;
        double rating = book.rating;
        int ratingCount = book.ratingCount;
        String coverUrl = book.coverUrl;
        layoutBinding.title.setText(title);
        TextView author = layoutBinding.author;
        String authorName = book.author;
        author.setText(authorName);
        // A blank author, whether empty or whitespace only, hides the line instead of leaving an
        // empty gap.
        author.setVisibility(StringsKt.isBlank(authorName) ? View.GONE : View.VISIBLE);
        // With a cover URL, Coil loads the image asynchronously into cover and the letter
        // placeholder is hidden. A blank URL shows the first character of the title instead, or
        // empty text if the title is empty.
        if (!StringsKt.isBlank(coverUrl)) {
            ImageLoader imageLoader = Coil.imageLoader(cover.getContext());
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(cover.getContext());
            imageRequestBuilder.data(coverUrl);
            imageRequestBuilder.target(cover);
            imageLoader.enqueue(imageRequestBuilder.build());
            cover.setVisibility(View.VISIBLE);
            initial.setVisibility(View.GONE);
        } else {
            cover.setVisibility(View.GONE);
            initial.setVisibility(View.VISIBLE);
            initial.setText(StringsKt.take(title, 1));
        }
        // Both a positive count and a positive average are required, so an average of 4.5 with 0
        // ratings hides the whole row.
        boolean hasRatings = ratingCount > 0 && rating > 0.0d;
        layoutBinding.ratingRow.setVisibility(hasRatings ? View.VISIBLE : View.GONE);
        // The count text goes to ratingCount.
        if (hasRatings) {
            layoutBinding.ratingBar.setRating((float) rating);
            layoutBinding.ratingCount.setText(String.valueOf(ratingCount));
        }
        // Books that can be opened show an access label instead of a price: access "free" gives
        // free_to_read, any other value gives in_library.
        if (book.canOpen) {
            price.setText(Intrinsics.areEqual(book.access, "free") ? R.string.free_to_read : R.string.in_library);
            price.setVisibility(View.VISIBLE);
        } else {
            // Lookup order is the prices map first, then book.priceText; if both are null the
            // label is hidden. A null playProductId is looked up as a null key, which
            // LinkedHashMap permits.
            String priceText = (String) this.prices.get(playProductId);
            if (priceText == null) {
                priceText = book.priceText;
            }
            if (priceText != null) {
                price.setText(priceText);
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
            }
        }
        // Visibility and text both follow isHistoryOnly, and the text is set only when shown:
        // history "read" gives history_read, any other value history_borrowed.
        history.setVisibility(book.isHistoryOnly() ? View.VISIBLE : View.GONE);
        if (book.isHistoryOnly()) {
            boolean isRead = Intrinsics.areEqual(book.history, "read");
            int historyText = isRead ? R.string.history_read : R.string.history_borrowed;
            history.setText(historyText);
        }
        // A fresh listener on every bind replaces the one from the cell's previous Book, so a
        // recycled cell reports the Book it now shows.
        gridHolder.itemView.setOnClickListener(new ClickAction(1, this, book));
    }

    /**
     * Merges the given id-to-price entries and redraws every cell, since any bound book may match
     * a new key. A null map throws before anything changes.
     */
    public final void addPrices(Map prices) {
        Intrinsics.checkNotNullParameter(prices, "prices");
        this.prices.putAll(prices);
        notifyDataSetChanged();
    }
}
