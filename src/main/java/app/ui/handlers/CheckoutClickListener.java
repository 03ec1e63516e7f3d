/*
 * Click listener for CheckoutActivity in which kind picks the action: 0 asks to confirm leaving,
 * and any other value finishes with a result.
 */
package app.ui.handlers;

import android.view.View;

import com.calveto.ereader.ui.CheckoutActivity;

public final class CheckoutClickListener implements View.OnClickListener {
    public final int kind;
    public final CheckoutActivity activity;

    public CheckoutClickListener(CheckoutActivity checkoutActivity, int kind) {
        this.kind = kind;
        this.activity = checkoutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CheckoutActivity checkoutActivity = this.activity;
        switch (this.kind) {
            case 0:
                checkoutActivity.confirmLeave();
                return;
            // Every kind other than 0 lands here, so kinds 1 and 5 behave alike.
            default:
                checkoutActivity.finishWithResult();
                return;
        }
    }
}
