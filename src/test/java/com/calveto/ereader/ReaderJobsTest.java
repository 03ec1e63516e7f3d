/*
 * Exercises the book reader screen under Robolectric against a local backend that setUp starts and
 * tearDown stops for each test. Robolectric's WebView has no engine, so the helpers do its part:
 * they answer the page script's JavaScript callbacks, give the view a real size, and feed it touch
 * strokes, pinches and link clicks, idling or advancing the main looper between steps. Each test
 * signs in, opens a book through an Intent carrying its id and title, and waits with AppRun.settle
 * until the expected chapter text reaches the WebView. It then checks the toolbar, the position
 * label, the scripts the reader evaluated, the on-device store and what the server recorded.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import app.model.AuthSession;
import app.model.Backend;
import app.model.DeviceStore;
import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.ReaderActivity;
import com.calveto.ereader.ui.ReviewsActivity;
import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderJobsTest {
    /**
     * Fresh for each test; helpers read its progress map and bookmark list to see what the reader
     * actually sent.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the launch Intent the reader takes its book from; callers chain further extras onto
     * it, such as the sample flag and count.
     */
    private static Intent book(int id, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class)
                .putExtra("book_id", id).putExtra("book_title", title);
    }

    /** Starts the reader; its WebView reports each page as loaded, as a real one would. */
    private static ActivityController<ReaderActivity> open(Intent intent) {
        // The controller stops after create because the WebView must exist before its shadow can
        // be set to answer loads.
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).create();
        // Once set, every later load the reader issues, including those from the lifecycle steps
        // below, gets the page-finished callbacks.
        shadowOf(web(controller.get())).performSuccessfulPageLoadClientCallbacks();
        controller.start().postCreate(null).resume().visible();
        // Drains the work the lifecycle steps posted, so the first fetch has started before the
        // caller waits on the page.
        AppRun.idle();
        return controller;
    }

    private static WebView web(ReaderActivity a) {
        return a.findViewById(R.id.web);
    }

    /** The document the reader last handed to its WebView. */
    private static String page(ReaderActivity a) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web(a)).getLastLoadDataWithBaseURL();
        // Empty when nothing has been loaded, which is how the refused and expired cases show that
        // no chapter reached the screen.
        return data == null ? "" : data.data;
    }

    private static String position(ReaderActivity a) {
        return ((TextView) a.findViewById(R.id.position)).getText().toString();
    }

    private static void later(long millis) {
        // Moves the main looper's clock forward, so posts delayed by the reader, such as its polls
        // of the page script, fall due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page script answers the reader's last call with this value. */
    private static void answer(ReaderActivity a, String value) {
        // Answers the callback of the most recent evaluateJavascript call, so a call must have
        // been made first; results come as JSON, which is why callers pass quoted strings.
        shadowOf(web(a)).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        AppRun.idle();
    }

    /** The page script settles at page p of n: it answers both polls the reader makes after a load. */
    private static void settlePage(ReaderActivity a, String pageOfCount) {
        // The first poll falls due 100 ms after the load and the second 200 ms later; each answer
        // goes to whichever call was made last, so each wait must come before its answer.
        later(100);
        answer(a, "\"" + pageOfCount + "\"");
        later(200);
        answer(a, "\"" + pageOfCount + "\"");
    }

    private static String lastScript(ReaderActivity a) {
        return shadowOf(web(a)).getLastEvaluatedJavascript();
    }

    private static void menu(ReaderActivity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppRun.idle();
    }

    private static MenuItem menuItem(ReaderActivity a, int id) {
        AppRun.idle();
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Waits until the screen shows the message; frames go on meanwhile, so a snackbar can come in. */
    private static void shows(ReaderActivity a, String text) {
        AppRun.settle(() -> {
            later(20);
            return AppRun.texts(a).contains(text);
        });
    }

    /** Robolectric's WebView has no engine to lay it out; it fills its frame as a real one does. */
    private static WebView sized(ReaderActivity a) {
        // Lets 400 ms of posted work run before the frame's size is read.
        later(400);
        View frame = a.findViewById(R.id.webFrame);
        WebView w = web(a);
        // Without these the WebView keeps zero width and height, and every stroke point, being a
        // fraction of the width, would land at x 0.
        w.setRight(frame.getWidth());
        w.setBottom(frame.getHeight());
        return w;
    }

    /**
     * Builds one event holding every pointer: pointer i gets id i and its x from xs[i], and all
     * share the view's vertical middle; down is the gesture's start time and at is this event's
     * time.
     */
    private static void touch(WebView w, long down, long at, int action, float... xs) {
        int n = xs.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = w.getHeight() / 2f;
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        // Goes straight to dispatchTouchEvent, so the reader's touch handling on the WebView sees
        // a touchscreen finger event.
        w.dispatchTouchEvent(MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** A finger drawn across the page from one fraction of its width to another; equal fractions tap. */
    private static void stroke(ReaderActivity a, float from, float to) {
        WebView w = sized(a);
        long t = SystemClock.uptimeMillis();
        // On a view 1000 pixels wide, stroke(a, 0.2f, 0.9f) touches down at 200, moves through
        // 375, 550 and 725 at 10 ms steps, and lifts at 900 after 40 ms.
        touch(w, t, t, MotionEvent.ACTION_DOWN, w.getWidth() * from);
        for (int i = 1; i <= 3; i++) {
            touch(w, t, t + 10 * i, MotionEvent.ACTION_MOVE, w.getWidth() * (from + (to - from) * i / 4));
        }
        touch(w, t, t + 40, MotionEvent.ACTION_UP, w.getWidth() * to);
        AppRun.idle();
    }

    /** Two fingers spread from 240 to 300 pixels apart (the pinch starts past 200). */
    private static void pinchOut(ReaderActivity a) {
        WebView w = sized(a);
        long t = SystemClock.uptimeMillis();
        // Pointer 0 goes down at 60 and pointer 1 at 260, 200 pixels apart; the moves widen the
        // gap to 240 and then 300 before pointer 1 and then pointer 0 lift.
        touch(w, t, t, MotionEvent.ACTION_DOWN, 60);
        // The index bits mark the pointer at index 1 as the one going down.
        touch(w, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260);
        touch(w, t, t + 20, MotionEvent.ACTION_MOVE, 40, 280);
        touch(w, t, t + 30, MotionEvent.ACTION_MOVE, 10, 310);
        touch(w, t, t + 40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 310);
        touch(w, t, t + 50, MotionEvent.ACTION_UP, 10);
        AppRun.idle();
    }

    /** The user follows a link in the chapter page. */
    private static void follow(ReaderActivity a, String url) {
        // A main-frame GET with a user gesture and no headers, as a tapped link in the page would
        // produce.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // True means the reader's client handled the link itself rather than letting the WebView
        // navigate to it.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), request));
        AppRun.idle();
    }

    /** The place the server holds for this user:book, or null. */
    private BackendServer.Progress sent(String userAndBook) {
        // Read under the server's lock, the same monitor the tests hold when reading its other
        // collections, since the map is written while the server answers the app.
        synchronized (server) {
            // Keyed "user:book", so "1:2" is user 1 reading book 2.
            return server.progress.get(userAndBook);
        }
    }

    private static String dialogMessage(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void readABookResumesShowsChaptersAndSendsProgress() throws Exception {
        Backend.signIn("reader", "secret123");
        // A signed-in reader opening book 2 resumes in its second chapter.
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        Toolbar bar = reader.findViewById(R.id.toolbar);
        assertEquals("Lamps at Dusk", bar.getTitle().toString());
        assertEquals("Oil", bar.getSubtitle().toString());
        assertEquals("Chapter 2 of 3 · 65%", position(reader));
        assertTrue(page(reader).startsWith("<!doctype html><html lang=\"en\" class=\"t-system paged\""));
        assertTrue(page(reader).contains("data-mark=\"Asha Reader · reader@example.com\""));
        later(100);
        // Restoring the stored place asks the page script to scroll to 40%.
        assertEquals("sahajPct(40.0)", lastScript(reader));
        // The page answers "page,count"; the test expects page 2 of 5 to reach the server as a
        // scroll of 50%.
        answer(reader, "\"2,5\"");
        later(200);
        answer(reader, "\"2,5\"");
        AppRun.settle(() -> sent("1:2").scrollPct == 50.0);
        assertEquals("Chapter 2 of 3 · 53%", position(reader));
        assertEquals(53, ((ProgressBar) reader.findViewById(R.id.bookProgress)).getProgress());
        // Chapter index 1 was written to the device cache while reading.
        File cached = DeviceStore.chapterFile(reader, 2, 1);
        // ISO-8859-1 maps every byte to a character, so the raw file decodes without error; the
        // text is not there in the clear, while loadChapter returns it readable.
        assertFalse(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.ISO_8859_1).contains("oil seller"));
        assertTrue(DeviceStore.loadChapter(reader, 2, 1).contains("oil seller"));

        // The next button loads chapter index 2, the last one, and the server's place follows it.
        reader.findViewById(R.id.next).performClick();
        AppRun.settle(() -> page(reader).contains("One street"));
        settlePage(reader, "0,1");
        assertEquals("Chapter 3 of 3 · 100%", position(reader));
        // Next is disabled on the last chapter.
        assertFalse(reader.findViewById(R.id.next).isEnabled());
        AppRun.settle(() -> sent("1:2").spineIndex == 2);

        // A left-to-right swipe in paged mode asks the page to turn back one page.
        stroke(reader, 0.2f, 0.9f);
        assertEquals("sahajTurn(-1)", lastScript(reader));
        // Answering "prev" makes the reader load the chapter before and scroll it to its end,
        // 100%.
        answer(reader, "\"prev\"");
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        later(100);
        assertEquals("sahajPct(100.0)", lastScript(reader));
        reader.findViewById(R.id.prev).performClick();
        AppRun.settle(() -> page(reader).contains("He started at the well"));
        assertEquals("Chapter 1 of 3 · 34%", position(reader));
        // Prev is disabled on the first chapter.
        assertFalse(reader.findViewById(R.id.prev).isEnabled());
    }

    @Test
    public void displaySettingsReRenderInPlaceAndAreRemembered() {
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        settlePage(reader, "2,5");
        // The defaults are the system theme, paged layout and scale 1.0.
        assertTrue(page(reader).contains("class=\"t-system paged\" style=\"--scale:1.0\""));
        menu(reader, R.id.action_display);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking a theme re-renders the current chapter at once and then restores the 50% place.
        dialog.findViewById(R.id.themeDark).performClick();
        AppRun.idle();
        assertTrue(page(reader).contains("class=\"t-dark paged\""));
        later(100);
        assertEquals("sahajPct(50.0)", lastScript(reader));
        // Turning paging off drops the paged class and the page-turn script from the document.
        dialog.findViewById(R.id.pagedSwitch).performClick();
        AppRun.idle();
        assertTrue(page(reader).contains("class=\"t-dark\" style"));
        assertFalse(page(reader).contains("sahajTurn"));
        SeekBar size = dialog.findViewById(R.id.sizeBar);
        // Both listener callbacks are fired as a drag would fire them; progress 5 gives a scale of
        // 1.55.
        shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, 5, true);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        AppRun.idle();
        assertTrue(page(reader).contains("--scale:1.55"));
        // The dialog's sample text scales from 16 by the same factor: 16 × 1.55 = 24.8.
        assertEquals(16 * 1.55f, ((TextView) dialog.findViewById(R.id.sizeSample)).getTextSize(), 0.01f);
        dialog.dismiss();
        // The pinch raises the scale to 2.0, which the reopened dialog shows as progress 7.
        pinchOut(reader);
        assertTrue(page(reader).contains("--scale:2.0"));

        // A new reader instance takes the theme, layout and scale from what was stored.
        ReaderActivity again = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(again).contains("The oil seller"));
        assertTrue(page(again).contains("class=\"t-dark\" style=\"--scale:2.0\""));
        menu(again, R.id.action_display);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) shown.findViewById(R.id.themeDark)).isChecked());
        assertFalse(((CompoundButton) shown.findViewById(R.id.pagedSwitch)).isChecked());
        assertEquals(7, ((SeekBar) shown.findViewById(R.id.sizeBar)).getProgress());
    }

    @Test
    public void aSampleReadsUpToTheSampleCountAndEndsWithTheNote() {
        Backend.signIn("guest", "secret456");
        // The sample flag and a count of 2 limit the reader to the first two chapters.
        ReaderActivity reader = open(book(4, "The Clockmaker's Daughter")
                .putExtra("sample", true).putExtra("sample_count", 2)).get();
        AppRun.settle(() -> page(reader).contains("field of crickets"));
        assertEquals("Free sample", ((Toolbar) reader.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals("Chapter 1 of 2 · 50%", position(reader));
        // Only the last sample chapter carries the end note and its link.
        assertFalse(page(reader).contains("sahaj://sample-done"));
        reader.findViewById(R.id.next).performClick();
        AppRun.settle(() -> page(reader).contains("too small for any clock"));
        assertTrue(page(reader).contains("That is the end of the sample."));
        assertTrue(page(reader).contains("<a class=\"review\" href=\"sahaj://sample-done\">See the book</a>"));
        // Next is disabled at the end of the sample even though the book has more chapters.
        assertFalse(reader.findViewById(R.id.next).isEnabled());
        settlePage(reader, "0,1");
        // Reading a sample sends no place to the server.
        assertNull(sent("2:4"));
        follow(reader, "sahaj://sample-done");
        // Following the end note's link closes the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void bookmarksAreSavedListedAndJumpedTo() {
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        settlePage(reader, "2,5");
        menu(reader, R.id.action_bookmarks);
        // An empty bookmark list shows a message rather than a dialog list.
        shows(reader, "No bookmarks yet.");
        // A saved bookmark records the chapter index, the scroll and the chapter title as its
        // note.
        menu(reader, R.id.action_bookmark);
        shows(reader, "Bookmark saved.");
        assertEquals(1, server.bookmarks.size());
        assertEquals(1, server.bookmarks.get(0).spineIndex);
        assertEquals(50.0, server.bookmarks.get(0).scrollPct, 0.0);
        assertEquals("Oil", server.bookmarks.get(0).note);

        reader.findViewById(R.id.next).performClick();
        AppRun.settle(() -> page(reader).contains("One street"));
        menu(reader, R.id.action_bookmarks);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = list.getListView();
        // List rows show the note and the percentage.
        assertEquals("Oil  ·  50%", items.getAdapter().getItem(0).toString());
        // Tapping the row returns to that chapter and scroll, even after moving to the next
        // chapter.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        later(100);
        assertEquals("sahajPct(50.0)", lastScript(reader));
    }

    @Test
    public void saveOfflineShowsProgressThenRemoveDropsTheCopy() {
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        // The menu title shows which of save or remove the menu item will do.
        assertEquals("Save offline", menuItem(reader, R.id.action_offline).getTitle().toString());
        menu(reader, R.id.action_offline);
        Dialog progress = ShadowDialog.getLatestDialog();
        shows(reader, "Saved for offline reading.");
        // The progress dialog's message holds the last count reached and is dismissed when the
        // download ends.
        assertEquals("Downloading 3 of 3 chapters…", dialogMessage(progress));
        assertFalse(progress.isShowing());
        assertTrue(DeviceStore.getBookIds(reader).contains(2));
        // Every chapter of the three is written to the device.
        for (int i = 0; i < 3; i++) {
            assertTrue(DeviceStore.chapterFile(reader, 2, i).exists());
        }
        assertEquals("Remove offline copy", menuItem(reader, R.id.action_offline).getTitle().toString());
        menu(reader, R.id.action_offline);
        // Removing deletes the files and the book id, and the item goes back to offering a save.
        shows(reader, "Offline copy removed.");
        assertTrue(DeviceStore.getBookIds(reader).isEmpty());
        assertFalse(DeviceStore.chapterFile(reader, 2, 0).exists());
        assertEquals("Save offline", menuItem(reader, R.id.action_offline).getTitle().toString());
    }

    @Test
    public void aCentreTapGoesFullscreenBackReturnsAndTheLastChapterLinksToReviews() {
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        // The review link appears only on the last chapter, after its end line.
        assertFalse(page(reader).contains("sahaj://review"));
        reader.findViewById(R.id.next).performClick();
        AppRun.settle(() -> page(reader).contains("One street"));
        assertTrue(page(reader).contains("<p class=\"fin\">The End</p><a class=\"review\" href=\"sahaj://review\">Leave a review</a>"));

        // A tap in the middle hides the toolbar, the navigation bar and the progress bar.
        stroke(reader, 0.5f, 0.5f);
        assertEquals(View.GONE, reader.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.navBar).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.bookProgress).getVisibility());
        // The first back only leaves fullscreen; the reader stays open.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.navBar).getVisibility());
        assertFalse(reader.isFinishing());

        stroke(reader, 0.5f, 0.5f);
        // Following the review link while fullscreen brings the bars back and opens reviews for
        // this book.
        follow(reader, "sahaj://review");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.toolbar).getVisibility());
        Intent reviews = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(2, reviews.getIntExtra("book_id", 0));
        // Reviews take the title under the key "title", not the reader's "book_title".
        assertEquals("Lamps at Dusk", reviews.getStringExtra("title"));
        // With the bars shown, back now finishes the reader.
        reader.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(reader.isFinishing());
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86_400_000L;

    /** The network is gone: the app's requests find nothing listening. */
    private void goOffline() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the system, and closing the socket at once
        // leaves that port with no listener.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        URI api = URI.create(server.baseUrl());
        // The same scheme, host and path as the test server, with only the port changed, so every
        // request fails to connect.
        AuthSession.baseUrl = new URI(api.getScheme(), null, api.getHost(), port, api.getPath(), null, null).toString();
    }

    @Test
    public void offlineTheEncryptedCacheServesForSevenDaysAndThenReadingStops() throws Exception {
        Backend.signIn("reader", "secret123");
        ActivityController<ReaderActivity> first = open(book(2, "Lamps at Dusk"));
        // Also waits for the first and last chapters to reach the device cache, so the offline
        // opens below can read them.
        AppRun.settle(() -> page(first.get()).contains("The oil seller")
                && DeviceStore.loadChapter(first.get(), 2, 0) != null && DeviceStore.loadChapter(first.get(), 2, 2) != null);
        first.pause().stop();
        SharedPreferences state = first.get().getSharedPreferences("sahaj_book_state", 0);
        AppRun.settle(() -> !state.getBoolean("p2_d", true)); // the place left at is sent
        first.destroy();
        goOffline();
        // Last online 3.5 days ago: the reader opens from the cache, and the test expects 4 of the
        // 7 days to be left.
        DeviceStore.prefs.edit().putLong("last_online", System.currentTimeMillis() - 3 * DAY - DAY / 2).commit();
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        shows(reader, "Reading offline. 4 days left before you need to go online.");
        assertEquals("Chapter 2 of 3 · 65%", position(reader));
        reader.findViewById(R.id.next).performClick();
        AppRun.settle(() -> page(reader).contains("One street"));

        // Eight days ago is past the 7-day limit: the reader finishes, shows no chapter, and even
        // a cached chapter no longer loads.
        DeviceStore.prefs.edit().putLong("last_online", System.currentTimeMillis() - 8 * DAY).commit();
        ReaderActivity late = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(late::isFinishing);
        shows(late, "You have been offline for more than 7 days. Go online to keep reading.");
        assertEquals("", page(late));
        assertNull(DeviceStore.loadChapter(late, 2, 1));
    }

    @Test
    public void progressAndBookmarksFailOfflineTheUnsentPlaceIsSentOnTheNextOpenAndASentOneYields() throws Exception {
        Backend.signIn("reader", "secret123");
        ActivityController<ReaderActivity> first = open(book(2, "Lamps at Dusk"));
        ReaderActivity reader = first.get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        settlePage(reader, "2,5");
        // Waits until the server holds the 50% place before the network is cut.
        AppRun.settle(() -> sent("1:2").scrollPct == 50.0);
        goOffline();
        // A tap near the right edge in paged mode turns forward one page.
        stroke(reader, 0.9f, 0.9f);
        assertEquals("sahajTurn(1)", lastScript(reader));
        answer(reader, "\"3,5\"");
        // The position label follows the turn at once, even offline.
        assertEquals("Chapter 2 of 3 · 59%", position(reader));
        // Gives the reader 1.5 s of looper time, so any delayed work it posted after the turn runs
        // while offline.
        later(1500);
        menu(reader, R.id.action_bookmark);
        shows(reader, "No connection. Check your internet and try again.");
        first.pause().stop().destroy();
        // The turn to page 3 of 5 never reached the server, which still holds 50%.
        assertEquals(50.0, sent("1:2").scrollPct, 0.0);
        assertTrue(server.bookmarks.isEmpty());

        // Back online: reopening sends the place left unsent, 75%, and opens the book there.
        AuthSession.baseUrl = server.baseUrl();
        ReaderActivity again = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> sent("1:2").scrollPct == 75.0);
        AppRun.settle(() -> page(again).contains("The oil seller"));
        later(100);
        assertEquals("sahajPct(75.0)", lastScript(again));
        // once sent, the device's place yields to a newer one read elsewhere
        SharedPreferences state = again.getSharedPreferences("sahaj_book_state", 0);
        AppRun.settle(() -> !state.getBoolean("p2_d", true));
        // A newer place saved from elsewhere: chapter index 2 at 10%.
        AuthSession.saveProgress(2, 2, 10f);
        ReaderActivity third = open(book(2, "Lamps at Dusk")).get();
        // With the device's own place already sent, this open follows the server to the last
        // chapter.
        AppRun.settle(() -> page(third).contains("One street"));
        later(100);
        assertEquals("sahajPct(10.0)", lastScript(third));
    }

    @Test
    public void aLapsedLoanIsRefusedThoughTheBookIsOnTheDevice() {
        Backend.signIn("reader", "secret123");
        ActivityController<ReaderActivity> first = open(book(3, "Monsoon Letters"));
        AppRun.settle(() -> page(first.get()).contains("The first rain"));
        first.pause().stop().destroy();
        // Moves the server's clock 21 days ahead, then signs in again so the session is issued
        // under that clock.
        server.clockOffsetMillis = 21 * DAY;
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(3, "Monsoon Letters")).get();
        // The refusal holds even though the book's chapters were cached on the first open.
        shows(reader, "You don't have access to \"Monsoon Letters\". Buy or borrow it to read it.");
        assertEquals("", page(reader));
        // The loading spinner is hidden and the reader stays open, showing only the message.
        assertEquals(View.GONE, reader.findViewById(R.id.progress).getVisibility());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void saveOfflineIsOfferedOnlyWhereAllowedAndAFailedDownloadKeepsNoCopy() throws Exception {
        Backend.signIn("reader", "secret123");
        ReaderActivity sample = open(book(4, "The Clockmaker's Daughter")
                .putExtra("sample", true).putExtra("sample_count", 2)).get();
        AppRun.settle(() -> page(sample).contains("field of crickets"));
        // Samples offer no offline copy and refuse bookmarks with a message.
        assertFalse(menuItem(sample, R.id.action_offline).isVisible());
        menu(sample, R.id.action_bookmark);
        shows(sample, "Not available in a sample.");

        BookDetailActivity detail = AppRun.launch(BookDetailActivity.class,
                new Intent(sample, BookDetailActivity.class).putExtra("book_id", 5));
        AppRun.settle(() -> detail.findViewById(R.id.borrow).isShown());
        detail.findViewById(R.id.borrow).performClick();
        // An array, so the lambda can store the activity it finds.
        ReaderActivity[] borrowed = new ReaderActivity[1];
        AppRun.settle(() -> (borrowed[0] = (ReaderActivity) AppRun.next(detail)) != null);
        AppRun.settle(() -> page(borrowed[0]).contains("The sea leaves salt"));
        // A borrowed book offers no offline copy either; book 2 below does.
        assertFalse(menuItem(borrowed[0], R.id.action_offline).isVisible());

        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        assertTrue(menuItem(reader, R.id.action_offline).isVisible());
        // With no connection the save fails and leaves no book id and no chapter file behind.
        goOffline();
        menu(reader, R.id.action_offline);
        shows(reader, "Could not save the book for offline reading.");
        assertTrue(DeviceStore.getBookIds(reader).isEmpty());
        assertFalse(DeviceStore.chapterFile(reader, 2, 1).exists());
    }

    @Test
    public void inScrollModeASwipeChangesChapterAndAnyTapTogglesTheBars() {
        Backend.signIn("reader", "secret123");
        ReaderActivity reader = open(book(2, "Lamps at Dusk")).get();
        AppRun.settle(() -> page(reader).contains("The oil seller"));
        menu(reader, R.id.action_display);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Paging is switched off before the gestures.
        dialog.findViewById(R.id.pagedSwitch).performClick();
        dialog.dismiss();
        // In scroll mode a right-to-left swipe moves to the next chapter.
        stroke(reader, 0.9f, 0.2f);
        AppRun.settle(() -> page(reader).contains("One street"));
        assertEquals("Chapter 3 of 3 · 65%", position(reader));
        // A tap near the left edge, which turns a page in paged mode, toggles the bars here.
        stroke(reader, 0.1f, 0.1f);
        assertEquals(View.GONE, reader.findViewById(R.id.toolbar).getVisibility());
    }
}
