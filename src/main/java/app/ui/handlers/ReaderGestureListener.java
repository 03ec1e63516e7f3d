/*
 * Turns fling and tap gestures on the reader WebView into ReaderActivity actions. In paged mode, a
 * horizontal fling or a tap in an outer quarter turns a page. In scroll mode, a fling changes
 * chapter. A tap in the middle half, or any tap in scroll mode, toggles fullscreen.
 */
package app.ui.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.binding.ReaderBinding;

import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ReaderGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ReaderActivity activity;
    /**
     * Screen density scales the fixed paged-mode thresholds; minDistance and minVelocity apply
     * only in scroll mode.
     */
    public final float density;
    public final float minDistance;
    public final float minVelocity;

    public ReaderGestureListener(ReaderActivity activity, float density, float minDistance, float minVelocity) {
        this.activity = activity;
        this.density = density;
        this.minDistance = minDistance;
        this.minVelocity = minVelocity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(end, "end");
        if (start == null) {
            return false;
        }
        float x = end.getX() - start.getX();
        float y = end.getY() - start.getY();
        ReaderActivity readerActivity = this.activity;
        boolean paged = readerActivity.paged;
        float density = this.density;
        // Paged mode uses 60 dp of distance and 150 dp/s of velocity; at density 3 that is 180 px
        // and 450 px/s.
        float minDistance = paged ? 60 * density : this.minDistance;
        float minVelocity = paged ? 150 * density : this.minVelocity;
        // A fling counts only if it is long enough, fast enough, and at least twice as wide as it
        // is tall; for example, dx 200 with dy 120 fails because 200 < 240.
        if (Math.abs(x) < minDistance || Math.abs(x) < Math.abs(y) * 2 || Math.abs(velocityX) < minVelocity) {
            return false;
        }
        if (readerActivity.paged) {
            // A leftward swipe (negative x) moves forward, a rightward one moves back.
            ReaderActivity.turnPage(readerActivity, x < 0.0f ? 1 : -1);
        } else if (x < 0.0f) {
            readerActivity.pendingScrollPct = 0.0f;
            readerActivity.goToChapter(readerActivity.chapterIndex + 1, 0.0f);
        } else {
            readerActivity.pendingScrollPct = 0.0f;
            readerActivity.goToChapter(readerActivity.chapterIndex - 1, 0.0f);
        }
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "e");
        ReaderActivity readerActivity = this.activity;
        ReaderBinding layoutBinding = readerActivity.binding;
        if (layoutBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // A zero width means the view has not been laid out yet, so the tap is ignored.
        float width = layoutBinding.web.getWidth();
        if (width <= 0.0f) {
            return false;
        }
        if (!readerActivity.paged) {
            readerActivity.setFullscreen(!readerActivity.fullscreen);
            return false;
        }
        // On a 1000 px wide view, taps left of x 250 go back, taps right of 750 go forward, and
        // the rest toggle fullscreen.
        if (event.getX() < 0.25f * width) {
            ReaderActivity.turnPage(readerActivity, -1);
        } else if (event.getX() > width * 0.75f) {
            ReaderActivity.turnPage(readerActivity, 1);
        } else {
            readerActivity.setFullscreen(!readerActivity.fullscreen);
        }
        // Returns false in every case, even after acting on the tap.
        return false;
    }
}
