/*
 * Shows the user's shelf. onCreateView binds a SwipeRefreshLayout holding a list and an empty
 * text, onViewCreated builds a shelf-mode BookAdapter and starts the first load, and load launches
 * a ScreenLoader in the lifecycle scope. Later reloads come from pull to refresh and from onResume
 * while needsReload is true. loadDefaults packs the load options into a two-bit mask.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.ReaderActivity;
import com.google.android.material.snackbar.Snackbar;

import app.model.Book;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.binding.FragmentShelfBinding;

/**
 * Shelf screen. The binding field is non-null only between onCreateView and onDestroyView;
 * showMessage checks for null and silently does nothing once the view is gone.
 */
public final class ShelfFragment extends Fragment {
    /**
     * Checked on every resume. While it is true, each resume reloads with the spinner left alone
     * and allowRefreshFirst off.
     */
    public boolean needsReload;
    /**
     * Set in onViewCreated and given to the list. Unlike binding, it is kept after onDestroyView.
     */
    public BookAdapter adapter;
    public FragmentShelfBinding binding;

    /**
     * Uses the swipe layout root as the snackbar anchor and shows the message for LENGTH_LONG.
     */
    public static final void showMessage(ShelfFragment fragment, String message) {
        FragmentShelfBinding binding = fragment.binding;
        if (binding != null) {
            Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show();
        }
    }

    // Bit 1 of the mask turns useCache off, bit 2 turns allowRefreshFirst off.
    public static void loadDefaults(ShelfFragment fragment, int mask) {
        // Examples: mask 0 gives load(true, true), mask 2 gives load(true, false), and mask 3
        // gives load(false, false).
        fragment.load((mask & 1) == 0, (mask & 2) == 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);
        int missingId = R.id.empty;
        TextView empty = ViewBindings.findChildViewById(view, R.id.empty);
        if (empty != null) {
            missingId = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(view, R.id.list);
            if (list != null) {
                // The root itself is the swipe layout, so it is passed twice: once as the root and
                // once as swipeRefresh.
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view;
                this.binding = new FragmentShelfBinding(swipeRefreshLayout, empty, list, swipeRefreshLayout);
                Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "getRoot(...)");
                return swipeRefreshLayout;
            }
        }
        // Names the first missing child, either empty or list.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.needsReload) {
            // Mask 2 keeps the spinner off and passes allowRefreshFirst as false.
            loadDefaults(this, 2);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Taps on a row's more button go to ShelfMoreClickListener. Because this callback is
        // non-null, the adapter shows that button for borrowed books.
        ShelfMoreClickListener onBorrowClick = new ShelfMoreClickListener(this);
        // A book that can be read opens in the reader; any other opens its detail page.
        Function1<Book, Unit> onOpenBook = book -> {
            if (book.canOpen) startActivity(new Intent(requireContext(), ReaderActivity.class).putExtra("book_id", book.id).putExtra("book_title", book.title));
            else startActivity(new Intent(requireContext(), BookDetailActivity.class).putExtra("book_id", book.id));
            return Unit.INSTANCE;
        };
        ShelfMode mode = ShelfMode.SHELF;
        this.adapter = new BookAdapter(mode, onBorrowClick, onOpenBook);
        FragmentShelfBinding shelfBinding = this.binding;
        Intrinsics.checkNotNull(shelfBinding);
        RecyclerView listView = shelfBinding.list;
        int orientation = LinearLayoutManager.VERTICAL;
        // Vertical and not reversed, so the first book is at the top.
        listView.setLayoutManager(new LinearLayoutManager(requireContext(), orientation, false));
        FragmentShelfBinding shelfBinding2 = this.binding;
        Intrinsics.checkNotNull(shelfBinding2);
        RecyclerView shelfList = shelfBinding2.list;
        BookAdapter bookAdapter = this.adapter;
        if (bookAdapter != null) {
            shelfList.setAdapter(bookAdapter);
            FragmentShelfBinding shelfBinding3 = this.binding;
            Intrinsics.checkNotNull(shelfBinding3);
            // Pull to refresh reloads forced, with no spinner of its own.
            shelfBinding3.swipeRefresh.setOnRefreshListener(() -> loadDefaults(this, 0));
            // The first load uses mask 3: the refresh spinner is turned on here and
            // allowRefreshFirst is false.
            loadDefaults(this, 3);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public final void load(boolean useCache, boolean allowRefreshFirst) {
        // useCache only decides whether the spinner is turned on here. It is not passed to
        // ScreenLoader, which gets allowRefreshFirst and this fragment. When useCache is false,
        // binding must be non-null or checkNotNull throws.
        if (!useCache) {
            FragmentShelfBinding shelfBinding = this.binding;
            Intrinsics.checkNotNull(shelfBinding);
            shelfBinding.swipeRefresh.setRefreshing(true);
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenLoader(allowRefreshFirst, this, null, 1));
    }
}
