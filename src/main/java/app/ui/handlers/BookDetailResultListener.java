package app.ui.handlers;

import android.content.Intent;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.ui.BookDetailActivity;

import databinding.ActivityBookDetailBinding;
import model.OrderStatusTask;

import kotlin.jvm.internal.Intrinsics;

    /**
     * Mode 0 reloads with true for any result. Other modes read the result for an order status.
     */
    public final class BookDetailResultListener implements d.b_2 {
        public final int mode;
        public final BookDetailActivity activity;

        public BookDetailResultListener(BookDetailActivity detail, int i) {
            this.mode = i;
            this.activity = detail;
        }

        @Override
        public final void e(Object obj) {
            switch (mode) {
                case 0:
                    BookDetailActivity detail = activity;
                    Object result = obj;
                    int i = BookDetailActivity.ZERO_INT;
                    Intrinsics.checkNotNullParameter((d.a_2) result, "it");
                    detail.reload(true);
                    break;

                default:
                    BookDetailActivity detail2 = activity;
                    d.a_2 result2 = ((d.a_2) obj);
                    int status = BookDetailActivity.ZERO_INT;

                    Intrinsics.checkNotNullParameter(result2, "result");

                    // Only g equal to -1 starts the status check. Any other value reloads with
                    // false and leaves the banner as it was.
                    if (result2.g == -1) {
                        Intent intent = result2.h;
                        String input = null;

                        if (intent != null) {
                            input = intent.getStringExtra("order_status");
                        }

                        // A missing intent or extra gives an empty order_status, and the task
                        // still runs with it.
                        if (input == null) {
                            input = "";
                        }

                        ActivityBookDetailBinding bind = detail2.binding;
                        if (bind != null) {
                            // The banner is made visible before the task is launched.
                            bind.statusBanner.setVisibility(0);
                            w7.w_2.j(LifecycleOwnerKt.getLifecycleScope(detail2), null, new OrderStatusTask(detail2, input, null, 3), 3);
                            break;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        detail2.reload(false);
                    }
                    break;
            }
        }
    }
