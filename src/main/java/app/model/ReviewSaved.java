/*
 * Holds the result of saving a review: two flags and an optional Review, all optional on input, so
 * a mask of 0 yields false, false and null. equals and hashCode both accept a null mine, with
 * hashCode using 0 for it.
 */
package app.model;

import app.util.BooleanHasher;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.ReviewSaved$Companion;

public final class ReviewSaved {
    public static final ReviewSaved$Companion Companion = new ReviewSaved$Companion();
    public final Review mine;
    public final boolean pending;
    public final boolean saved;

    // seen is the bit mask of the fields present in the input; absent ones get their defaults
    public ReviewSaved(int seen, boolean saved, boolean pending, Review mine) {
        // Unlike OrderQuote there is no required field, so any seen value builds an object and
        // bits above 4 are ignored.
        if ((seen & 1) == 0) {
            this.saved = false;
        } else {
            this.saved = saved;
        }
        if ((seen & 2) == 0) {
            this.pending = false;
        } else {
            this.pending = pending;
        }
        if ((seen & 4) == 0) {
            this.mine = null;
        } else {
            this.mine = mine;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReviewSaved)) {
            return false;
        }
        ReviewSaved reviewSaved = (ReviewSaved) other;
        if (this.saved != reviewSaved.saved || this.pending != reviewSaved.pending || !Intrinsics.areEqual(this.mine, reviewSaved.mine)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // saved is folded first, then pending, and mine's hash is added last without a further
        // multiply.
        int hash = BooleanHasher.combineBoolean(Boolean.hashCode(this.saved) * 31, 31, this.pending);
        Review review = this.mine;
        return hash + (review == null ? 0 : review.hashCode());
    }

    @Override
    public String toString() {
        return "ReviewSaved(saved=" + this.saved + ", pending=" + this.pending + ", mine=" + this.mine + ")";
    }
}
