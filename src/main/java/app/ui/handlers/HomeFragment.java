/*
 * Builds the home screen's views by hand, fills in its greeting, sets up two book lists and their
 * buttons, and loads their contents through HomeCoroutine. load is the single entry for loading:
 * its flags choose whether the pull-to-refresh spinner is turned on and whether HomeCoroutine gets
 * refresh true. onViewCreated creates both adapters and makes the first load, onResume reloads
 * once either list holds books, and a pull gesture reloads with refresh true. Taps on books go to
 * BookOpenHandler, and taps on the two buttons go to HomeNavClickListener.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import app.binding.HomeBinding;
import app.model.DeviceStore;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Home screen with a continue-reading list, a new-books grid, a greeting and subscribe buttons.
 * binding is set in onCreateView and cleared in onDestroyView, so the views can only be touched
 * between the two.
 */
public final class HomeFragment extends Fragment {
    /**
     * Adapter for the continue-reading list. It is set in onViewCreated, and onResume throws if it
     * is still null.
     */
    public BookAdapter continueAdapter;
    /**
     * Adapter for the new-books grid, also set in onViewCreated.
     */
    public BookGridAdapter newAdapter;
    /**
     * The gateway is created on the first getValue, which onViewCreated calls; later calls return
     * that same instance.
     */
    public final Lazy<RazorpayGateway> gateway = LazyKt.lazy(new GatewayFactory(2, this));
    public HomeBinding binding;

