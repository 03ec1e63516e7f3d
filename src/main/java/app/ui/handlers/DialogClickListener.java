/*
 * Dialog button and list-item listener in which kind chooses the action on activity. Kind 0
 * finishes a CheckoutActivity with its result, 1 closes the whole task through finishAffinity, 2
 * jumps to a ReaderActivity bookmark, and any other kind submits a RegisterActivity form. The
 * activity must be of the type that its kind casts to.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;

import com.calveto.ereader.ui.CheckoutActivity;
import com.calveto.ereader.ui.ReaderActivity;
import com.calveto.ereader.ui.RegisterActivity;

import app.model.Bookmark;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public DialogClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                CheckoutActivity checkoutActivity = (CheckoutActivity) activity;
                checkoutActivity.finishWithResult();
                return;
            case 1:
                activity.finishAffinity();
                return;
            case 2:
                ReaderActivity readerActivity = (ReaderActivity) activity;
                // For a list dialog, which is the tapped row index, so the rows must be in the
                // same order as bookmarks.
                Bookmark bookmark = readerActivity.bookmarks.get(which);
                float percent = bookmark.scrollPct;
                // This is set before either branch; the same-chapter branch depends on it because
                // restoreScroll takes no percent of its own.
                readerActivity.pendingScrollPct = percent;
                int chapter = bookmark.spineIndex;
                // In the same chapter only the scroll is restored from pendingScrollPct. Otherwise
                // the bookmark's chapter loads at its saved percent.
                if (chapter == readerActivity.chapterIndex) {
                    readerActivity.restoreScroll();
                    return;
                } else {
                    readerActivity.goToChapter(chapter, percent);
                    return;
                }
            default:
                RegisterActivity registerActivity = (RegisterActivity) activity;
                registerActivity.submitForm();
                return;
        }
    }
}
