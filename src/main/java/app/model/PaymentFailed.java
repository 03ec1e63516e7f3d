package app.model;

/** The payment or its verification failed; message is the reason to show, or null if none. */
public final class PaymentFailed extends PaymentResult {
    public final String message;

    public PaymentFailed(String message) {
        this.message = message;
    }
}
