package com.calveto.ereader.ui;

import a7.k_2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.p0_2;

import b.t_2;

import b1.a_2;
import b1.l0_2;
import b1.q0_2;
import b1.y0_2;
import b1.y_2;

import c0.d_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calveto.ereader.R;

import d.f_2;

import g.i;

import app.ui.handlers.AccountFragment;
import app.ui.handlers.ChapterLoadCoroutine;
import app.ui.handlers.HomeFragment;
import app.ui.handlers.ShelfFragment;
import app.ui.handlers.StoreFragment;

import java.util.List;

import m1.e;

import app.model.ActivityTask;
import app.model.BookApiCoroutine;
import app.model.DeviceStore;
import app.model.SyncManager;

import u5.h;

import app.text.m_2;

import u8.l_2;

import util.ViewUtils;

import views.MainBinding;

import w7.w_2;

import z6.g_2;

/** Single-Activity container with a bottom-navigation; swaps the fragments. */
public final class MainActivity extends i {

    /**
     * Assigned only after every required view in activity_main is found. The logged-out path of
     * onCreate returns before this is set.
     */
    public MainBinding binding;
    public HomeFragment home;
    public StoreFragment store;
    public ShelfFragment shelf;
    public AccountFragment account;
    /**
     * The target most recently passed to showFragment. It is null until the first call.
     */
    public y_2 current;

    // Runtime notification permission (Android 13+).
    public final f_2 permissionLauncher = i(new h(2), new l0_2(2));

