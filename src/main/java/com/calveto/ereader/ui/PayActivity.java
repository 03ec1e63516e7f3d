/*
 * Runs the checkout screen. onCreate inflates the layout, checks every required view, reads
 * product_id, book_id and title from the intent, wires the toolbar, coupon and pay buttons, and
 * requests an initial quote with an empty coupon. applyCoupon shows the spinner and launches an
 * ActivityTask with the code. bindQuote is the static helper that writes an OrderQuote's amounts,
 * coupon state and pay label into the views. The Razorpay gateway is held in a Lazy created during
 * onCreate, and both payment callbacks of the listener interface are forwarded to it.
 */
package com.calveto.ereader.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import app.binding.PayBinding;

import app.ui.handlers.GatewayFactory;

import app.ui.handlers.PayClickListener;

import app.model.ActivityTask;
import app.model.OrderQuote;

import app.util.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Checkout screen: shows the order quote, takes a coupon code and pays through Razorpay. Razorpay
 * reports the payment to this activity, which hands it to the gateway.
 */
public final class PayActivity extends AppCompatActivity implements PaymentResultWithDataListener {

    /**
     * Set once all views are found in onCreate; the methods below dereference it without null
     * checks, so they must run after that.
     */
    public PayBinding binding;
    /**
     * Read from intent extras in onCreate; each is 0 when its extra is absent.
     */
    public int productId;
    public int bookId;
    public OrderQuote checkoutQuote;
    /**
     * Kotlin Lazy builds the gateway on the first getValue and returns that same instance
     * afterwards, so onCreate and both payment callbacks share one gateway.
     */
    public final Lazy<RazorpayGateway> gateway = LazyKt.lazy(new GatewayFactory(3, this));

