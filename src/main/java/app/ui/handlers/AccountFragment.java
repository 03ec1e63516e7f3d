package app.ui.handlers;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import databinding.FragmentAccountBinding;
import app.model.DeviceStore;

/**
 * Account screen. The binding field is set when the view is built and cleared again in C, so it is
 * non-null only between those two calls.
 */
public final class AccountFragment extends b1.y_2 {
    public FragmentAccountBinding binding;

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container) {
        m7.i.e(inflater, "inflater");
        View inflate = inflater.inflate(
                com.calveto.ereader.R.layout.fragment_account, container, false);
        // Each required child view is looked up in turn; i10 keeps the id of the one that is missing.
        int i10 = com.calveto.ereader.R.id.borrows;
        TextView borrows2 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.borrows);
        if (borrows2 != null) {
            i10 = com.calveto.ereader.R.id.clearCache;
            Button button = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.clearCache);
            if (button != null) {
                i10 = com.calveto.ereader.R.id.credit;
                TextView textView = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.credit);
                if (textView != null) {
                    i10 = com.calveto.ereader.R.id.device;
                    TextView textView2 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.device);
                    if (textView2 != null) {
                        i10 = com.calveto.ereader.R.id.display;
                        Button button2 = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.display);
                        if (button2 != null) {
                            i10 = com.calveto.ereader.R.id.email;
                            TextView textView3 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.email);
                            if (textView3 != null) {
                                i10 = com.calveto.ereader.R.id.name;
                                TextView textView4 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.name);
                                if (textView4 != null) {
                                    i10 = com.calveto.ereader.R.id.signOut;
                                    Button button3 = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.signOut);
                                    if (button3 != null) {
                                        i10 = com.calveto.ereader.R.id.status;
                                        TextView textView5 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.status);
                                        if (textView5 != null) {
                                            i10 = com.calveto.ereader.R.id.subscribe;
                                            Button subscribe = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.subscribe);
                                            if (subscribe != null) {
                                                i10 = com.calveto.ereader.R.id.subscription;
                                                Button button4 = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.subscription);
                                                if (button4 != null) {
                                                    i10 = com.calveto.ereader.R.id.support;
                                                    Button button5 = (Button) u8.l_2.J(inflate, com.calveto.ereader.R.id.support);
                                                    if (button5 != null) {
                                                        i10 = com.calveto.ereader.R.id.version;
                                                        TextView textView6 = (TextView) u8.l_2.J(inflate, com.calveto.ereader.R.id.version);
                                                        if (textView6 != null) {
                                                            // The layout's root must be a ScrollView, or this
                                                            // cast throws ClassCastException.
                                                            ScrollView root = (ScrollView) inflate;
                                                            this.binding = new FragmentAccountBinding(root, borrows2, button, textView, textView2, button2, textView3, textView4, button3, textView5, subscribe, button4, button5, textView6);
                                                            m7.i.d(root, "getRoot(...)");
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
            }
        }
        // When several views are missing, only the first one in lookup order is named, because the
        // checks stop at the first null.
        String resourceName = inflate.getResources().getResourceName(i10);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void C() {
        // Clears the binding so no view from the destroyed hierarchy is touched later; everything
        // that reads binding after this point gets null.
        K = true;
        this.binding = null;
    }

    @Override
    public final void F() {
        K = true;
        // The same AccountTask is also started at the end of J, so it can run more than once while
        // the screen is shown.
        w7.w_2.j(androidx.lifecycle.p0_2.e(this), null, new AccountTask(this, null, 1), 3);
    }

    @Override
    public final void J(View view) {
        m7.i.e(view, "view");
        FragmentAccountBinding viewBinding = this.binding;
        m7.i.b(viewBinding);
        TextView textView = viewBinding.name;
        m1.e preferences = DeviceStore.prefs;
        if (preferences == null) {
            m7.i.j("prefs");
            // A missing prefs store throws NullPointerException before any view is filled.
            throw null;
        }
        String string = preferences.getString("display_name", "");
        // A null stored value is treated as an empty string, so the H0 test below never sees null.
        if (string == null) {
            string = "";
        }
        // When the stored name fails the H0 test, the signed_in string is shown instead of the
        // stored name.
        if (u7.f_2.H0(string)) {
            string = o(com.calveto.ereader.R.string.signed_in);
            m7.i.d(string, "getString(...)");
        }
        textView.setText(string);
        m1.e preferences2 = DeviceStore.prefs;
        if (preferences2 == null) {
            m7.i.j("prefs");
            throw null;
        }
        String string2 = preferences2.getString("email", "");
        if (string2 == null) {
            string2 = "";
        }
        FragmentAccountBinding viewBinding2 = this.binding;
        m7.i.b(viewBinding2);
        viewBinding2.email.setText(string2);
        FragmentAccountBinding viewBinding3 = this.binding;
        m7.i.b(viewBinding3);
        // 8 is View.GONE and 0 is View.VISIBLE. The email row is removed from the layout, not just
        // left blank, when the address fails the H0 test.
        viewBinding3.email.setVisibility(u7.f_2.H0(string2) ? 8 : 0);
        FragmentAccountBinding viewBinding4 = this.binding;
        m7.i.b(viewBinding4);
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append(' ');
        sb.append(Build.MODEL);
        // Manufacturer and model are joined by one space. The fallback label is used only when
        // X0's result has length zero.
        String deviceTitle = u7.f_2.X0(sb.toString()).toString();
        viewBinding4.device.setText(deviceTitle.length() == 0 ? "Android device" : deviceTitle);
        FragmentAccountBinding viewBinding5 = this.binding;
        m7.i.b(viewBinding5);
        TextView textView2 = viewBinding5.version;
        Object[] objArr = {"2.28.2", Integer.valueOf(69)};
        textView2.setText(n().getString(com.calveto.ereader.R.string.version_line, objArr));
        FragmentAccountBinding viewBinding6 = this.binding;
        m7.i.b(viewBinding6);
        // Each button gets a distinct mode from 0 to 6. AccountClickListener picks its action from
        // that number, so the numbers must stay paired with the same buttons.
        viewBinding6.subscribe.setOnClickListener(new AccountClickListener(this, 0));
        FragmentAccountBinding viewBinding7 = this.binding;
        m7.i.b(viewBinding7);
        viewBinding7.credit.setText(o(com.calveto.ereader.R.string.built_by));
        FragmentAccountBinding viewBinding8 = this.binding;
        m7.i.b(viewBinding8);
        viewBinding8.credit.setOnClickListener(new AccountClickListener(this, 1));
        FragmentAccountBinding viewBinding9 = this.binding;
        m7.i.b(viewBinding9);
        viewBinding9.display.setOnClickListener(new AccountClickListener(this, 2));
        FragmentAccountBinding viewBinding10 = this.binding;
        m7.i.b(viewBinding10);
        viewBinding10.subscription.setOnClickListener(new AccountClickListener(this, 3));
        FragmentAccountBinding viewBinding11 = this.binding;
        m7.i.b(viewBinding11);
        viewBinding11.support.setOnClickListener(new AccountClickListener(this, 4));
        FragmentAccountBinding viewBinding12 = this.binding;
        m7.i.b(viewBinding12);
        viewBinding12.clearCache.setOnClickListener(new AccountClickListener(this, 5));
        FragmentAccountBinding viewBinding13 = this.binding;
        m7.i.b(viewBinding13);
        viewBinding13.signOut.setOnClickListener(new AccountClickListener(this, 6));
        w7.w_2.j(androidx.lifecycle.p0_2.e(this), null, new AccountTask(this, null, 1), 3);
    }
}
