/*
 * Groups the views of the account layout, whose top element is a ScrollView, into public final
 * fields. It is built only through its constructor, so the caller supplies all fourteen views and
 * the binding just holds them.
 */
package app.binding;

import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of layout fragment_account (root ScrollView). */
public final class FragmentAccountBinding {
    public final ScrollView root;
    public final TextView borrows;
    public final Button clearCache;
    public final TextView credit;
    public final TextView device;
    public final Button display;
    public final TextView email;
    public final TextView name;
    public final Button signOut;
    public final TextView status;
    public final Button subscribe;
    public final Button subscription;
    public final Button support;
    public final TextView version;

    /**
     * Arguments are stored unchanged and without null checks. Many are TextViews or Buttons, so a
     * swapped pair of the same type still compiles.
     */
    public FragmentAccountBinding(ScrollView root, TextView borrows, Button clearCache, TextView credit, TextView device,
            Button display, TextView email, TextView name, Button signOut, TextView status, Button subscribe,
            Button subscription, Button support, TextView version) {
        this.root = root;
        this.borrows = borrows;
        this.clearCache = clearCache;
        this.credit = credit;
        this.device = device;
        this.display = display;
        this.email = email;
        this.name = name;
        this.signOut = signOut;
        this.status = status;
        this.subscribe = subscribe;
        this.subscription = subscription;
        this.support = support;
        this.version = version;
    }
}
