/*
 * Shows one book in a WebView a chapter at a time, in either paged (CSS column) or scrolling mode,
 * and keeps the reading position in step with the device and the network. onCreate builds the
 * views and settings, then either opens a sample directly or starts a coroutine that fetches the
 * book; goToChapter starts a chapter load, and the loaded HTML comes back through loadChapter,
 * which wraps it in a themed document with a small paging script. restoreScroll, turnPage and
 * parsePosition talk to that script, updateProgress turns the answer into percentages, and
 * saveProgress and onPause write the position to SharedPreferences before uploading it.
 */
package com.calveto.ereader.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.BackHandler;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.calveto.ereader.R;

import app.model.ActivityCoroutine;
import app.model.ActivityTask;
import app.model.Book;
import app.model.BookStatePrefs;
import app.model.Bookmark;
import app.model.Chapter;
import app.model.DeviceStore;
import app.model.Manifest;
import app.model.Progress;
import app.model.ReviewTask;
import app.model.UiActionCoroutine;

import app.binding.ReaderBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.ui.handlers.InsetsListener;
import app.ui.handlers.TouchListener;

import app.ui.handlers.ActivityWebViewClient;
import app.ui.handlers.ChapterLoadCoroutine;
import app.ui.handlers.ConsumeLongClickListener;
import app.ui.handlers.DialogClickListener;
import app.ui.handlers.FontSizeSeekListener;
import app.ui.handlers.NavCommandCallback;
import app.ui.handlers.OfflineSaveAction;
import app.ui.handlers.PageStepListener;
import app.ui.handlers.PinchZoomListener;
import app.ui.handlers.ProgressSaveTask;
import app.ui.handlers.ReaderGestureListener;
import app.ui.handlers.PositionRestoreTask;
import app.ui.handlers.ChapterPrefetchTask;
import app.ui.handlers.ReaderPollTask;
import app.ui.handlers.ProgressUploadTask;
import app.ui.handlers.ThemeChangeListener;
import app.util.ViewUtils;

import app.ui.handlers.ToggleListener;

/**
 * Reads one book, one chapter at a time, in a WebView.
 *
 * Paged mode is CSS multi-column. The chapter is one long run of columns, each
 * exactly one page wide, and turning a page just scrolls horizontally by the
 * viewport width. There is no text measurement on our side and no chapter split
 * across documents: a chapter that is several pages long stays one document, so
 * "next" inside a chapter is a scroll rather than a navigation.
 */
public final class ReaderActivity extends AppCompatActivity {

    /**
     * First chapter index, used when a sample opens.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Built by hand in onCreate; every other method assumes it is set.
     */
    public ReaderBinding binding;
    /**
     * From the "book_id" intent extra, 0 when absent; it also keys the per-book preference
     * entries.
     */
    public int bookId;
    public int chapterIndex;
    /**
     * Zero or less means the count is not known yet: goToChapter, prefetchChapter and the next
     * button then accept any non-negative index.
     */
    public int chapterCount;
    /**
     * Null until the book data arrives; every reader of it falls back to an empty title, Hindi or
     * equal chapter weights.
     */
    public Manifest book;
    public boolean sample;

    /** Position within the chapter to return to once the next chapter has loaded. */
    public float pendingScrollPct;

    /** Position within the current chapter, in percent. */
    public float scrollPct;

    /** The chapter being read right now. */
    public String chapterHtml;

    /**
     * Raised by each goToChapter call and handed to the load coroutine started with it.
     */
    public int loadToken;
    /**
     * Both detectors are created in onCreate and fed from the WebView's touch listener.
     */
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    /** The page on screen within the chapter, and how many pages it has. */
    public int page;

    public long pinchEndedAt;
    public boolean pinching;

    /** Whether the chapter ends with the end note. */
    public boolean showEndNote;

    /**
     * Changed only through setFullscreen.
     */
    public boolean fullscreen;
    /**
     * Starts empty, so the bookmarks menu item reports "no bookmarks" until a list is assigned.
     */
    public List<Bookmark> bookmarks = CollectionsKt.emptyList();
    /**
     * Replaced in onCreate by the stored "paged" preference, which defaults to true.
     */
    public boolean paged = true;
    /**
     * Never below 1: loadChapter resets it to 1 and parsePosition clamps the script's answer.
     */
    public int pageCount = 1;

