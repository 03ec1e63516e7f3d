package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import app.model.Book;

import com.calveto.ereader.ui.BookDetailActivity;

/**
 * Callbacks from the store screen. Mode 0 handles query text, mode 1 opens a book, and any other
 * mode re-filters.
 */
public final class BookListCallbacks implements l7.l_2 {
    public final StoreFragment owner;
    public final int mode;

    public BookListCallbacks(StoreFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0:
                String it = (String) p1;
                m7.i.e(it, "it");
                StoreFragment store = owner;
                // The query is stored before filtering so that filterItems sees the new text.
                store.query = it;
                store.filterItems();
                return z6.v_2.a;
            case 1:
                Book book = (Book) p1;
                m7.i.e(book, "book");
                b1.y_2 fragment = owner;
                Context context = fragment.N();
                com.calveto.ereader.R(new Intent(context, BookDetailActivity.class).putExtra("book_id", book.id));
                return z6.v_2.a;
            default:
                m7.i.e((String) p1, "it");
                // The text is only null-checked here; the stored query stays unchanged.
                this.owner.filterItems();
                return z6.v_2.a;
        }
    }
}
