package app.model;

/** The user closed the payment without paying. */
public final class PaymentCancelled extends PaymentResult {
    public static final PaymentCancelled INSTANCE = new PaymentCancelled();

    private PaymentCancelled() {
    }
}
