/*
 * Turns clicks on the book detail screen into one of several actions, picked by the mode number
 * given at construction: closing the screen, opening the reader, buying the book, running a
 * BookActionTask, or opening a sample. Each branch works on the BookDetailActivity the listener
 * holds, reading its book, purchaseLauncher and loading state. The branches that start a
 * BookActionTask first turn loading on, then launch the task in the activity's lifecycle scope, so
 * the task is cancelled when the activity is destroyed.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.PayActivity;
import com.calveto.ereader.ui.ReaderActivity;

import app.model.Book;
import app.model.SyncManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * mode never changes after construction, so a given instance always runs the same branch of
 * onClick.
 */
public final class BookDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final BookDetailActivity activity;

    public BookDetailClickListener(BookDetailActivity detail, int mode) {
        this.mode = mode;
        this.activity = detail;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 finishes the screen, 1 calls openReader, 2 buys, 3 starts BookActionTask 1, 4
        // opens a sample, and every other value starts BookActionTask 0.
        switch (mode) {
            case 0:
                Activity detail = activity;
                detail.finish();
                break;

            case 1:
                BookDetailActivity detail2 = activity;
                detail2.openReader();
                break;

            case 2:
                BookDetailActivity detail3 = activity;
                Book book = detail3.book;
                // While no book is loaded, a buy click does nothing at all: no launch, no task and
                // no change to loading.
                if (book != null) {
                    Integer productId = book.productId;
                    // PayActivity is launched only when SyncManager.ready is true and the book
                    // has a productId. Otherwise BookActionTask 2 runs with loading turned on.
                    if (SyncManager.ready && productId != null) {
                        ActivityResultLauncher<Intent> launcher = detail3.purchaseLauncher;
                        // The product id is unboxed with intValue, which the null check above
                        // makes possible; book_id and title travel with it so PayActivity receives
                        // the whole book identity in one intent.
                        Intent intent = new Intent(detail3, PayActivity.class)
                                .putExtra("product_id", productId.intValue())
                                .putExtra("book_id", book.id)
                                .putExtra("title", book.title);
                        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
                        launcher.launch(intent);
                    } else {
                        // Loading is switched on before the task starts, and nothing in this
                        // listener switches it off again.
                        detail3.setLoading(true);
                        BuildersKt.launch(
                                LifecycleOwnerKt.getLifecycleScope(detail3),
                                EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT,
                                new BookActionTask(detail3, null, 2));
                    }
                }
                break;

            case 3:
                BookDetailActivity detail4 = activity;
                detail4.setLoading(true);
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(detail4),
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new BookActionTask(detail4, null, 1));
                break;

            case 4:
                BookDetailActivity detail5 = activity;
                Book sampleBook = detail5.book;
                if (sampleBook != null) {
                    // Unlike the buy path, the reader is started directly with startActivity, so
                    // nothing waits for a result; sample is true and sample_count carries the
                    // book's sampleCount.
                    detail5.startActivity(
                            new Intent(detail5, ReaderActivity.class)
                                    .putExtra("book_id", sampleBook.id)
                                    .putExtra("book_title", sampleBook.title)
                                    .putExtra("sample", true)
                                    .putExtra("sample_count", sampleBook.sampleCount));
                }

                break;

            // Any mode outside 0 to 4 lands here.
            default:
                BookDetailActivity detail6 = activity;
                detail6.setLoading(true);
                BuildersKt.launch(
                        LifecycleOwnerKt.getLifecycleScope(detail6),
                        EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT,
                        new BookActionTask(detail6, null, 0));
                break;
        }
    }
}
