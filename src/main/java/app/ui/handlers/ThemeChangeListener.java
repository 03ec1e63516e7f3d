/*
 * Reacts to the reader's theme radio buttons by saving the chosen theme under "theme" in the
 * "sahaj_reading" preferences. It then reloads the current chapter HTML with the last scroll
 * percent carried over.
 */
package app.ui.handlers;

import android.content.Context;
import android.widget.RadioGroup;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ReaderActivity activity;

    public ThemeChangeListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Intrinsics.checkNotNullParameter(radioGroup, "<unused var>");
        // Any checked id other than the three theme buttons, such as -1 when the group is cleared,
        // saves "system".
        String theme = checkedId == R.id.themeLight ? "light" : checkedId == R.id.themeSepia ? "sepia" : checkedId == R.id.themeDark ? "dark" : "system";
        ReaderActivity readerActivity = this.activity;
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        readerActivity.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).edit().putString("theme", theme).apply();
        String html = readerActivity.chapterHtml;
        // With no chapter loaded, only the preference changes.
        if (html == null) {
            return;
        }
        readerActivity.updateProgress();
        // The order matters: updateProgress runs, scrollPct is then copied into pendingScrollPct,
        // and only then is the chapter reloaded, so the reload starts from the last recorded
        // percent.
        readerActivity.pendingScrollPct = readerActivity.scrollPct;
        readerActivity.loadChapter(html);
    }
}
