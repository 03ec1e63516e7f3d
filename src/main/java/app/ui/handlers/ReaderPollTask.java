package app.ui.handlers;

import android.webkit.WebView;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Runnable with two modes chosen by kind. Kind 0 passes the percent to the page's sahajPct script
 * and lets ProgressValueCallback decide whether to poll again. Any other kind scrolls the WebView
 * itself and repeats until the scrollable height stops changing. Each repost carries the same
 * state holder, one fewer retry and double the delay.
 */
public final class ReaderPollTask implements Runnable {
    public final int kind;
    public final ReaderActivity activity;
    public final float percent;
    public final Serializable state;
    public final int retries;
    public final long delayMs;

    public ReaderPollTask(ReaderActivity readerActivity, float f, Serializable serializable, int i, long j, int i2) {
        this.kind = i2;
        this.activity = readerActivity;
        this.percent = f;
        this.state = serializable;
        this.retries = i;
        this.delayMs = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Serializable serializable = this.state;
        switch (i) {
            case 0:
                // For kind 0 the state must be an Ref.IntRef, and for any other kind a
                // Ref.FloatRef; a mismatched pair throws ClassCastException.
                Ref.IntRef intRef = (Ref.IntRef) serializable;
                int i2 = ReaderActivity.DEFAULT_INDEX;
                ReaderActivity readerActivity = this.activity;
                // A delayed post can run after the activity has started finishing, so its views
                // are left alone.
                if (readerActivity.isFinishing() || readerActivity.isDestroyed()) {
                    return;
                }
                ReaderBinding layoutBinding = readerActivity.binding;
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                float f = this.percent;
                ((WebView) layoutBinding.web).evaluateJavascript("sahajPct(" + RangesKt.coerceAtMost(f, 100.0f) + ")", new ProgressValueCallback(readerActivity, intRef, this.retries, this.delayMs, f));
                return;
            default:
                Ref.FloatRef floatRef = (Ref.FloatRef) serializable;
                int i3 = ReaderActivity.DEFAULT_INDEX;
                ReaderActivity readerActivity2 = this.activity;
                if (readerActivity2.isFinishing() || readerActivity2.isDestroyed()) {
                    return;
                }
                ReaderBinding layoutBinding2 = readerActivity2.binding;
                if (layoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                float contentHeight = ((WebView) layoutBinding2.web).getContentHeight();
                ReaderBinding layoutBinding3 = readerActivity2.binding;
                if (layoutBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Scrollable range in pixels is content height times scale minus the view height.
                // For example, 2000 × 1.5 − 1200 = 1800.
                float scale = (((WebView) layoutBinding3.web).getScale() * contentHeight) - ((WebView) layoutBinding3.web).getHeight();
                final float f2 = this.percent;
                // Scrolling happens only when the content is taller than the view. With a range of
                // 1800, a percent of 25 scrolls to y = 450.
                if (scale > 0.0f) {
                    ReaderBinding layoutBinding4 = readerActivity2.binding;
                    if (layoutBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((WebView) layoutBinding4.web).scrollTo(0, (int) ((f2 / 100.0f) * scale));
                }
                boolean z = true;
                // The layout counts as settled only when the range is positive and equal to the
                // previous measurement. A range of zero or less always counts as unsettled.
                if (scale <= 0.0f || scale != floatRef.element) {
                    z = false;
                }
                // The range is kept so that the next retry compares against this measurement.
                floatRef.element = scale;
                if (!z) {
                    int i4 = this.retries;
                    if (i4 > 0) {
                        // Scrollable height is still changing: retry later with a doubled delay.
                        long j2 = this.delayMs * 2;
                        ReaderBinding layoutBinding5 = readerActivity2.binding;
                        if (layoutBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ((WebView) layoutBinding5.web).postDelayed(new ReaderPollTask(readerActivity2, f2, floatRef, i4 - 1, j2, 1), j2);
                        return;
                    }
                }
                // Reached once the range has settled or the retries have run out; progress is
                // saved in both cases.
                readerActivity2.updateProgress();
                readerActivity2.saveProgress();
                return;
        }
    }
}
