/*
 * If ReaderActivity is still alive, posts a kind 0 ReaderPollTask on the reader WebView to reapply
 * initialPercent. The task starts with four retries and a 100 ms delay.
 */
package app.ui.handlers;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Starts the position-settling loop again once the reader's bars have been shown or hidden.
 */
public final class PositionRestoreTask implements Runnable {
    public final ReaderActivity activity;
    public final float initialPercent;

    public PositionRestoreTask(ReaderActivity activity, float initialPercent) {
        this.activity = activity;
        this.initialPercent = initialPercent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ReaderActivity readerActivity = this.activity;
        // The task runs later than it was posted, possibly after the activity has closed, in which
        // case it does nothing.
        if (readerActivity.isFinishing() || readerActivity.isDestroyed()) {
            return;
        }
        Ref.IntRef lastPageCount = new Ref.IntRef();
        // -1 marks that no page count has been seen yet.
        lastPageCount.element = -1;
        ReaderBinding layoutBinding = readerActivity.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // With 4 retries and doubling delays, the follow-up polls wait 200, 400, 800 and 1600 ms
        // at most.
        layoutBinding.web.postDelayed(new ReaderPollTask(readerActivity, this.initialPercent, lastPageCount, 4, 100L, 0), 100L);
    }
}
