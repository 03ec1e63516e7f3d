/*
 * Turns Back into leaving the reader's fullscreen mode.
 */
package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;

import com.calveto.ereader.ui.ReaderActivity;

/** Back leaves fullscreen. ReaderActivity.setFullscreen enables it only while fullscreen. */
public final class BackHandler extends OnBackPressedCallback {
    public final ReaderActivity activity;

    public BackHandler(ReaderActivity activity) {
        // Starts disabled, so Back behaves normally until setFullscreen turns it on.
        super(false);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.setFullscreen(false);
    }
}
