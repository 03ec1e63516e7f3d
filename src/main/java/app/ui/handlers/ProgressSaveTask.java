package app.ui.handlers;

import com.calveto.ereader.ui.ReaderActivity;

/**
 * Saves the reading position. NavCommandCallback reposts it after every page report, so it runs
 * 1.5 s after the last page turn.
 */
public final class ProgressSaveTask implements Runnable {
    public final ReaderActivity activity;

    public ProgressSaveTask(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A delayed post can run after the activity has started finishing; onPause has saved by then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // saveProgress reads scrollPct, so it is refreshed first.
        activity.updateProgress();
        activity.saveProgress();
    }
}