    /** When not blank, a finished book ends with a link to leave a review. */
    public String reviewNote = "";

    /**
     * Registered with the back dispatcher in onCreate; setFullscreen enables it only while
     * fullscreen.
     */
    public final BackHandler backCallback = new BackHandler(this);
    public final ProgressSaveTask progressSaveTask = new ProgressSaveTask(this);

    /** Fetches a chapter ahead of time when it is in range and not yet on the device. */
    public static final void prefetchChapter(ReaderActivity activity, int index) {
        // A negative index is ignored; with an unknown chapter count every non-negative index
        // passes the range test.
        if (index >= 0) {
            int count = activity.chapterCount;
            // A chapter already saved on the device is not fetched again.
            if ((count <= 0 || index < count) && DeviceStore.loadChapter(activity, activity.bookId, index) == null) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ChapterPrefetchTask(activity, index, null));
                return;
            }
        }
    }

    /**
     * A position stored on the device that has not been sent yet wins over the given one,
     * and is sent now.
     */
    public static final Progress preferLocalProgress(ReaderActivity activity, Progress fallback) {
        // Without a stored position the fallback is returned unchanged.
        Progress local = BookStatePrefs.loadBookProgress(activity, activity.bookId);
        if (local != null) {
            int id = activity.bookId;
            // The "_d" flag is the one saveProgress sets, so for book 42 the key is "p42_d"; only
            // a position flagged this way is preferred.
            if (activity.getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE)
                    .getBoolean("p" + id + "_d", false)) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new UiActionCoroutine(activity, local, null, 10));
                return local;
            }
        }
        return fallback;
    }

    /** Steps a whole page; the page itself answers whether the chapter ran out. */
    public static final void turnPage(ReaderActivity activity, int delta) {
        if (!activity.paged) {
            return;
        }
        // The script returns "prev" or "next" when the turn leaves the chapter, otherwise
        // "page,count"; the callback handles both. Scroll mode has no pages, so nothing is sent.
        activity.binding.web.evaluateJavascript("sahajTurn(" + delta + ")", new NavCommandCallback(activity));
    }

    /** Escaped for HTML text and attribute values. */
    public static String escapeHtml(String s) {
        // The ampersand goes first; done later it would turn the "&lt;" produced here into
        // "&amp;lt;". Values built into attributes in loadChapter use double quotes, which is why
        // the double quote is escaped.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public final void setFullscreen(boolean on) {
        if (fullscreen != on) {
            // The position is read before the bars change, because hiding or showing them resizes
            // the WebView and, in paged mode, the page width.
            updateProgress();
            float pct = scrollPct;
            fullscreen = on;
            // The back callback is live only while fullscreen, so in fullscreen back is taken by
            // it.
            backCallback.setEnabled(on);
            // Toolbar, book progress bar and navigation bar are hidden and shown together.
            int visibility = on ? View.GONE : View.VISIBLE;
            binding.toolbar.setVisibility(visibility);
            binding.bookProgress.setVisibility(visibility);
            binding.navBar.setVisibility(visibility);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            if (on) {
                controller.hide(WindowInsetsCompat.Type.systemBars());
                // Hidden bars come back briefly on a swipe from the edge and then hide again.
                controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            } else {
                controller.show(WindowInsetsCompat.Type.systemBars());
            }
            // Makes the frame's insets listener run again with the new bar state.
            binding.webFrame.requestApplyInsets();
            if (paged) {
                // The delay gives the new size time to apply before the saved percentage is turned
                // back into a page; scroll mode skips this.
                binding.web.postDelayed(new PositionRestoreTask(this, pct), 250L);
                return;
            }
        }
    }

    public final void showMessage(String message) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * With 5 chapters, index 4 disables next and index 0 disables prev; an unknown count leaves
     * next enabled.
     */
    public final void updateNavigation() {
        String title = null;
        binding.prev.setEnabled(chapterIndex > 0);
        binding.next.setEnabled(chapterCount == 0 || chapterIndex + 1 < chapterCount);
        updateProgress();
        // A sample has no manifest to name its chapters, so it keeps its "Free sample" subtitle.
        if (sample) return;
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            Manifest man = book;
            if (man != null) {
                List<Chapter> chapters = man.chapters;
                if (chapters != null) {
                    // getOrNull gives null rather than throwing when the index lies past the
                    // chapter list.
                    Chapter chapter = CollectionsKt.getOrNull(chapters, chapterIndex);
                    if (chapter != null) {
                        title = chapter.title;
                    }
                }
            }
            bar.setSubtitle(title == null ? "" : title);
        }
    }

    /**
     * Where reading stands inside the chapter and inside the book as a whole.
     *
     * Across the book, chapters are weighted by their word counts when every chapter
     * has one; otherwise each chapter counts the same.
     */
    public final void updateProgress() {
        // Paged: page 2 of 5 gives 2/4*100 = 50, and a one-page chapter stays at 0. Scroll:
        // content height 2000 at scale 2 is 4000 px; minus a 1000 px view leaves 3000, so scrollY
        // 1500 gives 50.
        float p = 0f;
        if (paged) {
            if (pageCount > 1) {
                p = RangesKt.coerceAtMost((float) page / (pageCount - 1) * 100f, 100f);
            }
        } else {
            float contentHeight = binding.web.getContentHeight();
            float total = binding.web.getScale() * contentHeight;
            float scrollable = total - binding.web.getHeight();
            // A chapter shorter than the view cannot scroll and counts as 0.
            if (!(scrollable <= 0f)) {
                p = RangesKt.coerceAtMost(binding.web.getScrollY() / scrollable * 100f, 100f);
            }
        }
        scrollPct = p;
        // With an unknown chapter count, only scrollPct is updated; the bar and label are left as
        // they are.
        if (chapterCount <= 0) {
            return;
        }
        float fraction;
        if (paged) {
            // The current page counts as read here, unlike scrollPct: page 0 of 4 gives 0.25 while
            // scrollPct is 0.
            fraction = (page + 1.0F) / (pageCount < 1 ? 1 : pageCount);
        } else {
            fraction = p / 100f;
        }
        float within = RangesKt.coerceAtMost(fraction, 1.0F);
        Manifest bk = book;
        List<Chapter> chapters = bk != null ? bk.chapters : null;
        if (chapters == null) {
            chapters = CollectionsKt.emptyList();
        }
        long done = 0L;
        long total = 0L;
        for (Chapter m : chapters) {
            total += (long) m.wordCount;
        }
        float sum;
        // Weights apply only when the word counts sum to more than zero and the list is exactly
        // one entry per chapter.
        if (total > 0L && chapters.size() == chapterCount) {
            for (Chapter m : CollectionsKt.take(chapters, chapterIndex)) {
                done += (long) m.wordCount;
            }
            Chapter cur = CollectionsKt.getOrNull(chapters, chapterIndex);
            // Word counts 1000, 3000 and 2000, at chapter 1 halfway, give (3000*0.5+1000)/6000*100
            // = 41.7.
            sum = RangesKt.coerceAtMost(((cur != null ? cur.wordCount : 0) * within + done) / total * 100f, 100f);
        } else {
            // Chapter 1 halfway of 4 gives 1.5/4*100 = 37.5.
            sum = RangesKt.coerceAtMost((chapterIndex + within) / chapterCount * 100f, 100f);
        }
        // The cast drops the fraction, so 41.7 shows as 41.
        int percent = (int) sum;
        binding.bookProgress.setProgress(percent);
        // The chapter number is shown counting from 1.
        binding.position.setText(getString(R.string.position_pct, chapterIndex + 1, chapterCount, percent));
    }

    @Override
    public final void onCreate(Bundle b) {
        // Edge-to-edge drawing is turned on before super.onCreate, and the insets helpers below
        // then pad the toolbar and navigation bar.
        EdgeToEdge.enable(this);
        super.onCreate(b);

        // Keeps the page out of screenshots and the recents preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Each lookup first records its ID in missingId, so a failure names the first view not
        // found, in the order bookProgress, navBar, next, position, prev, progress, toolbar, web,
        // webFrame.
        View view = getLayoutInflater().inflate(R.layout.activity_reader, null, false);
        int missingId = R.id.bookProgress;
        ProgressBar bookProgress = ViewBindings.findChildViewById(view, R.id.bookProgress);
        if (bookProgress != null) {
            missingId = R.id.navBar;
            LinearLayout navBar = ViewBindings.findChildViewById(view, R.id.navBar);
            if (navBar != null) {
                missingId = R.id.next;
                MaterialButton next = ViewBindings.findChildViewById(view, R.id.next);
                if (next != null) {
                    missingId = R.id.position;
                    TextView position = ViewBindings.findChildViewById(view, R.id.position);
                    if (position != null) {
                        missingId = R.id.prev;
                        MaterialButton prev = ViewBindings.findChildViewById(view, R.id.prev);
                        if (prev != null) {
                            missingId = R.id.progress;
                            ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
                            if (progress != null) {
                                missingId = R.id.toolbar;
                                MaterialToolbar toolbar = ViewBindings.findChildViewById(view,
                                        R.id.toolbar);
                                if (toolbar != null) {
                                    missingId = R.id.web;
                                    WebView web = ViewBindings.findChildViewById(view, R.id.web);
                                    if (web != null) {
                                        missingId = R.id.webFrame;
                                        FrameLayout webFrame = ViewBindings.findChildViewById(view,
                                                R.id.webFrame);
                                        if (webFrame != null) {
                                            // The layout's root must be a LinearLayout, or this
                                            // cast throws.
                                            LinearLayout root = (LinearLayout) view;
                                            binding = new ReaderBinding(root, bookProgress, navBar, next, position,
                                                    prev, progress, toolbar, web, webFrame);
                                            setContentView(root);

                                            bookId = getIntent().getIntExtra("book_id", 0);
                                            sample = getIntent().getBooleanExtra("sample", false);
                                            ViewUtils.applyTopInset(binding.toolbar);
                                            ViewUtils.applyBottomInset(binding.navBar);
                                            setSupportActionBar(binding.toolbar);
                                            ActionBar bar = getSupportActionBar();
                                            if (bar != null) {
                                                String title = getIntent().getStringExtra("book_title");
                                                bar.setTitle(title == null ? "" : title);
                                                bar.setDisplayHomeAsUpEnabled(true);
                                            }

                                            // Read before any chapter is built, since loadChapter
                                            // and the paging code depend on it.
                                            paged = getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE)
                                                    .getBoolean("paged", true);

                                            // JavaScript stays on for the paging script and the
                                            // position calls; file, content and DOM storage
                                            // access, extra windows and zoom are off.
                                            WebSettings ws = binding.web.getSettings();
                                            ws.setJavaScriptEnabled(true);
                                            ws.setAllowFileAccess(false);
                                            ws.setAllowContentAccess(false);
                                            ws.setDomStorageEnabled(false);
                                            ws.setSupportMultipleWindows(false);
                                            ws.setSupportZoom(false);
                                            ws.setBuiltInZoomControls(false);
                                            ws.setDisplayZoomControls(false);
                                            ws.setJavaScriptCanOpenWindowsAutomatically(false);

                                            // Long-click, its selection menu and the long-press haptic, all off.
                                            binding.web.setLongClickable(false);
                                            binding.web.setOnLongClickListener(new ConsumeLongClickListener());
                                            binding.web.setHapticFeedbackEnabled(false);

                                            // Attached before any content is loaded into the
                                            // WebView.
                                            binding.web.setWebViewClient(new ActivityWebViewClient(this, 1));

                                            // Distances in pixels, scaled by the screen density.
                                            float unit = getResources().getDisplayMetrics().density;
                                            // The last two thresholds are 90 and 220 density
                                            // units; on a 2.75 density screen they are 247.5 and
                                            // 605 px.
                                            gestureDetector = new GestureDetector(this,
                                                    new ReaderGestureListener(this,
                                                            unit, 90 * unit, 220 * unit));

                                            // One mutable scale, starting at 1, shared with the
                                            // pinch listener across its callbacks.
                                            FloatRef pinch = new FloatRef();
                                            pinch.element = 1.0F;
                                            scaleDetector = new ScaleGestureDetector(this,
                                                    new PinchZoomListener(this, pinch));

                                            binding.web.setOnTouchListener(new TouchListener(this));

                                            binding.prev.setOnClickListener(new PageStepListener(this, 0));
                                            binding.next.setOnClickListener(new PageStepListener(this, 1));

                                            // Tied to this activity's lifecycle, so it is dropped
                                            // when the activity is destroyed.
                                            getOnBackPressedDispatcher().addCallback(this, backCallback);

                                            FrameLayout frame = binding.webFrame;
                                            InsetsListener insetsListener = new InsetsListener(this);
                                            // Insets reach the WebView's frame through this
                                            // listener; setFullscreen asks it to run again.
                                            ViewCompat.setOnApplyWindowInsetsListener(frame, insetsListener);

                                            // A sample needs no fetched book: its chapter count
                                            // comes from the "sample_count" extra, at least 1, and
                                            // chapter 0 is opened at once.
                                            if (sample) {
                                                chapterCount = getIntent().getIntExtra("sample_count", 1);
                                                if (chapterCount < 1) {
                                                    chapterCount = 1;
                                                }
                                                chapterIndex = DEFAULT_INDEX;
                                                pendingScrollPct = 0f;
                                                ActionBar actions = getSupportActionBar();
                                                if (actions != null) {
                                                    actions.setSubtitle(getString(R.string.free_sample));
                                                }
                                                goToChapter(chapterIndex, pendingScrollPct);
                                                return;
                                            }

                                            // Any other book shows the spinner and leaves the rest
                                            // of the setup to the coroutine.
                                            setLoading(true);
                                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                                                    CoroutineStart.DEFAULT, new ActivityCoroutine(this, null, 3));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a view lookup above returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reader, menu);
        return true;
    }

    @Override
    public final void onDestroy() {
        // The page is cleared before the WebView is destroyed.
        binding.web.loadUrl("about:blank");
        binding.web.destroy();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the reader.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_display) {
            View content = getLayoutInflater().inflate(R.layout.dialog_display, null);

            RadioGroup theme = content.findViewById(R.id.themeGroup);
            SeekBar size = content.findViewById(R.id.sizeBar);
            TextView sample = content.findViewById(R.id.sizeSample);

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE);
            // Any stored value other than light, dark or sepia selects the system theme.
            String stored = "system";
            String string = prefs.getString("theme", "system");
            if (string != null) {
                stored = string;
            }
            int selected = R.id.themeSystem;
            if ("light".equals(stored)) selected = R.id.themeLight;
            else if ("dark".equals(stored)) selected = R.id.themeDark;
            else if ("sepia".equals(stored)) selected = R.id.themeSepia;
            theme.check(selected);

            SwitchCompat mode = content.findViewById(R.id.pagedSwitch);
            mode.setChecked(paged);
            mode.setOnCheckedChangeListener(new ToggleListener(this));

            theme.setOnCheckedChangeListener(new ThemeChangeListener(this));

            // Ten steps, 0 to 9, matching the clamp used on the stored step and the index into
            // textScales.
            size.setMax(9);
            size.setProgress(RangesKt.coerceIn(getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE)
                    .getInt("scale_step", 1), 0, 9));

            // The sample is drawn at the chosen size.
            int step = RangesKt.coerceIn(getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE)
                    .getInt("scale_step", 1), 0, 9);
            // The sample line is 16 sp times the step's scale.
            sample.setTextSize(DeviceStore.textScales[step] * 16.0F);
            size.setOnSeekBarChangeListener(new FontSizeSeekListener(this, sample));

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.display);
            builder.setView(content);
            // The button only closes the dialog; the theme, mode and size listeners apply each
            // change as it is made.
            builder.setPositiveButton(R.string.done, null);
            builder.show();
            return true;
        }

        if (id == R.id.action_share) {
            Manifest man = book;
            Book meta = man != null ? man.book : null;
            // Sharing needs the book's data, so without it the no-connection message is shown.
            if (meta == null) {
                showMessage(getString(R.string.no_connection));
                return true;
            }
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ActivityTask(this, meta, null, 8));
            return true;
        }

        if (id == R.id.action_offline) {
            int current = bookId;
            // The same item saves or removes: a stored book is removed, and the menu is rebuilt so
            // the title changes back.
            if (DeviceStore.getBookIds(this).contains(current)) {
                DeviceStore.removeBook(this, bookId);
                showMessage(getString(R.string.offline_removed));
                invalidateOptionsMenu();
                return true;
            }
            // Without a chapter count there is nothing to fetch.
            int count = chapterCount;
            if (count <= 0) {
                showMessage(getString(R.string.no_connection));
                return true;
            }
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.save_offline);
            // The dialog opens at 0 of count, cannot be dismissed by the user, and is handed to
            // the saving coroutine.
            String message = getString(R.string.downloading, 0, count);
            builder.setMessage(message);
            builder.setCancelable(false);
            AlertDialog progress = builder.show();
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new OfflineSaveAction(this, progress, count, null));
            return true;
        }

        if (id == R.id.action_bookmark) {
            if (sample) {
                showMessage(getString(R.string.not_in_sample));
                return true;
            }
            // Brings scrollPct up to date before the bookmark is made.
            updateProgress();
            Manifest man = book;
            List<Chapter> chapters;
            Chapter chapter;
            String title;
            if (man != null && (chapters = man.chapters) != null
                    && (chapter = CollectionsKt.getOrNull(chapters, chapterIndex)) != null) {
                title = chapter.title;
            } else {
                title = null;
            }
            // A chapter without a title gives an empty name.
            String name = title == null ? "" : title;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new UiActionCoroutine(this, name, null, 9));
            return true;
        }

        if (id == R.id.action_bookmarks) {
            if (sample) {
                showMessage(getString(R.string.not_in_sample));
                return true;
            }
            if (bookmarks.isEmpty()) {
                showMessage(getString(R.string.no_bookmarks));
                return true;
            }
            List<Bookmark> markers = bookmarks;
            ArrayList<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(markers, 10));
            for (Bookmark marker : markers) {
                Manifest man = book;
                List<Chapter> chapters;
                Chapter chapter;
                String name;
                if (man == null || (chapters = man.chapters) == null
                        || (chapter = CollectionsKt.getOrNull(chapters, marker.spineIndex)) == null
                        || (name = chapter.title) == null) {
                    name = getString(R.string.chapter_n, marker.spineIndex + 1);
                }
                // A label reads like "Title  ·  37%", the percentage truncated; a chapter without
                // a title is named by its number counting from 1.
                names.add(name + "  ·  " + (int) marker.scrollPct + "%");
            }
            String[] items = names.toArray(new String[0]);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle(R.string.bookmarks);
            // Items are in the order of the bookmarks list, so a tapped position is also an index
            // into that list.
            DialogClickListener listener = new DialogClickListener(this, 2);
            builder.setItems(items, listener);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The position is saved each time the reader leaves the foreground.
        updateProgress();
        saveProgress();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem offline = menu.findItem(R.id.action_offline);
        if (offline != null) {
            // Hidden for samples and for books whose data forbids offline use; shown while the
            // book data has not yet arrived.
            offline.setVisible(!sample && (book == null || book.book == null || book.book.offlineAllowed));
            offline.setTitle(DeviceStore.getBookIds(this).contains(Integer.valueOf(bookId))
                    ? R.string.remove_offline : R.string.save_offline);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /** Reads a "page,count" answer from the page script. */
    public final boolean parsePosition(String raw) {
        if (raw == null) return false;
        String txt = StringsKt.trim(raw, '"');
        if (txt == null) return false;
        List<String> parts = StringsKt.split(txt, new char[]{','}, false, 0);
        if (parts.size() != 2) return false;
        Integer current = StringsKt.toIntOrNull(parts.get(0));
        if (current == null) return false;
        Integer n = StringsKt.toIntOrNull(parts.get(1));
        if (n == null) return false;
        page = current;
        pageCount = n < 1 ? 1 : n;
        return true;
    }

    public final void goToChapter(int index, float pct) {
        // Out-of-range indexes are refused only when the chapter count is known.
        if (chapterCount > 0 && (index < 0 || index >= chapterCount)) return;
        // Reopening the same chapter keeps whatever position was already pending.
        if (index != chapterIndex) pendingScrollPct = pct;
        chapterIndex = index;
        // A load that finishes after a newer one was asked for is ignored.
        int token = ++loadToken;
        // Samples load through a different task, but both tasks get the token.
        if (sample) {
            setLoading(true);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ReviewTask(this, token, null, 1));
            return;
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ChapterLoadCoroutine(this, token, null, 1));
    }

    /**
     * Takes the chapter HTML and shows it inside a full document; page and pageCount start at 0
     * and 1 until the script reports.
     */
    public final void loadChapter(String html) {
        chapterHtml = html;
        page = 0;
        pageCount = 1;
        Manifest man = book;
        String mark = man != null ? man.watermark : null;
        if (mark == null) {
            mark = "";
        }

        // The book's language, or Hindi when it gives none.
        Book meta;
        String lang;
        if (man == null || (meta = man.book) == null || (lang = meta.lang) == null) {
            lang = "hi";
        }

        // Theme and layout ride on classes of the root element.
        String theme = getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE)
                .getString("theme", "system");

        StringBuilder markup = new StringBuilder("<!doctype html><html lang=\"");
        markup.append(escapeHtml(lang))
                .append("\" class=\"")
                .append("t-".concat(theme != null ? theme : "system"));
        if (paged) markup.append(" paged");
        // The text size is a step on a fixed ladder of scales.
        int stepIndex = RangesKt.coerceIn(getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE)
                .getInt("scale_step", 1), 0, 9);
        // The scale goes into the --scale CSS variable on the root element.
        markup.append("\" style=\"--scale:")
                .append(DeviceStore.textScales[stepIndex])
                .append("\">")
                .append("<head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, "
                        + "maximum-scale=1, user-scalable=no\">")
                .append("<link rel=\"stylesheet\" href=\"reader.css\"></head><body>");
        // A blank watermark adds no element; otherwise it is escaped into a data attribute.
        if (!StringsKt.isBlank(mark)) {
            markup.append("<div class=\"mark\" data-mark=\"")
                    .append(escapeHtml(mark)).append("\"></div>");
        }
        // The chapter HTML goes in unescaped, and the chapter element stays open so an end note
        // falls inside it as part of the last pages.
        markup.append("<div class=\"chapter\">").append(html);

        if (sample && showEndNote) {
            markup.append("<div class=\"endnote\"><p class=\"fin\">")
                    .append(escapeHtml(getString(R.string.sample_ended))).append("</p>")
                    .append("<a class=\"review\" href=\"sahaj://sample-done\">")
                    .append(escapeHtml(getString(R.string.see_the_book))).append("</a></div>");
        }

        if (!sample && showEndNote && !StringsKt.isBlank(reviewNote)) {
            markup.append("<div class=\"endnote\"><p class=\"fin\">")
                    .append(escapeHtml(getString(R.string.the_end))).append("</p>")
                    .append("<a class=\"review\" href=\"sahaj://review\">")
                    .append(escapeHtml(getString(R.string.leave_review))).append("</a></div>");
        }
        markup.append("</div>");

        // lay makes each column w-40 px wide with a 40 px gap, so the pitch is exactly w.
        // sahajCount rounds (span+20)/W: 8 columns at W=400 span 8*360+7*40 = 3160, and 3180/400
        // rounds to 8. sahajPct at 50 of 9 pages goes to page 4. sahajTurn answers prev or next
        // when the target is out of range or the scroll did not move.
        if (paged) {
            markup.append("<script>\n(function(){\n var de=document.documentElement;\n function W(){return de.clientWidth}\n /*\n  * Everything is laid out in whole pixels. The chapter is given an integer\n  * width and its columns an integer width, so one page is exactly W pixels and\n  * page N starts at exactly N*W. Left to the browser, the column pitch follows\n  * the viewport's fractional width on phones with fractional pixel ratios and\n  * the text drifts sideways a little more with every page turned.\n  */\n function lay(){\n  var c=document.querySelector('.chapter'); if(!c)return;\n  var w=W(),h=de.clientHeight;\n  c.style.width=w+'px'; c.style.height=h+'px'; c.style.columnWidth=(w-40)+'px'; c.style.columnGap='40px';\n }\n function span(){var c=document.querySelector('.chapter');return Math.max(de.scrollWidth,document.body.scrollWidth,c?c.scrollWidth:0)}\n window.sahajCount=function(){return Math.max(1,Math.round((span()+20)/W()))};\n window.sahajPage=function(){return Math.round(window.scrollX/W())};\n window.sahajTo=function(p){var n=window.sahajCount();p=Math.max(0,Math.min(n-1,p));window.scrollTo(p*W(),0);return window.sahajPage()+','+n};\n window.sahajPct=function(pct){var n=window.sahajCount();return window.sahajTo(Math.round(pct/100*(n-1)))};\n window.sahajTurn=function(d){\n  var n=window.sahajCount(),cur=window.sahajPage(),p=cur+d;\n  if(p<0)return 'prev'; if(p>=n)return 'next';\n  window.scrollTo(p*W(),0);\n  var now=window.sahajPage();\n  if(now===cur)return d>0?'next':'prev';\n  return now+','+n;\n };\n lay();window.addEventListener('resize',lay);window.addEventListener('load',lay);\n})();\n</script>");
        }
        String document = markup.append("</body></html>").toString();
        // The asset base lets reader.css load; no history URL is kept.
        binding.web.loadDataWithBaseURL(
                "file:///android_asset/reader/",
                document, "text/html", "utf-8", null);
        // The spinner is hidden and the buttons and subtitle updated as soon as the document is
        // handed over, before the page has finished loading.
        setLoading(false);
        updateNavigation();
    }

    /** Returns to the position asked for when the chapter was opened. */
    public final void restoreScroll() {
        // The target is cleared at once, so a later load without a new position starts at the top.
        final float target = pendingScrollPct;
        pendingScrollPct = 0f;

        if (paged) {
            IntRef last = new IntRef();
            last.element = -1;
            // Paged mode polls the page script, first after 100 ms; the last value seen starts at
            // -1, which no real page equals.
            binding.web.postDelayed(new ReaderPollTask(this, target, last, 4, 100L, 0), 100L);
            return;
        }

        // No saved position: the position as it stands is recorded.
        if (target <= 0f) {
            updateProgress();
            saveProgress();
            return;
        }

        FloatRef last = new FloatRef();
        last.element = -1.0F;
        // Scroll mode polls every 150 ms instead, with the last percentage starting at -1.
        binding.web.postDelayed(new ReaderPollTask(this, target, last, 4, 150L, 1), 150L);
    }

    /** Records the position on the device at once, marked as not yet sent, and then sends it. */
    public final void saveProgress() {
        // Sample positions are never stored.
        if (sample) return;
        final float p = scrollPct;
        final int ci = chapterIndex;
        int id = bookId;
        // For book 42 the keys are "p42_i" (chapter), "p42_s" (percent), "p42_t" (time) and
        // "p42_d", the flag that preferLocalProgress looks for.
        getApplicationContext().getSharedPreferences("sahaj_book_state", Context.MODE_PRIVATE).edit()
                .putInt("p" + id + "_i", ci)
                .putFloat("p" + id + "_s", p)
                .putLong("p" + id + "_t", System.currentTimeMillis())
                .putBoolean("p" + id + "_d", true)
                .apply();
        // The values were copied first, so the upload sends the position as it stood when it was
        // saved.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new ProgressUploadTask(this, ci, p, null));
    }

    public final void setLoading(boolean loading) {
        binding.progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
