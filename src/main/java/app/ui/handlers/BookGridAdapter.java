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

/**
 * Grid adapter for books. Prices fetched later override each book's own priceText.
 */
public final class BookGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1 onBookClick;
    public final ArrayList books = new ArrayList();
    /**
     * Keyed by playProductId and filled by addPrices.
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
     * Views are looked up in layout order. i records the id being checked, so the exception names
     * the first missing view.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_book_grid, viewGroup, false);
        int i = R.id.author;
        TextView textView = ViewBindings.findChildViewById(inflate, R.id.author);
        if (textView != null) {
            i = R.id.cover;
            ImageView imageView = ViewBindings.findChildViewById(inflate, R.id.cover);
            if (imageView != null) {
                i = R.id.coverBox;
                if (((FrameLayout) ViewBindings.findChildViewById(inflate, R.id.coverBox)) != null) {
                    i = R.id.history;
                    TextView textView2 = ViewBindings.findChildViewById(inflate, R.id.history);
                    if (textView2 != null) {
                        i = R.id.initial;
                        TextView textView3 = ViewBindings.findChildViewById(inflate, R.id.initial);
                        if (textView3 != null) {
                            i = R.id.price;
                            TextView textView4 = ViewBindings.findChildViewById(inflate, R.id.price);
                            if (textView4 != null) {
                                i = R.id.ratingBar;
                                RatingBar ratingBar = ViewBindings.findChildViewById(inflate, R.id.ratingBar);
                                if (ratingBar != null) {
                                    i = R.id.ratingCount;
                                    TextView textView5 = ViewBindings.findChildViewById(inflate, R.id.ratingCount);
                                    if (textView5 != null) {
                                        i = R.id.ratingRow;
                                        LinearLayout linearLayout = ViewBindings.findChildViewById(inflate, R.id.ratingRow);
                                        if (linearLayout != null) {
                                            i = R.id.title;
                                            TextView textView6 = ViewBindings.findChildViewById(inflate, R.id.title);
                                            if (textView6 != null) {
                                                return new BookGridViewHolder(new ItemBookGridBinding((ConstraintLayout) inflate, textView, imageView, textView2, textView3, textView4, ratingBar, textView5, linearLayout, textView6));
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
        // Reached only when a required view is absent from item_book_grid.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BookGridViewHolder gridHolder = (BookGridViewHolder) viewHolder;
        // position must be a valid index into books.
        final Book book = (Book) this.books.get(i);
        ItemBookGridBinding layoutBinding = gridHolder.binding;
        TextView textView = layoutBinding.initial;
        TextView textView2 = layoutBinding.history;
        ImageView imageView = layoutBinding.cover;
        TextView textView3 = layoutBinding.price;
        String str = book.title;
        String str2 = book.playProductId;
        double d = book.rating;
        int i2 = book.ratingCount;
        String str3 = book.coverUrl;
        layoutBinding.title.setText(str);
        TextView textView4 = layoutBinding.author;
        String str4 = book.author;
        textView4.setText(str4);
        textView4.setVisibility(StringsKt.isBlank(str4) ? View.GONE : View.VISIBLE);
        // With a cover URL the image is requested and the initial is hidden. Otherwise the
        // initial, derived from the title, takes its place.
        if (!StringsKt.isBlank(str3)) {
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
            imageRequestBuilder.data(str3);
            imageRequestBuilder.target(imageView);
            imageLoader.enqueue(imageRequestBuilder.build());
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(StringsKt.take(str, 1));
        }
        // The rating row appears only when both the count and the rating are positive. A rating
        // with zero votes stays hidden.
        boolean z = i2 > 0 && d > 0.0d;
        layoutBinding.ratingRow.setVisibility(z ? View.VISIBLE : View.GONE);
        // The count text goes to ratingCount.
        if (z) {
            layoutBinding.ratingBar.setRating((float) d);
            layoutBinding.ratingCount.setText(String.valueOf(i2));
        }
        // Books that can already be opened show an access label instead of a price; access "free"
        // picks free_to_read.
        if (book.canOpen) {
            textView3.setText(Intrinsics.areEqual(book.access, "free") ? R.string.free_to_read : R.string.in_library);
            textView3.setVisibility(View.VISIBLE);
        } else {
            // Price order is the fetched price for the product id, then priceText, else the label
            // is hidden. A null product id is still a valid LinkedHashMap key.
            String str5 = (String) this.prices.get(str2);
            if (str5 == null) {
                str5 = book.priceText;
            }
            if (str5 != null) {
                textView3.setText(str5);
                textView3.setVisibility(View.VISIBLE);
            } else {
                textView3.setVisibility(View.GONE);
            }
        }
        // The history label applies only to history-only books. "read" shows history_read, and any
        // other value shows history_borrowed.
        textView2.setVisibility(book.isHistoryOnly() ? View.VISIBLE : View.GONE);
        if (book.isHistoryOnly()) {
            boolean areEqual = Intrinsics.areEqual(book.history, "read");
            int i3 = areEqual ? R.string.history_read : R.string.history_borrowed;
            textView2.setText(i3);
        }
        // The listener is rebuilt on every bind, so a recycled view reports the book it now shows.
        // ClickAction kind 1 calls onBookClick.
        gridHolder.itemView.setOnClickListener(new ClickAction(1, this, book));
    }

    /**
     * Merges prices into the map; an existing product id takes the new value. A null map fails the
     * parameter check.
     */
    public final void addPrices(Map prices) {
        Intrinsics.checkNotNullParameter(prices, "prices");
        this.prices.putAll(prices);
        notifyDataSetChanged();
    }
}
