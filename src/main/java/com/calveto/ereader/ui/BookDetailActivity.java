/*
 * Shows one book's details and the actions the reader may take on it. onCreate builds the view
 * binding by hand, wires the toolbar and six buttons to BookDetailClickListener instances told
 * apart by an index, and readies the Razorpay gateway and checkout. It then calls loadBook, which
 * runs BookDetailLoader in the lifecycle scope. bindBook fills every view from a Book together
 * with the borrowAllowed and borrowsLeft fields, so those fields must hold their values before it
 * runs. openReader and the share menu item act on the book field and do nothing while it is null.
 */
package com.calveto.ereader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.target.ImageViewTarget;

import app.ui.handlers.BookDetailClickListener;
import app.ui.handlers.BookDetailLoader;
import app.ui.handlers.BookDetailResultListener;
import app.ui.handlers.ClickAction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.ui.handlers.GatewayFactory;

import app.model.ActivityTask;
import app.model.Book;

import app.util.ViewUtils;

import app.binding.ActivityBookDetailBinding;

public final class BookDetailActivity extends AppCompatActivity {
    /**
     * Assigned only in onCreate, once every required view is found; every other method reaches
     * views through it, so none of them may run before that.
     */
    public ActivityBookDetailBinding binding;
    /**
     * Read from the "book_id" extra, and 0 when the launching intent did not supply it.
     */
    public int bookId;
    /**
     * Null until assigned; openReader and the share action both check it and do nothing while it
     * is null.
     */
    public Book book;
    /**
     * Together with borrowsLeft and the book's inSubscription and canOpen flags, this decides in
     * bindBook whether the borrow button shows; its default of false keeps the button hidden.
     */
    public boolean borrowAllowed;
    /**
     * Must be above zero for the borrow button to show; its value also fills the borrows-left
     * status text.
     */
    public int borrowsLeft;
    /**
     * Created on the first getValue call; bindBook and onCreate both call getValue and discard the
     * result, which only forces creation. GatewayFactory receives the selector 1 and this
     * activity.
     */
    public final Lazy<RazorpayGateway> razorpayGateway = LazyKt.lazy(new GatewayFactory(1, this));
    /**
     * Registered while fields are initialised, before the activity reaches STARTED, which
     * registerForActivityResult requires. The second BookDetailResultListener argument, 0 here and
     * 1 below, separates the login and purchase results.
     */
    public final ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BookDetailResultListener(this, 0));
    public final ActivityResultLauncher<Intent> purchaseLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BookDetailResultListener(this, 1));

    public final void loadBook(boolean refreshBook) {
        // Shows the spinner and disables buy, read and borrow before the load starts.
        setLoading(true);

        // lifecycleScope cancels the loader when the activity is destroyed; refreshBook is handed
        // to BookDetailLoader unchanged.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookDetailLoader(refreshBook, this, null));
    }

    /**
     * Fills every view from the book.
     */
    public static final void bindBook(BookDetailActivity activity, Book book) {
        // Every field is read once up front; canOpen drives the read, sample and borrow decisions
        // below.
        String title = book.title;
        String access = book.access;
        boolean inSubscription = book.inSubscription;
        int ratingCount = book.ratingCount;
        String coverUrl = book.coverUrl;
        String author = book.author;
        boolean isRead = book.canOpen;
        activity.binding.title.setText(title);
        activity.binding.author.setText(author);
        // A blank author hides the line instead of leaving an empty gap.
        activity.binding.author.setVisibility(StringsKt.isBlank(author) ? View.GONE : View.VISIBLE);
        // With a cover URL, Coil loads the image into the view asynchronously and the initial is
        // hidden; otherwise the title's first character stands in, which is empty for an empty
        // title.
        if (!StringsKt.isBlank(coverUrl)) {
            ImageView cover = activity.binding.cover;
            ImageLoader imageLoader = Coil.imageLoader(cover.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(cover.getContext());
            requestBuilder.data(coverUrl);
            requestBuilder.target(new ImageViewTarget(cover));
            imageLoader.enqueue(requestBuilder.build());
            activity.binding.cover.setVisibility(View.VISIBLE);
            activity.binding.coverInitial.setVisibility(View.GONE);
        } else {
            activity.binding.cover.setVisibility(View.GONE);
            activity.binding.coverInitial.setVisibility(View.VISIBLE);
            activity.binding.coverInitial.setText(StringsKt.take(title, 1));
        }
        // Visibility is decided from the trimmed HTML source, before its tags are converted.
        String description = StringsKt.trim(book.description).toString();
        activity.binding.description.setVisibility(StringsKt.isBlank(description) ? View.GONE : View.VISIBLE);
        // The result is trimmed again because converted block tags can leave trailing newlines.
        Spanned spanned = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT);
        Intrinsics.checkNotNullExpressionValue(spanned, "fromHtml(...)");
        activity.binding.description.setText(StringsKt.trim(spanned));
        // The chapter count and word count fill the two placeholders of chapters_words, in that
        // order.
        activity.binding.meta.setText(activity.getString(R.string.chapters_words, new Object[]{book.chapterCount, book.wordCount}));
        activity.binding.ratingRow.setVisibility(View.VISIBLE);
        float rating = (float) book.rating;
        activity.binding.ratingBar.setRating(rating);
        // With ratingCount 3, the review_count plural is chosen for 3 and formatted with 3; at 0
        // or below, rating_none is shown instead.
        activity.binding.ratingText.setText(ratingCount > 0 ? activity.getResources().getQuantityString(R.plurals.review_count, ratingCount, Integer.valueOf(ratingCount)) : activity.getString(R.string.rating_none));
        activity.binding.ratingRow.setOnClickListener(new ClickAction(0, activity, book));
        activity.binding.read.setVisibility(isRead ? View.VISIBLE : View.GONE);
        activity.binding.buy.setVisibility(book.purchasable ? View.VISIBLE : View.GONE);
        activity.razorpayGateway.getValue();
        // A null priceText gives the plain buy label; otherwise the price fills buy_for.
        activity.binding.buy.setText(book.priceText != null ? activity.getString(R.string.buy_for, new Object[]{book.priceText}) : activity.getString(R.string.buy));
        // Return is offered only when the access string is exactly "borrow".
        activity.binding.returnBook.setVisibility(Intrinsics.areEqual(access, "borrow") ? View.VISIBLE : View.GONE);
        // A sample is offered only for a book that has at least one sample and can't be opened
        // yet.
        activity.binding.sample.setVisibility(book.sampleCount > 0 && !isRead ? View.VISIBLE : View.GONE);
        // Example: a subscription book with borrowing allowed, borrowsLeft 2 and canOpen false
        // shows the borrow button; with borrowsLeft 0 it stays hidden.
        boolean canBorrow = inSubscription && activity.borrowAllowed && activity.borrowsLeft > 0 && !isRead;
        activity.binding.borrow.setVisibility(canBorrow ? View.VISIBLE : View.GONE);
        activity.binding.borrow.setText(activity.getString(R.string.borrow_free));
        activity.binding.status.setVisibility(View.VISIBLE);
        // The first true test picks the text: free access, then requiresPurchase(), then borrowed
        // access, then an available borrow showing borrowsLeft, then subscription with borrowing
        // allowed but none left, then plain subscription. If none holds, the text is empty and is
        // hidden further down. For example, access "free" shows free_to_read_note even when a
        // borrow is possible.
        activity.binding.status.setText(Intrinsics.areEqual(access, "free") ? activity.getString(R.string.free_to_read_note) : book.requiresPurchase() ? activity.getString(R.string.in_your_library) : Intrinsics.areEqual(access, "borrow") ? activity.getString(R.string.borrowed_from_library) : canBorrow ? activity.getString(R.string.borrows_left, Integer.valueOf(activity.borrowsLeft)) : (inSubscription && activity.borrowAllowed) ? activity.getString(R.string.no_borrows_left) : inSubscription ? activity.getString(R.string.in_subscription_note) : "");
        // "read" picks history_read and any other history value picks history_borrowed; the line
        // goes below a non-blank status, joined by a newline, or stands alone.
        if (book.isHistoryOnly()) {
            String history = activity.getString(Intrinsics.areEqual(book.history, "read") ? R.string.history_read : R.string.history_borrowed);
            Intrinsics.checkNotNullExpressionValue(history, "getString(...)");
            TextView status = activity.binding.status;
            CharSequence statusText = status.getText();
            Intrinsics.checkNotNullExpressionValue(statusText, "getText(...)");
            if (!StringsKt.isBlank(statusText)) {
                history = activity.binding.status.getText() + "\n" + history;
            }
            status.setText(history);
            activity.binding.status.setVisibility(View.VISIBLE);
        }
        // This check runs after the history step, so a status left empty by the chain above but
        // given a history line stays visible.
        CharSequence shownStatus = activity.binding.status.getText();
        Intrinsics.checkNotNullExpressionValue(shownStatus, "getText(...)");
        if (StringsKt.isBlank(shownStatus)) {
            activity.binding.status.setVisibility(View.GONE);
        }
    }

    /**
     * Only buy, read and borrow are toggled, so sample and return stay enabled while loading.
     */
    public final void setLoading(boolean loading) {
        binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.buy.setEnabled(!loading);
        binding.read.setEnabled(!loading);
        binding.borrow.setEnabled(!loading);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and because content then draws edge to edge, the toolbar and
        // scroll view get inset padding further down.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);

        // Inflated without a parent; the root is later cast to LinearLayout, so the layout's root
        // must be one.
        View view = getLayoutInflater().inflate(R.layout.activity_book_detail, null, false);

        // missingId holds the id being looked up, so the exception below names the first view
        // that is absent.
        int missingId = R.id.author;
        // Each required view is looked up in turn, and the next lookup runs only if this one
        // succeeds; the first null skips to the exception at the end.
        TextView author = ViewBindings.findChildViewById(view, R.id.author);

        if (author != null) {
            missingId = R.id.borrow;
            Button borrow = ViewBindings.findChildViewById(view, R.id.borrow);

            if (borrow != null) {
                missingId = R.id.buy;
                Button buy = ViewBindings.findChildViewById(view, R.id.buy);

                if (buy != null) {
                    missingId = R.id.cover;
                    ImageView cover = ViewBindings.findChildViewById(view, R.id.cover);

                    if (cover != null) {
                        missingId = R.id.coverInitial;
                        TextView coverInitial = ViewBindings.findChildViewById(view, R.id.coverInitial);

                        if (coverInitial != null) {
                            missingId = R.id.description;
                            TextView description = ViewBindings.findChildViewById(view, R.id.description);

                            if (description != null) {
                                missingId = R.id.meta;
                                TextView meta = ViewBindings.findChildViewById(view, R.id.meta);

                                if (meta != null) {
                                    missingId = R.id.progress;
                                    ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);

                                    if (progress != null) {
                                        missingId = R.id.ratingBar;
                                        RatingBar ratingBar = ViewBindings.findChildViewById(view, R.id.ratingBar);

                                        if (ratingBar != null) {
                                            missingId = R.id.ratingRow;
                                            LinearLayout ratingRow = ViewBindings.findChildViewById(view, R.id.ratingRow);

                                            if (ratingRow != null) {
                                                missingId = R.id.ratingText;
                                                TextView ratingText = ViewBindings.findChildViewById(view, R.id.ratingText);

                                                if (ratingText != null) {
                                                    missingId = R.id.read;
                                                    Button read = ViewBindings.findChildViewById(view, R.id.read);

                                                    if (read != null) {
                                                        missingId = R.id.returnBook;
                                                        Button returnBook = ViewBindings.findChildViewById(view, R.id.returnBook);

                                                        if (returnBook != null) {
                                                            missingId = R.id.sample;
                                                            Button sample = ViewBindings.findChildViewById(view, R.id.sample);

                                                            if (sample != null) {
                                                                missingId = R.id.scroll;
                                                                ScrollView scroll = ViewBindings.findChildViewById(view, R.id.scroll);

                                                                if (scroll != null) {
                                                                    missingId = R.id.status;
                                                                    TextView status = ViewBindings.findChildViewById(view, R.id.status);

                                                                    if (status != null) {
                                                                        missingId = R.id.title;
                                                                        TextView title = ViewBindings.findChildViewById(view, R.id.title);

                                                                        if (title != null) {
                                                                            missingId = R.id.toolbar;
                                                                            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);

                                                                            if (toolbar != null) {
                                                                                missingId = R.id.waiting;
                                                                                LinearLayout waiting = ViewBindings.findChildViewById(view, R.id.waiting);

                                                                                if (waiting != null) {
                                                                                    LinearLayout rootView = (LinearLayout) view;
                                                                                    // Reached only when every lookup succeeded, so the
                                                                                    // binding is complete before anything reads it.
                                                                                    this.binding = new ActivityBookDetailBinding(rootView, author, borrow, buy, cover, coverInitial, description, meta, progress, ratingBar, ratingRow, ratingText, read, returnBook, sample, scroll, status, title, toolbar, waiting);

                                                                                    setContentView(rootView);

                                                                                    this.bookId = getIntent().getIntExtra("book_id", 0);

                                                                                    ViewUtils.applyTopInset(this.binding.toolbar);
                                                                                    ViewUtils.applyBottomInset(this.binding.scroll);

                                                                                    setSupportActionBar(this.binding.toolbar);

                                                                                    ActionBar supportActionBar = getSupportActionBar();

                                                                                    if (supportActionBar != null) {
                                                                                        supportActionBar.setDisplayHomeAsUpEnabled(true);
                                                                                    }
                                                                                    ActionBar titleBar = getSupportActionBar();
                                                                                    if (titleBar != null) {
                                                                                        // The empty title keeps the toolbar from showing the
                                                                                        // activity label; the book title appears in the
                                                                                        // content view.
                                                                                        titleBar.setTitle("");
                                                                                    }

                                                                                    // Index 0 is the up arrow, 1 read, 2 buy, 3 borrow,
                                                                                    // 4 sample and 5 return; each
                                                                                    // BookDetailClickListener acts according to its
                                                                                    // index.
                                                                                    this.binding.toolbar.setNavigationOnClickListener(new BookDetailClickListener(this, 0));

                                                                                    this.binding.read.setOnClickListener(new BookDetailClickListener(this, 1));

                                                                                    this.binding.buy.setOnClickListener(new BookDetailClickListener(this, 2));

                                                                                    this.binding.borrow.setOnClickListener(new BookDetailClickListener(this, 3));

                                                                                    this.binding.sample.setOnClickListener(new BookDetailClickListener(this, 4));

                                                                                    this.binding.returnBook.setOnClickListener(new BookDetailClickListener(this, 5));
                                                                                    this.razorpayGateway.getValue();

                                                                                    // Razorpay's Checkout.preload prepares the checkout
                                                                                    // with the application context before any payment
                                                                                    // starts.
                                                                                    Checkout.preload(getApplicationContext());

                                                                                    // The first load passes false as refreshBook.
                                                                                    loadBook(false);
                                                                                    return;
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null; missingId then holds that view's id.
        String resourceName = view.getResources().getResourceName(missingId);

        // Failing here keeps the activity from running with a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.book_detail, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        // Share launches an ActivityTask for the loaded book. The event counts as handled even
        // when no book is loaded yet, so no other handler reacts to it.
        if (item.getItemId() == R.id.action_share) {
            Book currentBook = this.book;

            if (currentBook != null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(this, currentBook, null, 2));
            }
            return true;
        }
        // Every other item, including the toolbar home item, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public final void openReader() {
        Book currentBook = this.book;

        if (currentBook == null) {
            return;
        }
        // The reader gets the loaded book's own id and title, not the bookId taken from the
        // intent.
        startActivity(new Intent(this, ReaderActivity.class).putExtra("book_id", currentBook.id).putExtra("book_title", currentBook.title));
    }

    public static final void showMessage(BookDetailActivity activity, String message) {
        // The binding root anchors the long snackbar, so this must not run before onCreate has
        // built the binding.
        Snackbar.make(activity.binding.root, message, Snackbar.LENGTH_LONG).show();
    }
}
