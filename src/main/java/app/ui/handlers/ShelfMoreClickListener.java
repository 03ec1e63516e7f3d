/*
 * Builds a one-item popup menu on the tapped view. Choosing the item opens a confirmation dialog.
 * Its positive button hands the tapped book to SettingsDialogListener with action code 2, and
 * cancel only dismisses the dialog. The fragment supplies the dialog's context and strings, and
 * requireContext throws if the fragment is detached when the item is chosen.
 */
package app.ui.handlers;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.calveto.ereader.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.model.Book;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The "more" button of a borrowed book on the shelf: a menu with Return, which asks before
 * SettingsDialogListener (action 2) returns the book.
 */
public final class ShelfMoreClickListener implements Function2<Book, View, Unit> {
    public final ShelfFragment fragment;

    public ShelfMoreClickListener(ShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Book book, View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.return_book);
        // The lambda captures book and fragment, so the dialog built later names the same book
        // that was tapped. Returning true marks the menu click as handled.
        menu.setOnMenuItemClickListener(item -> {
            new MaterialAlertDialogBuilder(fragment.requireContext())
                    .setTitle(R.string.return_book)
                    .setMessage(fragment.getString(R.string.return_book_confirm, book.title))
                    .setPositiveButton(R.string.return_book, new SettingsDialogListener(fragment, book, 2))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
        menu.show();
        return Unit.INSTANCE;
    }
}
