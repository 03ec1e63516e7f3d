package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;

import com.calveto.ereader.ui.CheckoutActivity;
import com.calveto.ereader.ui.ReaderActivity;
import com.calveto.ereader.ui.RegisterActivity;

import app.model.Bookmark;

/**
 * kind decides which activity type is cast, so a mismatch throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public DialogClickListener(Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.kind;
        Activity activity = this.activity;
        switch (i2) {
            case 0:
                CheckoutActivity checkoutActivity = (CheckoutActivity) activity;
                checkoutActivity.finishWithResult();
                return;
            case 1:
                // Finishes this activity and the activities below it in the task that share its
                // affinity.
                activity.finishAffinity();
                return;
            case 2:
                ReaderActivity readerActivity = (ReaderActivity) activity;
                // The dialog's item index must follow the order of bookmarks.
                Bookmark bookmark = (Bookmark) readerActivity.bookmarks.get(i);
                float f = bookmark.scrollPct;
                readerActivity.pendingScrollPct = f;
                int i3 = bookmark.spineIndex;
                // In the same chapter only the scroll is restored from pendingScroll. Otherwise
                // the bookmark's chapter loads at its saved percent.
                if (i3 == readerActivity.chapterIndex) {
                    readerActivity.restoreScroll();
                    return;
                } else {
                    readerActivity.goToChapter(i3, f);
                    return;
                }
            // Any other kind confirms and submits the registration form.
            default:
                RegisterActivity registerActivity = (RegisterActivity) activity;
                registerActivity.submitForm();
                return;
        }
    }
}
