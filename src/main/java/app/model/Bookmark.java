/*
 * Holds one reading-position bookmark: an id, a spine index, a scroll fraction, a note and a
 * creation-time string. The only constructor takes a presence bitmask of the kind
 * kotlinx.serialization deserializers pass, so it fills every field that was not present with its
 * default. equals, hashCode and toString give it value semantics over all five fields.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.Bookmark$Companion;

public final class Bookmark {

    public static final Bookmark$Companion Companion = new Bookmark$Companion();
    public final String createdAt;
    public final int id;
    public final String note;
    public final float scrollPct;
    public final int spineIndex;

    // Bit n of seenFields marks field n as present; the id (bit 0) is required.
    public Bookmark(int seenFields, int id, int spineIndex, float scrollPct, String note, String createdAt) {
        // If throwMissingFieldException returns, throw null raises a NullPointerException, so a
        // Bookmark is never built without an id.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, BookmarkSerializer.descriptor);
            throw null;
        }
        this.id = id;
        // Worked case: seenFields = 3 (bits 0 and 1) keeps id and spineIndex as given, sets
        // scrollPct to 0.0f, and sets note and createdAt to "" whatever was passed for them.
        if ((seenFields & 2) == 0) {
            this.spineIndex = 0;
        } else {
            this.spineIndex = spineIndex;
        }
        if ((seenFields & 4) == 0) {
            this.scrollPct = 0.0f;
        } else {
            this.scrollPct = scrollPct;
        }
        if ((seenFields & 8) == 0) {
            this.note = "";
        } else {
            this.note = note;
        }
        if ((seenFields & 16) == 0) {
            this.createdAt = "";
        } else {
            this.createdAt = createdAt;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bookmark)) {
            return false;
        }
        Bookmark bookmark = (Bookmark) other;
        if (this.id != bookmark.id) {
            return false;
        }
        if (this.spineIndex != bookmark.spineIndex) {
            return false;
        }
        // Float.compare is used rather than !=, so two NaN values count as equal, while 0.0f and
        // -0.0f count as different.
        if (Float.compare(this.scrollPct, bookmark.scrollPct) != 0) {
            return false;
        }
        // Intrinsics.areEqual is null-aware: two nulls are equal, otherwise it falls back to
        // equals.
        if (!Intrinsics.areEqual(this.note, bookmark.note)) {
            return false;
        }
        return Intrinsics.areEqual(this.createdAt, bookmark.createdAt);
    }

    @Override
    public final int hashCode() {
        // Starts from Integer.hashCode(id) * 31, folds in spineIndex, scrollPct and note through
        // the helper calls with multiplier 31, and adds createdAt.hashCode() last. These are the
        // same five fields equals compares.
        return this.createdAt.hashCode() + HashingHelper.combineString((Float.hashCode(this.scrollPct) + HashingHelper.combineInt(this.spineIndex, Integer.hashCode(this.id) * 31, 31)) * 31, 31, this.note);
    }

    @Override
    public final String toString() {
        // Fields are printed in constructor order, with the values appended as they are and not
        // quoted.
        StringBuilder sb = new StringBuilder("Bookmark(id=");
        sb.append(this.id);
        sb.append(", spineIndex=");
        sb.append(this.spineIndex);
        sb.append(", scrollPct=");
        sb.append(this.scrollPct);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(", createdAt=");
        return sb.append(this.createdAt).append(")").toString();
    }
}
