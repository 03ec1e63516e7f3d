package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

/**
 * The Store tab's filter spinner: picking author, series or genre drops the chosen chip value,
 * rebuilds the chips from the new kind and re-filters the grid.
 */
public final class FilterKindSelectedListener implements AdapterView.OnItemSelectedListener {
    public final StoreFragment fragment;

    public FilterKindSelectedListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its first layout; an unchanged kind leaves the grid and its notice as they are.
        if (fragment.filterKind == FilterKind.values()[position]) return;
        fragment.filterKind = FilterKind.values()[position];
        fragment.query = "";
        StoreFragment.updateFilterChips(fragment);
        fragment.filterItems();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
