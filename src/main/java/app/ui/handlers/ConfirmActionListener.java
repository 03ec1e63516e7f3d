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

/**
 * Confirm handler for the account dialogs. Action 0 comes from the sign-out dialog and runs
 * AccountCoroutine. Any other value clears the chapters folder.
 */
public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AccountFragment fragment;

    public ConfirmActionListener(AccountFragment accountFragment, int action) {
        this.action = action;
        this.fragment = accountFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        AccountFragment accountFragment = this.fragment;
        switch (action) {
            case 0:
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(accountFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AccountCoroutine(accountFragment, null, 0));
                break;
            default:
                Context contextRequireContext = accountFragment.requireContext();
                try {
                    File file = new File(contextRequireContext.getFilesDir(), "chapters");
                    // mkdirs leaves the folder in place afterwards. listFiles returns null if it
                    // cannot be read, and then nothing is deleted.
                    file.mkdirs();
                    File[] fileArrListFiles = file.listFiles();
                    if (fileArrListFiles != null) {
                        // Only direct children are removed. A subfolder that still holds files
                        // fails to delete and stays, with no error.
                        for (File file2 : fileArrListFiles) {
                            file2.delete();
                        }
                    }
                    // With their chapters gone, no book counts as saved offline any more.
                    contextRequireContext.getApplicationContext().getSharedPreferences("sahaj_offline", Context.MODE_PRIVATE).edit().remove("books").apply();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                // cache_cleared is reported even if some deletes failed. Nothing is shown when the
                // fragment's binding is null.
                String string = accountFragment.getString(R.string.cache_cleared);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                FragmentAccountBinding accountBinding = accountFragment.binding;
                if (accountBinding != null) {
                    Snackbar.make(accountBinding.root, string, Snackbar.LENGTH_LONG).show();
                    break;
                }
                break;
        }
    }
}
