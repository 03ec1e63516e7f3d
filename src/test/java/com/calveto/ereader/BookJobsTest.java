/*
 * Drives the book screens end to end under Robolectric, against a BackendServer started for each
 * test and signed into by each test. It covers detail buttons and status lines, borrowing and
 * returning, sharing, reviews, support messages and the in-app web page. Screens start through
 * AppRun, and the tests wait with settle or awaitSnack for background work to land rather than
 * assuming it has finished. Server state is read or changed while holding the server's monitor.
 * SyncManager.invalidateCache is called wherever a later screen must see a change rather than a
 * cached answer.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import app.model.Backend;
import app.model.SyncManager;
import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.LoginActivity;
import com.calveto.ereader.ui.ReaderActivity;
import com.calveto.ereader.ui.ReviewsActivity;
import com.calveto.ereader.ui.SupportActivity;
import com.calveto.ereader.ui.WebActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.BackendServer;

/** Book detail, borrow and return, share, reviews, support, web pages. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {
    /**
     * Stopping this server in the middle of a test is how the offline cases are produced.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // Shown snackbars time out and finish their animations, so that none is left half-way,
        // holding up the snackbars of the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        server.stop();
    }

    /**
     * Opens the detail page for a book id and waits until the progress view is GONE. It returns
     * even when the load failed, as the unknown-book case relies on.
     */
    private static BookDetailActivity detail(int bookId) {
        BookDetailActivity a = AppRun.launch(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book_id", bookId));
        AppRun.settle(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
        return a;
    }

    /** The shown buttons of the detail page, in the order read/buy/borrow/sample/return. */
    private static String buttons(Activity a) {
        StringBuilder out = new StringBuilder();
        int[] ids = {R.id.read, R.id.buy, R.id.borrow, R.id.sample, R.id.returnBook};
        String[] names = {"read", "buy", "borrow", "sample", "return"};
        for (int i = 0; i < ids.length; i++) {
            // Only VISIBLE buttons count, joined by single spaces, so INVISIBLE and GONE both drop
            // out. For example, read, buy and return visible give "read buy return".
            if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE) out.append(out.length() == 0 ? "" : " ").append(names[i]);
        }
        return out.toString();
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // A hidden view reads as the empty string, so asserting "" covers both hidden and empty
        // text.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Texts of the snackbars on the screen. */
    private static List<String> snacks(Activity a) {
        List<String> out = new ArrayList<>();
        collectSnacks(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectSnacks(View v, List<String> out) {
        // Matches by the Material library's snackbar_text id, which each Snackbar's message view
        // carries, wherever it sits in the tree.
        if (v.getId() == com.google.android.material.R.id.snackbar_text) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectSnacks(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Waits for a snackbar with the text, moving the clock in small steps so that an earlier
     * snackbar (also one left by another test) can time out and make way.
     */
    private static void awaitSnack(Activity a, String text) {
        // The deadline uses wall-clock time, while idleFor moves only the looper's clock. Each 50
        // ms step lets snackbar timeouts pass without waiting for them in real time, and the 20 ms
        // sleep gives background threads time to answer.
        long end = System.currentTimeMillis() + 10_000L;
        while (!snacks(a).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no snackbar \"" + text + "\" but " + snacks(a));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String str(int id, Object... args) {
        // Formats a string resource through the application, so expectations use the app's own
        // resources.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    @Test
    public void bookDetailShowsTheButtonsAndStatusThatTheReadersAccessAllows() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity free = detail(1);
        assertEquals("The River Path", text(free, R.id.title));
        assertEquals("Meera Joshi", text(free, R.id.author));
        assertEquals("T", text(free, R.id.coverInitial));
        assertEquals("A short walk along a river, told in three small stops.", text(free, R.id.description));
        // chapters_words is formatted with 2 chapters and 27 words for this book.
        assertEquals(str(R.string.chapters_words, 2, 27), text(free, R.id.meta));
        assertEquals("2 reviews", text(free, R.id.ratingText));
        assertEquals(str(R.string.free_to_read_note), text(free, R.id.status));
        assertEquals("read", buttons(free));

        BookDetailActivity owned = detail(2);
        assertEquals(str(R.string.in_your_library), text(owned, R.id.status));
        assertEquals("read", buttons(owned));
        // performClick runs the listener synchronously, so the started intent can be read at once
        // without settling.
        owned.findViewById(R.id.read).performClick();
        Intent read = shadowOf(owned).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("book_id", 0));
        assertEquals("Lamps at Dusk", read.getStringExtra("book_title"));

        BookDetailActivity borrowed = detail(3);
        assertEquals(str(R.string.borrowed_from_library), text(borrowed, R.id.status));
        assertEquals("read buy return", buttons(borrowed));

        BookDetailActivity forSale = detail(4);
        assertEquals("", text(forSale, R.id.status));
        assertEquals("buy sample", buttons(forSale));
        assertEquals(str(R.string.buy_for, "₹299"), text(forSale, R.id.buy));
        assertEquals(str(R.string.rating_none), text(forSale, R.id.ratingText));

        BookDetailActivity inSubscription = detail(5);
        assertEquals(str(R.string.borrows_left, 1), text(inSubscription, R.id.status));
        assertEquals("buy borrow", buttons(inSubscription));

        // An id the server does not know produces the unavailable snackbar, and the page finishes
        // itself.
        BookDetailActivity unknown = detail(99);
        awaitSnack(unknown, str(R.string.book_unavailable));
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void borrowOpensTheReaderAndReturnGivesTheBookBack() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(5);
        // Borrowing both starts the reader and refreshes the page. The snackbar is awaited first,
        // then settle waits for the status to change, because the refresh arrives later.
        a.findViewById(R.id.borrow).performClick();
        awaitSnack(a, str(R.string.borrowed_now));
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(5, reader.getIntExtra("book_id", 0));
        AppRun.settle(() -> text(a, R.id.status).equals(str(R.string.borrowed_from_library)));
        assertEquals("read buy return", buttons(a));
        // Held so the borrow list is not read while the server changes it; the test takes this
        // monitor around every access to server state.
        synchronized (server) {
            assertEquals(1, server.borrows.stream().filter(b -> b.bookId == 5 && b.returnedAt == 0).count());
        }

        a.findViewById(R.id.returnBook).performClick();
        awaitSnack(a, str(R.string.returned));
        // After the return, the status stacks two lines: the borrows still left, then the note
        // that the book was borrowed before.
        AppRun.settle(() -> text(a, R.id.status).equals(str(R.string.borrows_left, 1) + "\n" + str(R.string.history_borrowed)));
        assertEquals("buy borrow", buttons(a));
        synchronized (server) {
            assertEquals(0, server.borrows.stream().filter(b -> b.bookId == 5 && b.returnedAt == 0).count());
        }
    }

    @Test
    public void aBorrowOverTheLimitIsRefusedWithTheServersMessageAndTheLastBorrowHidesTheButton() {
        synchronized (server) {
            // The change is made before any page loads, so book 4's page offers borrow alongside
            // buy and sample.
            server.books.get(4).inSubscription = true;
        }
        Backend.signIn("reader", "secret123");
        // stale loads while one borrow is still free. Borrowing book 5 on another page uses up
        // that borrow, so stale's borrow button is out of date when it is clicked.
        BookDetailActivity stale = detail(4);
        assertEquals("buy borrow sample", buttons(stale));
        BookDetailActivity other = detail(5);
        other.findViewById(R.id.borrow).performClick();
        AppRun.settle(() -> text(other, R.id.status).equals(str(R.string.borrowed_from_library)));
        assertNotNull(shadowOf(other).getNextStartedActivity());

        stale.findViewById(R.id.borrow).performClick();
        // The refusal shows the server's own message. The page then reloads to show no borrows
        // left and hides borrow, no reader is started, and no borrow is recorded for book 4.
        awaitSnack(stale, "You have 2 books out. Return one to borrow another.");
        AppRun.settle(() -> text(stale, R.id.status).equals(str(R.string.no_borrows_left)));
        assertEquals("buy sample", buttons(stale));
        assertNull(shadowOf(stale).getNextStartedActivity());
        synchronized (server) {
            assertEquals(0, server.borrows.stream().filter(b -> b.bookId == 4).count());
        }
    }

    @Test
    public void withoutASubscriptionABookOfItShowsTheNoteBuyAndSampleButNoBorrowAndAReadBookSaysSo() {
        Backend.signIn("guest", "secret456");
        BookDetailActivity a = detail(3);
        assertEquals(str(R.string.in_subscription_note), text(a, R.id.status));
        assertEquals("buy sample", buttons(a));
        a.findViewById(R.id.sample).performClick();
        Intent sample = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), sample.getComponent().getClassName());
        assertTrue(sample.getBooleanExtra("sample", false));
        assertEquals(1, sample.getIntExtra("sample_count", 0));

        synchronized (server) {
            // A stored progress entry for book 4 makes its page report the book as read. The cache
            // is cleared first so that the page asks the server again.
            server.progress.put("2:4", new BackendServer.Progress());
        }
        SyncManager.invalidateCache();
        assertEquals(str(R.string.history_read), text(detail(4), R.id.status));
    }

    @Test
    public void whenTheSubscriptionEndsTheBorrowedBookClosesAndItsReturnIsRefused() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(3);
        assertEquals("read buy return", buttons(a));
        synchronized (server) {
            // Ends the subscription a second ago on the server without reloading the page, so the
            // shown return button is stale and the server refuses with its not-borrowed message.
            server.user("reader").subscriptionUntil = System.currentTimeMillis() - 1000L;
        }
        a.findViewById(R.id.returnBook).performClick();
        awaitSnack(a, "\"Monsoon Letters\" is not borrowed.");

        SyncManager.invalidateCache();
        BookDetailActivity later = detail(3);
        // After a reload the book counts as no longer borrowed. The status shows the subscription
        // note plus the borrowed-before line.
        assertEquals(str(R.string.in_subscription_note) + "\n" + str(R.string.history_borrowed), text(later, R.id.status));
        assertEquals("buy sample", buttons(later));
    }

    @Test
    public void shareSendsTitleAuthorStarsPriceAndLinkWithTheCoverThroughTheFileProvider() throws Exception {
        synchronized (server) {
            // A cover color and one approved 4-star review give book 4 a cover image and a star
            // line in the shared text.
            server.books.get(4).coverColor = "#336699";
            BackendServer.Review review = new BackendServer.Review();
            review.userId = 2;
            review.bookId = 4;
            review.rating = 4;
            review.approved = true;
            review.text = "";
            server.reviews.add(review);
        }
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(4);
        // The chooser is started asynchronously, so settle polls for it. A one-slot array lets the
        // lambda keep the intent it found.
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent[] started = new Intent[1];
        AppRun.settle(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
        assertEquals(str(R.string.share_book), started[0].getStringExtra(Intent.EXTRA_TITLE));
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text runs: title, by-line, four stars for the single 4-star review with its count,
        // the price, a blank line, then the book's site link.
        assertEquals("The Clockmaker's Daughter\nby Farah Siddiqui\n⭐⭐⭐⭐ 1 review\nPrice: ₹299\n\n" + server.siteUrl() + "/book/4/",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
        // The cover is written under the cache's shared folder and exposed through the file
        // provider's authority, with read permission granted to the receiver.
        android.net.Uri cover = send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class);
        assertEquals("content://com.calveto.ereader.share/shared/cover_4.jpg", cover.toString());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(new java.io.File(a.getCacheDir(), "shared/cover_4.jpg").length() > 0);
        // With a cover color set, the page shows the cover view instead of the initial letter.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cover).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.coverInitial).getVisibility());
    }

    @Test
    public void shareWithoutCoverReviewsOrPriceSendsPlainTextOnly() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(2);
        shadowOf(a).clickMenuItem(R.id.action_share);
        Intent[] started = new Intent[1];
        AppRun.settle(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        // Book 2 has no cover, reviews or price, so those lines are dropped and no stream is
        // attached.
        assertEquals("Lamps at Dusk\nby Arun Mehta\n\n" + server.siteUrl() + "/book/2/", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutAConnectionTheDetailAndABorrowSayNoConnectionAndNothingOpens() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(5);
        // Stopping the server after the page loaded makes the borrow fail to connect. The button
        // must come back enabled, with nothing started.
        server.stop();
        a.findViewById(R.id.borrow).performClick();
        awaitSnack(a, str(R.string.no_connection));
        AppRun.settle(() -> a.findViewById(R.id.borrow).isEnabled());
        assertEquals("buy borrow", buttons(a));
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the cache cleared, the next page must reach the network. When that fails the page
        // stays open, unlike the unknown-book case, which finishes.
        SyncManager.invalidateCache();
        BookDetailActivity offline = detail(1);
        awaitSnack(offline, str(R.string.no_connection));
        assertFalse(offline.isFinishing());
    }

    @Test
    public void reviewsOpenFromTheRatingRowShowOwnAndOthersAndAReviewNeedsStarsThenWaitsForApproval() {
        Backend.signIn("reader", "secret123");
        BookDetailActivity a = detail(1);
        // The rating row starts ReviewsActivity, and AppRun.next launches it through its full
        // start-up.
        a.findViewById(R.id.ratingRow).performClick();
        Activity r = AppRun.next(a);
        assertTrue(r instanceof ReviewsActivity);
        AppRun.settle(() -> r.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals("The River Path", ((ReviewsActivity) r).getSupportActionBar().getTitle());
        assertEquals(str(R.string.rating_average, 4.5), text(r, R.id.average));
        assertEquals("2 reviews", text(r, R.id.countText));
        // The reader's own earlier 5-star review prefills the form, and the list shows only the
        // other reader's review.
        assertEquals(5f, ((RatingBar) r.findViewById(R.id.myRating)).getRating(), 0f);
        assertEquals("I read it twice.", text(r, R.id.myText));
        assertEquals(str(R.string.update_review), text(r, R.id.submit));
        ViewGroup list = r.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ravi Guest", ((TextView) list.getChildAt(0).findViewById(R.id.author)).getText().toString());
        assertEquals("Short and calm.", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());

        ((RatingBar) r.findViewById(R.id.myRating)).setRating(0);
        // Zero stars is refused with rating_required before anything is sent. Four stars with
        // padded text are sent next.
        r.findViewById(R.id.submit).performClick();
        awaitSnack(r, str(R.string.rating_required));
        ((RatingBar) r.findViewById(R.id.myRating)).setRating(4);
        ((TextView) r.findViewById(R.id.myText)).setText("  Calmer the second time.  ");
        r.findViewById(R.id.submit).performClick();
        awaitSnack(r, str(R.string.review_pending));
        // With moderation on, "2 reviews" at 4.5 becomes "1 review" at 4.0. The edited review
        // waits for approval, so only the other 4-star review counts, and the server stored the
        // trimmed text.
        AppRun.settle(() -> text(r, R.id.countText).equals("1 review") && r.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(str(R.string.rating_average, 4.0), text(r, R.id.average));
        assertEquals(View.VISIBLE, r.findViewById(R.id.myDelete).getVisibility());
        synchronized (server) {
            BackendServer.Review mine = server.reviews.stream().filter(v -> v.bookId == 1 && v.userId == 1).findFirst().get();
            assertEquals(4, mine.rating);
            assertEquals("Calmer the second time.", mine.text);
            assertFalse(mine.approved);
        }
    }

    @Test
    public void aReviewIsSavedAtOnceWithoutModerationAndRefusedForABookNotRead() {
        synchronized (server) {
            // With moderation off, a review counts at once. Book 2 has no reviews yet, so the
            // empty view shows, and one 3-star review makes the average 3.0.
            server.moderateReviews = false;
        }
        Backend.signIn("reader", "secret123");
        ReviewsActivity r = reviews(2);
        assertEquals(str(R.string.rating_none), text(r, R.id.average));
        assertEquals(View.VISIBLE, r.findViewById(R.id.empty).getVisibility());
        ((RatingBar) r.findViewById(R.id.myRating)).setRating(3);
        r.findViewById(R.id.submit).performClick();
        awaitSnack(r, str(R.string.review_saved));
        AppRun.settle(() -> text(r, R.id.countText).equals("1 review"));
        assertEquals(str(R.string.rating_average, 3.0), text(r, R.id.average));

        // This user has not read book 4, so the server refuses the review. The form stays usable,
        // with submit enabled and progress hidden.
        ReviewsActivity unread = reviews(4);
        ((RatingBar) unread.findViewById(R.id.myRating)).setRating(5);
        unread.findViewById(R.id.submit).performClick();
        awaitSnack(unread, "You can review only books you have read.");
        assertTrue(unread.findViewById(R.id.submit).isEnabled());
        assertEquals(View.GONE, unread.findViewById(R.id.progress).getVisibility());
        synchronized (server) {
            assertEquals(0, server.reviews.stream().filter(v -> v.bookId == 4).count());
        }
    }

    /**
     * Opens the reviews screen for a book and waits until its progress view is GONE.
     */
    private static ReviewsActivity reviews(int bookId) {
        ReviewsActivity r = AppRun.launch(ReviewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class).putExtra("book_id", bookId));
        AppRun.settle(() -> r.findViewById(R.id.progress).getVisibility() == View.GONE);
        return r;
    }

    @Test
    public void supportNeedsBothFieldsThenSendsAndCloses() {
        Backend.signIn("reader", "secret123");
        SupportActivity s = AppRun.launch(SupportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class));
        // The diagnostics line is built from deviceInfo() and the app version, the same two values
        // the server must receive.
        assertEquals(str(R.string.support_diagnostics, SupportActivity.deviceInfo(), "2.28.2"), text(s, R.id.diagnostics));
        ((TextView) s.findViewById(R.id.subject)).setText("Bookmarks");
        ((TextView) s.findViewById(R.id.message)).setText("   ");
        // A message of only spaces counts as empty, so this first send is refused.
        s.findViewById(R.id.send).performClick();
        awaitSnack(s, str(R.string.support_fill_both));

        ((TextView) s.findViewById(R.id.message)).setText(" A bookmark vanished after a sync. ");
        // Subject and message are trimmed before sending, as the stored message shows.
        s.findViewById(R.id.send).performClick();
        awaitSnack(s, str(R.string.support_sent));
        synchronized (server) {
            assertEquals(1, server.supportMessages.size());
            BackendServer.SupportMessage m = server.supportMessages.get(0);
            assertEquals(1, m.userId);
            assertEquals("Bookmarks", m.subject);
            assertEquals("A bookmark vanished after a sync.", m.message);
            assertEquals(SupportActivity.deviceInfo(), m.device);
            assertEquals("2.28.2", m.appVersion);
        }
        // The screen closes on a delay: it is still open right after the snackbar and finishing
        // once the looper clock moves 1.2 seconds.
        assertFalse(s.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(s.isFinishing());
    }

    @Test
    public void supportThatCannotBeSentSaysSoAndStaysOpen() {
        Backend.signIn("reader", "secret123");
        SupportActivity s = AppRun.launch(SupportActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class));
        // With the server down, the send fails with no_connection. Send is re-enabled, and the
        // screen stays open past the delay that closes it on success.
        server.stop();
        ((TextView) s.findViewById(R.id.subject)).setText("Bookmarks");
        ((TextView) s.findViewById(R.id.message)).setText("Gone.");
        s.findViewById(R.id.send).performClick();
        awaitSnack(s, str(R.string.no_connection));
        assertTrue(s.findViewById(R.id.send).isEnabled());
        assertEquals(View.GONE, s.findViewById(R.id.progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertFalse(s.isFinishing());
    }

    /**
     * A main-frame GET with a user gesture and no headers, enough for shouldOverrideUrlLoading to
     * decide from the URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void aWebPageShowsProgressGoesBackThroughHistoryAndOpensInTheBrowser() {
        LoginActivity login = AppRun.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The forgot link opens WebActivity on the site's lost-password page, titled with
        // forgot_password.
        login.findViewById(R.id.forgot).performClick();
        WebActivity web = (WebActivity) AppRun.next(login);
        String lost = server.siteUrl() + "/my-account/lost-password/";
        WebView view = web.findViewById(R.id.webView);
        assertEquals(lost, shadowOf(view).getLastLoadedUrl());
        assertEquals(str(R.string.forgot_password), web.getSupportActionBar().getTitle());
        ProgressBar bar = web.findViewById(R.id.progressBar);
        // Progress below 100 shows the bar with that value; at 100 the bar is hidden.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // The shadow WebView keeps no real history, so entries are pushed by hand to give back
        // navigation somewhere to go.
        shadowOf(view).pushEntryToHistory(lost);

        String privacy = server.siteUrl() + "/privacy-policy/";
        // Pages on the site stay in the WebView, so the override returns false and the page is
        // loaded there.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(privacy)));
        view.loadUrl(privacy);
        shadowOf(view).pushEntryToHistory(privacy);
        // While the WebView has an earlier entry, back goes to it instead of closing the screen.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(lost, view.getUrl());
        assertFalse(web.isFinishing());

        // The browser menu item hands the current URL to an ACTION_VIEW intent.
        shadowOf(web).clickMenuItem(R.id.action_browser);
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(lost, browser.getDataString());

        // With no earlier entry left, back finishes the activity.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aWebPageHandsOtherSchemesOutReturnsARegisteredEmailAndClosesWithoutAUrl() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", server.siteUrl() + "/privacy-policy/");
        WebActivity web = AppRun.launch(WebActivity.class, start);
        WebView view = web.findViewById(R.id.webView);
        // Other schemes such as mailto are handed to the system with ACTION_VIEW, and the WebView
        // does not load them.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("mailto:help@example.com")));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());
        // The app's own registered-callback link carries the new account's email in its query. The
        // page returns the decoded email with RESULT_OK and finishes.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("calveto://registered?email=new%40example.com")));
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("new@example.com", shadowOf(web).getResultIntent().getStringExtra("email"));
        assertTrue(web.isFinishing());

        // Started without a url extra, the activity finishes at once.
        WebActivity blank = AppRun.launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class));
        assertTrue(blank.isFinishing());
    }
}
