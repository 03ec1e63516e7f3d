package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pads a view by its system-bar insets on top of a base padding captured once at
 * construction, so repeated inset passes don't accumulate. Kind 0 adds the
 * bottom inset, kind 1 the top and bottom insets, any other kind the top inset.
 */
public final class InsetsPaddingListener implements m0.o_2 {
    public final int kind;
    
    public final int paddingLeft;
    
    public final int paddingTop;
    
    public final int paddingRight;
    
    public final int paddingBottom;
    
    /**
     * The base padding is given in left, top, right, bottom order, followed by kind.
     */
    public InsetsPaddingListener(final int paddingLeft, final int paddingTop, final int paddingRight, final int paddingBottom, final int kind) {
        super();
        this.kind = kind;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }
    
    @java.lang.Override
    public final m0.v1_2 v(android.view.View view, m0.v1_2 insets) {
        switch (this.kind) {
            case 0:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    e0.c_2 bars = insets.a.f(7);
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    // The inset is added to the fixed base each time. For example, a base of 16
                    // and an inset of 48 give 64 on every pass, not 112 on the second.
                    view.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom + bars.d);
                    // The insets are returned unchanged, so they pass on as received.
                    return insets;
                }
            case 1:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    e0.c_2 bars = insets.a.f(7);
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    // Kind 1 pads both edges, for a view that sits under both bars.
                    view.setPadding(this.paddingLeft, this.paddingTop + bars.b, this.paddingRight, this.paddingBottom + bars.d);
                    return insets;
                }
            default:
                {
                    Intrinsics.checkNotNullParameter(view, "view");
                    e0.c_2 bars = insets.a.f(7);
                    Intrinsics.checkNotNullExpressionValue(bars, "getInsets(...)");
                    view.setPadding(this.paddingLeft, this.paddingTop + bars.b, this.paddingRight, this.paddingBottom);
                    return insets;
                }
        }
    }
}