    /**
     * Turns the spinner on if asked, then launches HomeCoroutine in the fragment's lifecycle scope
     * and returns at once; the coroutine, not this method, does the loading.
     */
    public static final void load(HomeFragment homeFragment, int flags) {
        // flag bit 1 shows the refresh spinner
        boolean silent = true;
        // A clear bit 2 means refresh is true. For example, flags 3, as used in onViewCreated,
        // gives 3 & 1 = 1, so the spinner shows, and 3 & 2 = 2, so refresh is false. Flags 2 gives
        // no spinner and refresh false, and flags 0 gives no spinner and refresh true.
        boolean refresh = (flags & 2) == 0;
        if ((flags & 1) != 0) {
            silent = false;
        }
        // Only this branch reads binding, so a call with bit 1 clear does not need a live view.
        if (!silent) {
            HomeBinding homeBinding = homeFragment.binding;
            Intrinsics.checkNotNull(homeBinding);
            homeBinding.refreshLayout.setRefreshing(true);
        }
        // The lifecycle scope cancels the coroutine when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(homeFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeCoroutine(homeFragment, refresh, null));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated without attaching it to container, because the fragment framework
        // adds the returned root itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // missingId always holds the id being looked up, so when a lookup returns null, the
        // exception below names that view. Lookups run in a fixed order, and the first absent view
        // ends the chain.
        int missingId = R.id.empty;
        TextView empty = ViewBindings.findChildViewById(view, R.id.empty);
        if (empty != null) {
            missingId = R.id.greeting;
            TextView greeting = ViewBindings.findChildViewById(view, R.id.greeting);
            if (greeting != null) {
                missingId = R.id.newBooks;
                RecyclerView newBooks = ViewBindings.findChildViewById(view, R.id.newBooks);
                if (newBooks != null) {
                    missingId = R.id.newHeader;
                    TextView newHeader = ViewBindings.findChildViewById(view, R.id.newHeader);
                    if (newHeader != null) {
                        missingId = R.id.reading;
                        RecyclerView reading = ViewBindings.findChildViewById(view, R.id.reading);
                        if (reading != null) {
                            missingId = R.id.readingHeader;
                            TextView readingHeader = ViewBindings.findChildViewById(view, R.id.readingHeader);
                            if (readingHeader != null) {
                                // The layout's root must be a SwipeRefreshLayout; any other root
                                // type throws ClassCastException here.
                                SwipeRefreshLayout root = (SwipeRefreshLayout) view;
                                missingId = R.id.seeStore;
                                Button seeStore = ViewBindings.findChildViewById(view, R.id.seeStore);
                                if (seeStore != null) {
                                    missingId = R.id.subscribeButton;
                                    Button subscribeButton = ViewBindings.findChildViewById(view, R.id.subscribeButton);
                                    if (subscribeButton != null) {
                                        missingId = R.id.subscribeStrip;
                                        LinearLayout subscribeStrip = ViewBindings.findChildViewById(view, R.id.subscribeStrip);
                                        if (subscribeStrip != null) {
                                            missingId = R.id.subscriptionCard;
                                            LinearLayout subscriptionCard = ViewBindings.findChildViewById(view, R.id.subscriptionCard);
                                            if (subscriptionCard != null) {
                                                missingId = R.id.subscriptionText;
                                                TextView subscriptionText = ViewBindings.findChildViewById(view, R.id.subscriptionText);
                                                if (subscriptionText != null) {
                                                    // The binding is stored before returning so that
                                                    // onViewCreated, which runs next, can reach the
                                                    // views through it.
                                                    HomeBinding homeBinding = new HomeBinding(root, empty, greeting, newBooks, newHeader, reading, readingHeader, seeStore, subscribeButton, subscribeStrip, subscriptionCard, subscriptionText);
                                                    this.binding = homeBinding;
                                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the resource's full name goes into the
        // NullPointerException message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this, every checkNotNull on binding throws until onCreateView runs again.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        BookAdapter bookAdapter = this.continueAdapter;
        // Throws if onViewCreated has not yet created the adapters.
        if (bookAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueAdapter");
            throw null;
        }
        // Reloads only when either list already holds books, with no spinner and refresh false.
        // With both empty, onViewCreated's initial load is the only one.
        if (bookAdapter.books.size() <= 0) {
            BookGridAdapter bookGridAdapter = this.newAdapter;
            if (bookGridAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("newAdapter");
                throw null;
            }
            if (bookGridAdapter.books.size() <= 0) {
                return;
            }
        }
        load(this, 2);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // DeviceStore.prefs must be set before this view is created, or this throws.
        SharedPreferences prefs = DeviceStore.prefs;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // A missing or null stored name becomes the empty string.
        String displayName = prefs.getString("display_name", "");
        if (displayName == null) {
            displayName = "";
        }
        // Keeps the text before the first space, or the whole name if it has no space. A name with
        // a leading space yields an empty first part, so the plain welcome is shown.
        String namePart = StringsKt.substringBefore(displayName, " ", displayName);
        if (StringsKt.isBlank(namePart)) {
            namePart = "";
        }
        HomeBinding homeBinding = this.binding;
        Intrinsics.checkNotNull(homeBinding);
        TextView greeting = homeBinding.greeting;
        String greetingText;
        // A blank first word picks the welcome string with no argument; otherwise welcome_named
        // gets the first word as its single format argument.
        if (StringsKt.isBlank(namePart)) {
            greetingText = getString(R.string.welcome);
        } else {
            Object[] nameArgs = {namePart};
            greetingText = getResources().getString(R.string.welcome_named, nameArgs);
        }
        greeting.setText(greetingText);
        BookOpenHandler bookOpenHandler = new BookOpenHandler(this, 0);
        ShelfMode shelfMode = ShelfMode.SHELF;
        // The continue-reading list uses shelf mode with a null second argument, and a tap on a
        // book opens the reader.
        this.continueAdapter = new BookAdapter(shelfMode, null, bookOpenHandler);
        HomeBinding homeBinding2 = this.binding;
        Intrinsics.checkNotNull(homeBinding2);
        RecyclerView readingList = homeBinding2.reading;
        // The list is vertical, with one book per row.
        readingList.setLayoutManager(new LinearLayoutManager(requireContext()));
        HomeBinding homeBinding3 = this.binding;
        Intrinsics.checkNotNull(homeBinding3);
        RecyclerView readingView = homeBinding3.reading;
        BookAdapter continueReading = this.continueAdapter;
        if (continueReading == null) {
            Intrinsics.throwUninitializedPropertyAccessException("continueAdapter");
            throw null;
        }
        readingView.setAdapter(continueReading);
        HomeBinding homeBinding4 = this.binding;
        Intrinsics.checkNotNull(homeBinding4);
        // The list starts no nested scrolls of its own, which leaves scrolling to the parent.
        homeBinding4.reading.setNestedScrollingEnabled(false);
        // A tap in the new-books grid opens the book's detail screen.
        this.newAdapter = new BookGridAdapter(new BookOpenHandler(this, 1));
        Lazy<RazorpayGateway> lazyGateway = this.gateway;
        // Forces the lazy gateway to be built now rather than on first use.
        lazyGateway.getValue();
        HomeBinding homeBinding5 = this.binding;
        Intrinsics.checkNotNull(homeBinding5);
        RecyclerView newBooksView = homeBinding5.newBooks;
        // ShareHelper sets the grid's column count from the context.
        newBooksView.setLayoutManager(new GridLayoutManager(requireContext(), ShareHelper.INSTANCE.columnCount(requireContext())));
        HomeBinding homeBinding6 = this.binding;
        Intrinsics.checkNotNull(homeBinding6);
        RecyclerView newBooksGrid = homeBinding6.newBooks;
        BookGridAdapter newBooks = this.newAdapter;
        if (newBooks == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newAdapter");
            throw null;
        }
        newBooksGrid.setAdapter(newBooks);
        HomeBinding homeBinding7 = this.binding;
        Intrinsics.checkNotNull(homeBinding7);
        homeBinding7.newBooks.setNestedScrollingEnabled(false);
        HomeBinding homeBinding8 = this.binding;
        Intrinsics.checkNotNull(homeBinding8);
        // The store button switches the bottom navigation to the store tab, and the subscribe
        // button opens the plans screen.
        homeBinding8.seeStore.setOnClickListener(new HomeNavClickListener(this, 0));
        HomeBinding homeBinding9 = this.binding;
        Intrinsics.checkNotNull(homeBinding9);
        homeBinding9.subscribeButton.setOnClickListener(new HomeNavClickListener(this, 1));
        HomeBinding homeBinding10 = this.binding;
        Intrinsics.checkNotNull(homeBinding10);
        // Pull to refresh reloads silently and forced.
        homeBinding10.refreshLayout.setOnRefreshListener(() -> load(this, 0));
        // Returns the same instance as above, since a Lazy builds its value only once.
        lazyGateway.getValue();
        Context hostContext = requireActivity();
        // Preloads Razorpay checkout with the application context, which lives longer than the
        // activity.
        Checkout.preload(hostContext.getApplicationContext());
        // Flags 3 means spinner on and refresh false.
        load(this, 3);
    }
}
