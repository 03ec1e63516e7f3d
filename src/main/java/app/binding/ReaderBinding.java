/*
 * Holds the views of the reader layout as public final fields: a web view inside a frame, a
 * navigation bar with previous and next buttons, a position text and two progress bars. It is
 * built only through its constructor.
 */
package app.binding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/** View binding of layout activity_reader. */
public final class ReaderBinding {
    public final LinearLayout root;
    public final ProgressBar bookProgress;
    public final LinearLayout navBar;
    public final MaterialButton next;
    public final TextView position;
    public final MaterialButton prev;
    public final ProgressBar progress;
    public final MaterialToolbar toolbar;
    public final WebView web;
    public final FrameLayout webFrame;

    /**
     * bookProgress and progress are both ProgressBars, and next and prev are both MaterialButtons.
     * Swapping either pair compiles but binds the wrong view.
     */
    public ReaderBinding(LinearLayout root, ProgressBar bookProgress, LinearLayout navBar, MaterialButton next,
            TextView position, MaterialButton prev, ProgressBar progress, MaterialToolbar toolbar, WebView web,
            FrameLayout webFrame) {
        this.root = root;
        this.bookProgress = bookProgress;
        this.navBar = navBar;
        this.next = next;
        this.position = position;
        this.prev = prev;
        this.progress = progress;
        this.toolbar = toolbar;
        this.web = web;
        this.webFrame = webFrame;
    }
}
