/*
 * Holds the views of the home layout, whose top view is a SwipeRefreshLayout, as public final
 * fields. It is built only through its constructor. The caller passes in two RecyclerViews, their
 * headers, an empty-state text and the subscription widgets.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View binding of layout fragment_home; its root is the SwipeRefreshLayout refreshLayout. */
public final class HomeBinding {
    /**
     * Serves as the root; the class has no separate root field.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final TextView empty;
    public final TextView greeting;
    public final RecyclerView newBooks;
    public final TextView newHeader;
    public final RecyclerView reading;
    public final TextView readingHeader;
    public final Button seeStore;
    public final Button subscribeButton;
    public final LinearLayout subscribeStrip;
    public final LinearLayout subscriptionCard;
    public final TextView subscriptionText;

    /**
     * Stores the arguments unchanged. newBooks and reading are both RecyclerViews, and newHeader
     * and readingHeader are both TextViews, so swapping either pair still compiles.
     */
    public HomeBinding(SwipeRefreshLayout refreshLayout, TextView empty, TextView greeting, RecyclerView newBooks,
            TextView newHeader, RecyclerView reading, TextView readingHeader, Button seeStore, Button subscribeButton,
            LinearLayout subscribeStrip, LinearLayout subscriptionCard, TextView subscriptionText) {
        this.refreshLayout = refreshLayout;
        this.empty = empty;
        this.greeting = greeting;
        this.newBooks = newBooks;
        this.newHeader = newHeader;
        this.reading = reading;
        this.readingHeader = readingHeader;
        this.seeStore = seeStore;
        this.subscribeButton = subscribeButton;
        this.subscribeStrip = subscribeStrip;
        this.subscriptionCard = subscriptionCard;
        this.subscriptionText = subscriptionText;
    }
}
