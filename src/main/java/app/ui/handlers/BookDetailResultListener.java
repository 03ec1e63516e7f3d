/*
 * Handles results returned to the book detail screen by activities it started, with the mode set
 * at construction choosing the handling. Mode 0 reloads the book with true, whatever the result
 * was. Any other mode reads order_status from a successful result, shows the waiting view and
 * passes the status to an ActivityTask of kind 3 in the activity's lifecycle scope. An
 * unsuccessful result only reloads the book with false.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.ui.BookDetailActivity;

import app.binding.ActivityBookDetailBinding;
import app.model.ActivityTask;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

    public final class BookDetailResultListener implements ActivityResultCallback<ActivityResult> {
        public final int mode;
        public final BookDetailActivity activity;

        public BookDetailResultListener(BookDetailActivity detail, int mode) {
            this.mode = mode;
            this.activity = detail;
        }

        @Override
        public final void onActivityResult(ActivityResult result) {
            switch (mode) {
                case 0:
                    BookDetailActivity detail = activity;
                    // The result's contents are never read in this branch; a null result would
                    // throw here before loadBook runs.
                    Intrinsics.checkNotNullParameter(result, "it");
                    detail.loadBook(true);
                    break;

                default:
                    BookDetailActivity detail2 = activity;
                    Intrinsics.checkNotNullParameter(result, "result");

                    // Only RESULT_OK starts the status check. Any other value reloads with false and
                    // leaves the banner as it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // getData may be null and order_status may be absent; both cases end as an
                        // empty string, so ActivityTask always gets a non-null status.
                        Intent intent = result.getData();
                        String input = null;

                        if (intent != null) {
                            input = intent.getStringExtra("order_status");
                        }

                        if (input == null) {
                            input = "";
                        }

                        ActivityBookDetailBinding bind = detail2.binding;
                        if (bind != null) {
                            // The waiting view becomes visible before the task is launched, and
                            // nothing in this listener hides it again.
                            bind.waiting.setVisibility(View.VISIBLE);
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(detail2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(detail2, input, null, 3));
                            break;
                        }

                        // A null binding ends here with UninitializedPropertyAccessException
                        // naming binding, so the task never starts without the waiting view being
                        // shown.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        detail2.loadBook(false);
                    }
                    break;
            }
        }
    }
