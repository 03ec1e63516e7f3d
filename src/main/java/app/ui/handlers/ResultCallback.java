/*
 * Routes activity results and payment results back into the screen that registered this callback.
 * onActivityResult picks a branch by kind, casts host to that screen's activity, and either starts
 * a coroutine on the activity's lifecycle scope or updates the screen directly. The two Google
 * sign-in branches share signInResult, which turns the returned intent into a token, a failure or
 * nothing. A kind not matched by the switch does nothing.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.LifecycleOwnerKt;

import com.calveto.ereader.R;
import com.calveto.ereader.ui.LoginActivity;
import com.calveto.ereader.ui.PayActivity;
import com.calveto.ereader.ui.PlansActivity;
import com.calveto.ereader.ui.RegisterActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

import app.model.ActivityCoroutine;
import app.model.ActivityTask;
import app.model.PaymentCancelled;
import app.model.PaymentFailed;
import app.model.PaymentResult;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Activity-result handlers; kind selects the screen: 13 Login's Google sign-in, 17 Register's
 * Google sign-in, 15 Plans' checkout (pay or web). Kind 1 is the pay screen's payment-result
 * callback ({@link #invoke}). The host must be that screen's activity.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult>, Function1<PaymentResult, Unit> {
    /**
     * Selects the branch of onActivityResult; invoke does not look at it.
     */
    public final int kind;
    /**
     * Cast to the screen type of the chosen branch, so a host of another type throws
     * ClassCastException there.
     */
    public final Activity host;

    public ResultCallback(int kind, Activity host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        switch (this.kind) {
            case 13: {
                LoginActivity activity = (LoginActivity) this.host;
                SignInResult signIn = signInResult(result);
                // An id token signs in through POST /auth/google (ActivityTask 4, loginAndSync).
                if (signIn instanceof Token) {
                    activity.setLoading(true);
                    // The coroutine runs on the activity's lifecycle scope, so it is cancelled if
                    // the activity is destroyed before sign-in finishes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new ActivityTask(activity, ((Token) signIn).idToken, null, 4));
                } else if (signIn instanceof Failure) {
                    // Loading was switched on only in the token branch, so a failure just shows
                    // its message.
                    activity.showError(((Failure) signIn).message);
                }
                // An empty result (cancelled) changes nothing.
                return;
            }
            case 15: {
                PlansActivity activity = (PlansActivity) this.host;
                // Back from checkout with success: poll until the subscription shows (GET /plans).
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    // A missing intent or a missing order_status extra both become an empty
                    // status, so the poller always gets a non-null string.
                    String status = data != null ? data.getStringExtra("order_status") : null;
                    SubscriptionPoller poller = new SubscriptionPoller(activity, status != null ? status : "");
                    activity.binding.progress.setVisibility(View.VISIBLE);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (scope, continuation) -> poller.poll(continuation));
                } else {
                    // Any other result code, a cancelled checkout included, reloads the plans with
                    // loadPlans(false) instead of polling.
                    activity.loadPlans(false);
                }
                return;
            }
            case 17: {
                RegisterActivity activity = (RegisterActivity) this.host;
                SignInResult signIn = signInResult(result);
                // An id token signs in through POST /auth/google (ActivityTask 9, registerAccount).
                if (signIn instanceof Token) {
                    activity.setLoading(true);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, new ActivityTask(activity, ((Token) signIn).idToken, null, 9));
                } else if (signIn instanceof Failure) {
                    activity.showError(((Failure) signIn).message);
                }
                return;
            }
        }
    }

    /** Kind 1: the pay screen's payment result. */
    @Override
    public final Unit invoke(PaymentResult result) {
        // Throws ClassCastException unless this callback was built with a PayActivity host.
        PayActivity activity = (PayActivity) this.host;
        // Cancelled and failed results turn loading off; every other result reaches the last
        // branch and is treated as paid, with loading left on while ActivityCoroutine kind 2
        // waits.
        if (result instanceof PaymentCancelled) {
            activity.setLoading(false);
        } else if (result instanceof PaymentFailed) {
            activity.setLoading(false);
            String message = ((PaymentFailed) result).message;
            // A failure without a server message falls back to the payment_failed string.
            activity.showSnackbar(message != null ? message : activity.getString(R.string.payment_failed));
        } else {
            // Paid: wait for the library to show the purchase, then finish with RESULT_OK.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new ActivityCoroutine(activity, null, 2));
        }
        return Unit.INSTANCE;
    }

    /** Reads a Google sign-in result: the account's id token, a failure, or nothing (cancelled). */
    private static SignInResult signInResult(ActivityResult result) {
        try {
            // getResult rethrows the sign-in task's failure as ApiException, which the catch below
            // sorts into cancelled or failed.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                    .getResult(ApiException.class);
            String idToken = account != null ? account.getIdToken() : null;
            // A missing account or id token is reported as EmptyResult, the same as a cancel, so
            // the caller changes nothing.
            return idToken != null ? new Token(idToken) : EmptyResult.INSTANCE;
        } catch (ApiException e) {
            // Backing out of the Google chooser is not an error and leaves the screen unchanged.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                return EmptyResult.INSTANCE;
            }
            // String.valueOf turns a null message into the text "null", so a Failure message is
            // never null.
            return new Failure(String.valueOf(e.getMessage()));
        }
    }
}
