/*
 * Handles two buttons on the reviews screen, with the action fixed at construction: action 0
 * closes the screen, and any other action submits the user's star rating. Submitting first checks
 * for at least one star. It then shows the progress bar, disables the submit button and starts
 * ReviewTask with the rating in the activity's lifecycle scope.
 */
package app.ui.handlers;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.ReviewsActivity;

import app.binding.ActivityReviewsBinding;
import app.model.ReviewTask;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReviewsClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewsActivity activity;

    public ReviewsClickListener(ReviewsActivity reviewsActivity, int action) {
        this.action = action;
        this.activity = reviewsActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ReviewsActivity reviewsActivity = this.activity;
        switch (action) {
            case 0:
                reviewsActivity.finish();
                break;
            default:
                // The activity must set binding before any click, or this throws.
                ActivityReviewsBinding reviewsBinding = reviewsActivity.binding;
                if (reviewsBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The float rating is truncated: 3.5 stars sends 3, and 0.5 becomes 0 and is
                // refused below.
                int rating = (int) reviewsBinding.myRating.getRating();
                if (rating < 1) {
                    String message = reviewsActivity.getString(R.string.rating_required);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    // When no star is set, no loading is shown and no task starts.
                    reviewsActivity.showMessage(message);
                } else {
                    ActivityReviewsBinding reviewsBinding2 = reviewsActivity.binding;
                    if (reviewsBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    reviewsBinding2.progress.setVisibility(View.VISIBLE);
                    ActivityReviewsBinding reviewsBinding3 = reviewsActivity.binding;
                    if (reviewsBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // With submit disabled, a second tap cannot start another ReviewTask while
                    // this one runs; this listener never re-enables the button.
                    reviewsBinding3.submit.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(reviewsActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReviewTask(reviewsActivity, rating, null, 2));
                    break;
                }
                break;
        }
    }
}
