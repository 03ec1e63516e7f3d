/*
 * Kotlin two-argument callback that takes the done and total counts as boxed Integers, writes them
 * into the dialog through the downloading string, and always returns Unit.
 */
package app.ui.handlers;

import androidx.appcompat.app.AlertDialog;

import com.calveto.ereader.ui.ReaderActivity;

/** Shows the download progress counts in the dialog's message while it is open. */
public final class DownloadProgressUpdater implements kotlin.jvm.functions.Function2 {
    public final AlertDialog dialog;
    public final ReaderActivity activity;
    
    public DownloadProgressUpdater(final ReaderActivity activity, final AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @java.lang.Override
    public final Object invoke(Object doneCount, Object totalCount) {
        Integer done = (Integer) doneCount;
        Integer total = (Integer) totalCount;
        ReaderActivity activity = this.activity;
        // Late calls made after the activity is destroyed or the dialog is dismissed change
        // nothing.
        if (!activity.isDestroyed() && this.dialog.isShowing()) {
            String msg = activity.getString(com.calveto.ereader.R.string.downloading, done, total);
            this.dialog.setMessage(msg);
        }
        return kotlin.Unit.INSTANCE;
    }
}
