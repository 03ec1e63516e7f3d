package app.ui.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Turns swipes and taps into page turns, chapter changes and toggling of the reader chrome.
 */
public final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ReaderActivity activity;
    public final float density;
    public final float minDistance;
    public final float minVelocity;

    public ReaderGestureListener(ReaderActivity readerActivity, float f, float f2, float f3) {
        this.activity = readerActivity;
        this.density = f;
        this.minDistance = f2;
        this.minVelocity = f3;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        Intrinsics.checkNotNullParameter(motionEvent2, "end");
        // The down event can be null; in that case no fling is handled.
        if (motionEvent == null) {
            return false;
        }
        float x = motionEvent2.getX() - motionEvent.getX();
        float y = motionEvent2.getY() - motionEvent.getY();
        ReaderActivity readerActivity = this.activity;
        boolean z = readerActivity.paged;
        float f3 = this.density;
        // Paged mode uses density-scaled thresholds. At density 2.0 that is 120 px of travel and
        // 300 px/s. Scroll mode uses the values passed in.
        float f4 = z ? 60 * f3 : this.minDistance;
        float f5 = z ? 150 * f3 : this.minVelocity;
        // A swipe is rejected when it is too short, not clearly horizontal (|dx| under twice |dy|)
        // or too slow. For example, dx 200 with dy 120 fails because 200 < 240.
        if (Math.abs(x) < f4 || Math.abs(x) < Math.abs(y) * 2 || Math.abs(f) < f5) {
            return false;
        }
        // A leftward swipe (negative dx) moves forward and a rightward one moves back.
        if (readerActivity.paged) {
            ReaderActivity.turnPage(readerActivity, x < 0.0f ? 1 : -1);
        } else if (x < 0.0f) {
            readerActivity.pendingScrollPct = 0.0f;
            readerActivity.goToChapter(readerActivity.chapterIndex + 1, 0.0f);
        } else {
            readerActivity.pendingScrollPct = 0.0f;
            readerActivity.goToChapter(readerActivity.chapterIndex - 1, 0.0f);
        }
        // Returning true marks the fling as handled.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "e");
        ReaderActivity readerActivity = this.activity;
        ReaderBinding layoutBinding = readerActivity.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        float width = ((WebView) layoutBinding.web).getWidth();
        // Width is 0 before layout, and then taps are ignored.
        if (width <= 0.0f) {
            return false;
        }
        // In scroll mode every tap toggles the chrome.
        if (!readerActivity.paged) {
            readerActivity.setFullscreen(!readerActivity.fullscreen);
            return false;
        }
        // The left quarter turns back, the right quarter turns forward and the middle toggles the
        // chrome. At width 1080 that means below 270 and above 810.
        if (motionEvent.getX() < 0.25f * width) {
            ReaderActivity.turnPage(readerActivity, -1);
        } else if (motionEvent.getX() > width * 0.75f) {
            ReaderActivity.turnPage(readerActivity, 1);
        } else {
            readerActivity.setFullscreen(!readerActivity.fullscreen);
        }
        // false is returned even after a page turn.
        return false;
    }
}
