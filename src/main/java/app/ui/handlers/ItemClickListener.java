/*
 * Routes a tap on a BookAdapter row to the adapter's callbacks for the captured book. Mode 0 calls
 * onBorrowClick with the book and the tapped view, and any other mode calls onOpenBook.
 */
package app.ui.handlers;

import android.view.View;

import app.model.Book;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final BookAdapter adapter;
    public final Book book;
    public final int mode;

    public ItemClickListener(BookAdapter adapter, Book book, int mode) {
        super();
        this.mode = mode;
        this.adapter = adapter;
        this.book = book;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Book book = this.book;
        BookAdapter adapter = this.adapter;
        switch (mode) {
            case 0:
                Function2 callback = adapter.onBorrowClick;
                // With no borrow callback the tap is ignored. The adapter also hides the button in
                // that case.
                if (callback != null) {
                    Intrinsics.checkNotNull(view);
                    callback.invoke(book, view);
                    return;
                }
                return;
            default:
                adapter.onOpenBook.invoke(book);
                return;
        }
    }
}
