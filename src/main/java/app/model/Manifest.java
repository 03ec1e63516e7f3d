/*
 * Holds an immutable book manifest: a required book, two lists, a progress value and two strings.
 * The constructor reads a presence bitmask from ManifestSerializer, rejects a missing book and
 * supplies defaults for the rest. $childSerializers holds lazily built serializers for the two
 * list fields, which ManifestSerializer reads by element index.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.Manifest$Companion;

import java.util.List;

public final class Manifest {
    public static final Manifest$Companion Companion = new Manifest$Companion();
    /**
     * Indexed by descriptor element, with only slots 1 (chapters) and 5 (bookmarks) filled. Under
     * PUBLICATION mode, concurrent first reads may each run the initializer, but all of them see
     * one published value.
     */
    public static final Lazy[] $childSerializers = {null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(5)), null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(6))};
    public final Book book;
    public final List chapters;
    public final List<Bookmark> bookmarks;
    public final Progress progress;
    public final String reviewUrl;
    public final String watermark;

    public Manifest(int seen, Book book, List chapters, Progress progress, String watermark, String reviewUrl, List bookmarks) {
        List empty;
        // Without bit 1 the book is missing, and throwMissingFieldException throws, naming the
        // missing fields from ManifestSerializer's descriptor.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, ManifestSerializer.descriptor);
            throw null;
        }
        this.book = book;
        // The shared empty-list singleton is the default for both chapters and bookmarks.
        EmptyList lists = EmptyList.INSTANCE;
        if ((seen & 2) == 0) {
            empty = lists;
        } else {
            empty = chapters;
        }
        this.chapters = empty;
        if ((seen & 4) == 0) {
            // Each manifest without progress gets its own new Progress; ManifestSerializer
            // compares against another new Progress() when deciding whether to omit it.
            this.progress = new Progress();
        } else {
            this.progress = progress;
        }
        if ((seen & 8) == 0) {
            this.watermark = "";
        } else {
            this.watermark = watermark;
        }
        if ((seen & 16) == 0) {
            this.reviewUrl = "";
        } else {
            this.reviewUrl = reviewUrl;
        }
        if ((seen & 32) == 0) {
            this.bookmarks = lists;
        } else {
            this.bookmarks = bookmarks;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Manifest)) {
            return false;
        }
        Manifest manifest = (Manifest) other;
        return Intrinsics.areEqual(this.book, manifest.book) && Intrinsics.areEqual(this.chapters, manifest.chapters) && Intrinsics.areEqual(this.progress, manifest.progress) && Intrinsics.areEqual(this.watermark, manifest.watermark) && Intrinsics.areEqual(this.reviewUrl, manifest.reviewUrl) && Intrinsics.areEqual(this.bookmarks, manifest.bookmarks);
    }

    @Override
    public final int hashCode() {
        // Computes ((book * 31 + chapters) * 31 + progress) * 31, passes that through the helper
        // with watermark and then reviewUrl, and adds bookmarks.hashCode() last, covering the same
        // six fields as equals.
        return this.bookmarks.hashCode() + HashingHelper.combineString(HashingHelper.combineString((this.progress.hashCode() + ((this.chapters.hashCode() + (this.book.hashCode() * 31)) * 31)) * 31, 31, this.watermark), 31, this.reviewUrl);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Manifest(book=");
        sb.append(this.book);
        sb.append(", chapters=");
        sb.append(this.chapters);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", watermark=");
        sb.append(this.watermark);
        sb.append(", reviewUrl=");
        sb.append(this.reviewUrl);
        sb.append(", bookmarks=");
        sb.append(this.bookmarks);
        sb.append(")");
        return sb.toString();
    }
}
