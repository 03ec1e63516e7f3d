package com.calveto.ereader.data;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.model.OrderQuote;
import app.model.PaymentCancelled;
import app.model.PaymentFailed;
import app.model.PaymentResult;
import app.model.VerifyPaymentBlock;

import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Handles the payment result of the pay screen. The constructor takes the merchant name shown by
 * Razorpay. The quote, callback and scope are assigned after construction; a result that arrives
 * before they are set is dropped.
 */
public final class RazorpayGateway implements PaymentResultWithDataListener {
    public final String merchantName;
    public OrderQuote quote;
    public Function1<PaymentResult, Unit> resultCallback;
    public LifecycleCoroutineScope scope;

    public RazorpayGateway(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Store prices by play product id. No store is reachable here, so there are none, and the
     * screens show the server's price text.
     */
    public Map<String, String> fetchPrices(String... playProductIds) {
        return Collections.emptyMap();
    }

    /** The store price of the order on the pay screen; none, as for {@link #fetchPrices}. */
    public String fetchPrice() {
        return null;
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // Success is ignored unless both quote and resultCallback are set.
        OrderQuote quote = this.quote;
        if (quote == null) {
            return;
        }
        Function1<PaymentResult, Unit> resultCallback = this.resultCallback;
        if (resultCallback != null) {
            LifecycleCoroutineScope scope = this.scope;
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VerifyPaymentBlock(quote, razorpayPaymentId, paymentData, resultCallback));
        }
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        Function1<PaymentResult, Unit> resultCallback = this.resultCallback;
        if (resultCallback == null) {
            return;
        }
        // Null becomes empty so the checks below never receive null.
        if (response == null) {
            response = "";
        }
        if (!StringsKt.contains(response, "cancel", true)) {
            if (StringsKt.isBlank(response)) {
                // PaymentFailed may carry null instead of the response text.
                response = null;
            }
            resultCallback.invoke(new PaymentFailed(response));
            return;
        }
        resultCallback.invoke(PaymentCancelled.INSTANCE);
    }
}
