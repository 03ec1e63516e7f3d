/*
 * Button listener that moves ReaderActivity one chapter back (direction 0) or forward (any other
 * value). It clears the pending scroll so the new chapter opens at its top.
 */
package app.ui.handlers;

import android.view.View;

import com.calveto.ereader.ui.ReaderActivity;

public final class PageStepListener implements View.OnClickListener {
    public final int direction;
    public final ReaderActivity activity;

    public PageStepListener(ReaderActivity activity, int direction) {
        this.direction = direction;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any direction other than 0 counts as forward.
        switch (this.direction) {
            case 0:
                ReaderActivity readerActivity = this.activity;
                readerActivity.pendingScrollPct = 0.0f;
                readerActivity.goToChapter(readerActivity.chapterIndex - 1, 0.0f);
                return;
            default:
                ReaderActivity readerActivity2 = this.activity;
                readerActivity2.pendingScrollPct = 0.0f;
                readerActivity2.goToChapter(readerActivity2.chapterIndex + 1, 0.0f);
                return;
        }
    }
}
