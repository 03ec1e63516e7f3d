package com.calveto.ereader.data;

import a7.a_2;

import androidx.lifecycle.q_2;

import app.model.PaymentCancelled;
import app.model.PaymentFailed;
import app.model.PaymentVerifier;
import app.model.VerifyPaymentBlock;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.text.f_2;

import w7.w_2;

/**
 * Handles the payment result for one orderId. The verifier, callback and scope are assigned after
 * construction; a result that arrives before they are set is dropped.
 */
public final class RazorpayGateway implements PaymentResultWithDataListener {
    public final String orderId;
    public PaymentVerifier paymentVerifier;
    public a_2 resultCallback;
    public q_2 scope;

    public RazorpayGateway(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // Success is ignored unless both paymentVerifier and resultCallback are set.
        PaymentVerifier paymentVerifier = this.paymentVerifier;
        if (paymentVerifier == null) {
            return;
        }
        a_2 resultCallback = this.resultCallback;
        if (resultCallback != null) {
            q_2 scope = this.scope;
            w_2.j(scope, null, new VerifyPaymentBlock(paymentVerifier, razorpayPaymentId, paymentData, resultCallback, null), 3);
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        a_2 resultCallback = this.resultCallback;
        if (resultCallback == null) {
            return;
        }
        // Null becomes empty so the checks below never receive null.
        if (response == null) {
            response = "";
        }
        if (!f_2.z0(response, "cancel", true)) {
            if (f_2.H0(response)) {
                // PaymentFailed may carry null instead of the response text.
                response = null;
            }
            resultCallback.invoke(new PaymentFailed(response));
            return;
        }
        resultCallback.invoke(PaymentCancelled.INSTANCE);
    }
}
