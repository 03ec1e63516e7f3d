/*
 * Holds the reply of the library endpoint: the subscription flag, current and 30-day borrow
 * counts, two limits and the book list. LibraryResponseSerializer builds it through the mask
 * constructor. equals, hashCode and toString all cover the same six fields.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.LibraryResponse$Companion;

import java.util.List;

/**
 * Fields missing from the payload default to false, 0, or EmptyList.INSTANCE for books. These are the same
 * values the serializer leaves out when writing.
 */
public final class LibraryResponse {
    /**
     * AuthSession.fetchLibrary takes its decoder from Companion.serializer().
     */
    public static final LibraryResponse$Companion Companion = new LibraryResponse$Companion();
    /**
     * Slot 5, for books, is the only one filled, since slots 0 to 4 are primitives the serializer
     * handles directly. In PUBLICATION mode, several threads may build the value at once, but
     * every caller gets the first value stored.
     */
    public static final Lazy[] childSerializers;
    public final int borrowLimit;
    public final int borrows30Days;
    public final List<Book> books;
    public final int borrowsOut;
    public final int periodLimit;
    public final boolean subscribed;

    static {
        SerializerProvider booksSerializer = new SerializerProvider(4);
        childSerializers = new Lazy[]{null, null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, booksSerializer)};
    }

    /**
     * Bit i of mask tells whether the field after it in position i was read. Mask 33 (1 + 32)
     * keeps subscribed and books and sets the four counts to 0.
     */
    public LibraryResponse(int mask, boolean subscribed, int borrowsOut, int borrowLimit, int borrows30Days, int periodLimit, List books) {
        if ((mask & 1) == 0) {
            this.subscribed = false;
        } else {
            this.subscribed = subscribed;
        }
        if ((mask & 2) == 0) {
            this.borrowsOut = 0;
        } else {
            this.borrowsOut = borrowsOut;
        }
        if ((mask & 4) == 0) {
            this.borrowLimit = 0;
        } else {
            this.borrowLimit = borrowLimit;
        }
        if ((mask & 8) == 0) {
            this.borrows30Days = 0;
        } else {
            this.borrows30Days = borrows30Days;
        }
        if ((mask & 16) == 0) {
            this.periodLimit = 0;
        } else {
            this.periodLimit = periodLimit;
        }
        if ((mask & 32) == 0) {
            // The early return skips the assignment below, since a final field may be assigned
            // only once.
            this.books = EmptyList.INSTANCE;
            return;
        }
        this.books = books;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibraryResponse)) {
            return false;
        }
        LibraryResponse libraryResponse = (LibraryResponse) obj;
        if (this.subscribed != libraryResponse.subscribed) {
            return false;
        }
        if (this.borrowsOut != libraryResponse.borrowsOut) {
            return false;
        }
        if (this.borrowLimit != libraryResponse.borrowLimit) {
            return false;
        }
        if (this.borrows30Days != libraryResponse.borrows30Days) {
            return false;
        }
        if (this.periodLimit != libraryResponse.periodLimit) {
            return false;
        }
        // The books are compared with the list's equals, so two lists holding equal elements in
        // the same order match.
        return Intrinsics.areEqual(this.books, libraryResponse.books);
    }

    @Override
    public final int hashCode() {
        int iHashCode = Boolean.hashCode(this.subscribed) * 31;
        // Folds in the fields in the same order equals checks them, adding books last, so objects
        // that compare equal give equal hashes.
        return this.books.hashCode() + HashingHelper.combineInt(this.periodLimit, HashingHelper.combineInt(this.borrows30Days, HashingHelper.combineInt(this.borrowLimit, HashingHelper.combineInt(this.borrowsOut, iHashCode, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "LibraryResponse(subscribed=" + this.subscribed + ", borrowsOut=" + this.borrowsOut + ", borrowLimit=" + this.borrowLimit + ", borrows30Days=" + this.borrows30Days + ", periodLimit=" + this.periodLimit + ", books=" + this.books + ")";
    }
}
