package app.ui.handlers;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.calveto.ereader.ui.ReaderActivity;

/**
 * Pads the page frame. With the bars shown, the toolbar and the bottom bar take the top and bottom
 * insets, so the frame takes only the side ones; in fullscreen it takes all of them (with the
 * system bars hidden that leaves the display cutout). setFullscreen asks for insets again.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final ReaderActivity activity;

    public InsetsListener(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        if (activity.fullscreen) {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            view.setPadding(bars.left, 0, bars.right, 0);
        }
        return insets;
    }
}
