/*
 * Handles the positive button of the account screen's confirm dialogs, with the action fixed at
 * construction. Action 0 starts AccountCoroutine in the fragment's lifecycle scope. Any other
 * action empties the app's chapters folder, drops the offline book list and reports this with a
 * snackbar.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

import app.binding.FragmentAccountBinding;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AccountFragment fragment;

    public ConfirmActionListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AccountFragment accountFragment = this.fragment;
        switch (this.action) {
            case 0:
                // The lifecycle scope cancels this coroutine when the fragment is destroyed, so it
                // does not outlive the screen.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(accountFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountCoroutine(accountFragment, null, 0));
                break;
            default:
                Context context = accountFragment.requireContext();
                try {
                    File folder = new File(context.getFilesDir(), "chapters");
                    // mkdirs runs first so the folder exists. listFiles returns null when the path
                    // is not a directory or cannot be read, and the null check below covers that
                    // case.
                    folder.mkdirs();
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                    // With their chapters gone, no book counts as saved offline any more.
                    context.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE).edit().remove("books").apply();
                } catch (Throwable th) {
                    // Any throw ends the try block early, so the preference removal may be
                    // skipped, but the snackbar below is still shown.
                    ResultKt.createFailure(th);
                }
                String message = accountFragment.getString(R.string.cache_cleared);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                FragmentAccountBinding accountBinding = accountFragment.binding;
                // binding is null once the view is gone, and then the message is not shown.
                if (accountBinding != null) {
                    Snackbar.make(accountBinding.root, message, Snackbar.LENGTH_LONG).show();
                    break;
                }
                break;
        }
    }
}
