package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the Razorpay Android SDK's Checkout (Razorpay is a payment service that can't be
 * had here). Only the members the app calls, plus the static setters a test uses.
 *
 * <p>It answers unpaid: {@link #open} reports a cancelled payment (code 0) to the opening activity's
 * {@link PaymentResultWithDataListener}, on the main thread after open returns. A test's own call
 * to {@link #setNextPayment} or {@link #setNextError} sets the result of the next open only. A paid
 * result carries the order id from the options, the test's payment id and the signature: the
 * HMAC-SHA256 hex of {@code orderId|paymentId} under the key secret the test passes (this stand-in
 * has no secret of its own), or the signature the test passes.
 */
public class Checkout {
    private static String nextPaymentId;
    private static String nextKeySecret;
    private static String nextSignature;
    private static Integer nextErrorCode;
    private static String nextErrorResponse;

    private String keyId;

    public Checkout() {
    }

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /** The next open succeeds with this payment id, signed with the given key secret. */
    public static synchronized void setNextPayment(String paymentId, String keySecret) {
        clearNext();
        nextPaymentId = paymentId;
        nextKeySecret = keySecret;
    }

    /** The next open succeeds with this payment id and exactly this signature. */
    public static synchronized void setNextSignedPayment(String paymentId, String signature) {
        clearNext();
        nextPaymentId = paymentId;
        nextSignature = signature;
    }

    /** The next open fails with this code and response text. */
    public static synchronized void setNextError(int code, String response) {
        clearNext();
        nextErrorCode = code;
        nextErrorResponse = response;
    }

    private static void clearNext() {
        nextPaymentId = null;
        nextKeySecret = null;
        nextSignature = null;
        nextErrorCode = null;
        nextErrorResponse = null;
    }

    public void open(Activity activity, JSONObject options) {
        String orderId = options.optString("order_id", "");
        final Runnable report;
        synchronized (Checkout.class) {
            if (nextPaymentId != null) {
                String paymentId = nextPaymentId;
                String signature = nextSignature != null ? nextSignature : sign(nextKeySecret, orderId + "|" + paymentId);
                PaymentData data = new PaymentData(orderId, paymentId, signature);
                report = () -> listener(activity).onPaymentSuccess(paymentId, data);
            } else if (nextErrorCode != null) {
                int code = nextErrorCode;
                String response = nextErrorResponse;
                report = () -> listener(activity).onPaymentError(code, response, new PaymentData(orderId, null, null));
            } else {
                report = () -> listener(activity).onPaymentError(0, "Payment cancelled by user", new PaymentData(orderId, null, null));
            }
            clearNext();
        }
        if (activity instanceof PaymentResultWithDataListener) {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }

    private static PaymentResultWithDataListener listener(Activity activity) {
        return (PaymentResultWithDataListener) activity;
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secret == null ? "" : secret).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
