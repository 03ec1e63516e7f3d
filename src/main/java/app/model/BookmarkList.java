package app.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.BookmarkList$Companion;

import java.util.List;

/**
 * A list of bookmarks.
 *
 * @property bookmarks The bookmarks.
 */
public final /* data */ class BookmarkList {
    public static final BookmarkList$Companion Companion = new BookmarkList$Companion();
    public static final Lazy[] serializers;

    public final List<Bookmark> bookmarks;

    static {
        // Serializer of the bookmarks list, created on first use.
        SerializerProvider provider = new SerializerProvider(2);
        // Only the list needs its own serializer. PUBLICATION mode lets several threads build it
        // at once and keeps whichever value is published first.
        serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider)};
    }

    // Bit 0 of mask is set when bookmarks was present in the input.
    public BookmarkList(int mask, List list) {
        // A missing field gives the shared empty list rather than null, so hashCode can call
        // bookmarks.hashCode() directly.
        if ((mask & 1) == 0) {
            this.bookmarks = EmptyList.INSTANCE;
        } else {
            this.bookmarks = list;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookmarkList)) {
            return false;
        }
        BookmarkList bookmarkList = (BookmarkList) obj;
        // Equality and hashing both rest on the list contents alone.
        if (Intrinsics.areEqual(this.bookmarks, bookmarkList.bookmarks)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return this.bookmarks.hashCode();
    }

    public String toString() {
        return "BookmarkList(bookmarks=" + this.bookmarks + ")";
    }
}
