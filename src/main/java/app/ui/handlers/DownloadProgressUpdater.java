package app.ui.handlers;

import com.calveto.ereader.ui.ReaderActivity;

/** Shows the download progress counts in the dialog's message while it is open. */
public final class DownloadProgressUpdater implements kotlin.jvm.functions.Function2 {
    public final g.f_2 dialog;
    public final ReaderActivity activity;
    
    public DownloadProgressUpdater(final ReaderActivity $activity, final g.f_2 $dialog) {
        this.activity = $activity;
        this.dialog = $dialog;
        super();
    }
    
    @java.lang.Override
    public final Object invoke(Object p1, Object p2) {
        Integer done = (Integer) p1;
        Integer total = (Integer) p2;
        ReaderActivity activity = this.activity;
        // Updates can arrive after the activity is destroyed or the dialog is dismissed. Both
        // cases are skipped.
        if (!activity.isDestroyed() && this.dialog.isShowing()) {
            // Done and total fill the downloading string in that order.
            String msg = activity.getString(com.calveto.ereader.R.string.downloading, done, total);
            g.e alert = this.dialog.l;
            alert.e = msg;
            android.widget.TextView view = alert.v;
            if (view != null) {
                view.setText(msg);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
