/*
 * Reapplies padding on every insets pass as base value plus system-bar inset, keeps left and right
 * at their base, and returns the same insets object unconsumed.
 */
package app.ui.handlers;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pads a view by its system-bar insets on top of a base padding captured once at
 * construction, so repeated inset passes don't accumulate. Kind 0 adds the
 * bottom inset, kind 1 the top and bottom insets, any other kind the top inset.
 */
public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final int kind;
    
    /**
     * Base paddings; each pass adds insets to these and not to the view's current padding, so base
     * bottom 8 with a 48 px bar gives 56 on every pass, never 104.
     */
    public final int paddingLeft;
    
    public final int paddingTop;
    
    public final int paddingRight;
    
    public final int paddingBottom;
    
    public InsetsPaddingListener(final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom, final int kind) {
        super();
        this.kind = kind;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
    
    @java.lang.Override
    public final WindowInsetsCompat onApplyWindowInsets(android.view.View view, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    // Only the bottom system-bar inset is used here; the top padding stays at its
                    // base.
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom + bars.bottom);
                    return insets;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    // Both edges are padded; base 0/0 with a 24 top inset and a 48 bottom inset
                    // gives top 24 and bottom 48.
                    view.setPadding(this.paddingLeft, this.paddingTop + bars.top, this.paddingRight, this.paddingBottom + bars.bottom);
                    return insets;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    // Any kind other than 0 or 1 pads only the top.
                    view.setPadding(this.paddingLeft, this.paddingTop + bars.top, this.paddingRight, this.paddingBottom);
                    return insets;
                }
        }
    }
}
