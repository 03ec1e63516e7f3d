/*
 * Handles the toolbar navigation click by finishing the stored activity; onClick does the same for
 * any kind.
 */
package app.ui.handlers;

import android.app.Activity;
import android.view.View;

/** Toolbar navigation (Up) click: kind 4 closes the plans screen. */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public NavigationClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
