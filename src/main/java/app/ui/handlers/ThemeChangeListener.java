package app.ui.handlers;

import android.widget.RadioGroup;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.ReaderActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Saves the chosen reading theme and reloads the open chapter so the theme takes effect.
 */
public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ReaderActivity activity;

    public ThemeChangeListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        int i2 = ReaderActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(radioGroup, "<unused var>");
        // Any id other than the three theme buttons maps to "system".
        String str = i == R.id.themeLight ? "light" : i == R.id.themeSepia ? "sepia" : i == R.id.themeDark ? "dark" : "system";
        ReaderActivity readerActivity = this.activity;
        // apply() writes the preference asynchronously.
        readerActivity.getApplicationContext().getSharedPreferences("sahaj_reading", 0).edit().putString("theme", str).apply();
        String str2 = readerActivity.chapterHtml;
        // With no chapter loaded, only the preference changes.
        if (str2 == null) {
            return;
        }
        // Progress is refreshed first so the reload returns to the current position rather than a
        // stale one.
        readerActivity.updateProgress();
        readerActivity.pendingScrollPct = readerActivity.scrollPct;
        readerActivity.loadChapter(str2);
    }
}
