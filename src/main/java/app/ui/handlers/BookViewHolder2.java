package app.ui.handlers;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBookGridBinding;

/**
 * Grid item holder. The binding's root must be a ConstraintLayout.
 */
public final class BookViewHolder2 extends RecyclerView.ViewHolder {
    public final ItemBookGridBinding binding;

    public BookViewHolder2(ItemBookGridBinding layoutBinding) {
        super((ConstraintLayout) layoutBinding.root);
        this.binding = layoutBinding;
    }
}
