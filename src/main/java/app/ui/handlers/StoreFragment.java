package app.ui.handlers;

import android.content.Context;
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

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import callbacks.StoreFragmentInit;
import databinding.ScreenBinding;
import listeners.ActionClickListener;
import listeners.RefreshListener;
import app.model.Book;
import model.LoadTask;
import selection.ItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

    /**
     * The Store tab: a grid of books with a text search and a chip filter chosen from a spinner.
     */
    public final class StoreFragment extends b1.y_2 {

        /**
         * Every book loaded for the store. The grid shows a filtered copy held in the adapter's
         * own list.
         */
        public List items = a7.t_2.g;

        public BookGridAdapter adapter;

        public ScreenBinding binding;

        public final z6.k_2 gateway = new z6.k_2(new StoreFragmentInit(5, this));

        /**
         * The selected chip value. Empty means no chip filter is applied.
         */
        public String query = "";

        /**
         * Ordinal 0 compares author, 1 genres and 2 tags, in both filterItems and
         * updateFilterChips.
         */
        public FilterKind filterKind = FilterKind.AUTHOR;

        @Override
        public final View A(LayoutInflater inflater, ViewGroup container) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            View rootView = inflater.inflate(R.layout.fragment_store, container, false);
            // viewId always holds the id looked up last, so the exception below names the first
            // view missing from the layout.
            int viewId = R.id.empty;
            TextView empty = (TextView) ViewBindings.findChildViewById(rootView, R.id.empty);
            if (empty != null) {
                viewId = R.id.filterChips;
                ChipGroup chips = (ChipGroup) ViewBindings.findChildViewById(rootView, viewId);
                if (chips != null) {
                    viewId = R.id.filterKind;
                    Spinner kind = (Spinner) ViewBindings.findChildViewById(rootView, viewId);
                    if (kind != null) {
                        viewId = R.id.filterScroll;
                        HorizontalScrollView scroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, viewId);
                        if (scroll != null) {
                            viewId = R.id.grid;
                            RecyclerView grid = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
                            if (grid != null) {
                                viewId = R.id.refresh;
                                SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, viewId);
                                if (refresh != null) {
                                    viewId = R.id.search;
                                    EditText search = (EditText) ViewBindings.findChildViewById(rootView, viewId);
                                    if (search != null) {
                                        this.binding = new ScreenBinding((LinearLayout) rootView, empty, chips, kind, scroll, grid, refresh, search);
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
        public final void C() {
            // binding becomes null here. filterItems, updateFilterChips and refreshStore read it
            // without a check, so they must not run until A binds the views again.
            this.K = true;
            this.binding = null;
        }

        @Override
        public final void F() {
            this.K = true;
            // Reloads only when books were already loaded. Flags 2 keeps the spinner hidden and
            // does not force the load.
            if (!(this.items.isEmpty())) {
                refreshStore(this, 2);
            }
        }

        @Override
        public final void J(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            BookListCallbacks onBookClick = new BookListCallbacks(this, 1);
            this.adapter = new BookGridAdapter(onBookClick);
            ((RazorpayGateway) this.gateway.getValue()).getClass();
            RecyclerView grid = (RecyclerView) this.binding.listView;
            N();
            // The column count is taken from ColumnCounter once, when the grid is set up.
            int columns = ColumnCounter.columnCount(N());
            grid.setLayoutManager(new GridLayoutManager(columns));
            RecyclerView gridView = (RecyclerView) this.binding.listView;
            BookGridAdapter bookAdapter = this.adapter;
            if (bookAdapter != null) {
                gridView.setAdapter(bookAdapter);
                ((SwipeRefreshLayout) this.binding.refreshView).setOnRefreshListener(new RefreshListener(19, this));
                TextView search = this.binding.textInput;
                BookListCallbacks onSearchChanged = new BookListCallbacks(this, 2);
                search.addTextChangedListener(new TextChangedWatcher(onSearchChanged));
                Spinner kindSpinner = (Spinner) this.binding.selectorView;
                Context context = N();
                // Spinner positions 0, 1 and 2 carry the author, series and genre labels.
                List labels = a7.l_2.a0(new String[]{o(R.string.filter_author), o(R.string.filter_series), o(R.string.filter_genre)});
                kindSpinner.setAdapter(new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, labels));
                ((Spinner) this.binding.selectorView).setOnItemSelectedListener(new ItemSelectedListener(1, this));
                RazorpayGateway checkoutGateway = (RazorpayGateway) this.gateway.getValue();
                Context host = (g.i) M();
                checkoutGateway.getClass();
                // Preloading receives the application context rather than the host.
                Checkout.preload(host.getApplicationContext());
                // Flags 3 shows the refresh spinner and does not force the load.
                refreshStore(this, 3);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        // Shows the books matching both the search text and the selected filter chip.
        public final void filterItems() {
            String search = null;
            Editable text = this.binding.textInput.getText();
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
            for (Object o : source) {
                Book book = (Book) o;
                boolean textMatch = true;
                // An empty search matches every book. Otherwise a book matches when its title,
                // author, any genre or any tag contains the search, ignoring case; "dune" matches
                // the title "Dune Messiah".
                if (search.length() != 0) {
                    if (StringsKt.contains(book.title, search, true) ||
                            StringsKt.contains(book.author, search, true)) {
                        textMatch = true;
                    } else {
                        List genres = book.genres;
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
                            List tags = book.tags;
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
                // a book passes only if its genres hold "Sci-Fi"; "sci-fi" fails. An empty query
                // lets every book through.
                if (query.length() != 0) {
                    switch (filterKind.ordinal()) {
                        case 0:
                            filterMatch = Intrinsics.areEqual(book.author, query);
                            break;
                        case 1:
                            filterMatch = book.genres.contains(query);
                            break;
                        case 2:
                            filterMatch = book.tags.contains(query);
                            break;
                        default:
                            // Any ordinal beyond 2 throws instead of matching.
                            throw new b1.x_2();
                    }
                } else {
                    filterMatch = true;
                }

                if (textMatch && filterMatch) {
                    matches.add(o);
                }
            }

            // The adapter's list is refilled in place with the matches. The empty text is shown
            // only when nothing matched: store_empty when no books are loaded, no_matches when
            // books exist but none pass.
            ArrayList shown = this.adapter.items;
            shown.clear();
            shown.addAll(matches);
            this.adapter.a.b();

            ((TextView) this.binding.emptyText).setText(this.items.isEmpty() ? R.string.store_empty : R.string.no_matches);
            ((TextView) this.binding.emptyText).setVisibility(((Collection) matches).isEmpty() ? 0 : 8);
        }

        // Rebuilds the filter chips from the values of the selected filter kind.
        public static final void updateFilterChips(StoreFragment storeFragment) {
            // Authors are taken one per book with blank names skipped. Tags or genres are gathered
            // from every book, and blank values are dropped below.
            int ordinal = storeFragment.filterKind.ordinal();
            ArrayList values;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new b1.x_2();
                    }
                    values = new ArrayList<>();
                    for (Book book : (Iterable<Book>) storeFragment.items) {
                        a7.q_2.d0(book.tags, values);
                    }
                } else {
                    values = new ArrayList<>();
                    for (Book book : (Iterable<Book>) storeFragment.items) {
                        a7.q_2.d0(book.genres, values);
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

            ViewGroup chipGroup = (ChipGroup) storeFragment.binding.secondaryView;
            View scroll = (HorizontalScrollView) storeFragment.binding.scrollView;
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

            Collection candidates = a7.k_2.f0(nonBlank);
            List sorted;
            // Sorting uses String's natural, case-sensitive order, so "Zed" comes before "apple".
            // Zero or one value skips the sort.
            if (candidates.size() <= 1) {
                sorted = a7.k_2.t0(candidates);
            } else {
                Object[] array = candidates.toArray(new Comparable[0]);
                Comparable[] comparables = (Comparable[]) array;
                Intrinsics.checkNotNullParameter(comparables, "<this>");
                if (comparables.length > 1) {
                    Arrays.sort(comparables);
                }
                sorted = ArraysKt.asList(array);
            }

            // With no values the strip is hidden, and the old chips are left in the group rather
            // than removed.
            if (sorted.isEmpty()) {
                scroll.setVisibility(8);
                return;
            }
            scroll.setVisibility(0);
            chipGroup.removeAllViews();
            // The filter_all chip is rebuilt as the first chip and starts checked on every
            // rebuild, whatever was chosen before.
            Chip allChip = new Chip(storeFragment.N(), null);
            allChip.setText(storeFragment.o(R.string.filter_all));
            allChip.setCheckable(true);
            allChip.setChecked(true);
            allChip.setOnClickListener(new ActionClickListener(5, onChipSelected));
            chipGroup.addView(allChip);
            for (String value : (List<String>) sorted) {
                Chip chip = new Chip(storeFragment.N(), null);
                chip.setText(value);
                chip.setCheckable(true);
                // Each chip hands its own value to onChipSelected when clicked.
                chip.setOnClickListener(new ChipClickListener(3, onChipSelected, value));
                chipGroup.addView(chip);
            }
        }

        // Bit 1 of flags keeps the refresh spinner hidden; bit 2 turns off the forced reload.
        public static void refreshStore(StoreFragment storeFragment, int flags) {
            // Bit 1 set shows the refresh spinner. Bit 2 clear makes force true. Flags 0 gives a
            // forced load with no spinner, flags 2 neither, and flags 3 a spinner without force.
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

            if (silent == 0) {
                ((SwipeRefreshLayout) storeFragment.binding.refreshView).setRefreshing(true);
            }

            w7.w_2.j(
                    LifecycleOwnerKt.getLifecycleScope(storeFragment),
                    null,
                    new ScreenLoader(force, storeFragment, null, 2),
                    3);
        }

        /**
         * Loads by each book's lookupKey, dropping blank keys.
         */
        public static final void loadByLookupKeys(StoreFragment storeFragment) {
            Iterable<Object> source = storeFragment.items;
            ArrayList keys = new ArrayList<>();
            for (Object o : source) {
                Book book = (Book) o;
                String key = book.lookupKey;
                String value = StringsKt.isBlank(key) ? null : key;
                if (value != null) {
                    keys.add(value);
                }
            }

            List unique = a7.k_2.f0(keys);
            // With no usable key the adapter gets a7.u_2.g directly, and no task is started.
            if (unique.isEmpty()) {
                storeFragment.adapter.submit(a7.u_2.g);
            } else {
                w7.w_2.j(LifecycleOwnerKt.getLifecycleScope(storeFragment), null, new LoadTask(storeFragment, unique, null, 11), 3);
            }
        }
    }