    @Override
    public final void onCreate(Bundle state) {
        EdgeToEdge.enable(this);
        super.onCreate(state);
        View view = getLayoutInflater().inflate(R.layout.activity_pay, null, false);
        // missingId always names the view looked up next; the first null lookup skips the rest of
        // the nesting, and the exception at the end reports that id.
        int missingId = R.id.apply;
        Button apply = ViewBindings.findChildViewById(view, R.id.apply);
        if (apply != null) {
            missingId = R.id.coupon;
            EditText coupon = ViewBindings.findChildViewById(view, R.id.coupon);
            if (coupon != null) {
                missingId = R.id.couponApplied;
                TextView couponApplied = ViewBindings.findChildViewById(view, R.id.couponApplied);
                if (couponApplied != null) {
                    missingId = R.id.couponError;
                    TextView couponError = ViewBindings.findChildViewById(view, R.id.couponError);
                    if (couponError != null) {
                        missingId = R.id.couponRow;
                        LinearLayout couponRow = ViewBindings.findChildViewById(view, R.id.couponRow);
                        if (couponRow != null) {
                            missingId = R.id.discount;
                            TextView discount = ViewBindings.findChildViewById(view, R.id.discount);
                            if (discount != null) {
                                missingId = R.id.discountRow;
                                LinearLayout discountRow = ViewBindings.findChildViewById(view, R.id.discountRow);
                                if (discountRow != null) {
                                    missingId = R.id.pay;
                                    Button pay = ViewBindings.findChildViewById(view, R.id.pay);
                                    if (pay != null) {
                                        missingId = R.id.progress;
                                        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
                                        if (progress != null) {
                                            missingId = R.id.scroll;
                                            ScrollView scroll = ViewBindings.findChildViewById(view, R.id.scroll);
                                            if (scroll != null) {
                                                missingId = R.id.subtotal;
                                                TextView subtotal = ViewBindings.findChildViewById(view, R.id.subtotal);
                                                if (subtotal != null) {
                                                    missingId = R.id.title;
                                                    TextView title = ViewBindings.findChildViewById(view, R.id.title);
                                                    if (title != null) {
                                                        missingId = R.id.toolbar;
                                                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view,
                                                                R.id.toolbar);
                                                        if (toolbar != null) {
                                                            missingId = R.id.total;
                                                            TextView total = ViewBindings.findChildViewById(view, R.id.total);
                                                            if (total != null) {
                                                                missingId = R.id.waiting;
                                                                LinearLayout waiting = ViewBindings.findChildViewById(view,
                                                                        R.id.waiting);
                                                                if (waiting != null) {
                                                                    LinearLayout root = (LinearLayout) view;
                                                                    binding = new PayBinding(root, apply, coupon,
                                                                            couponApplied, couponError, couponRow,
                                                                            discount, discountRow, pay, progress,
                                                                            scroll, subtotal, title, toolbar, total,
                                                                            waiting);
                                                                    setContentView(root);
                                                                    productId = getIntent().getIntExtra("product_id", 0);
                                                                    bookId =
                                                                        getIntent().getIntExtra("book_id", 0);

                                                                    ViewUtils.applyTopInset(binding.toolbar);
                                                                    ViewUtils.applyBottomInset(binding.scroll);
                                                                    setSupportActionBar(binding.toolbar);
                                                                    ActionBar tb =
                                                                        getSupportActionBar();
                                                                    if (tb != null) {
                                                                        tb.setDisplayHomeAsUpEnabled(true);
                                                                        tb.setTitle(getString(R.string.checkout));
                                                                    }
                                                                    binding.toolbar.setNavigationOnClickListener(new PayClickListener(this, 0));
                                                                    String titleExtra = getIntent().getStringExtra("title");
                                                                    // A missing title extra shows an empty title instead
                                                                    // of null.
                                                                    binding.title.setText(titleExtra == null ? "" : titleExtra);

                                                                    // Creates the lazy gateway now.
                                                                    getGateway();
                                                                    // One listener class serves the navigation icon,
                                                                    // apply and pay, told apart by the integer passed
                                                                    // with this activity.
                                                                    binding.apply.setOnClickListener(new PayClickListener(this, 1));
                                                                    binding.pay.setOnClickListener(new PayClickListener(this, 2));
                                                                    getGateway();
                                                                    // Checkout.preload prepares Razorpay's checkout
                                                                    // ahead of the first pay click.
                                                                    Checkout.preload(getApplicationContext());
                                                                    // The first quote is requested with an empty code,
                                                                    // so totals load before any coupon is typed.
                                                                    applyCoupon("");
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void applyCoupon(String code) {
        // Disables both buttons while the request runs. It also hides the previous coupon error,
        // which bindQuote only ever shows and never hides.
        setLoading(true);
        binding.couponError.setVisibility(View.GONE);
        // Launched in the lifecycle scope, so the task is cancelled if the activity is destroyed
        // before it finishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityTask(this, code, null, 6));
    }

    public final void setLoading(boolean loading) {
        // Pay and apply are enabled exactly when the progress bar is hidden, and disabled while it
        // shows.
        binding.progress.setVisibility(loading ?
            View.VISIBLE : View.GONE);
        binding.pay.setEnabled(!loading);
        binding.apply.setEnabled(!loading);
    }

    public final void showSnackbar(String msg) {
        // Snackbar.make uses the root layout to find the parent the bar attaches to.
        Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show();
    }

    public static final void bindQuote(PayActivity activity, OrderQuote q) {
        // Static and given the activity explicitly; the text fields come preformatted from the
        // quote, and only discount is compared as a number.
        activity.binding.subtotal.setText(q.subtotalText);
        // The row is visible only for a discount above 0.0; its text is still set even while the
        // row is hidden.
        activity.binding.discountRow.setVisibility(q.discount > 0.0 ? View.VISIBLE : View.GONE);
        activity.binding.discount.setText(activity.getString(R.string.amount_off, q.discountText));
        activity.binding.total.setText(q.totalText);
        // A blank error leaves couponError as applyCoupon last set it, which is hidden.
        if (!StringsKt.isBlank(q.couponError)) {
            activity.binding.couponError.setText(q.couponError);
            activity.binding.couponError.setVisibility(View.VISIBLE);
        }
        // A non-blank applied coupon is copied into the input and the confirmation line; a blank
        // one hides the confirmation but leaves the input text as typed.
        if (!StringsKt.isBlank(q.coupon)) {
            activity.binding.coupon.setText(q.coupon);
            activity.binding.couponApplied.setVisibility(View.VISIBLE);
            activity.binding.couponApplied.setText(activity.getString(R.string.coupon_applied, q.coupon));
        } else activity.binding.couponApplied.setVisibility(
            View.GONE);
        // Example: a free quote shows the get_free label; otherwise the pay_amount string is
        // formatted with totalText.
        activity.binding.pay.setText(q.free ? activity.getString(R.string.get_free) :
            activity.getString(R.string.pay_amount, q.totalText));
    }

    public final RazorpayGateway getGateway() {
        // The first call creates the gateway; later calls return the cached one.
        return gateway.getValue();
    }

    @Override
    public final void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        // Razorpay calls these listener methods on this activity, and each passes its arguments
        // unchanged to the gateway.
        getGateway().onPaymentSuccess(razorpayPaymentId, paymentData);
    }

    @Override
    public final void onPaymentError(int code, String response, PaymentData paymentData) {
        // The error code, response and payment data are forwarded exactly as received.
        getGateway().onPaymentError(code, response, paymentData);
    }
}
