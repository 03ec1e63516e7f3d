/*
 * Routes taps on the account screen's settings rows by the action fixed at construction: plans, a
 * builder page in a browser, a theme picker, the orders page, support, and confirm dialogs for
 * clearing the cache and signing out. The theme picker hands the chosen key to
 * SettingsDialogListener, and both confirm dialogs hand their positive button to
 * ConfirmActionListener.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.PlansActivity;
import com.calveto.ereader.ui.SupportActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.List;

import app.model.AuthSession;
import app.model.UiActionCoroutine;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsItemClickListener implements View.OnClickListener {
    public final int action;
    public final AccountFragment fragment;

    public SettingsItemClickListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override
    public final void onClick(View view) {
        AccountFragment accountFragment = this.fragment;
        switch (this.action) {
            case 0:
                accountFragment.startActivity(new Intent(accountFragment.requireContext(), PlansActivity.class));
                break;
            case 1:
                try {
                    // If no app can open the URL, the failure is caught and the tap has no effect.
                    accountFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(accountFragment.getString(R.string.builder_url))));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                break;
            case 2: {
                // labels and themes are parallel lists: the label at index i names the key at
                // index i, and SettingsDialogListener relies on that order.
                String[] labels = {accountFragment.getString(R.string.theme_system), accountFragment.getString(R.string.theme_light), accountFragment.getString(R.string.theme_sepia), accountFragment.getString(R.string.theme_dark)};
                List themes = CollectionsKt.listOf(new String[]{"system", "light", "sepia", "dark"});
                String theme = accountFragment.requireContext().getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).getString("theme", "system");
                if (theme == null) {
                    theme = "system";
                }
                // For example, a saved "sepia" checks index 2, while a value not in the list gives
                // -1, so the first entry, system, is checked.
                int checked = themes.indexOf(theme);
                if (checked < 0) {
                    checked = 0;
                }
                MaterialAlertDialogBuilder themeDialog = new MaterialAlertDialogBuilder(accountFragment.requireContext());
                themeDialog.setTitle(R.string.theme);
                SettingsDialogListener listener = new SettingsDialogListener(accountFragment, themes, 0);
                // single-choice list of themes with the current one checked
                themeDialog.setSingleChoiceItems(labels, checked, listener);
                themeDialog.setNegativeButton(android.R.string.cancel, null);
                themeDialog.show();
                break;
            }
            case 3: {
                // Trailing slashes are trimmed from the site URL, so the orders path is joined
                // with exactly one slash whether or not the stored URL ends in one.
                String ordersUrl = StringsKt.trimEnd(AuthSession.getSiteUrl(), '/') + "/my-account/orders/";
                // The URL goes to UiActionCoroutine with action 3, in the fragment's lifecycle
                // scope.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(accountFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(accountFragment, ordersUrl, null, 3));
                break;
            }
            case 4:
                accountFragment.startActivity(new Intent(accountFragment.requireContext(), SupportActivity.class));
                break;
            case 5:
                MaterialAlertDialogBuilder clearCacheDialog = new MaterialAlertDialogBuilder(accountFragment.requireContext());
                clearCacheDialog.setTitle(R.string.clear_cache);
                clearCacheDialog.setMessage(R.string.clear_cache_explain);
                // The positive button runs ConfirmActionListener action 1, which empties the
                // chapters folder and clears the offline book list.
                clearCacheDialog.setPositiveButton(R.string.clear, new ConfirmActionListener(accountFragment, 1));
                // A null listener simply closes the dialog on cancel.
                clearCacheDialog.setNegativeButton(android.R.string.cancel, null);
                clearCacheDialog.show();
                break;
            // Any action other than 0 to 5 falls here and offers sign-out.
            default:
                MaterialAlertDialogBuilder signOutDialog = new MaterialAlertDialogBuilder(accountFragment.requireContext());
                signOutDialog.setTitle(R.string.sign_out);
                signOutDialog.setMessage(R.string.sign_out_explain);
                // The positive button runs ConfirmActionListener action 0, which launches
                // AccountCoroutine.
                signOutDialog.setPositiveButton(R.string.sign_out, new ConfirmActionListener(accountFragment, 0));
                signOutDialog.setNegativeButton(android.R.string.cancel, null);
                signOutDialog.show();
                break;
        }
    }
}
