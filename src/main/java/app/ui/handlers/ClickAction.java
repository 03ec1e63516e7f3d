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

/**
 * One click listener shared by several screens. kind decides how target and payload are cast, so a
 * mismatched triple throws ClassCastException.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object payload;
    public final Object target;

    /**
     * The second argument becomes target and the third becomes payload.
     */
    public ClickAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                BookDetailActivity bookDetailActivity = (BookDetailActivity) obj2;
                Book book = (Book) obj;
                // The reviews screen receives the book id and title as extras.
                bookDetailActivity.startActivity(new Intent(bookDetailActivity, ReviewsActivity.class).putExtra("book_id", book.id).putExtra("title", book.title));
                return;
            case 1:
                BookGridAdapter bookGridAdapter = (BookGridAdapter) obj2;
                Book book2 = (Book) obj;
                bookGridAdapter.onBookClick.invoke(book2);
                return;
            case 2:
                PlansActivity plansActivity = (PlansActivity) obj2;
                Plan plan = (Plan) obj;
                // Shows the progress indicator, then launches an ActivityTask for the chosen plan.
                PlansBinding layoutBinding = plansActivity.binding;
                if (layoutBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                layoutBinding.progress.setVisibility(View.VISIBLE);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(plansActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(plansActivity, plan, null, 7));
                return;
            // Any other kind expects a Function1 target and a String payload.
            default:
                ((Function1) obj2).invoke((String) obj);
                return;
        }
    }
}
