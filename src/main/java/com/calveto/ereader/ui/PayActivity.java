package com.calveto.ereader.ui;

import a5.m_2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.p0_2;

import b.t_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import databinding.PayBinding;

import functions.GatewayFactory;

import g.i;

import app.ui.handlers.PayClickListener;

import app.model.ActivityTask;
import app.model.OrderQuote;

import app.text.f_2;

import u8.d_2;
import u8.l_2;

import util.ViewUtils;

import w7.w_2;

import z6.k_2;

/**
 * Checkout screen: shows the order quote, takes a coupon code and pays through Razorpay.
 */
public final class PayActivity extends i {

    /**
     * Assigned only after every required view in activity_pay is found.
     */
    public PayBinding binding;
    /**
     * Both ids default to 0 when the intent lacks the extra.
     */
    public int productId;
    public int bookId;
    public OrderQuote checkoutQuote;
    public final k_2 gateway = new k_2(new GatewayFactory(3, this));

    @Override
    public final void onCreate(Bundle state) {
        t_2.a(this);
        super.onCreate(state);
        View view = getLayoutInflater().inflate(R.layout.activity_pay, null, false);
        // missingId is moved forward before each lookup, so the exception at the end names the
        // first required view that came back null.
        int missingId = R.id.apply;
        Button apply = (Button) l_2.J(view, R.id.apply);
        if (apply != null) {
            missingId = R.id.coupon;
            EditText coupon = (EditText) l_2.J(view, R.id.coupon);
            if (coupon != null) {
                missingId = R.id.couponApplied;
                TextView couponApplied = (TextView) l_2.J(view, R.id.couponApplied);
                if (couponApplied != null) {
                    missingId = R.id.couponError;
                    TextView couponError = (TextView) l_2.J(view, R.id.couponError);
                    if (couponError != null) {
                        missingId = R.id.couponRow;
                        LinearLayout couponRow = (LinearLayout) l_2.J(view, R.id.couponRow);
                        if (couponRow != null) {
                            missingId = R.id.discount;
                            TextView discount = (TextView) l_2.J(view, R.id.discount);
                            if (discount != null) {
                                missingId = R.id.discountRow;
                                LinearLayout discountRow = (LinearLayout) l_2.J(view, R.id.discountRow);
                                if (discountRow != null) {
                                    missingId = R.id.pay;
                                    Button pay = (Button) l_2.J(view, R.id.pay);
                                    if (pay != null) {
                                        missingId = R.id.progress;
                                        ProgressBar progress = (ProgressBar) l_2.J(view, R.id.progress);
                                        if (progress != null) {
                                            missingId = R.id.scroll;
                                            ScrollView scroll = (ScrollView) l_2.J(view, R.id.scroll);
                                            if (scroll != null) {
                                                missingId = R.id.subtotal;
                                                TextView subtotal = (TextView) l_2.J(view, R.id.subtotal);
                                                if (subtotal != null) {
                                                    missingId = R.id.title;
                                                    TextView title = (TextView) l_2.J(view, R.id.title);
                                                    if (title != null) {
                                                        missingId = R.id.toolbar;
                                                        MaterialToolbar toolbar = (MaterialToolbar) l_2.J(view,
                                                                R.id.toolbar);
                                                        if (toolbar != null) {
                                                            missingId = R.id.total;
                                                            TextView total = (TextView) l_2.J(view, R.id.total);
                                                            if (total != null) {
                                                                missingId = R.id.waiting;
                                                                LinearLayout waiting = (LinearLayout) l_2.J(view,
                                                                        R.id.waiting);
                                                                if (waiting != null) {
                                                                    // The layout's root element must stay a LinearLayout
                                                                    // for this cast.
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
                                                                    n(binding.toolbar);
                                                                    d_2 tb =
                                                                        m();
                                                                    if (tb != null) {
                                                                        tb.E0(true);
                                                                        tb.I0(getString(R.string.checkout));
                                                                    }
                                                                    binding.toolbar.setNavigationOnClickListener(new PayClickListener(this, 0));
                                                                    String titleExtra = getIntent().getStringExtra("title");
                                                                    // A missing "title" extra shows an empty title
                                                                    // rather than failing on null.
                                                                    binding.title.setText(titleExtra == null ? "" : titleExtra);

                                                                    // Creates the lazy gateway now.
                                                                    getGateway();
                                                                    // Toolbar navigation, apply and pay all share
                                                                    // PayClickListener. They are told apart by the
                                                                    // second argument: 0, 1 and 2.
                                                                    binding.apply.setOnClickListener(new PayClickListener(this, 1));
                                                                    ((Button) binding.pay).setOnClickListener(new PayClickListener(this, 2));
                                                                    getGateway();
                                                                    // The application context is passed, so the preload
                                                                    // is not tied to this activity instance.
                                                                    Checkout.preload(getApplicationContext());
                                                                    // Requests the first quote with an empty code. The
                                                                    // setLoading(true) inside applyCoupon keeps pay and
                                                                    // apply disabled until setLoading(false) is called.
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
        // Reached only when a lookup above returned null. The message uses the resource name of
        // missingId.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void applyCoupon(String code) {
        // Both buttons are disabled first, so a second coupon request or a payment cannot start
        // while this one runs.
        setLoading(true);
        // Any earlier coupon error is hidden before each request. Within this class, bindQuote is
        // the only place that shows it again.
        binding.couponError.setVisibility(View.GONE);
        w_2.j(p0_2.e(this), null, new ActivityTask(this, code, null, 6), 3);
    }

    public final void setLoading(boolean loading) {
        binding.progress.setVisibility(loading ?
            View.VISIBLE : View.GONE);
        ((Button) binding.pay).setEnabled(!loading);
        binding.apply.setEnabled(!loading);
    }

    public final void showSnackbar(String msg) {
        m_2.f(binding.root, msg).g();
    }

    /**
     * Fills the summary from a quote. The discount text is set even when its row is hidden. The
     * pay button reads get_free for a free quote and otherwise carries the total text.
     */
    public static final void bindQuote(PayActivity activity, OrderQuote q) {
        activity.binding.subtotal.setText(q.subtotalText);
        // The discount row is shown only for a positive discount. A value of 0.0 or below hides
        // it.
        activity.binding.discountRow.setVisibility(q.discount > 0.0 ? View.VISIBLE : View.GONE);
        activity.binding.discount.setText(activity.getString(R.string.amount_off, q.discountText));
        ((TextView) activity.binding.total).setText(q.totalText);
        // couponError is only ever made visible here; hiding it is left to applyCoupon.
        if (!f_2.H0(q.couponError)) {
            activity.binding.couponError.setText(q.couponError);
            activity.binding.couponError.setVisibility(View.VISIBLE);
        }
        // The applied-coupon line is shown or hidden to match q.coupon. When a coupon is present,
        // the field is refilled with the code the quote reports.
        if (!f_2.H0(q.coupon)) {
            activity.binding.coupon.setText(q.coupon);
            activity.binding.couponApplied.setVisibility(View.VISIBLE);
            activity.binding.couponApplied.setText(activity.getString(R.string.coupon_applied, q.coupon));
        } else activity.binding.couponApplied.setVisibility(
            View.GONE);
        ((Button) activity.binding.pay).setText(q.free ? activity.getString(R.string.get_free) :
            activity.getString(R.string.pay_amount, q.totalText));
    }

    public final RazorpayGateway getGateway() {
        return (RazorpayGateway) gateway.getValue();
    }
}
