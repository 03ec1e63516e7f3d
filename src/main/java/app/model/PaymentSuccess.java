package app.model;

/**
 * The order is paid: verified by the server, or free so there was nothing to pay (payment id
 * null).
 */
public final class PaymentSuccess extends PaymentResult {
    public final String paymentId;

    public PaymentSuccess(String paymentId) {
        this.paymentId = paymentId;
    }
}
