/*
 * Handles the string a page script returns to ReaderActivity after a navigation query. A reply of
 * "next" or "prev" moves to the adjacent chapter. Any other reply goes to parsePosition, and when
 * that succeeds the navigation and progress views update and the progress save is rescheduled.
 */
package app.ui.handlers;

import android.webkit.ValueCallback;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NavCommandCallback implements ValueCallback {
    public final ReaderActivity activity;

    public NavCommandCallback(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object value) {
        String reply = (String) value;
        ReaderActivity readerActivity = this.activity;
        // evaluateJavascript returns JSON, so a string arrives wrapped in double quotes, and
        // trimming them leaves the bare word. A null reply stays null and falls through to
        // parsePosition.
        String answer = reply != null ? StringsKt.trim(reply, '\"') : null;
        if (Intrinsics.areEqual(answer, "next")) {
            int chapterCount = readerActivity.chapterCount;
            // With chapterCount 0 the move is made without an upper bound. With 5 chapters, index
            // 3 may move to 4, but index 4 stops here.
            if (chapterCount == 0 || readerActivity.chapterIndex + 1 < chapterCount) {
                readerActivity.pendingScrollPct = 0.0f;
                readerActivity.goToChapter(readerActivity.chapterIndex + 1, 0.0f);
                return;
            }
            return;
        }
        if (!Intrinsics.areEqual(answer, "prev")) {
            if (readerActivity.parsePosition(answer)) {
                readerActivity.updateNavigation();
                // saveTask is read before updateProgress runs, and this same Runnable is both
                // removed and posted below.
                Runnable saveTask = readerActivity.progressSaveTask;
                readerActivity.updateProgress();
                // Restart the delay so the task runs 1.5 s after the latest position update.
                ReaderBinding layoutBinding = readerActivity.binding;
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                layoutBinding.web.removeCallbacks(saveTask);
                ReaderBinding layoutBinding2 = readerActivity.binding;
                if (layoutBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                layoutBinding2.web.postDelayed(saveTask, 1500L);
                return;
            }
            return;
        }
        int chapterIndex = readerActivity.chapterIndex;
        if (chapterIndex > 0) {
            // Going back opens the previous chapter at 100 percent, its end; at index 0 nothing
            // happens.
            readerActivity.goToChapter(chapterIndex - 1, 100.0f);
        }
    }
}
