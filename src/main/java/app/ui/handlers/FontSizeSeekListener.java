/*
 * Turns seek bar moves into the reader's text scale step, stored as an int clamped to 0..9 in the
 * same preference the pinch handler writes and used as an index into DeviceStore.textScales.
 */
package app.ui.handlers;

import app.model.DeviceStore;
import com.calveto.ereader.ui.ReaderActivity;
import kotlin.ranges.RangesKt;

/**
 * Dragging only saves the step and resizes the preview label; the chapter is
 * laid out again once, when the thumb is let go (``onStopTrackingTouch``).
 */
public final class FontSizeSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final android.widget.TextView preview;
    
    public final ReaderActivity activity;
    
    public FontSizeSeekListener(final ReaderActivity activity, final android.widget.TextView preview) {
        super();
        this.preview = preview;
        this.activity = activity;
    }
    
    @java.lang.Override
    public final void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so positioning the bar programmatically writes no
        // preference.
        if (!fromUser) {
            return;
        }
        this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", android.content.Context.MODE_PRIVATE).edit().putInt("scale_step", RangesKt.coerceIn(progress, 0, 9)).apply();
        // The step is read back with default 1 rather than taken from progress, so the preview
        // shows the stored value; for example, progress 12 is saved and shown as step 9.
        int step = RangesKt.coerceIn(this.activity.getApplicationContext().getSharedPreferences("sahaj_reading", android.content.Context.MODE_PRIVATE).getInt("scale_step", 1), 0, 9);
        float scale = DeviceStore.textScales[step];
        // setTextSize(float) takes sp, so the preview is 16sp times the step's scale.
        float size = 16.0F * scale;
        this.preview.setTextSize(size);
    }
    
    @java.lang.Override
    public final void onStartTrackingTouch(android.widget.SeekBar seekBar) {
    }
    
    @java.lang.Override
    public final void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        final String html = this.activity.chapterHtml;
        // When no chapter is loaded, only the preference changes.
        if (html == null) {
            return;
        }
        // updateProgress runs before scrollPct is copied into pendingScrollPct, and loadChapter
        // runs last with the same HTML.
        this.activity.updateProgress();
        this.activity.pendingScrollPct = this.activity.scrollPct;
        this.activity.loadChapter(html);
    }
}
