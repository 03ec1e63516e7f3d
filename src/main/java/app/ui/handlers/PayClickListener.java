/*
 * Drives the payment screen through a mode number: mode 0 closes PayActivity, mode 1 applies the
 * trimmed coupon text, and any other mode starts payment for the activity's current OrderQuote.
 * For a payment, the quote, a ResultCallback and the activity's lifecycle scope are stored on the
 * RazorpayGateway, and then a Razorpay Checkout is opened with options built from the quote and
 * the shown title. The same ResultCallback also receives PaymentSuccess(null) directly when the
 * quote has blank ids or Checkout fails to open. Anything thrown inside onClick leaves it through
 * rethrow without being wrapped.
 */
package app.ui.handlers;

import android.text.Editable;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import com.razorpay.Checkout;
import com.calveto.ereader.data.RazorpayGateway;
import com.calveto.ereader.ui.PayActivity;

import app.binding.PayBinding;
import app.model.OrderQuote;
import app.model.PaymentSuccess;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

    public final class PayClickListener implements View.OnClickListener {
        public final int mode;
        public final PayActivity activity;

        public PayClickListener(PayActivity pay, int mode) {
            this.mode = mode;
            this.activity = pay;
        }

        @Override
        public final void onClick(View v) {
            try {
                switch (mode) {
                    case 0:
                        PayActivity pay = activity;
                        pay.finish();
                        break;

                    case 1:
                        PayActivity pay2 = activity;

                        PayBinding payBinding = pay2.binding;
                        if (payBinding != null) {
                            // The coupon text is trimmed before use, so "  SAVE10 " reaches
                            // applyCoupon as "SAVE10", and an empty field reaches it as an empty
                            // string.
                            Editable editable = payBinding.coupon.getText();

                            String userInput = null;
                            if (editable != null) {
                                String temp = editable.toString();
                                if (temp != null) {
                                    userInput = StringsKt.trim(temp).toString();
                                }
                            }

                            if (userInput == null) {
                                userInput = "";
                            }

                            pay2.applyCoupon(userInput);
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;

                    default:
                        PayActivity pay3 = activity;

                        OrderQuote quote = pay3.checkoutQuote;
                        // With no quote the click is ignored: loading stays off and the callback
                        // is never called.
                        if (quote == null) {
                            break;
                        }

                        // Loading is turned on before the blank-id check, so a free order also
                        // passes through the loading state before its callback runs.
                        pay3.setLoading(true);

                        RazorpayGateway gateway = pay3.getGateway();

                        PayBinding bind = pay3.binding;
                        if (bind != null) {
                            // The description sent to checkout is the title as currently shown in
                            // the view, not a field taken from the quote.
                            String title = bind.title.getText().toString();

                            // This one callback object serves the blank-id path, the open failure
                            // and, once stored in gateway.resultCallback, the gateway itself.
                            ResultCallback callback = new ResultCallback(1, pay3);

                            // If getGateway returned null, this dereference throws
                            // NullPointerException before any option is built.
                            gateway.getClass();
                            Intrinsics.checkNotNullParameter(title, "title");

                            String orderId = quote.razorpayOrderId;
                            String keyId = quote.keyId;

                            // A blank order id or key (a free order) goes to the callback as
                            // PaymentSuccess(null), and checkout never opens.
                            if (StringsKt.isBlank(orderId) || StringsKt.isBlank(keyId)) {
                                callback.invoke(new PaymentSuccess(null));
                                break;
                            }

                            // These three gateway fields are written only on the path that opens
                            // checkout; the blank-id path leaves whatever values they held before.
                            gateway.quote = quote;
                            gateway.resultCallback = callback;
                            gateway.scope = LifecycleOwnerKt.getLifecycleScope(pay3);

                            Checkout checkout = new Checkout();
                            checkout.setKeyID(keyId);

                            // Currency and amount are passed from the quote exactly as stored; no
                            // conversion or formatting happens here.
                            JSONObject opts = new JSONObject();
                            opts.put("name", gateway.merchantName);
                            opts.put("description", title);
                            opts.put("order_id", orderId);
                            opts.put("currency", quote.currency);
                            opts.put("amount", quote.amount);
                            opts.put("send_sms_hash", true);

                            JSONObject theme = new JSONObject();
                            theme.put("color", "#150130");
                            opts.put("theme", theme);

                            // A failure to open becomes the same PaymentSuccess(null) as blank ids,
                            // instead of reaching the outer handler.
                            try {
                                checkout.open(pay3, opts);
                            } catch (Exception e) {
                                callback.invoke(new PaymentSuccess(null));
                            }

                            break;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                }
            } catch (Throwable thrown) {
                // Errors and unchecked exceptions pass through unchanged as well, so nothing is
                // swallowed at this level.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions (such as those from JSONObject.put) unchanged without declaring them.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
