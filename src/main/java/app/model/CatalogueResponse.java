package app.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.CatalogueResponse$Companion;

import java.util.List;

/**
 * Book catalogue returned by the /catalogue request.
 *
 * @property books Books of the catalogue
 * @property total Total of the catalogue
 */
public final /* data */ class CatalogueResponse {
    public static final CatalogueResponse$Companion Companion = new CatalogueResponse$Companion();
    public static final Lazy[] serializers;

    public final List<Book> books;
    public final int total;

    static {
        // Serializer of the books list, created on first use.
        SerializerProvider provider = new SerializerProvider(3);
        // There are two slots, for books and total. total is a plain int and needs no serializer.
        serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider), null};
    }

    // Each bit of mask tells whether the matching field was present in the input.
    public CatalogueResponse(int mask, List list, int total) {
        // Bit 1 marks books and bit 2 marks total. Missing values become the empty list and 0.
        if ((mask & 1) == 0) {
            this.books = EmptyList.INSTANCE;
        } else {
            this.books = list;
        }
        if ((mask & 2) == 0) {
            this.total = 0;
        } else {
            this.total = total;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CatalogueResponse)) {
            return false;
        }
        CatalogueResponse catalogueResponse = (CatalogueResponse) obj;
        if (Intrinsics.areEqual(this.books, catalogueResponse.books)) {
            return this.total == catalogueResponse.total;
        }
        return false;
    }

    public int hashCode() {
        // Example: a books hash of 2 and a total of 5 give 2 * 31 + 5 = 67. Equal lists and totals
        // always hash alike.
        return Integer.hashCode(this.total) + (this.books.hashCode() * 31);
    }

    public String toString() {
        return "CatalogueResponse(books=" + this.books + ", total=" + this.total + ")";
    }
}
