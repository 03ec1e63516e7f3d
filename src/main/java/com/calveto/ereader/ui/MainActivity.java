/*
 * Hosts the app's main screen. It first checks for a saved login token, then inflates the layout,
 * checks each required view, wires the toolbar and bottom navigation, and starts coroutines in the
 * lifecycle scope. Tab selections go through showFragment, which adds each of the four fragments
 * once and afterwards only hides and shows them, tracking the visible one in current. Deep links
 * arrive through the launch intent (once the first setup job completes) or through onNewIntent.
 * handleIntent turns each link into a route and a numeric id, which then open another activity,
 * launch a coroutine or switch tabs.
 */
package com.calveto.ereader.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calveto.ereader.R;

import app.ui.handlers.AccountFragment;
import app.ui.handlers.ChapterLoadCoroutine;
import app.ui.handlers.HomeFragment;
import app.ui.handlers.ShelfFragment;
import app.ui.handlers.StoreFragment;

import java.util.List;

import app.model.ActivityTask;
import app.model.BookApiCoroutine;
import app.model.DeviceStore;
import app.model.SyncManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import app.util.ViewUtils;

import app.binding.MainBinding;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** Single-Activity container with a bottom-navigation; swaps the fragments. */
public final class MainActivity extends AppCompatActivity {

    /**
     * View binding built in onCreate; it stays null when onCreate leaves early for the login
     * screen.
     */
    public MainBinding binding;
    /**
     * Tab fragments, not created in this file; the deep-link callback in onCreate routes only once
     * home is non-null.
     */
    public HomeFragment home;
    public StoreFragment store;
    public ShelfFragment shelf;
    public AccountFragment account;
    /**
     * Fragment currently shown; null until the first showFragment, so that first call hides
     * nothing.
     */
    public Fragment current;

