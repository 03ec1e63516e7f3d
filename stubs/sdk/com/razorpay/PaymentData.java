package com.razorpay;

/**
 * Stand-in for the Razorpay Android SDK's PaymentData (Razorpay is a payment service that can't be
 * had here). Only the members the app calls: the ids and signature that the server verifies.
 */
public class PaymentData {
    private final String orderId;
    private final String paymentId;
    private final String signature;

    PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }
}
