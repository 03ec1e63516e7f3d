package app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.ui.handlers.InsetsPaddingListener;

/**
 * Pads a bar by the system-bar insets on top of its own padding: a top bar (toolbar) by the top
 * inset, a bottom view by the bottom inset.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void applyTopInset(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener(view.getPaddingLeft(),
            view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(), 2));
    }

    public static void applyBottomInset(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener(view.getPaddingLeft(),
            view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom(), 0));
    }
}
