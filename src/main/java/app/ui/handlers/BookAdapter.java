/*
 * Adapts a list of Book items for a RecyclerView, for either the shelf or the store as chosen by
 * ShelfMode. setItems replaces the list and redraws every row. onCreateViewHolder binds each row's
 * views once, and onBindViewHolder fills them for each position from the book, from DeviceStore's
 * downloaded ids in shelf mode, and from the labels map for prices. Taps go through
 * ItemClickListener back to onBorrowClick or onOpenBook.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import app.binding.ItemBookBinding;
import app.model.Book;
import app.model.DeviceStore;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.calveto.ereader.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null. In that case the more button stays hidden and taps on it do nothing.
     */
    public final Function2 onBorrowClick;
    /**
     * Called for a tap on a whole row. Unlike onBorrowClick it is invoked without a null check, so
     * it must be supplied.
     */
    public final Function1 onOpenBook;
    /**
     * The adapter's own copy of the rows. Only setItems changes it, and a full refresh always
     * follows.
     */
    public final ArrayList books;
    public final ShelfMode mode;
    /**
     * Price labels keyed by playProductId. An entry here replaces the book's own priceText in the
     * price view, and books with no entry keep priceText.
     */
    public final LinkedHashMap labels;

    public BookAdapter(ShelfMode mode, Function2 onBorrowClick, Function1 onOpenBook) {
        super();
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
        this.onBorrowClick = onBorrowClick;
        this.onOpenBook = onOpenBook;
        this.books = new ArrayList();
        this.labels = new LinkedHashMap();
    }

    @Override
    public final int getItemCount() {
        return this.books.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int downloaded;
        BookViewHolder bookHolder = (BookViewHolder) holder;
        View itemView = bookHolder.itemView;
        Book book = (Book) this.books.get(position);
        ItemBookBinding binding = bookHolder.binding;
        TextView title = binding.title;
        String bookTitle = book.title;
        title.setText(bookTitle);

        TextView authorView = binding.author;
        String author = book.author;
        authorView.setText(author);
        // Blank authors, including ones made only of spaces, hide the row so that no empty line
        // takes space.
        authorView.setVisibility(StringsKt.isBlank(author) ? View.GONE : View.VISIBLE);

        String coverUrl = book.coverUrl;
        ImageView imageView = binding.cover;
        // The cover image is requested only when coverUrl is not blank. Otherwise the image
        // is hidden and the initial view shows the title's first letter.
        if (!StringsKt.isBlank(coverUrl)) {
            ImageLoader loader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext());
            request.data(coverUrl);
            request.target(imageView);
            loader.enqueue(request.build());
            imageView.setVisibility(View.VISIBLE);
            binding.initial.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            TextView initial = binding.initial;
            initial.setVisibility(View.VISIBLE);
            // Shows the first character of the title. An empty title gives an empty initial.
            initial.setText(StringsKt.take(bookTitle, 1));
        }

        Context context = itemView.getContext();
        String access = book.access;
        ShelfMode shelfMode = this.mode;
        if (shelfMode == ShelfMode.SHELF) {
            Intrinsics.checkNotNull(context);
            // A book counts as downloaded only in shelf mode, and only when its id is among
            // DeviceStore's stored book ids for this context. The store never shows the downloaded
            // tag.
            downloaded = DeviceStore.getBookIds(context).contains(book.id) ? 1 : 0;
        } else {
            downloaded = 0;
        }

        TextView tag = binding.tag;
        // label stays 0 when access is neither borrow nor free and the book does not require
        // purchase. A label of 0 means no status tag.
        int label;
        if (Intrinsics.areEqual(access, "borrow")) {
            label = R.string.borrowed;
        } else if (Intrinsics.areEqual(access, "free")) {
            label = R.string.free_to_read;
        } else if (book.requiresPurchase()) {
            label = R.string.owned;
        } else {
            label = 0;
        }

        if (label != 0 && downloaded != 0) {
            tag.setVisibility(View.VISIBLE);
            // The two parts are joined with a middle dot. For example, a borrowed and downloaded
            // book shows the borrowed text, then " · ", then the downloaded text.
            tag.setText(context.getString(label) + " · " + context.getString(R.string.downloaded));
        } else if (label != 0) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(label);
        } else if (downloaded != 0) {
            tag.setVisibility(View.VISIBLE);
            tag.setText(R.string.downloaded);
        } else {
            tag.setVisibility(View.GONE);
        }
        TextView history = binding.history;
        // The history text is set only for history-only books. Other rows may keep text from a
        // recycled view, but that view is hidden.
        history.setVisibility(book.isHistoryOnly() ? View.VISIBLE : View.GONE);
        if (book.isHistoryOnly()) {
            boolean isRead = Intrinsics.areEqual(book.history, "read");
            history.setText(isRead ? R.string.history_read : R.string.history_borrowed);
        }

        double rating = book.rating;
        RatingBar ratingBar = binding.ratingBar;
        // Both a positive count and a positive rating are needed. A book with ratings but a rating
        // of 0.0 shows no bar.
        boolean hasRatings = book.ratingCount > 0 && rating > 0.0;
        ratingBar.setVisibility(hasRatings ? View.VISIBLE : View.GONE);
        if (hasRatings) {
            ratingBar.setRating((float) rating);
        }

        String priceText = book.priceText;
        TextView price = binding.price;
        // Visibility depends on the book's own priceText, read before the labels override below. A
        // book with null priceText stays hidden even if labels has an entry for it.
        boolean isPriceMode = shelfMode == ShelfMode.STORE && book.purchasable;
        price.setVisibility(isPriceMode && priceText != null ? View.VISIBLE : View.GONE);

        LinkedHashMap map = this.labels;
        String playProductId = book.playProductId;
        String priceLabel = (String) map.get(playProductId);
        if (priceLabel != null) {
            priceText = priceLabel;
        }
        // The text is never null. With no label and no priceText, it is set to an empty string.
        price.setText(priceText != null ? priceText : "");

        double progressPct = book.progressPct;
        boolean showProgress = shelfMode == ShelfMode.SHELF && progressPct > 0.0;
        ProgressBar progressBar = binding.readProgress;
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        TextView progressText = binding.readProgressText;
        progressText.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (showProgress) {
            // The cast truncates, so 42.9 becomes 42 for both the bar and the percent text. Only
            // values above 0.0 reach this point.
            int progress = (int) progressPct;
            progressBar.setProgress(progress);
            progressText.setText(itemView.getContext().getString(R.string.shelf_progress_pct, progress));
        }

        ImageButton more = binding.more;
        // The more button is shown only for borrowed books on the shelf, and only when a borrow
        // callback is present.
        boolean showMore = shelfMode == ShelfMode.SHELF && Intrinsics.areEqual(access, "borrow") && this.onBorrowClick != null;
        more.setVisibility(showMore ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so a recycled row always acts on the book now at
        // its position. Mode 0 routes to onBorrowClick and mode 1 to onOpenBook.
        more.setOnClickListener(new ItemClickListener(this, book, 0));
        itemView.setOnClickListener(new ItemClickListener(this, book, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        // Each required child view is looked up in turn; missingId keeps the id of the one that is missing.
        int missingId = R.id.author;
        TextView author = ViewBindings.findChildViewById(view, R.id.author);
        if (author != null) {
            missingId = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(view, R.id.cover);
            if (cover != null) {
                missingId = R.id.history;
                TextView history = ViewBindings.findChildViewById(view, R.id.history);
                if (history != null) {
                    missingId = R.id.initial;
                    TextView initial = ViewBindings.findChildViewById(view, R.id.initial);
                    if (initial != null) {
                        missingId = R.id.more;
                        ImageButton more = ViewBindings.findChildViewById(view, R.id.more);
                        if (more != null) {
                            missingId = R.id.price;
                            TextView price = ViewBindings.findChildViewById(view, R.id.price);
                            if (price != null) {
                                missingId = R.id.ratingBar;
                                RatingBar ratingBar = ViewBindings.findChildViewById(view, R.id.ratingBar);
                                if (ratingBar != null) {
                                    missingId = R.id.readProgress;
                                    ProgressBar readProgress = ViewBindings.findChildViewById(view, R.id.readProgress);
                                    if (readProgress != null) {
                                        missingId = R.id.readProgressText;
                                        TextView readProgressText = ViewBindings.findChildViewById(view, R.id.readProgressText);
                                        if (readProgressText != null) {
                                            missingId = R.id.tag;
                                            TextView tag = ViewBindings.findChildViewById(view, R.id.tag);
                                            if (tag != null) {
                                                missingId = R.id.title;
                                                TextView title = ViewBindings.findChildViewById(view, R.id.title);
                                                if (title != null) {
                                                    // The item layout root must be a LinearLayout. The
                                                    // binding is handed to BookViewHolder so that later
                                                    // binds reuse the views already found.
                                                    LinearLayout root = (LinearLayout)view;
                                                    ItemBookBinding itemBinding = new ItemBookBinding(root, author, cover, history, initial, more, price, ratingBar, readProgress, readProgressText, tag, title);
                                                    return new BookViewHolder(itemBinding);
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
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    /**
     * Clears books, copies the given elements into it, then redraws every row. An empty list
     * leaves the adapter empty.
     */
    public final void setItems(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        ArrayList list = this.books;
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }
}
