/*
 * Shows the store as a grid of books that can be narrowed by free-text search and by an exact chip
 * value of a chosen kind. onCreateView binds the views, and onViewCreated wires the adapter, pull
 * to refresh, the search watcher and the kind spinner, preloads Checkout, and starts the first
 * load through refreshStore. The shared fields items, query and filterKind are read by filterItems
 * to rebuild the adapter's list and by updateFilterChips to rebuild the chip row. loadByLookupKeys
 * sends the books' distinct playProductId values to a UiActionCoroutine, or hands an empty map to
 * the adapter when there are none. binding is valid only between onCreateView and onDestroyView,
 * and every method that touches views depends on that window.
 */
package app.ui.handlers;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import app.binding.FragmentStoreBinding;
import app.model.Book;
import app.model.UiActionCoroutine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

    /**
     * The Store tab: a grid of books with a text search and a chip filter chosen from a spinner.
     */
    public final class StoreFragment extends Fragment {

        /**
         * The full list from the last load; filterItems copies the matching subset into
         * adapter.books and never changes this list. Its elements are cast to Book wherever they
         * are read.
         */
        public List items = CollectionsKt.emptyList();

        /**
         * Assigned in onViewCreated; filterItems and loadByLookupKeys use it without a null check,
         * so they must not run before then.
         */
        public BookGridAdapter adapter;

        /**
         * Set in onCreateView and cleared in onDestroyView.
         */
        public FragmentStoreBinding binding;

        /**
         * The lazy gateway is forced with getValue in onViewCreated before Checkout.preload and
         * the first refreshStore.
         */
        public final Lazy<RazorpayGateway> gateway = LazyKt.lazy(new GatewayFactory(5, this));

        /**
         * The value of the selected chip. An empty string means filter_all is checked and
         * filterItems skips the chip test.
         */
        public String query = "";

        /**
         * Ordinal 0 compares author, 1 series and 2 genres, in both filterItems and
         * updateFilterChips.
         */
        public FilterKind filterKind = FilterKind.AUTHOR;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // Inflated with attachToRoot false, because the fragment framework attaches the
            // returned root view itself.
            View rootView = inflater.inflate(R.layout.fragment_store, container, false);
            // viewId always holds the id currently being looked up, so the exception below names
            // the first missing view, checked in the order empty, filterChips, filterKind,
            // filterScroll, grid, refresh, search.
            int viewId = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, R.id.empty);
            if (empty != null) {
                viewId = R.id.filterChips;
                ChipGroup chips = ViewBindings.findChildViewById(rootView, viewId);
                if (chips != null) {
                    viewId = R.id.filterKind;
                    Spinner kind = ViewBindings.findChildViewById(rootView, viewId);
                    if (kind != null) {
                        viewId = R.id.filterScroll;
                        HorizontalScrollView scroll = ViewBindings.findChildViewById(rootView, viewId);
                        if (scroll != null) {
                            viewId = R.id.grid;
                            RecyclerView grid = ViewBindings.findChildViewById(rootView, viewId);
                            if (grid != null) {
                                viewId = R.id.refresh;
                                SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, viewId);
                                if (refresh != null) {
                                    viewId = R.id.search;
                                    EditText search = ViewBindings.findChildViewById(rootView, viewId);
                                    if (search != null) {
                                        this.binding = new FragmentStoreBinding((LinearLayout) rootView, empty, chips, kind, scroll, grid, refresh, search);
                                        // The root is cast to LinearLayout, so the layout's
                                        // top-level view must be one.
                                        LinearLayout root = (LinearLayout) rootView;
                                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }

        @Override
        public final void onDestroyView() {
            // binding becomes null here. filterItems, updateFilterChips and refreshStore read it
            // without a check, so they must not run until onCreateView binds the views again.
            super.onDestroyView();
            this.binding = null;
        }

        @Override
        public final void onResume() {
            super.onResume();
            // While items is empty, resuming starts nothing; otherwise flags 2 gives 2&1 = 0, so
            // the spinner stays off, and 2&2 = 2, so force stays false.
            if (!(this.items.isEmpty())) {
                refreshStore(this, 2);
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(view, "view");
            // BookListCallbacks is built with kind 1 for the adapter, kind 2 for the search
            // watcher and kind 0 for chip clicks in updateFilterChips.
            BookListCallbacks onBookClick = new BookListCallbacks(this, 1);
            this.adapter = new BookGridAdapter(onBookClick);
            this.gateway.getValue();
            RecyclerView grid = this.binding.grid;
            // The column count is taken from ShareHelper once, when the grid is set up.
            int columns = ShareHelper.INSTANCE.columnCount(requireContext());
            grid.setLayoutManager(new GridLayoutManager(requireContext(), columns));
            RecyclerView gridView = this.binding.grid;
            BookGridAdapter bookAdapter = this.adapter;
            if (bookAdapter != null) {
                gridView.setAdapter(bookAdapter);
                // Pull to refresh reloads forced, with no spinner of its own.
                this.binding.refresh.setOnRefreshListener(() -> refreshStore(this, 0));
                TextView search = this.binding.search;
                BookListCallbacks onSearchChanged = new BookListCallbacks(this, 2);
                search.addTextChangedListener(new TextChangedWatcher(onSearchChanged));
                Spinner kindSpinner = this.binding.filterKind;
                Context context = requireContext();
                // The labels are in the order author, series, genre, matching the ordinal order 0,
                // 1, 2 that filterItems and updateFilterChips use.
                List labels = CollectionsKt.listOf(new String[]{getString(R.string.filter_author), getString(R.string.filter_series), getString(R.string.filter_genre)});
                kindSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, labels));
                this.binding.filterKind.setOnItemSelectedListener(new FilterKindSelectedListener(this));
                this.gateway.getValue();
                // preload receives the application context rather than the activity.
                Context host = requireActivity();
                Checkout.preload(host.getApplicationContext());
                // Flags 3: 3&1 = 1 sets silent to 0, so setRefreshing(true) runs; 3&2 = 2 leaves
                // force false.
                refreshStore(this, 3);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        // Shows the books matching both the search text and the selected filter chip.
        public final void filterItems() {
            String search = null;
            // The search text is read from the view each time; query holds the chip value, not the
            // search.
            Editable text = this.binding.search.getText();
            if (text != null) {
                String raw = text.toString();
                if (raw != null) {
                    search = StringsKt.trim(raw).toString();
                }
            }
            if (search == null) {
                search = "";
            }
            Iterable<Object> source = this.items;
            Collection matches = new ArrayList<>();
            // Each element is cast to Book, so items must contain only Book objects or this throws
            // ClassCastException.
            for (Object o : source) {
                Book book = (Book) o;
                boolean textMatch = true;
                // An empty search matches every book. Otherwise a book matches when its title,
                // author, any series or any genre contains the search, ignoring case; "dune" matches
                // the title "Dune Messiah".
                if (search.length() != 0) {
                    if (StringsKt.contains(book.title, search, true) ||
                            StringsKt.contains(book.author, search, true)) {
                        textMatch = true;
                    } else {
                        List genres = book.series;
                        boolean genreMatch = false;
                        if (!genres.isEmpty()) {
                            for (Object genre : genres) {
                                if (StringsKt.contains((String) genre, search, true)) {
                                    genreMatch = true;
                                    break;
                                }
                            }
                        }
                        if (genreMatch) {
                            textMatch = true;
                        } else {
                            List tags = book.genres;
                            boolean tagMatch = false;
                            if (!tags.isEmpty()) {
                                for (Object tag : tags) {
                                    if (StringsKt.contains((String) tag, search, true)) {
                                        tagMatch = true;
                                        break;
                                    }
                                }
                            }
                            textMatch = tagMatch;
                        }
                    }
                }

                boolean filterMatch;
                // The chip filter is exact and case-sensitive. With query "Sci-Fi" and ordinal 1,
                // a book passes only if its series hold "Sci-Fi"; "sci-fi" fails. An empty query
                // lets every book through.
                if (query.length() != 0) {
                    switch (filterKind.ordinal()) {
                        case 0:
                            filterMatch = Intrinsics.areEqual(book.author, query);
                            break;
                        case 1:
                            filterMatch = book.series.contains(query);
                            break;
                        case 2:
                            filterMatch = book.genres.contains(query);
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                } else {
                    filterMatch = true;
                }

                if (textMatch && filterMatch) {
                    matches.add(o);
                }
            }

            // adapter.books is cleared and refilled in place, then the whole grid is redrawn, so
            // the shown order follows the order of items.
            ArrayList shown = this.adapter.books;
            shown.clear();
            shown.addAll(matches);
            this.adapter.notifyDataSetChanged();

            // The message tells a store with no books at all (store_empty) apart from a search or
            // chip that excludes every book (no_matches); it is visible only when nothing matched.
            this.binding.empty.setText(this.items.isEmpty() ? R.string.store_empty : R.string.no_matches);
            this.binding.empty.setVisibility(((Collection) matches).isEmpty() ? View.VISIBLE : View.GONE);
        }

        // Rebuilds the filter chips from the values of the selected filter kind.
        public static final void updateFilterChips(StoreFragment storeFragment) {
            // Authors are taken one per book with blank names skipped. Series or genres are gathered
            // from every book, and blank values are dropped below.
            int ordinal = storeFragment.filterKind.ordinal();
            ArrayList values;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    values = new ArrayList<>();
                    for (Book book : (Iterable<Book>) storeFragment.items) {
                        CollectionsKt.addAll(values, (Iterable) book.genres);
                    }
                } else {
                    values = new ArrayList<>();
                    for (Book book : (Iterable<Book>) storeFragment.items) {
                        CollectionsKt.addAll(values, (Iterable) book.series);
                    }
                }
            } else {
                values = new ArrayList<>();
                for (Book book : (Iterable<Book>) storeFragment.items) {
                    String author = book.author;
                    if (StringsKt.isBlank(author)) {
                        author = null;
                    }
                    if (author != null) {
                        values.add(author);
                    }
                }
            }

            // onChipSelected is shared by every chip built below, including filter_all.
            ViewGroup chipGroup = storeFragment.binding.filterChips;
            View scroll = storeFragment.binding.filterScroll;
            BookListCallbacks onChipSelected = new BookListCallbacks(storeFragment, 0);
            ArrayList nonBlank = new ArrayList<>();
            int size = values.size();
            int index = 0;
            while (index < size) {
                Object value = values.get(index);
                index++;
                if (!StringsKt.isBlank((String) value)) {
                    nonBlank.add(value);
                }
            }

            // distinct keeps each value's first occurrence; the sort then uses String natural
            // order, which is case-sensitive, so "Zola" sorts before "adams".
            Collection candidates = CollectionsKt.distinct(nonBlank);
            List sorted;
            // With zero or one value there is nothing to sort, so the candidates are copied into a
            // list as they are.
            if (candidates.size() <= 1) {
                sorted = CollectionsKt.toList(candidates);
            } else {
                Object[] array = candidates.toArray(new Comparable[0]);
                Comparable[] comparables = (Comparable[]) array;
                Intrinsics.checkNotNullParameter(comparables, "<this>");
                if (comparables.length > 1) {
                    Arrays.sort(comparables);
                }
                sorted = ArraysKt.asList(array);
            }

            // With no values the row is hidden and the early return skips removeAllViews, so chips
            // from an earlier build stay in the group, out of sight.
            if (sorted.isEmpty()) {
                scroll.setVisibility(View.GONE);
                return;
            }
            scroll.setVisibility(View.VISIBLE);
            chipGroup.removeAllViews();
            // The filter_all chip is rebuilt as the first chip. The chip whose value is the kept
            // query is the checked one, and filter_all only when no query is set.
            Chip allChip = new Chip(storeFragment.requireContext(), null);
            allChip.setText(storeFragment.getString(R.string.filter_all));
            allChip.setCheckable(true);
            allChip.setChecked(storeFragment.query.length() == 0);
            // Each ClickAction carries its chip's value; filter_all carries an empty string, the
            // value for which filterItems skips the chip test.
            allChip.setOnClickListener(new ClickAction(3, onChipSelected, ""));
            chipGroup.addView(allChip);
            for (String value : (List<String>) sorted) {
                Chip chip = new Chip(storeFragment.requireContext(), null);
                chip.setText(value);
                chip.setCheckable(true);
                // Checked state comes from query alone: if query holds a value that no longer
                // occurs, filter_all is unchecked too, so no chip is checked.
                chip.setChecked(value.equals(storeFragment.query));
                chip.setOnClickListener(new ClickAction(3, onChipSelected, value));
                chipGroup.addView(chip);
            }
        }

        // Bit 1 of flags keeps the refresh spinner hidden; bit 2 turns off the forced reload.
        public static void refreshStore(StoreFragment storeFragment, int flags) {
            // force starts false and silent starts 1; bit 1 can only clear silent, and a clear bit
            // 2 can only set force.
            boolean force = false;
            int silent = 1;
            int firstFlag = flags & 1;
            flags = (flags & 2);
            if (firstFlag != 0) {
                silent = 0;
            }

            if (flags == 0) {
                force = true;
            }

            // Nothing in this method turns the spinner off again.
            if (silent == 0) {
                storeFragment.binding.refresh.setRefreshing(true);
            }

            // The ScreenLoader of kind 2 runs in the fragment's lifecycle scope, which is
            // cancelled when the fragment is destroyed.
            BuildersKt.launch(
                    LifecycleOwnerKt.getLifecycleScope(storeFragment),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new ScreenLoader(force, storeFragment, null, 2));
        }

        /**
         * Looks up the store prices by each book's playProductId, dropping blank ids.
         */
        public static final void loadByLookupKeys(StoreFragment storeFragment) {
            Iterable<Object> source = storeFragment.items;
            ArrayList keys = new ArrayList<>();
            for (Object o : source) {
                Book book = (Book) o;
                String key = book.playProductId;
                // A blank playProductId becomes null and is skipped, so books without an id add no
                // key.
                String value = StringsKt.isBlank(key) ? null : key;
                if (value != null) {
                    keys.add(value);
                }
            }

            // distinct keeps first-seen order, so two books sharing the id "x" send it only once.
            List unique = CollectionsKt.distinct(keys);
            // With no usable key the adapter gets an empty map directly, and no task is started.
            if (unique.isEmpty()) {
                storeFragment.adapter.addPrices(MapsKt.emptyMap());
            } else {
                // The distinct keys go to a UiActionCoroutine of kind 11, launched in the
                // fragment's lifecycle scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(storeFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(storeFragment, unique, null, 11));
            }
        }

        /** Shows message in a snackbar; nothing once the view is gone. */
        public final void showError(String message) {
            // Reading binding into a local means a single null check covers the snackbar call.
            FragmentStoreBinding binding = this.binding;
            if (binding != null) {
                Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show();
            }
        }
    }
