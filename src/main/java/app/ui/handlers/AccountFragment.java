/*
 * Builds the account screen. onCreateView inflates the layout and binds its views, and
 * onViewCreated fills them from the shared preferences in DeviceStore and from build data, then
 * wires each button to a SettingsItemClickListener. AccountCoroutine is launched at the end of
 * onViewCreated and again on every onResume. onViewCreated reads binding with no fallback, so it
 * relies on onCreateView having run first and on DeviceStore.prefs being set before the view is
 * created.
 */
package app.ui.handlers;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.binding.FragmentAccountBinding;
import app.model.DeviceStore;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Account screen. The binding field is set when the view is built and cleared again in
 * onDestroyView, so it is non-null only between those two calls.
 */
public final class AccountFragment extends Fragment {
    /**
     * Holds the inflated views. Reads go through Intrinsics.checkNotNull, so using it after
     * onDestroyView throws instead of returning stale views.
     */
    public FragmentAccountBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment framework adds the returned
        // view itself.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(
                com.calveto.ereader.R.layout.fragment_account, container, false);
        // Each required child view is looked up in turn; missingId keeps the id of the one that is
        // missing.
        int missingId = com.calveto.ereader.R.id.borrows;
        // The nested checks stop at the first null, so no later view is looked up once one is
        // missing.
        TextView borrows = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.borrows);
        if (borrows != null) {
            missingId = com.calveto.ereader.R.id.clearCache;
            Button clearCache = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.clearCache);
            if (clearCache != null) {
                missingId = com.calveto.ereader.R.id.credit;
                TextView credit = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.credit);
                if (credit != null) {
                    missingId = com.calveto.ereader.R.id.device;
                    TextView device = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.device);
                    if (device != null) {
                        missingId = com.calveto.ereader.R.id.display;
                        Button display = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.display);
                        if (display != null) {
                            missingId = com.calveto.ereader.R.id.email;
                            TextView email = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.email);
                            if (email != null) {
                                missingId = com.calveto.ereader.R.id.name;
                                TextView name = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.name);
                                if (name != null) {
                                    missingId = com.calveto.ereader.R.id.signOut;
                                    Button signOut = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.signOut);
                                    if (signOut != null) {
                                        missingId = com.calveto.ereader.R.id.status;
                                        TextView status = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.status);
                                        if (status != null) {
                                            missingId = com.calveto.ereader.R.id.subscribe;
                                            Button subscribe = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.subscribe);
                                            if (subscribe != null) {
                                                missingId = com.calveto.ereader.R.id.subscription;
                                                Button subscription = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.subscription);
                                                if (subscription != null) {
                                                    missingId = com.calveto.ereader.R.id.support;
                                                    Button support = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.support);
                                                    if (support != null) {
                                                        missingId = com.calveto.ereader.R.id.version;
                                                        TextView version = ViewBindings.findChildViewById(view, com.calveto.ereader.R.id.version);
                                                        if (version != null) {
                                                            // The layout root must be a ScrollView, or the cast
                                                            // throws ClassCastException. The binding is stored
                                                            // before returning so that onViewCreated can read
                                                            // it.
                                                            ScrollView root = (ScrollView) view;
                                                            this.binding = new FragmentAccountBinding(root, borrows, clearCache, credit, device, display, email, name, signOut, status, subscribe, subscription, support, version);
                                                            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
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
        // Reached only when a lookup returned null. The message names the resource of the first
        // missing view, for example the email entry if every view before it was found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view tree, which the fragment can outlive. Any later
        // use in this class must check for null again.
        this.binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same task is also started at the end of onViewCreated, so it can run more than once
        // while the screen is shown.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountCoroutine(this, null, 1));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The binding was set in onCreateView. checkNotNull throws a NullPointerException if this
        // runs without it.
        FragmentAccountBinding viewBinding = this.binding;
        Intrinsics.checkNotNull(viewBinding);
        TextView nameView = viewBinding.name;
        // DeviceStore.prefs must already be assigned. When it is null, the Kotlin helper throws
        // UninitializedPropertyAccessException naming prefs, and the throw null after it is never
        // reached.
        SharedPreferences preferences = DeviceStore.prefs;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // The empty default covers a missing display_name key. With the blank check below, a name
        // made only of spaces also falls back to the signed_in text.
        String name = preferences.getString("display_name", "");
        // A null stored value is treated as an empty string, so the blank test below never sees null.
        if (name == null) {
            name = "";
        }
        // When the stored name is blank, the signed_in string is shown instead of the
        // stored name.
        if (StringsKt.isBlank(name)) {
            name = getString(com.calveto.ereader.R.string.signed_in);
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
        }
        nameView.setText(name);
        // prefs is read and checked again rather than reusing the earlier reference, so the same
        // uninitialized check applies here.
        SharedPreferences emailPrefs = DeviceStore.prefs;
        if (emailPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // A missing email key gives an empty string, which hides the email row below.
        String email = emailPrefs.getString("email", "");
        if (email == null) {
            email = "";
        }
        FragmentAccountBinding viewBinding2 = this.binding;
        Intrinsics.checkNotNull(viewBinding2);
        viewBinding2.email.setText(email);
        FragmentAccountBinding viewBinding3 = this.binding;
        Intrinsics.checkNotNull(viewBinding3);
        // The email row is removed from the layout, not just left blank, when the address is blank.
        viewBinding3.email.setVisibility(StringsKt.isBlank(email) ? View.GONE : View.VISIBLE);
        FragmentAccountBinding viewBinding4 = this.binding;
        Intrinsics.checkNotNull(viewBinding4);
        // Example: MANUFACTURER "A" and MODEL "B" give "A B". If both are empty, the builder holds
        // a single space, which trims to length zero.
        StringBuilder sb = new StringBuilder();
        sb.append(Build.MANUFACTURER);
        sb.append(' ');
        sb.append(Build.MODEL);
        // Manufacturer and model are joined by one space. The fallback label is used only when
        // the trimmed result has length zero.
        String deviceTitle = StringsKt.trim((CharSequence) sb.toString()).toString();
        viewBinding4.device.setText(deviceTitle.length() == 0 ? "Android device" : deviceTitle);
        FragmentAccountBinding viewBinding5 = this.binding;
        Intrinsics.checkNotNull(viewBinding5);
        TextView versionView = viewBinding5.version;
        // The two values are passed as format arguments in this order, so the version_line
        // placeholders must accept a string and then an integer.
        Object[] versionArgs = {"2.28.2", Integer.valueOf(69)};
        versionView.setText(getResources().getString(com.calveto.ereader.R.string.version_line, versionArgs));
        FragmentAccountBinding viewBinding6 = this.binding;
        // The modes map to buttons as follows: subscribe 0, credit 1, display 2, subscription 3,
        // support 4, clearCache 5, signOut 6.
        Intrinsics.checkNotNull(viewBinding6);
        // Each button gets a distinct mode from 0 to 6. SettingsItemClickListener picks its action from
        // that number, so the numbers must stay paired with the same buttons.
        viewBinding6.subscribe.setOnClickListener(new SettingsItemClickListener(this, 0));
        FragmentAccountBinding viewBinding7 = this.binding;
        Intrinsics.checkNotNull(viewBinding7);
        // The credit row is both a label set from built_by and a clickable item with mode 1.
        viewBinding7.credit.setText(getString(com.calveto.ereader.R.string.built_by));
        FragmentAccountBinding viewBinding8 = this.binding;
        Intrinsics.checkNotNull(viewBinding8);
        viewBinding8.credit.setOnClickListener(new SettingsItemClickListener(this, 1));
        FragmentAccountBinding viewBinding9 = this.binding;
        Intrinsics.checkNotNull(viewBinding9);
        viewBinding9.display.setOnClickListener(new SettingsItemClickListener(this, 2));
        FragmentAccountBinding viewBinding10 = this.binding;
        Intrinsics.checkNotNull(viewBinding10);
        viewBinding10.subscription.setOnClickListener(new SettingsItemClickListener(this, 3));
        FragmentAccountBinding viewBinding11 = this.binding;
        Intrinsics.checkNotNull(viewBinding11);
        viewBinding11.support.setOnClickListener(new SettingsItemClickListener(this, 4));
        FragmentAccountBinding viewBinding12 = this.binding;
        Intrinsics.checkNotNull(viewBinding12);
        viewBinding12.clearCache.setOnClickListener(new SettingsItemClickListener(this, 5));
        FragmentAccountBinding viewBinding13 = this.binding;
        Intrinsics.checkNotNull(viewBinding13);
        viewBinding13.signOut.setOnClickListener(new SettingsItemClickListener(this, 6));
        // Launched last, after every view is filled and wired, so the task starts with a fully
        // set-up binding. onResume normally follows and launches a second run.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountCoroutine(this, null, 1));
    }
}
