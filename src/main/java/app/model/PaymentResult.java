package app.model;

/**
 * The outcome of an in-app payment, handed to the pay screen's callback: {@link PaymentSuccess},
 * {@link PaymentCancelled} or {@link PaymentFailed}.
 */
public abstract class PaymentResult {
    PaymentResult() {
    }
}
