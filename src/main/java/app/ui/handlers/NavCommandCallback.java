package app.ui.handlers;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Handles values returned by the page script: "next", "prev", or anything else, which is treated
 * as a position report.
 */
public final class NavCommandCallback implements ValueCallback {
    public final ReaderActivity activity;

    public NavCommandCallback(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        int i = ReaderActivity.DEFAULT_INDEX;
        ReaderActivity readerActivity = this.activity;
        String trim = str != null ? StringsKt.trim(str, '\"') : null;
        boolean areEqual = Intrinsics.areEqual(trim, "next");
        if (areEqual) {
            int i2 = readerActivity.chapterCount;
            // A chapterCount of 0 skips the bound check. Otherwise "next" is ignored on the last
            // chapter.
            if (i2 == 0 || readerActivity.chapterIndex + 1 < i2) {
                readerActivity.pendingScrollPct = 0.0f;
                readerActivity.goToChapter(readerActivity.chapterIndex + 1, 0.0f);
                return;
            }
            return;
        }
        // A position that parsePosition rejects is dropped without updating anything.
        if (!Intrinsics.areEqual(trim, "prev")) {
            if (readerActivity.parsePosition(trim)) {
                readerActivity.updateNavigation();
                Runnable delayedRunnable = readerActivity.ownerCallback;
                readerActivity.updateProgress();
                // Restart the delay so the task runs 1.5 s after the latest position update.
                ReaderBinding layoutBinding = readerActivity.binding;
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((WebView) layoutBinding.web).removeCallbacks(delayedRunnable);
                ReaderBinding layoutBinding2 = readerActivity.binding;
                if (layoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((WebView) layoutBinding2.web).postDelayed(delayedRunnable, 1500L);
                return;
            }
            return;
        }
        int i3 = readerActivity.chapterIndex;
        // On the first chapter "prev" does nothing. Otherwise the previous chapter opens at 100,
        // its end.
        if (i3 > 0) {
            readerActivity.goToChapter(i3 - 1, 100.0f);
        }
    }
}
