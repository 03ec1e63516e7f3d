/*
 * Delayed Runnable that keeps reapplying a reading position to ReaderActivity's WebView until the
 * layout settles. Kind 0 calls the page function sahajPct with the percent and hands the reply to
 * ProgressValueCallback, which may post another kind 0 task. Kind 1 scrolls to a percent of the
 * scrollable height and reposts itself with a doubled delay while that height is zero or still
 * changing, then updates and saves progress. Both kinds do nothing once the activity is finishing
 * or destroyed.
 */
package app.ui.handlers;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class ReaderPollTask implements Runnable {
    public final int kind;
    public final ReaderActivity activity;
    public final float percent;
    /**
     * A Ref.IntRef holding the last page count for kind 0, or a Ref.FloatRef holding the last
     * scroll range for kind 1; the cast in run relies on kind matching.
     */
    public final Serializable state;
    public final int retries;
    public final long delayMs;

    public ReaderPollTask(ReaderActivity activity, float percent, Serializable state, int retries, long delayMs, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.percent = percent;
        this.state = state;
        this.retries = retries;
        this.delayMs = delayMs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Serializable state = this.state;
        switch (this.kind) {
            case 0:
                Ref.IntRef lastPageCount = (Ref.IntRef) state;
                ReaderActivity readerActivity = this.activity;
                if (readerActivity.isFinishing() || readerActivity.isDestroyed()) {
                    return;
                }
                ReaderBinding layoutBinding = readerActivity.binding;
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                float percent = this.percent;
                // The percent is capped at 100 inside the script call, so 130 becomes 100, while
                // the uncapped value goes on to the callback and any later polls.
                layoutBinding.web.evaluateJavascript("sahajPct(" + RangesKt.coerceAtMost(percent, 100.0f) + ")", new ProgressValueCallback(readerActivity, lastPageCount, this.retries, this.delayMs, percent));
                return;
            default:
                Ref.FloatRef lastRange = (Ref.FloatRef) state;
                ReaderActivity readerActivity2 = this.activity;
                if (readerActivity2.isFinishing() || readerActivity2.isDestroyed()) {
                    return;
                }
                ReaderBinding layoutBinding2 = readerActivity2.binding;
                if (layoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                float contentHeight = layoutBinding2.web.getContentHeight();
                ReaderBinding layoutBinding3 = readerActivity2.binding;
                if (layoutBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The scrollable distance in pixels is content height times zoom scale minus
                // viewport height; for example, 2000 at scale 1.5 in an 800 px view gives 2200.
                float range = (layoutBinding3.web.getScale() * contentHeight) - layoutBinding3.web.getHeight();
                final float target = this.percent;
                if (range > 0.0f) {
                    ReaderBinding layoutBinding4 = readerActivity2.binding;
                    if (layoutBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // At 25 percent of 2200, this scrolls to y 550.
                    layoutBinding4.web.scrollTo(0, (int) ((target / 100.0f) * range));
                }
                boolean settled = true;
                // A range of zero or less never counts as settled, nor does a range that differs
                // from the one stored by the previous poll.
                if (range <= 0.0f || range != lastRange.element) {
                    settled = false;
                }
                // Stored for the next poll, which receives this same FloatRef.
                lastRange.element = range;
                if (!settled) {
                    int retries = this.retries;
                    if (retries > 0) {
                        // Scrollable height is still changing: retry later with a doubled delay.
                        long delay = this.delayMs * 2;
                        ReaderBinding layoutBinding5 = readerActivity2.binding;
                        if (layoutBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        layoutBinding5.web.postDelayed(new ReaderPollTask(readerActivity2, target, lastRange, retries - 1, delay, 1), delay);
                        return;
                    }
                }
                // Reached when settled or when retries are used up, even if the content never
                // became scrollable.
                readerActivity2.updateProgress();
                readerActivity2.saveProgress();
                return;
        }
    }
}
