/*
 * Serves the store screen as a one-argument callback whose behaviour is picked by mode. Mode 0
 * stores the text as StoreFragment.query and filters, mode 1 opens the detail screen for a Book,
 * and any other value filters again without changing the query.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.model.Book;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.ui.BookDetailActivity;

public final class BookListCallbacks implements Function1 {
    public final StoreFragment owner;
    public final int mode;

    public BookListCallbacks(StoreFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (mode) {
            case 0:
                // Mode 0 and the default case expect a non-null String, and mode 1 expects a Book.
                // An argument of the wrong type fails the cast.
                String it = (String) argument;
                Intrinsics.checkNotNullParameter(it, "it");
                StoreFragment store = owner;
                store.query = it;
                store.filterItems();
                return Unit.INSTANCE;
            case 1:
                Book book = (Book) argument;
                Intrinsics.checkNotNullParameter(book, "book");
                Fragment fragment = owner;
                Context context = fragment.requireContext();
                // The detail activity receives only the book id, under book_id.
                fragment.startActivity(new Intent(context, BookDetailActivity.class).putExtra("book_id", book.id));
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((String) argument, "it");
                this.owner.filterItems();
                return Unit.INSTANCE;
        }
    }
}
