/*
 * Consumes every long press by returning true, so no further long-click handling runs.
 */
package app.ui.handlers;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return true;
    }
}
