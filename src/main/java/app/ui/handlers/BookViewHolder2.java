package app.ui.handlers;

import androidx.constraintlayout.widget.ConstraintLayout;

import bindings.LayoutBinding;

/**
 * Grid item holder. The binding's root must be a ConstraintLayout.
 */
public final class BookViewHolder2 extends k1.a1_2 {
    public final LayoutBinding binding;

    public BookViewHolder2(LayoutBinding layoutBinding) {
        super((ConstraintLayout) layoutBinding.root);
        this.binding = layoutBinding;
    }
}
