/*
 * Wraps one grid cell's view binding: its root becomes the RecyclerView item view, and the binding
 * stays reachable for filling the cell's child views.
 */
package app.ui.handlers;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBookGridBinding;

public final class BookGridViewHolder extends RecyclerView.ViewHolder {
    public final ItemBookGridBinding binding;

    public BookGridViewHolder(ItemBookGridBinding layoutBinding) {
        super(layoutBinding.root);
        this.binding = layoutBinding;
    }
}
