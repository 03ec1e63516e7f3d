package app.model;

import com.calveto.ereader.data.CatalogueResponse$Companion;
import intrinsics.Intrinsics;

import java.util.List;

/**
 * Book catalogue returned by the /catalogue request.
 *
 * @property books Books of the catalogue
 * @property total Total of the catalogue
 */
public final /* data */ class CatalogueResponse {
    public static final CatalogueResponse$Companion Companion = new CatalogueResponse$Companion();
    public static final corelib.Lazy[] serializers;

    public final List books;
    public final int total;

    static {
        // Serializer of the books list, created on first use.
        ChildSerializerProvider provider = new ChildSerializerProvider(3);
        // There are two slots, for books and total. total is a plain int and needs no serializer.
        serializers = new corelib.Lazy[]{corelib.ErrorLogger.lazy(corelib.LazyThreadSafetyMode.PUBLICATION, provider), null};
    }

    // Each bit of mask tells whether the matching field was present in the input.
    public CatalogueResponse(int mask, List list, int total) {
        // Bit 1 marks books and bit 2 marks total. Missing values become the empty list and 0.
        if ((mask & 1) == 0) {
            this.books = lists.SerializerInitializer.EMPTY;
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
