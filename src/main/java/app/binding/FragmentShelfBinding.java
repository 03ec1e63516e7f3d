/*
 * Holds the views of the shelf layout: a pull-to-refresh container, a list and an empty-state
 * text. It is built only through its constructor.
 */
package app.binding;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout fragment_shelf; its root is the SwipeRefreshLayout swipeRefresh. */
public final class FragmentShelfBinding {
    public final SwipeRefreshLayout root;
    public final TextView empty;
    public final RecyclerView list;
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * root and swipeRefresh are separate parameters; nothing here checks that they are the same
     * object.
     */
    public FragmentShelfBinding(SwipeRefreshLayout root, TextView empty, RecyclerView list, SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.empty = empty;
        this.list = list;
        this.swipeRefresh = swipeRefresh;
    }
}
