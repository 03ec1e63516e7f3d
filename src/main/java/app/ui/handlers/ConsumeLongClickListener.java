package app.ui.handlers;

import android.view.View;

import com.calveto.ereader.ui.ReaderActivity;

/**
 * Returning true consumes the long press, so the view's default long-press handling never runs.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        int i = ReaderActivity.DEFAULT_INDEX;
        return true;
    }
}