    @Override
    public final void onCreate(Bundle state) {
        t_2.a(this);
        super.onCreate(state);
        // Logged out? go to login
        e prefs = DeviceStore.prefs;
        // A null or empty token sends the user to LoginActivity and finishes this activity before
        // any layout is inflated or any task is launched.
        String token = prefs.getString("token", null);
        if (token == null || token.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Inflated without a parent. The root is later cast to LinearLayout, so the layout's root
        // element must stay a LinearLayout.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first required view that came back null.
        int missingId = R.id.bottomNav;
        BottomNavigationView bottomNav = (BottomNavigationView) l_2.J(view, R.id.bottomNav);
        if (bottomNav != null) {
            missingId = R.id.container;
            if ((FrameLayout) l_2.J(view, R.id.container) != null) {
                missingId = R.id.logo;
                ImageView logo = (ImageView) l_2.J(view, R.id.logo);
                if (logo != null) {
                    missingId = R.id.toolbar;
                    MaterialToolbar toolbar = (MaterialToolbar) l_2.J(view, R.id.toolbar);
                    if (toolbar != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new MainBinding(root, bottomNav, logo, toolbar);
                        setContentView(root);
                        ViewUtils.applyTopInset((MaterialToolbar) binding.toolbar);
                        // bottomNav is a bottom bar -> only a bottom (nav-bar) inset.
                        ViewUtils.applyBottomInset((BottomNavigationView) binding.bottomNav);
                        n((MaterialToolbar) binding.toolbar);

                        w_2.j(p0_2.e(this), null, new ActivityTask(
                            this, state, null, 5), 3);

                        ((BottomNavigationView) binding.bottomNav).setOnItemSelectedListener(item -> {
                            // Any item other than home, store and shelf falls through to the
                            // account tab. Returning true lets the bar mark the item as selected.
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

                        w_2.j(p0_2.e(this), null, new ActivityTask(this,
                            null), 3);

                        // Deep link routing.
                        handleIntent(getIntent());

                        // Android 13+: ask permission to show notifications.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                            && d_2.a(
                            this,
                            Manifest.permission.POST_NOTIFICATIONS) !=
                            PackageManager.PERMISSION_GRANTED) {
                            // This is repeated on every launch while the permission is still not
                            // granted.
                            permissionLauncher.Z(
                                Manifest.permission.POST_NOTIFICATIONS);
                        }

                        w_2.j(p0_2.e(this), null, new BookApiCoroutine(null), 3);
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. The message uses the resource name of
        // missingId.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Remember the selected tab.
        outState.putInt("tab", ((BottomNavigationView) binding.bottomNav).getSelectedItemId());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent rather than the one that
        // started the activity.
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
        g_2 r = null;
        // Only http and https use the path form. Any other scheme needs a host, or the link is
        // ignored.
        if ("https".equals(data.getScheme()) || "http".equals(data.getScheme())) {
            List<String> seg = data.getPathSegments();
            // The first path segment must be "app" and a route segment must follow; otherwise the
            // link is ignored.
            if ("app".equals(k_2.j0(0, seg)) && k_2.j0(1, seg) != null) {
                r = new g_2((String) k_2.j0(1, seg),
                    (String) k_2.j0(2, seg));
            }
        } else if (data.getHost() != null) {
            r = new g_2(data.getHost(),
                data.getLastPathSegment());
        }
        if (r == null) return;
        // id is 0 when the value is null or when q0 gives null. A "book" link then does nothing,
        // and a "product" link falls back to the store tab.
        int id = (r.h == null ? 0 :
            m_2.q0((String) r.h) == null ? 0 :
                m_2.q0((String) r.h));
        String path = (String) r.g;
        if ("book".equals(path) && id > 0) {
            startActivity(new Intent(this,
                BookDetailActivity.class).putExtra("book_id", id));
        } else if ("product".equals(path)) {
            if (id > 0) {
                w_2.j(p0_2.e(this), null, new ChapterLoadCoroutine(this, id, null, 0), 3);
            } else {
                ((BottomNavigationView) binding.bottomNav).setSelectedItemId(R.id.tab_store);
            }
        } else if ("registered".equals(path)) {
            ((BottomNavigationView) binding.bottomNav).setSelectedItemId(R.id.tab_shelf);
        } else if (
        "purchase-complete".equals(path)) {
            // All three cached times are reset to 0 before the shelf tab is selected and
            // refreshed.
            SyncManager.cachedConfigTime = 0L;
            SyncManager.cachedSubscriptionTime = 0L;
            SyncManager.cachedSettingsTime = 0L;
            ((BottomNavigationView) binding.bottomNav).setSelectedItemId(R.id.tab_shelf);
            // fetchBooks runs only once the shelf's binding exists. Before that, selecting the tab
            // is the only effect here.
            if (shelf.binding != null) {
                shelf.fetchBooks(
                    true, true);
            }
        } else if ("plans".equals(path)) {
            startActivity(new Intent(this, PlansActivity.class));
        }
    }

    /**
     * Shows {@code target} in the container, hides the current fragment and sets the toolbar title.
     */
    public final void showFragment(y_2 target, String title) {
        // Tags are "home", "store" and "shelf", and "account" for any other target.
        a_2 t = new a_2(j());

        // Add each fragment once; afterwards it is only shown or hidden.
        if (!target.r()) t.e(R.id.container, target, target.equals(home) ? "home" :
            target.equals(store) ? "store" : target.equals(shelf) ?
                "shelf" : "account", 1);
        // On the first call current is null, so nothing is hidden.
        if (current != null) t.g(current);
        q0_2 manager = target.z;
        // A target already held by a manager other than this transaction's is rejected with
        // IllegalStateException instead of being shown.
        if (manager != null && manager != t.q) {
            throw new IllegalStateException("Cannot show Fragment attached to a different FragmentManager. Fragment "
                    + target.toString() + " is already attached to a FragmentManager.");
        }
        t.b(new y0_2(5, target));
        t.d(false);
        // Recorded so that the next call hides this target.
        current = target;
        u8.d_2 ab = m();
        if (ab != null) ab.I0(title);
        // This must follow the title update: on Home it clears that title again, so only the logo
        // is seen.
        setLogoVisible(target == home);
    }

    /* Logo only on Home; while it is shown the title is cleared. */
    public final void setLogoVisible(boolean visible) {
        ((ImageView) binding.logo).setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the logo does not restore a title. showFragment sets the title before calling
        // this.
        if (visible) {
            u8.d_2 ab =
                m();
            if (ab != null) ab.I0("");
        }
    }
}
