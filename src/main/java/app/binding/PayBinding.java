/*
 * Holds the views of the payment layout as public final fields: the coupon input and its feedback
 * texts, the subtotal, discount and total texts, the pay button and the waiting and progress
 * views. It is built only through its constructor. The caller must pass all sixteen views.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout activity_pay. */
public final class PayBinding {
    public final LinearLayout root;
    public final Button apply;
    public final EditText coupon;
    public final TextView couponApplied;
    public final TextView couponError;
    public final LinearLayout couponRow;
    public final TextView discount;
    public final LinearLayout discountRow;
    public final Button pay;
    public final ProgressBar progress;
    public final ScrollView scroll;
    public final TextView subtotal;
    public final TextView title;
    public final MaterialToolbar toolbar;
    public final TextView total;
    public final LinearLayout waiting;

    /**
     * Stores the arguments unchanged. Seven TextViews and four LinearLayouts are among them, so
     * same-typed arguments can be swapped without a compile error.
     */
    public PayBinding(LinearLayout root, Button apply, EditText coupon, TextView couponApplied, TextView couponError,
            LinearLayout couponRow, TextView discount, LinearLayout discountRow, Button pay, ProgressBar progress,
            ScrollView scroll, TextView subtotal, TextView title, MaterialToolbar toolbar, TextView total,
            LinearLayout waiting) {
        this.root = root;
        this.apply = apply;
        this.coupon = coupon;
        this.couponApplied = couponApplied;
        this.couponError = couponError;
        this.couponRow = couponRow;
        this.discount = discount;
        this.discountRow = discountRow;
        this.pay = pay;
        this.progress = progress;
        this.scroll = scroll;
        this.subtotal = subtotal;
        this.title = title;
        this.toolbar = toolbar;
        this.total = total;
        this.waiting = waiting;
    }
}
