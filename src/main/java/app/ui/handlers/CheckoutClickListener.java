package app.ui.handlers;

import android.view.View;

import com.calveto.ereader.ui.CheckoutActivity;

import java.util.List;

/**
 * kind 0 asks confirmLeave before leaving checkout. Any other kind finishes with a result straight
 * away.
 */
public final class CheckoutClickListener implements View.OnClickListener {
    public final int kind;
    public final CheckoutActivity activity;

    public CheckoutClickListener(CheckoutActivity checkoutActivity, int i) {
        this.kind = i;
        this.activity = checkoutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        CheckoutActivity checkoutActivity = this.activity;
        switch (i) {
            case 0:
                List list = CheckoutActivity.payAppSchemes;
                checkoutActivity.confirmLeave();
                return;
            default:
                List list2 = CheckoutActivity.payAppSchemes;
                checkoutActivity.finishWithResult();
                return;
        }
    }
}
