package app.ui.handlers;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calveto.ereader.ui.ReaderActivity;

/**
 * Feeds the reader WebView's touches to the pinch detector, and to the tap and fling detector
 * unless a pinch is under way or has just ended. The touch is never consumed, so the WebView
 * still scrolls and follows links.
 */
public final class TouchListener implements View.OnTouchListener {
    public final ReaderActivity activity;

    public TouchListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        activity.scaleDetector.onTouchEvent(event);
        // PinchZoomListener sets pinching while the fingers are down and pinchEndedAt when they
        // lift; the lifting fingers are not a tap.
        if (!activity.pinching && SystemClock.uptimeMillis() - activity.pinchEndedAt > 300L) {
            activity.gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
