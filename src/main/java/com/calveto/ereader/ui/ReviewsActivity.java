/*
 * Shows the reviews for one book in a scrolling list with a submit button. The book is picked by
 * the "book_id" extra. onCreate sets up the view binding, the toolbar and the click handler, then
 * calls loadReviews. loadReviews shows the progress bar and starts a coroutine in the lifecycle
 * scope, which cancels it when the activity is destroyed. showReviews rebuilds the list from
 * scratch, and showMessage reports results in a snackbar; both read the shared binding, so they
 * work only after onCreate has set it.
 */
package com.calveto.ereader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.lifecycle.LifecycleOwnerKt;

import app.model.ActivityCoroutine;
import app.model.Review;
import app.ui.handlers.ReviewsClickListener;
import app.util.ViewUtils;

import com.calveto.ereader.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.binding.ActivityReviewsBinding;
import app.binding.ItemReviewBinding;

public final class ReviewsActivity extends androidx.appcompat.app.AppCompatActivity {

    public ActivityReviewsBinding binding;
    /**
     * Taken from the "book_id" extra; it is 0 when the extra is absent.
     */
    public int bookId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is turned on before super.onCreate, so the window is set up before any
        // content view is attached.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        binding = ActivityReviewsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bookId = getIntent().getIntExtra("book_id", 0);
        ViewUtils.applyTopInset(binding.toolbar);
        ViewUtils.applyBottomInset(binding.scroll);
        setSupportActionBar(binding.toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            String title = getIntent().getStringExtra("title");
            if (title == null) title = "";
            // A missing title becomes "", and a blank one such as "  " falls back to the reviews
            // string resource, so the toolbar never shows empty text.
            if (StringsKt.isBlank(title)) title = getString(R.string.reviews);
            bar.setTitle(title);
        }
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        binding.submit.setOnClickListener(new ReviewsClickListener(this, 1));

        loadReviews();
    }

    public final void loadReviews() {
        binding.progress.setVisibility(View.VISIBLE);
        // Runs the shared activity coroutine (case 4) in this activity's lifecycle scope.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ActivityCoroutine(this, null, 4));
    }

    /** Replaces the list with one item per review; an item's text line is hidden when blank. */
    public static final void showReviews(ReviewsActivity activity, List<Review> reviews) {
        // Clearing first stops a reload from appending a second copy of every review; an empty
        // list leaves the container empty.
        activity.binding.list.removeAllViews();
        for (Review r : reviews) {
            // Inflated without attaching (false), so the parent's layout params are applied, then
            // added explicitly at the end of the loop.
            ItemReviewBinding item = ItemReviewBinding.inflate(LayoutInflater.from(activity), activity.binding.list, false);
            String text = r.text;
            item.author.setText(r.author);
            item.date.setText(r.date);
            item.bar.setRating(r.rating);
            item.text.setText(text);
            item.text.setVisibility(StringsKt.isBlank(text) ? View.GONE : View.VISIBLE);
            activity.binding.list.addView(item.getRoot());
        }
    }

    public final void showMessage(String message) {
        Snackbar.make(binding.getRoot(), message, Snackbar.LENGTH_LONG).show();
    }
}
