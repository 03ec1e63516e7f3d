/*
 * Exercises the app's main screen end to end under Robolectric against a stub backend that each
 * test starts fresh and may stop mid-test to act offline. It covers the start-up update and block
 * checks, the home, store, library and account tabs, links that open the app, and push messages.
 * Tests drive the app through small helpers that launch the activity and wait for it to settle.
 * Other helpers read visible text, lay out lists, grab the latest dialog and pop started intents.
 * Server fields set before launch shape what the app sees, and server fields read afterwards
 * confirm what it sent.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.model.Backend;
import app.model.DeviceStore;
import app.model.SyncManager;
import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.MainActivity;
import com.calveto.ereader.ui.PlansActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.BackendServer;

/** The main shell: update and block checks, the four tabs, deep links, push. */
@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {
    /**
     * Recreated for every test. Tests set fields on it before launching to shape the app's view,
     * and offline tests stop it and set it to null.
     */
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Granting the notification permission up front means launches make no permission request.
        // Only the test that denies it expects one.
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        // Offline tests have already stopped the server and cleared the field, so only a
        // still-running server is stopped here.
        if (server != null) server.stop();
    }

    // ---- helpers ----

    static MainActivity main(String link) {
        // A null link gives a plain launcher start; otherwise the link becomes the intent's data.
        // The explicit class set below bypasses intent filters, so routing is checked separately.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Resolves the same link with the browsable category and asserts it lands on MainActivity.
        // The link text is the failure message, so a missing filter names the link that broke.
        if (link != null) {
            // the link reaches MainActivity through the manifest's intent filters
            android.content.pm.ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0);
            assertEquals(link, MainActivity.class.getName(), to.activityInfo.name);
        }
        MainActivity a = AppRun.launch(MainActivity.class, intent);
        // Returns only once the home tab and its binding exist, so callers can use home.binding at
        // once. Launches that are blocked never build home and would wait here forever; the block
        // test launches directly instead.
        AppRun.settle(() -> a.home != null && a.home.binding != null);
        return a;
    }

    static MainActivity signedIn(String user, String link) {
        // The user named "reader" gets one password and any other name gets the other, matching
        // the two stub accounts.
        Backend.signIn(user, "reader".equals(user) ? "secret123" : "secret456");
        return main(link);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        // A view that is not shown is skipped together with its whole subtree. The list therefore
        // holds only what a user could see, in depth-first order.
        if (!view.isShown()) return;
        // Button labels count too, since buttons are TextViews; empty texts are dropped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Lets the next frame draw (layout passes run on the looper's clock). */
    static void frame() {
        // The main looper is paused, so advancing its clock by 50 ms lets pending layout and
        // posted work run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    static List<String> rows(RecyclerView list) {
        frame();
        List<String> out = new ArrayList<>();
        // Reads only the children currently attached to the RecyclerView, not the adapter's count.
        // Each row becomes its visible texts joined by " | ", for example a title, then an author,
        // then a status.
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" | ", texts(list.getChildAt(i))));
        return out;
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        // The cast fails if the latest dialog is not an AppCompat AlertDialog.
        return (AlertDialog) d;
    }

    static List<String> dialogTexts() {
        return texts(dialog().getWindow().getDecorView());
    }

    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reads SwipeRefreshLayout's private listener field and calls it directly, firing a
        // refresh without a swipe gesture. The fragment must already have set a listener, or the
        // call dereferences null.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    static Intent started(Activity from) {
        // Each call removes the intent it returns from the shadow's queue. A second call yields
        // the next start or null, so each click's intent is read exactly once.
        return shadowOf(from).getNextStartedActivity();
    }

    static Intent startedFromApp() {
        // Notification taps start activities from the application context, so those starts are
        // recorded on the application's shadow rather than on an activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---- update and block checks ----

    @Test
    public void newerVersionShowsUpdateDialogAndDownloadOpensApk() {
        // 70 is above the installed version code 69 that the account tab shows, so the start-up
        // check offers an update.
        server.app.versionCode = 70;
        server.app.versionName = "2.29.0";
        MainActivity a = signedIn("reader", null);
        // The check runs after a server round trip, so the dialog appears only after the looper
        // settles.
        AppRun.settle(() -> ShadowDialog.getLatestDialog() != null);
        List<String> shown = dialogTexts();
        assertTrue(shown.toString(), shown.contains("Update available"));
        assertTrue(shown.toString(), String.join("\n", shown).contains("Version 2.29.0 of the app is ready to download."));
        assertTrue(shown.contains("Later"));
        assertTrue(shadowOf(dialog()).isCancelable());
        // The positive button opens the site's download path in a VIEW intent rather than
        // downloading in-app.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent open = started(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.siteUrl() + "/downloads/sahaj-reader.apk", open.getDataString());
    }

    @Test
    public void requiredUpdateCannotBeDismissedAndSameVersionAsksNothing() {
        server.app.versionCode = 70;
        // Raising the minimum to 70 turns the offer into a requirement: no "Later" button, and the
        // dialog cannot be cancelled.
        server.app.minVersionCode = 70;
        signedIn("reader", null);
        AppRun.settle(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts().contains("Update required"));
        assertFalse(dialogTexts().contains("Later"));
        assertFalse(shadowOf(dialog()).isCancelable());
        // Clearing the shadow's dialog record makes a later null mean that this launch showed
        // nothing.
        ShadowDialog.reset();
        server.app.versionCode = 69;
        MainActivity b = main(null);
        // Waiting for the home data means the launch's server calls have run before asserting that
        // no dialog appeared at the equal version 69.
        AppRun.settle(() -> b.home.newAdapter.getItemCount() == 5);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void vpnAndRootedDeviceAreBlockedWhenTheServerSaysSo() {
        server.app.blockVpn = true;
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marks the active network as carried over a VPN transport, which the shell only blocks
        // because blockVpn is set.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Backend.signIn("reader", "secret123");
        // Launched directly rather than through main(), which would wait for a home tab that a
        // blocked start never builds.
        MainActivity a = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AppRun.settle(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("VPN detected"));
        assertFalse(shadowOf(dialog()).isCancelable());
        assertNull(a.home);
        // The only way out of the block dialog finishes the activity.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(a.isFinishing());

        ShadowDialog.reset();
        server.app.blockVpn = false;
        server.app.blockRoot = true;
        // Build tags and an installed package give the root check something to find once the
        // server asks for the block.
        org.robolectric.shadows.ShadowBuild.setTags("test-keys");
        android.content.pm.PackageInfo magisk = new android.content.pm.PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        MainActivity b = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AppRun.settle(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains("Rooted device"));
        assertNull(b.home);
    }

    // ---- home tab ----

    @Test
    public void homeShowsGreetingReadingNewBooksAndButtons() throws Exception {
        MainActivity a = signedIn("reader", null);
        app.ui.handlers.HomeFragment home = a.home;
        AppRun.settle(() -> home.newAdapter.getItemCount() == 5);
        assertEquals("Welcome, Asha", home.binding.greeting.getText().toString());
        List<String> reading = rows(home.binding.reading);
        assertEquals(1, reading.size());
        assertTrue(reading.get(0), reading.get(0).contains("Lamps at Dusk") && reading.get(0).contains("46% read"));
        assertEquals(5, home.newAdapter.getItemCount());
        assertTrue(AppRun.texts(a).contains("1 of 2 borrows in use"));
        assertFalse(home.binding.subscribeStrip.isShown());

        // Guarded by the server's lock, since the stub serves requests on other threads. The extra
        // progress entry should add a second book to the continue-reading list after a refresh.
        synchronized (server) {
            BackendServer.Progress p = new BackendServer.Progress();
            p.spineIndex = 1;
            server.progress.put("1:1", p);
        }
        pull(home.binding.refreshLayout);
        AppRun.settle(() -> home.continueAdapter.getItemCount() == 2);
        frame();
        // After the refresh the newly progressed book is first, and tapping it starts the reader
        // with that title.
        home.binding.reading.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent read = started(a);
        assertEquals(com.calveto.ereader.ui.ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("The River Path", read.getStringExtra("book_title"));
        // Position 1 in the new-books list is book 2, so rows keep the server's order.
        home.binding.newBooks.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, started(a).getIntExtra("book_id", 0));

        home.binding.seeStore.performClick();
        AppRun.idle();
        assertEquals(R.id.tab_store, a.binding.bottomNav.getSelectedItemId());
        // Switching tabs shows and hides existing fragments rather than replacing them, so a.home
        // stays valid.
        assertTrue(a.store.isVisible() && a.home.isHidden());
        home.binding.subscribeButton.performClick();
        assertEquals(PlansActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void homeForANonSubscriberAndOfflineRefresh() throws Exception {
        MainActivity a = signedIn("guest", null);
        app.ui.handlers.HomeFragment home = a.home;
        AppRun.settle(() -> home.newAdapter.getItemCount() == 5);
        assertEquals("Welcome, Ravi", home.binding.greeting.getText().toString());
        assertTrue(home.binding.subscribeStrip.isShown());
        assertFalse(home.binding.subscriptionCard.isShown());
        assertFalse(home.binding.readingHeader.isShown());
        server.stop();
        server = null;
        pull(home.binding.refreshLayout);
        // An offline refresh reports the error and stops the spinner. The five books already
        // loaded stay in the list.
        AppRun.settle(() -> AppRun.texts(a).contains("No connection. Check your internet and try again."));
        assertFalse(home.binding.refreshLayout.isRefreshing());
        assertEquals(5, home.newAdapter.getItemCount());
    }

    // ---- store tab ----

    static List<String> titles(List<?> books) {
        List<String> out = new ArrayList<>();
        // Each element must be a Book; anything else throws ClassCastException.
        for (Object b : books) out.add(((app.model.Book) b).title);
        return out;
    }

    @Test
    public void storeSearchesFiltersByChipsAndOpensABook() {
        MainActivity a = signedIn("reader", null);
        a.findViewById(R.id.tab_store).performClick();
        app.ui.handlers.StoreFragment s = a.store;
        AppRun.settle(() -> s.adapter.getItemCount() == 5);
        assertEquals("Search 5 books", s.binding.search.getHint().toString());
        // Matching is not limited to titles, since these queries name no title yet each selects
        // one book. The padded upper-case query shows input is trimmed and matched without case.
        s.binding.search.setText("kavita");
        assertEquals(List.of("Monsoon Letters"), titles(s.adapter.books));
        s.binding.search.setText("town");
        assertEquals(List.of("Lamps at Dusk"), titles(s.adapter.books));
        s.binding.search.setText(" MYSTERY ");
        assertEquals(List.of("The Clockmaker's Daughter"), titles(s.adapter.books));
        s.binding.search.setText("zzz");
        assertTrue(AppRun.texts(a).contains("No books match your search."));
        s.binding.search.setText("");
        // Each spinner position gives its own chip set, always led by "All". Position 2's chips
        // come out in alphabetical order.
        s.binding.filterKind.setSelection(2);
        AppRun.idle();
        assertEquals(List.of("All", "Essays", "Fiction", "Letters", "Mystery", "Poetry"), texts(s.binding.filterChips));
        chip(s, "Fiction").performClick();
        assertEquals(List.of("Lamps at Dusk", "Monsoon Letters", "The Clockmaker's Daughter"), titles(s.adapter.books));
        // A search combines with the checked chip, narrowing the three matching books to one.
        s.binding.search.setText("clock");
        assertEquals(List.of("The Clockmaker's Daughter"), titles(s.adapter.books));
        s.binding.search.setText("");
        s.binding.filterKind.setSelection(1);
        AppRun.idle();
        assertEquals(List.of("All", "Town Tales"), texts(s.binding.filterChips));
        assertEquals(5, s.adapter.getItemCount());
        chip(s, "Town Tales").performClick();
        assertEquals(List.of("Lamps at Dusk"), titles(s.adapter.books));
        // onResume rebuilds the chips. The old view is kept so the wait can detect the new
        // instance, and the checked chip and filtered list must survive the rebuild.
        View picked = chip(s, "Town Tales");
        s.onResume();
        AppRun.settle(() -> chip(s, "Town Tales") != picked);
        assertEquals(chip(s, "Town Tales").getId(), s.binding.filterChips.getCheckedChipId());
        assertEquals(List.of("Lamps at Dusk"), titles(s.adapter.books));
        chip(s, "All").performClick();
        assertEquals(5, s.adapter.getItemCount());
        // The grid needs a layout pass, or findViewHolderForAdapterPosition returns null.
        frame();
        s.binding.grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = started(a);
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("book_id", 0));
    }

    static View chip(app.ui.handlers.StoreFragment s, String text) {
        for (int i = 0; i < s.binding.filterChips.getChildCount(); i++) {
            View c = s.binding.filterChips.getChildAt(i);
            // Matches the chip's exact text and throws an AssertionError naming it when absent, so
            // a failure says which chip was missing.
            if (text.contentEquals(((TextView) c).getText())) return c;
        }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void storeOfflineWithNothingLoadedSaysSo() {
        // Signing in before stopping the server leaves a stored session but no store data loaded.
        Backend.signIn("reader", "secret123");
        server.stop();
        server = null;
        MainActivity a = main(null);
        a.findViewById(R.id.tab_store).performClick();
        AppRun.settle(() -> AppRun.texts(a).contains("You are offline. Connect to browse the store."));
        assertEquals(0, a.store.adapter.getItemCount());
    }

    // ---- my library tab ----

    static void downloaded(int bookId) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        // Writes the offline set directly. Set.of replaces any earlier set, so each call marks
        // exactly one book, and chapter 0 is saved as its content.
        c.getSharedPreferences("sahaj_offline", 0).edit().putStringSet("books", java.util.Set.of(String.valueOf(bookId))).commit();
        assertTrue(DeviceStore.saveChapter(c, bookId, 0, "<p>saved</p>"));
    }

    static app.ui.handlers.ShelfFragment shelf(MainActivity a) {
        a.findViewById(R.id.tab_shelf).performClick();
        AppRun.idle();
        return a.shelf;
    }

    @Test
    public void libraryTagsBooksAndReturnsABorrowedOne() {
        downloaded(2);
        MainActivity a = signedIn("reader", null);
        app.ui.handlers.ShelfFragment f = shelf(a);
        AppRun.settle(() -> f.adapter.getItemCount() == 2);
        List<String> r = rows(f.binding.list);
        // The owned row carries both statuses and progress; the borrowed row lacks "Downloaded"
        // because only book 2 was saved.
        assertTrue(r.get(0), r.get(0).contains("Lamps at Dusk | Arun Mehta") && r.get(0).contains("Owned · Downloaded") && r.get(0).contains("46% read"));
        assertTrue(r.get(1), r.get(1).contains("Monsoon Letters | Kavita Rao") && r.get(1).contains("Borrowed") && !r.get(1).contains("Downloaded"));
        // Only the borrowed row shows its overflow button; owned books have nothing to return.
        assertFalse(f.binding.list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more).isShown());
        f.binding.list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more).performClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(menu.getContentView(), ListView.class);
        // The popup's first item is the return action, which asks for confirmation in a dialog.
        items.performItemClick(null, 0, 0);
        AppRun.idle();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Return “Monsoon Letters” to the library?"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle(() -> AppRun.texts(a).contains("Returned.") && f.adapter.getItemCount() == 1);
        // The server stamps the return time, and the row leaves the library.
        assertTrue(server.borrows.get(0).returnedAt > 0);
    }

    static <T> T find(View v, Class<T> type) {
        // Depth-first, including v itself, and returns the first match or null. Unlike collect, it
        // ignores visibility.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void offlineLibraryShowsDownloadsForAWeekThenGraceExpires() {
        downloaded(2);
        MainActivity online = signedIn("reader", null);
        app.ui.handlers.ShelfFragment first = shelf(online);
        AppRun.settle(() -> first.adapter.getItemCount() == 2);
        server.stop();
        server = null;
        long day = 86_400_000L;
        // Three days is inside the seven-day grace and eight is past it. For example, 8 *
        // 86,400,000 ms puts last_online 691,200,000 ms in the past.
        for (int daysAway : new int[]{3, 8}) {
            // a new start of the app: nothing held in memory
            SyncManager.invalidateCache();
            // The int-times-long product is computed as a long, so the backdated timestamp cannot
            // overflow.
            DeviceStore.prefs.edit().putLong("last_online", System.currentTimeMillis() - daysAway * day).commit();
            MainActivity a = main(null);
            app.ui.handlers.ShelfFragment f = shelf(a);
            if (daysAway == 3) {
                // Within the grace period only downloaded books are listed, so the borrowed,
                // undownloaded one drops out.
                AppRun.settle(() -> f.adapter.getItemCount() == 1);
                assertEquals(List.of("Lamps at Dusk"), titles(f.adapter.books));
                assertFalse(f.binding.empty.isShown());
            } else {
                AppRun.settle(() -> AppRun.texts(a).contains("You have been offline for more than 7 days. Go online to keep reading."));
                assertEquals(0, f.adapter.getItemCount());
            }
        }
    }

    // ---- account tab ----

    static app.ui.handlers.AccountFragment account(MainActivity a, String status) {
        a.findViewById(R.id.tab_account).performClick();
        app.ui.handlers.AccountFragment f = a.account;
        // Waits for the exact status text, which differs for subscribers and non-subscribers, so
        // the account data has loaded before returning.
        AppRun.settle(() -> f.binding != null && status.contentEquals(f.binding.status.getText()));
        return f;
    }

    @Test
    public void accountShowsTheUserAndItsSevenButtonsWork() {
        downloaded(2);
        MainActivity a = signedIn("reader", null);
        app.ui.handlers.AccountFragment f = account(a, "Your subscription is active.");
        List<String> t = AppRun.texts(a);
        for (String s : new String[]{"Asha Reader", "reader@example.com", "Version 2.28.2 (69)", "Renew subscription", "1 of 2 borrows in use", "Built by Calveto"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // The device text is only checked to be non-empty, since its content depends on the
        // environment.
        assertTrue(f.binding.device.getText().length() > 0);

        f.binding.subscribe.performClick();
        assertEquals(PlansActivity.class.getName(), started(a).getComponent().getClassName());
        f.binding.credit.performClick();
        assertEquals("https://www.calveto.com/", started(a).getDataString());
        f.binding.support.performClick();
        assertEquals(com.calveto.ereader.ui.SupportActivity.class.getName(), started(a).getComponent().getClassName());

        f.binding.display.performClick();
        AppRun.idle();
        ListView themes = dialog().getListView();
        assertEquals(List.of("System", "Light", "Sepia", "Dark"), texts(themes).subList(0, 4));
        // Position 2 of the theme list stores "sepia" in the reading prefs and closes the dialog.
        themes.performItemClick(themes.getChildAt(2), 2, 2);
        AppRun.idle();
        assertEquals("sepia", a.getSharedPreferences("sahaj_reading", 0).getString("theme", null));
        assertFalse(dialog().isShowing());

        f.binding.subscription.performClick();
        Intent[] web = new Intent[1];
        // A lambda cannot assign a local, and started() consumes the intent, so the one value read
        // is kept in an array.
        AppRun.settle(() -> (web[0] = started(a)) != null);
        assertEquals(com.calveto.ereader.ui.WebActivity.class.getName(), web[0].getComponent().getClassName());
        // The orders page carries the session token the server just issued. The plain URL is the
        // same page without it.
        String token = server.webSessions.keySet().iterator().next();
        assertEquals(server.siteUrl() + "/my-account/orders/?session=" + token, web[0].getStringExtra("url"));
        assertEquals(server.siteUrl() + "/my-account/orders/", web[0].getStringExtra("plain_url"));
        assertEquals("Orders & account", web[0].getStringExtra("title"));

        f.binding.clearCache.performClick();
        AppRun.idle();
        assertTrue(dialogTexts().contains("Clear downloads"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Clearing downloads empties the chapters directory and the offline book set.
        assertEquals(0, new java.io.File(a.getFilesDir(), "chapters").list().length);
        assertTrue(DeviceStore.getBookIds(a).isEmpty());
        assertTrue(AppRun.texts(a).contains("Downloaded chapters deleted."));

        f.binding.signOut.performClick();
        AppRun.idle();
        // Confirming sign-out opens the login screen, removes the stored token and ends the server
        // session.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] login = new Intent[1];
        AppRun.settle(() -> (login[0] = started(a)) != null);
        assertEquals(com.calveto.ereader.ui.LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertNull(DeviceStore.prefs.getString("token", null));
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void accountOfANonSubscriberAndOrdersWhenTheSessionCannotBeMade() {
        MainActivity a = signedIn("guest", null);
        app.ui.handlers.AccountFragment f = account(a, "No active subscription");
        assertEquals("Subscribe", f.binding.subscribe.getText().toString());
        assertFalse(f.binding.borrows.isShown());
        // With no server, no web session can be made, so the app falls back to the plain orders
        // URL.
        server.stop();
        server = null;
        f.binding.subscription.performClick();
        Intent[] web = new Intent[1];
        AppRun.settle(() -> (web[0] = started(a)) != null);
        assertEquals(web[0].getStringExtra("plain_url"), web[0].getStringExtra("url"));
        assertTrue(web[0].getStringExtra("url").endsWith("/my-account/orders/"));
    }

    // ---- deep links and the notification permission ----

    @Test
    public void deepLinksRouteToBookProductShelfPlansAndStore() {
        Backend.signIn("reader", "secret123");
        // Both the custom scheme and the site path carry a numeric book id that is passed on
        // without waiting.
        assertEquals(3, started(main("calveto://book/3")).getIntExtra("book_id", 0));
        assertEquals(4, started(main("https://books.example/app/book/4")).getIntExtra("book_id", 0));
        // A product link needs a server lookup, which the stub resolves to book 3; hence the wait.
        MainActivity product = main("calveto://product/202");
        Intent[] detail = new Intent[1];
        AppRun.settle(() -> (detail[0] = started(product)) != null);
        assertEquals(BookDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(3, detail[0].getIntExtra("book_id", 0));
        // An unknown product, or a product link with no id, lands on the store tab instead.
        MainActivity unknown = main("calveto://product/999");
        AppRun.settle(() -> unknown.binding.bottomNav.getSelectedItemId() == R.id.tab_store);
        assertTrue(unknown.store.isVisible());
        assertEquals(R.id.tab_store, main("calveto://product").binding.bottomNav.getSelectedItemId());
        assertEquals(PlansActivity.class.getName(), started(main("calveto://plans")).getComponent().getClassName());

        // Both account links open the library tab. Adding book 4 to the second stub user's owned
        // list must show up as a third item.
        MainActivity registered = main("calveto://registered");
        assertEquals(R.id.tab_shelf, registered.binding.bottomNav.getSelectedItemId());
        AppRun.settle(() -> registered.shelf.adapter.getItemCount() == 2);
        synchronized (server) {
            server.users.get(1).owned.add(4);
        }
        MainActivity bought = main("calveto://purchase-complete");
        assertEquals(R.id.tab_shelf, bought.binding.bottomNav.getSelectedItemId());
        AppRun.settle(() -> bought.shelf.adapter.getItemCount() == 3);

        org.robolectric.android.controller.ActivityController<MainActivity> running =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppRun.settle(() -> running.get().home != null);
        // A link sent to an already running activity goes through onNewIntent and is routed the
        // same way.
        running.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("calveto://book/2")));
        assertEquals(2, started(running.get()).getIntExtra("book_id", 0));
    }

    @Test
    public void otherLinksAreIgnoredAndNotificationsAreAskedForUntilGranted() {
        Backend.signIn("reader", "secret123");
        // Links without a numeric book id are ignored: nothing starts, the home tab stays selected
        // and, with permission granted, nothing is requested.
        for (String link : new String[]{"https://books.example/app/", "calveto://book", "calveto://book/abc"}) {
            MainActivity a = main(link);
            assertNull(link, started(a));
            assertEquals(R.id.tab_home, a.binding.bottomNav.getSelectedItemId());
            assertNull(shadowOf(a).getLastRequestedPermission());
        }
        // Once the permission is denied, the next launch asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity a = main(null);
        assertEquals(List.of(android.Manifest.permission.POST_NOTIFICATIONS),
                List.of(shadowOf(a).getLastRequestedPermission().requestedPermissions));
    }

    // ---- push ----

    static void deliver(Intent intent) {
        // Starting the messaging service with the intent stands in for a delivery from Firebase.
        org.robolectric.Robolectric.buildService(com.calveto.ereader.notifications.FcmService.class, intent).create().startCommand(0, 1);
    }

    static Intent message(String title, String channel, String link) {
        // The gcm.n extras form the notification payload that Firebase reads; "link" is an
        // app-level data field.
        Intent m = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.n.title", title).putExtra("gcm.n.body", "Read it now");
        if (channel != null) m.putExtra("gcm.n.android_channel_id", channel);
        return link == null ? m : m.putExtra("link", link);
    }

    static List<android.app.Notification> posted() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushTokenIsRegisteredAndAMessageNotifiesAndItsTapOpensTheLink() throws Exception {
        // After sign-in the app registers this token with its package name and user id 1.
        String token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().getResult(RuntimeException.class);
        signedIn("reader", null);
        AppRun.settle(() -> server.pushTokens.containsKey(token));
        assertEquals("com.calveto.ereader", server.pushTokens.get(token).app);
        assertEquals(1, server.pushTokens.get(token).userId);
        // A NEW_TOKEN event makes the service register the replacement token.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fresh-token"));
        AppRun.settle(() -> server.pushTokens.containsKey("fresh-token"));

        deliver(message("New from Kavita Rao", null, "https://books.example/app/book/3/"));
        assertEquals(1, posted().size());
        android.app.Notification n = posted().get(0);
        assertEquals("New from Kavita Rao", n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        assertEquals("Read it now", n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals("account", n.getChannelId());
        n.contentIntent.send();
        Intent tap = startedFromApp();
        assertEquals("calveto://book/3", tap.getDataString());
        MainActivity opened = AppRun.launch(MainActivity.class, tap);
        Intent[] detail = new Intent[1];
        AppRun.settle(() -> (detail[0] = started(opened)) != null);
        assertEquals(BookDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(3, detail[0].getIntExtra("book_id", 0));
    }

    @Test
    public void pushWithoutTitlePostsNothingAndOneWithoutLinkOpensTheAppOnItsChannel() throws Exception {
        // A message without a title posts nothing.
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.n.body", "no title").putExtra("link", "https://books.example/app/plans"));
        assertEquals(0, posted().size());
        // The given channel is used. A link outside the app's book paths leaves a tap that opens
        // MainActivity with no data.
        deliver(message("Your plan renews soon", "new_books", "https://books.example/account"));
        assertEquals(1, posted().size());
        assertEquals("new_books", posted().get(0).getChannelId());
        posted().get(0).contentIntent.send();
        Intent tap = startedFromApp();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertNull(tap.getData());
    }
}