    // Runtime notification permission (Android 13+).
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> { });

    @Override
    public final void onCreate(Bundle state) {
        EdgeToEdge.enable(this);
        super.onCreate(state);
        // Logged out? go to login
        SharedPreferences prefs = DeviceStore.prefs;
        // A null or empty token sends the user to LoginActivity and finishes this activity, so
        // none of the setup below runs and binding stays null.
        String token = prefs.getString("token", null);
        if (token == null || token.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is advanced before each lookup, so when a lookup returns null the exception at
        // the end names that first absent view.
        int missingId = R.id.bottomNav;
        BottomNavigationView bottomNav = ViewBindings.findChildViewById(view, R.id.bottomNav);
        if (bottomNav != null) {
            missingId = R.id.container;
            if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.container) != null) {
                missingId = R.id.logo;
                ImageView logo = ViewBindings.findChildViewById(view, R.id.logo);
                if (logo != null) {
                    missingId = R.id.toolbar;
                    MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                    if (toolbar != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new MainBinding(root, bottomNav, logo, toolbar);
                        setContentView(root);
                        ViewUtils.applyTopInset(binding.toolbar);
                        // bottomNav is a bottom bar -> only a bottom (nav-bar) inset.
                        ViewUtils.applyBottomInset(binding.bottomNav);
                        setSupportActionBar(binding.toolbar);

                        // The Job is kept so that deep-link routing can be chained to run after
                        // this task ends.
                        Job setup = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(
                            this, state, null, 5));

                        // Any item other than home, store or shelf falls through to the account
                        // tab; returning true marks the tapped item as selected.
                        binding.bottomNav.setOnItemSelectedListener(item -> {
                            int id = item.getItemId();
                            if (id == R.id.tab_home) showFragment(home,
                                getString(R.string.home));
                            else if (id == R.id.tab_store) showFragment(store,
                                getString(R.string.store));
                            else if (id == R.id.tab_shelf) showFragment(shelf,
                                getString(R.string.my_library));
                            else showFragment(account, getString(R.string.account));
                            return true;
                        });

                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(this,
                            null));

                        // Deep link routing, once the setup above has made the fragments.
                        setup.invokeOnCompletion(cause -> { if (home != null) { getSupportFragmentManager().executePendingTransactions(); handleIntent(getIntent()); } return Unit.INSTANCE; });

                        // Android 13+: ask permission to show notifications.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS) !=
                            PackageManager.PERMISSION_GRANTED) {
                            permissionLauncher.launch(
                                Manifest.permission.POST_NOTIFICATIONS);
                        }

                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookApiCoroutine(null));
                        return;
                    }
                }
            }
        }
        // Reached only when a required view is missing; getResourceName turns the numeric id into
        // its full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The framework writes its own state first, then the selected tab id is stored under the
        // key "tab".
        super.onSaveInstanceState(outState);
        // Remember the selected tab.
        outState.putInt("tab", binding.bottomNav.getSelectedItemId());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls see this link rather than
        // the one that first launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Routes a deep link: http(s) links of the form /app/&lt;route&gt;/&lt;id&gt;, other schemes as
     * &lt;route&gt; host with the id as last path segment.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;
        Pair r = null;
        if ("https".equals(data.getScheme()) || "http".equals(data.getScheme())) {
            List<String> seg = data.getPathSegments();
            // A path not starting with app, or with no second segment, gives no route; a missing
            // third segment leaves the id null.
            if ("app".equals(CollectionsKt.getOrNull(seg, 0)) && CollectionsKt.getOrNull(seg, 1) != null) {
                r = new Pair((String) CollectionsKt.getOrNull(seg, 1),
                    (String) CollectionsKt.getOrNull(seg, 2));
            }
        } else if (data.getHost() != null) {
            r = new Pair(data.getHost(),
                data.getLastPathSegment());
        }
        if (r == null) return;
        // id is 0 when the value is null or not a number. A "book" link then does nothing, and a
        // "product" link falls back to the store tab.
        int id = (r.getSecond() == null ? 0 :
            StringsKt.toIntOrNull((String) r.getSecond()) == null ? 0 :
                StringsKt.toIntOrNull((String) r.getSecond()));
        String path = (String) r.getFirst();
        // Example: route book with id 42 opens BookDetailActivity with book_id 42, while book with
        // id 0 matches no branch at all.
        if ("book".equals(path) && id > 0) {
            startActivity(new Intent(this,
                BookDetailActivity.class).putExtra("book_id", id));
        } else if ("product".equals(path)) {
            if (id > 0) {
                // A positive product id launches a ChapterLoadCoroutine with this activity and
                // that id.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChapterLoadCoroutine(this, id, null, 0));
            } else {
                binding.bottomNav.setSelectedItemId(R.id.tab_store);
            }
        } else if ("registered".equals(path)) {
            binding.bottomNav.setSelectedItemId(R.id.tab_shelf);
        } else if (
        "purchase-complete".equals(path)) {
            // All three SyncManager timestamps are zeroed before the tab switch and the reload, so
            // both run with them cleared.
            SyncManager.cachedCatalogueTime = 0L;
            SyncManager.cachedLibraryTime = 0L;
            SyncManager.cachedPlansTime = 0L;
            binding.bottomNav.setSelectedItemId(R.id.tab_shelf);
            // load runs only once the shelf's binding exists. Before that, selecting the tab
            // is the only effect here.
            if (shelf.binding != null) {
                shelf.load(
                    true, true);
            }
        } else if ("plans".equals(path)) {
            startActivity(new Intent(this, PlansActivity.class));
        }
    }

    /**
     * Shows {@code target} in the container, hides the current fragment and sets the toolbar title.
     */
    public final void showFragment(Fragment target, String title) {
        // One transaction covers add, hide and show, so the switch is committed together. The add
        // tag is picked by comparing target with the fields, and anything not home, store or shelf
        // is tagged account. commit is asynchronous, which is why the deep-link callback calls
        // executePendingTransactions first.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();

        // Add each fragment once; afterwards it is only shown or hidden.
        if (!target.isAdded()) t.add(R.id.container, target, target.equals(home) ? "home" :
            target.equals(store) ? "store" : target.equals(shelf) ?
                "shelf" : "account");
        if (current != null) t.hide(current);
        t.show(target);
        t.commit();
        // current is updated immediately, before the committed transaction has actually executed.
        current = target;
        ActionBar ab = getSupportActionBar();
        if (ab != null) ab.setTitle(title);
        // Runs after setTitle, so on Home setLogoVisible clears the title that was just set.
        setLogoVisible(target == home);
    }

    /* Logo only on Home; while it is shown the title is cleared. */
    public final void setLogoVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the logo takes no space in the toolbar on the other tabs.
        binding.logo.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            ActionBar ab =
                getSupportActionBar();
            if (ab != null) ab.setTitle("");
        }
    }
}
