/*
 * Starts an activity for a book passed back through a one-argument callback, using the home
 * fragment given at construction for both the context and the launch. The stored action picks the
 * target: the reader gets the book's id and title as extras, while the detail screen gets only its
 * id. The callback returns Unit, so callers get no result from it.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.ReaderActivity;

import app.model.Book;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BookOpenHandler implements Function1 {
    // 0 opens the reader, anything else the book details
    public final int action;
    public final HomeFragment fragment;

    public BookOpenHandler(HomeFragment homeFragment, int action) {
        this.action = action;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int action = this.action;
        HomeFragment homeFragment = this.fragment;
        // The cast throws ClassCastException if the callback is given anything that is not a Book.
        Book book = (Book) obj;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(book, "it");
                Context context = homeFragment.requireContext();
                homeFragment.startActivity(new Intent(context, ReaderActivity.class).putExtra("book_id", book.id).putExtra("book_title", book.title));
                break;
            default:
                Intrinsics.checkNotNullParameter(book, "it");
                Context hostContext = homeFragment.requireContext();
                homeFragment.startActivity(new Intent(hostContext, BookDetailActivity.class).putExtra("book_id", book.id));
                break;
        }
        return Unit.INSTANCE;
    }
}
