package app.model

import com.razorpay.PaymentData
import kotlinx.coroutines.CoroutineScope

/**
 * Launched when Razorpay reports a payment: the server verifies it (POST /order/verify, with the
 * quote's order id and Razorpay's ids and signature: UiActionCoroutine kind 0), then the callback
 * gets PaymentSuccess, or PaymentFailed with the server's message.
 */
class VerifyPaymentBlock(
    private val quote: OrderQuote,
    private val paymentId: String,
    private val paymentData: PaymentData,
    private val callback: (PaymentResult) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = try {
            UiActionCoroutine(quote.orderId, paymentId, paymentData.orderId, paymentData.signature, null, 0).invoke(scope)
            PaymentSuccess(paymentId)
        } catch (e: ApiException) {
            PaymentFailed(e.message)
        } catch (e: Exception) {
            PaymentFailed(null)
        }
        callback(result)
    }
}
