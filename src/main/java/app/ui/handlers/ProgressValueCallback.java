/*
 * Receives the page script's reply after a kind 0 ReaderPollTask has applied a percent, and
 * decides whether the paged layout has settled. It compares the reader's page count with the count
 * from the previous reply, kept in the shared IntRef. When the count is unchanged, or retries are
 * used up, it refreshes navigation and saves progress; otherwise it schedules another poll.
 */
package app.ui.handlers;

import android.webkit.ValueCallback;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ProgressValueCallback implements ValueCallback {
    public final ReaderActivity activity;
    public final Ref.IntRef state;
    public final int retries;
    public final long delayMs;
    public final float percent;

    public ProgressValueCallback(ReaderActivity activity, Ref.IntRef state, int retries, long delayMs, float percent) {
        this.activity = activity;
        this.state = state;
        this.retries = retries;
        this.delayMs = delayMs;
        this.percent = percent;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String reply = (String) value;
        ReaderActivity readerActivity = this.activity;
        // parsePosition updates pageCount from the reply. Its result is not checked, so a reply it
        // cannot parse still uses up one poll.
        readerActivity.parsePosition(reply);
        int pageCount = readerActivity.pageCount;
        Ref.IntRef lastPageCount = this.state;
        // PositionRestoreTask and restoreScroll seed the holder with -1, so the first reply counts as
        // a change unless pageCount is -1.
        boolean settled = pageCount == lastPageCount.element;
        lastPageCount.element = pageCount;
        // For example, counts 12 then 14 schedule another poll, while 14 then 14 stop. Retries of
        // 0 also stop, with whatever count the last reply gave.
        if (settled || this.retries <= 0) {
            readerActivity.updateNavigation();
            readerActivity.saveProgress();
            return;
        }
        // Page count is still changing: apply the position again later with a doubled delay.
        long delay = this.delayMs * 2;
        ReaderBinding layoutBinding = readerActivity.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The same IntRef goes to the next poll, so its reply is compared with this count.
        layoutBinding.web.postDelayed(new ReaderPollTask(readerActivity, this.percent, lastPageCount, this.retries - 1, delay, 0), delay);
    }
}
