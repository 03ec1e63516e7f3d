package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.PlansActivity;
import com.calveto.ereader.ui.SupportActivity;

import java.util.List;

import app.model.AuthSession;
import app.model.UiActionCoroutine;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

/**
 * One listener per settings row, selected by action. 0 opens plans, 1 opens builder_url, 2 shows
 * the theme picker and 3 opens the orders page. 4 opens support, 5 asks to clear the cache and any
 * other value asks to sign out.
 */
public final class SettingsItemClickListener implements View.OnClickListener {
    public final int action;
    public final AccountFragment fragment;

    public SettingsItemClickListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AccountFragment accountFragment = this.fragment;
        switch (action) {
            case 0:
                com.calveto.ereader.R(new Intent(accountFragment.N(), (Class<?>) PlansActivity.class));
                break;
            case 1:
                // Any throw while parsing the URL or sending the intent is caught and discarded,
                // so the tap then has no visible effect.
                try {
                    com.calveto.ereader.R(new Intent("android.intent.action.VIEW", Uri.parse(accountFragment.o(R.string.builder_url))));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                break;
            case 2: {
                // These labels must stay in the same order as the keys on the next line.
                // SettingsDialogListener maps the tapped row index back through the key list.
                String[] strArr = {accountFragment.o(R.string.theme_system), accountFragment.o(R.string.theme_light), accountFragment.o(R.string.theme_sepia), accountFragment.o(R.string.theme_dark)};
                List themes = a7.l_2.a0(new String[]{"system", "light", "sepia", "dark"});
                // The file name and key must match those written by SettingsDialogListener action
                // 0.
                String string = accountFragment.N().getApplicationContext().getSharedPreferences("sahaj_reading", 0).getString("theme", "system");
                if (string == null) {
                    string = "system";
                }
                // A stored value that is not in the list gives -1, so the picker falls back to row
                // 0, "system". For example, "night" shows as system.
                int iIndexOf = themes.indexOf(string);
                if (iIndexOf < 0) {
                    iIndexOf = 0;
                }
                c2.g_2 dialogBuilder = new c2.g_2(accountFragment.N());
                dialogBuilder.o(R.string.theme);
                CharSequence[] items = (CharSequence[]) strArr;
                SettingsDialogListener listener = new SettingsDialogListener(accountFragment, themes, 0);
                // single-choice list of themes with the current one checked
                g.b_2 params = (g.b_2) dialogBuilder.i_2;
                params.n = items;
                params.p = listener;
                params.s = iIndexOf;
                params.r = true;
                dialogBuilder.m(android.R.string.cancel);
                dialogBuilder.p();
                break;
            }
            case 3: {
                AuthSession session = AuthSession.INSTANCE;
                // Every trailing '/' is removed from the site URL before it is combined with the
                // orders path, which carries its own leading slash. For example, "site//" becomes
                // "site".
                String ordersUrl = b.m_2.l(StringsKt.trimEnd(AuthSession.getSiteUrl(), '/'), "/my-account/orders/");
                w7.w_2.j(LifecycleOwnerKt.getLifecycleScope(accountFragment), null, new UiActionCoroutine(accountFragment, ordersUrl, null, 3), 3);
                break;
            }
            case 4:
                com.calveto.ereader.R(new Intent(accountFragment.N(), (Class<?>) SupportActivity.class));
                break;
            case 5:
                c2.g_2 dialogBuilder2 = new c2.g_2(accountFragment.N());
                dialogBuilder2.o(R.string.clear_cache);
                dialogBuilder2.l(R.string.clear_cache_explain);
                // Clear-cache and sign-out both confirm first: ConfirmActionListener action 1
                // clears and action 0 signs out.
                dialogBuilder2.n(R.string.clear, new ConfirmActionListener(accountFragment, 1));
                dialogBuilder2.m(android.R.string.cancel);
                dialogBuilder2.p();
                break;
            default:
                c2.g_2 dialogBuilder3 = new c2.g_2(accountFragment.N());
                dialogBuilder3.o(R.string.sign_out);
                dialogBuilder3.l(R.string.sign_out_explain);
                dialogBuilder3.n(R.string.sign_out, new ConfirmActionListener(accountFragment, 0));
                dialogBuilder3.m(android.R.string.cancel);
                dialogBuilder3.p();
                break;
        }
    }
}
