/*
 * Holds a decoded reviews result: an average, a count, a canReview flag, an optional single Review
 * named mine, and a list of reviews. Every field is optional. Mask bits 1, 2, 4, 8 and 16 pick the
 * decoded value or a default, so no input is rejected for a missing field. equals, hashCode and
 * toString cover all five fields in constructor order.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.LazyKt;

import com.calveto.ereader.data.ReviewsResponse$Companion;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ReviewsResponse {
    public static final ReviewsResponse$Companion Companion = new ReviewsResponse$Companion();
    /**
     * Five slots, one per constructor value after seen. Only slot 4, the reviews list, holds a
     * lazy serializer, built by SerializerProvider(8) in PUBLICATION mode.
     */
    public static final Lazy[] serializers = new Lazy[]{null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(8))};
    public final double average;
    public final boolean canReview;
    public final int count;
    public final Review mine;
    public final List<Review> reviews;

    public ReviewsResponse(int seen, double average, int count, boolean canReview, Review mine, List reviews) {
        if ((seen & 1) == 0) {
            this.average = 0.0D;
        } else {
            this.average = average;
        }
        if ((seen & 2) == 0) {
            this.count = 0;
        } else {
            this.count = count;
        }
        if ((seen & 4) == 0) {
            this.canReview = false;
        } else {
            this.canReview = canReview;
        }
        if ((seen & 8) == 0) {
            // mine stays null when absent, while reviews falls back to Kotlin's shared empty list,
            // so a missing list reads as empty.
            this.mine = null;
        } else {
            this.mine = mine;
        }
        if ((seen & 16) == 0) {
            this.reviews = EmptyList.INSTANCE;
        } else {
            this.reviews = reviews;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ReviewsResponse) {
            ReviewsResponse reviewsResponse = (ReviewsResponse) object;
            // average goes through Double.compare, so two NaN averages count as equal.
            if ((Double.compare(this.average, reviewsResponse.average) == 0) && this.count == reviewsResponse.count && this.canReview == reviewsResponse.canReview && Intrinsics.areEqual(this.mine, reviewsResponse.mine) && Intrinsics.areEqual(this.reviews, reviewsResponse.reviews)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int canReviewHash = BooleanHasher.combineBoolean(HashingHelper.combineInt(this.count, Double.hashCode(this.average) * 31, 31), 31, this.canReview);
        Review review = this.mine;
        int i = 0;
        if (review != null) {
            i = review.hashCode();
        }
        // A null mine contributes 0. The reviews list hash is added last without a further
        // multiply by 31.
        return this.reviews.hashCode() + ((canReviewHash + i) * 31);
    }

    @Override
    public final String toString() {
        // Null mine prints as null, and the list prints through its own toString.
        return "ReviewsResponse(average=" + this.average + ", count=" + this.count + ", canReview=" + this.canReview + ", mine=" + this.mine + ", reviews=" + this.reviews + ')';
    }
}
