package app.ui.handlers;

import android.widget.LinearLayout;

import databinding.ItemBookBinding;

/**
 * The item's LinearLayout root is handed to the superclass as the holder's view.
 */
public final class BookViewHolder extends k1.a1_2 {
    public final ItemBookBinding binding;

    public BookViewHolder(ItemBookBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
