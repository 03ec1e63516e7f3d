/*
 * Shared click listener in which kind decides how target and payload are cast and used. Kind 0
 * opens ReviewsActivity for a Book, kind 1 forwards a Book to a BookGridAdapter's onBookClick, and
 * kind 2 starts a plan task in PlansActivity. Any other kind passes a String to a Function1.
 * Target and payload must match the kind, or the casts in onClick throw ClassCastException.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.binding.PlansBinding;

import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.PlansActivity;
import com.calveto.ereader.ui.ReviewsActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.model.ActivityTask;
import app.model.Book;
import app.model.Plan;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    public ClickAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                BookDetailActivity bookDetailActivity = (BookDetailActivity) target;
                Book book = (Book) payload;
                // The reviews screen receives the book id under "book_id" and the title under
                // "title".
                bookDetailActivity.startActivity(new Intent(bookDetailActivity, ReviewsActivity.class).putExtra("book_id", book.id).putExtra("title", book.title));
                return;
            case 1:
                BookGridAdapter bookGridAdapter = (BookGridAdapter) target;
                Book clickedBook = (Book) payload;
                bookGridAdapter.onBookClick.invoke(clickedBook);
                return;
            case 2:
                PlansActivity plansActivity = (PlansActivity) target;
                Plan plan = (Plan) payload;
                // Shows the progress indicator, then launches an ActivityTask for the chosen plan.
                PlansBinding layoutBinding = plansActivity.binding;
                // binding is a late-initialised property; reading it before PlansActivity has set
                // it throws at this point.
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                layoutBinding.progress.setVisibility(View.VISIBLE);
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // that lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(plansActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(plansActivity, plan, null, 7));
                return;
            // Any other kind expects a Function1 target and a String payload.
            default:
                ((Function1) target).invoke((String) payload);
                return;
        }
    }
}
