/*
 * Holds one immutable review: two integers, three strings and a pending flag. ReviewSerializer
 * passes a presence bitmask to the constructor, which defaults each absent field because none is
 * required. equals, hashCode and toString cover all six fields.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.Review$Companion;

public final class Review {
    public static final Review$Companion Companion = new Review$Companion();
    public final String author;
    public final String date;
    public final int id;
    public final boolean pending;
    public final int rating;
    public final String text;

    /**
     * Bits follow descriptor order (1 id, 2 author, 4 rating, 8 text, 16 date, 32 pending), not
     * parameter order, where rating comes before author. seen = 0 gives id 0, rating 0, empty
     * strings and pending false.
     */
    public Review(int seen, int id, int rating, String author, String text, String date, boolean pending) {
        if ((seen & 1) == 0) {
            this.id = 0;
        } else {
            this.id = id;
        }
        if ((seen & 2) == 0) {
            this.author = "";
        } else {
            this.author = author;
        }
        if ((seen & 4) == 0) {
            this.rating = 0;
        } else {
            this.rating = rating;
        }
        if ((seen & 8) == 0) {
            this.text = "";
        } else {
            this.text = text;
        }
        if ((seen & 16) == 0) {
            this.date = "";
        } else {
            this.date = date;
        }
        if ((seen & 32) == 0) {
            this.pending = false;
        } else {
            this.pending = pending;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Review)) {
            return false;
        }
        Review review = (Review) other;
        return this.id == review.id && Intrinsics.areEqual(this.author, review.author) && this.rating == review.rating && Intrinsics.areEqual(this.text, review.text) && Intrinsics.areEqual(this.date, review.date) && this.pending == review.pending;
    }

    @Override
    public final int hashCode() {
        // Seeds with id * 31, folds author, rating, text and date in equals order, and adds
        // Boolean.hashCode(pending), so equal reviews hash alike.
        return Boolean.hashCode(this.pending) + HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineInt(this.rating, HashingHelper.combineString(Integer.hashCode(this.id) * 31, 31, this.author), 31), 31, this.text), 31, this.date);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Review(id=");
        sb.append(this.id);
        sb.append(", author=");
        sb.append(this.author);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", date=");
        sb.append(this.date);
        sb.append(", pending=");
        sb.append(this.pending);
        sb.append(")");
        return sb.toString();
    }
}
