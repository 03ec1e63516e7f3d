package app.ui.handlers;

import android.content.Context;
import android.widget.CompoundButton;

import com.calveto.ereader.ui.ReaderActivity;

/** The display dialog's paged switch: stores the mode and shows the open chapter again at the same place. */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ReaderActivity activity;

    public ToggleListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ReaderActivity readerActivity = this.activity;
        String html = readerActivity.chapterHtml;
        // The position is measured in the mode being left, so before the flag changes.
        if (html != null) {
            readerActivity.updateProgress();
        }
        readerActivity.paged = checked;
        readerActivity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).edit()
                .putBoolean("paged", checked).apply();
        // With no chapter loaded, only the preference changes.
        if (html == null) {
            return;
        }
        readerActivity.pendingScrollPct = readerActivity.scrollPct;
        readerActivity.loadChapter(html);
    }
}
