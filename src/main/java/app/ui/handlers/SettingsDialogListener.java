/*
 * One dialog listener serves three dialogs, chosen by action, with host and payload typed to
 * match. Action 0 takes the account fragment and the list of theme keys, and saves the key at the
 * clicked index. Action 1 takes MainActivity and an update result, and opens its APK URL. Any
 * other action takes a shelf fragment and a book, shows the shelf spinner and starts ActivityTask
 * for that book.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.ui.MainActivity;

import java.util.List;

import app.model.ActivityTask;
import app.model.Book;
import app.model.UpdateResult;
import app.binding.FragmentShelfBinding;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object host;
    public final Object payload;

    public SettingsDialogListener(Fragment fragment, Object payload, int action) {
        this.action = action;
        this.host = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object payload = this.payload;
        Object host = this.host;
        switch (this.action) {
            case 0: {
                // host and payload are cast per action, so a wrong pairing at construction throws
                // ClassCastException here.
                Fragment accountFragment = (AccountFragment) host;
                List themes = (List) payload;
                Context context = accountFragment.requireContext();
                // which is the position in the list shown, so the labels shown must follow the
                // same order as themes.
                String theme = (String) themes.get(which);
                Intrinsics.checkNotNullParameter(theme, "theme");
                context.getApplicationContext().getSharedPreferences("sahaj_reading", Context.MODE_PRIVATE).edit()
                        .putString("theme", theme).apply();
                // The dialog is dismissed by hand, since a single-choice list stays open after a
                // tap.
                dialogInterface.dismiss();
                return;
            }
            case 1: {
                Context mainActivity = (MainActivity) host;
                UpdateResult updateResult = (UpdateResult) payload;
                try {
                    // A failure to start, such as no app able to open the URL, is caught, and
                    // nothing further happens.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateResult.apkUrl)));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return;
            }
            default: {
                ShelfFragment shelfFragment = (ShelfFragment) host;
                Book book = (Book) payload;
                FragmentShelfBinding shelfBinding = shelfFragment.binding;
                // Throws if the shelf view has been destroyed.
                Intrinsics.checkNotNull(shelfBinding);
                shelfBinding.swipeRefresh.setRefreshing(true);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(shelfFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(book, shelfFragment, null, 10));
                return;
            }
        }
    }

    /**
     * Builds the update prompt's listener, always with action 1.
     */
    public SettingsDialogListener(CoroutineScope scope, MainActivity mainActivity, UpdateResult updateResult) {
        this.action = 1;
        this.host = mainActivity;
        this.payload = updateResult;
    }
}
