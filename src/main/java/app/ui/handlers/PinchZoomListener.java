/*
 * Turns a pinch gesture into a text scale step. onScaleBegin sets the reader's pinching flag and
 * resets the shared factor to 1, and onScale multiplies in each frame's scale factor. onScaleEnd
 * clears the flag, stamps pinchEndedAt with uptime and snaps the product to the nearest entry of
 * DeviceStore.textScales. A changed step is saved to the preference the seek bar also uses, and
 * the current chapter reloads with its scroll position carried over.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.ScaleGestureDetector;

import app.model.DeviceStore;
import com.calveto.ereader.ui.ReaderActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

/**
 * Tracks the pinch scale from the ``ScaleGestureDetector`` in ``zoomState.element``
 * but applies the font change only when the fingers lift (``onScaleEnd``).
 */
public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ReaderActivity activity;
    /**
     * Shared mutable holder; onScaleBegin must run before onScale so that the product starts from
     * 1.
     */
    public final Ref.FloatRef zoomState;
    
    public PinchZoomListener(ReaderActivity reader, Ref.FloatRef zoom) {
        super();
        this.activity = reader;
        this.zoomState = zoom;
    }
    
    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        this.zoomState.element *= detector.getScaleFactor();
        return true;
    }
    
    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        this.activity.pinching = true;
        this.zoomState.element = 1.0F;
        return true;
    }
    
    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        Intrinsics.checkNotNullParameter(detector, "detector");
        this.activity.pinching = false;
        this.activity.pinchEndedAt = android.os.SystemClock.uptimeMillis();
        final float accumulated = this.zoomState.element;
        // A pinch inside the dead zone around 1.0 keeps the current size.
        if (accumulated >= 0.92F && accumulated <= 1.08F)
            return;
        int step = RangesKt.coerceIn(this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).getInt("scale_step", 1), 0, 9);
        final float[] scales = DeviceStore.textScales;
        // The target is the current scale times the pinch product; for example, scale 1.2 pinched
        // by 1.25 gives 1.5.
        final float target = scales[step] * accumulated;
        int best = RangesKt.coerceIn(this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).getInt("scale_step", 1), 0, 9);
        float bestDistance = Float.MAX_VALUE;
        // Picks the step whose scale is nearest to the pinched size on a log scale.
        for (int i = 0; i < 10; i++) {
            float candidate = scales[i];
            // Log distance compares ratios: 1.2 and 1.875 are both a factor of 1.25 from 1.5, so
            // they tie, and the strict comparison keeps the lower index.
            float distance = Math.abs((float)Math.log(candidate / target));
            if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
            }
        }
        // A pinch that snaps back to the current step ends here, with no write and no reload.
        if (best == RangesKt.coerceIn(this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).getInt("scale_step", 1), 0, 9)) {
            return;
        }
        this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).edit().putInt("scale_step", RangesKt.coerceIn(best, 0, 9)).apply();
        final String html = this.activity.chapterHtml;
        // When no chapter is loaded, the new step is only stored.
        if (html == null) {
            return;
        }
        this.activity.updateProgress();
        this.activity.pendingScrollPct = this.activity.scrollPct;
        this.activity.loadChapter(html);
    }
}
