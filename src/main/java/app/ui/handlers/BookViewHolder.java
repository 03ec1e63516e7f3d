/*
 * Keeps a row's bound item views so BookAdapter can refill them without looking them up again. The
 * row view is the binding's root.
 */
package app.ui.handlers;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemBookBinding;

public final class BookViewHolder extends RecyclerView.ViewHolder {
    public final ItemBookBinding binding;

    public BookViewHolder(ItemBookBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
