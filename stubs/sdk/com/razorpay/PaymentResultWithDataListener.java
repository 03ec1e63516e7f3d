package com.razorpay;

/**
 * Stand-in for the Razorpay Android SDK's result listener (Razorpay is a payment service that
 * can't be had here). Only the members the app calls. The activity that opens {@link Checkout}
 * implements it and receives the payment's outcome.
 */
public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
