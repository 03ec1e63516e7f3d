/*
 * Holds the views of the store layout as public final fields: a search box, filter controls, a
 * refreshable grid and an empty-state text. The caller builds it with already-found views through
 * the constructor. The class itself neither inflates nor looks anything up.
 */
package app.binding;

import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

/** View binding of layout fragment_store (root LinearLayout). */
public final class FragmentStoreBinding {
    public final LinearLayout root;
    public final TextView empty;
    public final ChipGroup filterChips;
    public final Spinner filterKind;
    public final HorizontalScrollView filterScroll;
    public final RecyclerView grid;
    public final SwipeRefreshLayout refresh;
    public final EditText search;

    /**
     * Stores each reference as passed. Only empty and search are of plain TextView and EditText
     * types, so most arguments cannot be swapped without a compile error.
     */
    public FragmentStoreBinding(LinearLayout root, TextView empty, ChipGroup filterChips, Spinner filterKind,
            HorizontalScrollView filterScroll, RecyclerView grid, SwipeRefreshLayout refresh, EditText search) {
        this.root = root;
        this.empty = empty;
        this.filterChips = filterChips;
        this.filterKind = filterKind;
        this.filterScroll = filterScroll;
        this.grid = grid;
        this.refresh = refresh;
        this.search = search;
    }
}
