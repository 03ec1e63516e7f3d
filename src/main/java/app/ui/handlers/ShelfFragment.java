package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calveto.ereader.R;

import layouts.FragmentShelfBinding;

/**
 * Shelf screen. The binding field is non-null only between A and C; showMessage checks for null
 * and silently does nothing once the view is gone.
 */
public final class ShelfFragment extends b1.y_2 {
    public boolean needsReload;
    public BookAdapter adapter;
    public FragmentShelfBinding binding;

    public static final void showMessage(ShelfFragment fragment, String message) {
        FragmentShelfBinding binding = fragment.binding;
        if (binding != null) {
            a5.m_2.f((SwipeRefreshLayout) binding.root, message).g();
        }
    }

    // Bit 1 of the mask turns useCache off, bit 2 turns allowRefreshFirst off.
    public static void loadDefaults(ShelfFragment fragment, int mask) {
        fragment.load((mask & 1) == 0, (mask & 2) == 0);
    }

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container) {
        m7.i.e(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_shelf, container, false);
        int i10 = R.id.empty;
        TextView textView = (TextView) u8.l_2.J(inflate, R.id.empty);
        if (textView != null) {
            i10 = R.id.list;
            RecyclerView recyclerView = (RecyclerView) u8.l_2.J(inflate, R.id.list);
            if (recyclerView != null) {
                // The root view is passed twice to the binding, once as the root and once as
                // swipeRefresh. The layout root must therefore be a SwipeRefreshLayout.
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflate;
                this.binding = new FragmentShelfBinding(swipeRefreshLayout, textView, recyclerView, swipeRefreshLayout);
                m7.i.d(swipeRefreshLayout, "getRoot(...)");
                return swipeRefreshLayout;
            }
        }
        String resourceName = inflate.getResources().getResourceName(i10);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void C() {
        K = true;
        this.binding = null;
    }

    @Override
    public final void F() {
        K = true;
        if (this.needsReload) {
            // Mask 2 keeps useCache true and turns allowRefreshFirst off, so this reload shows no
            // refresh spinner.
            loadDefaults(this, 2);
        }
    }

    @Override
    public final void J(View view) {
        m7.i.e(view, "view");
        u7.o_2 onBorrowClick = new u7.o_2(2, this);
        a7.a_2 onOpenBook = new a7.a_2(2, this);
        ShelfMode mode = ShelfMode.SHELF;
        // The shelf adapter is built in SHELF mode, which enables the downloaded tag, reading
        // progress and the borrow menu.
        this.adapter = new BookAdapter(mode, onBorrowClick, onOpenBook);
        FragmentShelfBinding shelfBinding = this.binding;
        m7.i.b(shelfBinding);
        RecyclerView recyclerView = (RecyclerView) shelfBinding.list;
        N();
        int orientation = LinearLayoutManager.VERTICAL;
        recyclerView.setLayoutManager(new LinearLayoutManager(orientation));
        FragmentShelfBinding shelfBinding2 = this.binding;
        m7.i.b(shelfBinding2);
        RecyclerView recyclerView2 = (RecyclerView) shelfBinding2.list;
        BookAdapter bookAdapter = this.adapter;
        if (bookAdapter != null) {
            recyclerView2.setAdapter(bookAdapter);
            FragmentShelfBinding shelfBinding3 = this.binding;
            m7.i.b(shelfBinding3);
            ((SwipeRefreshLayout) shelfBinding3.swipeRefresh).setOnRefreshListener(new b5.d0_2(18, this));
            // Mask 3 turns both flags off. The first load of a new view therefore shows the
            // spinner and does not ask for refresh-first.
            loadDefaults(this, 3);
            return;
        }
        m7.i.j("adapter");
        throw null;
    }

    public final void load(boolean useCache, boolean allowRefreshFirst) {
        // The spinner is started only for non-cache loads; this method never stops it, that is
        // left to ScreenLoader.
        if (!useCache) {
            FragmentShelfBinding shelfBinding = this.binding;
            m7.i.b(shelfBinding);
            ((SwipeRefreshLayout) shelfBinding.swipeRefresh).setRefreshing(true);
        }
        w7.w_2.j(androidx.lifecycle.p0_2.e(this), null, new ScreenLoader(allowRefreshFirst, this, null, 1), 3);
    }
}
