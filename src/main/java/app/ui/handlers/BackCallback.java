package app.ui.handlers;

import androidx.activity.OnBackPressedCallback;

import com.calveto.ereader.ui.CheckoutActivity;

/**
 * Back on the web checkout (kind 1): leaving goes through confirmLeave, which finishes at once
 * when the order is placed and otherwise asks first.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final CheckoutActivity activity;
    public final int kind;

    public BackCallback(CheckoutActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.confirmLeave();
    }
}
