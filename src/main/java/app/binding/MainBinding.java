/*
 * Holds the four views of the main layout: a LinearLayout root, the bottom navigation, a logo
 * image and the toolbar.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** View binding of layout activity_main (root LinearLayout). */
public final class MainBinding {
    public final LinearLayout root;
    public final BottomNavigationView bottomNav;
    public final ImageView logo;
    public final MaterialToolbar toolbar;

    /**
     * Each argument has a distinct type, so the compiler catches any misordering.
     */
    public MainBinding(LinearLayout root, BottomNavigationView bottomNav, ImageView logo, MaterialToolbar toolbar) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.logo = logo;
        this.toolbar = toolbar;
    }
}
