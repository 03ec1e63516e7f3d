package app.ui.handlers;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Receives the reply from the sahajPct script. Polling stops when pageCount matches the previous
 * reading or when no retries are left.
 */
public final class ProgressValueCallback implements ValueCallback {
    public final ReaderActivity activity;
    public final Ref.IntRef state;
    public final int retries;
    public final long delayMs;
    public final float percent;

    public ProgressValueCallback(ReaderActivity readerActivity, Ref.IntRef intRef, int i, long j, float f) {
        this.activity = readerActivity;
        this.state = intRef;
        this.retries = i;
        this.delayMs = j;
        this.percent = f;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        int i = ReaderActivity.DEFAULT_INDEX;
        ReaderActivity readerActivity = this.activity;
        // The reply is parsed first so that pageCount reflects this reply before it is compared.
        readerActivity.parsePosition(str);
        int i2 = readerActivity.pageCount;
        Ref.IntRef intRef = this.state;
        // ReaderOpenTask seeds the holder with -1, so the first reply counts as a change unless
        // pageCount is -1.
        boolean z = i2 == intRef.element;
        intRef.element = i2;
        long j = this.delayMs;
        // Once settled or out of retries, navigation and progress are finalised and no further
        // poll is scheduled.
        if (z || this.retries <= 0) {
            readerActivity.updateNavigation();
            readerActivity.saveProgress();
            return;
        }
        // Page count is still changing: apply the position again later with a doubled delay.
        long j2 = j * 2;
        ReaderBinding layoutBinding = readerActivity.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((WebView) layoutBinding.web).postDelayed(new ReaderPollTask(readerActivity, this.percent, intRef, this.retries - 1, j2, 0), j2);
    }
}
