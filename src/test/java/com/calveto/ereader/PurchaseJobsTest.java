/*
 * Drives the reader app's purchase screens under Robolectric against a backend server that is
 * started before each test and stopped after it. Each test signs in and opens a screen by deep
 * link or intent. It then clicks through book detail, the web checkout or the in-app pay screen,
 * hands the child's result back to the opening screen, and checks both the views and the server's
 * users and orders. Asynchronous work is awaited with settle, which moves the main looper's clock
 * on in 250 ms steps until a condition holds. startedForResult and returnResult are used as a
 * pair: the first captures the child the screen started for a result, and the second feeds that
 * child's result code and intent back to the parent.
 */
package com.calveto.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.model.AuthSession;
import app.model.Backend;
import com.calveto.ereader.ui.BookDetailActivity;
import com.calveto.ereader.ui.CheckoutActivity;
import com.calveto.ereader.ui.MainActivity;
import com.calveto.ereader.ui.PayActivity;
import com.calveto.ereader.ui.PlansActivity;
import com.razorpay.Checkout;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.BackendServer;

/** Buying through the web checkout, buying in the app, plans and subscribing. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    /**
     * Created fresh for each test. Tests change its state directly (app.nativePay, coupons, users'
     * owned sets) and read its orders, so stopping it in tearDown keeps one test's changes out of
     * the next.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Gives each test its own server for the app to talk to, with the default users, plans and
        // prices the assertions rely on.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- The flows ---------------------------------------------------------------------------

    @Test
    public void buyThroughWebCheckout() throws Exception {
        // With nativePay off, Buy starts CheckoutActivity, the web page flow, rather than
        // PayActivity.
        server.app.nativePay = false;
        BookDetailActivity detail = openLink("reader", "secret123", "calveto://book/4", BookDetailActivity.class);
        assertEquals("Buy for ₹299", detail.binding.buy.getText().toString());
        detail.binding.buy.performClick();
        // The click only records a start-for-result in the shadow; the test has to launch the
        // captured intent itself to get a live CheckoutActivity.
        ShadowActivity.IntentForResult started = startedForResult(detail);
        CheckoutActivity checkout = AppRun.launch(CheckoutActivity.class, started.intent);
        payOnCheckoutPage(checkout);
        // The title switches once the WebView has been told about the order-received page inside
        // payOnCheckoutPage.
        assertEquals("Order placed", checkout.getSupportActionBar().getTitle().toString());
        checkout.binding.orderButton.performClick();
        assertTrue(checkout.isFinishing());
        // Must follow the order button click, because that click is what sets the result code and
        // intent that returnResult reads from the checkout.
        returnResult(detail, started, checkout);
        // Book detail reloads the book after the result, so the message and the Read button appear
        // only after the looper has run.
        settle(() -> shows(detail, "Purchase complete. The book is in your library."));
        settle(() -> detail.binding.read.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.binding.buy.getVisibility());
        assertEquals("In your library.", detail.binding.status.getText().toString());
        // Checks the server side too, so a UI that only claims success would fail here.
        assertTrue(server.user("reader").owned.contains(4));
    }

    @Test
    public void buyInTheApp() throws Exception {
        // nativePay keeps the server's default here, and Buy leads to PayActivity.
        BookDetailActivity detail = openLink("reader", "secret123", "calveto://book/4", BookDetailActivity.class);
        detail.binding.buy.performClick();
        ShadowActivity.IntentForResult started = startedForResult(detail);
        PayActivity pay = AppRun.launch(PayActivity.class, started.intent);
        // checkoutQuote is filled when the quote request returns; subtotal and button text depend
        // on it.
        settle(() -> pay.checkoutQuote != null);
        assertEquals("₹299", pay.binding.subtotal.getText().toString());
        assertEquals("Pay ₹299", pay.binding.pay.getText().toString());

        // The spaces around the code are trimmed: the error quotes "nope", not " nope ". The total
        // stays ₹299 because a rejected coupon changes nothing.
        applyCoupon(pay, " nope ");
        assertEquals(View.VISIBLE, pay.binding.couponError.getVisibility());
        assertEquals("Coupon \"nope\" does not exist.", pay.binding.couponError.getText().toString());
        assertEquals("₹299", pay.binding.total.getText().toString());
        // Lower-case "half" is reported as HALF. ₹299 halved is ₹149.50, shown with two decimals,
        // while whole amounts such as ₹299 have none.
        applyCoupon(pay, "half");
        assertEquals(View.GONE, pay.binding.couponError.getVisibility());
        assertEquals("Coupon HALF applied.", pay.binding.couponApplied.getText().toString());
        assertEquals(View.VISIBLE, pay.binding.discountRow.getVisibility());
        assertEquals("Pay ₹149.50", pay.binding.pay.getText().toString());

        // The Razorpay stand-in answers unpaid: back to the quote, nothing bought.
        pay.binding.pay.performClick();
        // Pay is disabled while a payment is in flight; the settle below waits for it to come
        // back, which marks the unpaid return to the quote.
        assertFalse(pay.binding.pay.isEnabled());
        settle(() -> pay.binding.pay.isEnabled());
        assertFalse(pay.isFinishing());
        assertFalse(server.user("reader").owned.contains(4));

        // Queues a successful payment for the next Checkout open, signed with the server's
        // KEY_SECRET so the server accepts it.
        Checkout.setNextPayment("pay_book", BackendServer.KEY_SECRET);
        pay.binding.pay.performClick();
        settle(() -> shows(pay, "Purchase complete. The book is in your library."));
        // The result code is already RESULT_OK while the success message shows; finishing can come
        // a little later, hence the settle.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        settle(pay::isFinishing);
        // The server stores orders by the id from the quote, which ties this payment to the order
        // it completed.
        BackendServer.Order order = server.orders.get(pay.checkoutQuote.orderId);
        assertEquals("completed", order.status);
        assertEquals("pay_book", order.paymentId);
        assertTrue(server.user("reader").owned.contains(4));

        // Returning RESULT_OK to book detail makes it reload the book, which now shows Read.
        returnResult(detail, started, pay);
        settle(() -> detail.binding.read.getVisibility() == View.VISIBLE);
        assertEquals("In your library.", detail.binding.status.getText().toString());
    }

    @Test
    public void plansAndSubscribing() throws Exception {
        // The guest account has no subscription, so the plans screen starts without a status line.
        PlansActivity plans = openLink("guest", "secret456", "calveto://plans", PlansActivity.class);
        // Waits for both plan rows; the index checks below expect Monthly first and Yearly second.
        settle(() -> plans.binding.list.getChildCount() == 2);
        View monthly = plans.binding.list.getChildAt(0);
        View yearly = plans.binding.list.getChildAt(1);
        assertEquals("Monthly ₹149 30 days", text(monthly, R.id.name) + " " + text(monthly, R.id.price) + " " + text(monthly, R.id.duration));
        // The monthly equivalent matches 999 × 30 / 365 ≈ 82.1, not 999 / 12 ≈ 83.25. Only the
        // yearly row shows it and the badge.
        assertEquals("Yearly ₹999 365 days ≈ ₹82 per month", text(yearly, R.id.name) + " " + text(yearly, R.id.price)
                + " " + text(yearly, R.id.duration) + " " + text(yearly, R.id.equivalent));
        assertEquals(View.GONE, monthly.findViewById(R.id.equivalent).getVisibility());
        assertEquals(View.GONE, monthly.findViewById(R.id.badge).getVisibility());
        assertEquals(View.VISIBLE, yearly.findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, plans.binding.status.getVisibility());
        assertEquals("Borrow up to 4 books every 30 days, 2 at a time.", plans.binding.limitsNote.getText().toString());
        // Borrows left is hidden until the user subscribes.
        assertEquals(View.GONE, plans.binding.borrowsLeft.getVisibility());

        // Native pay on: Subscribe goes through the pay screen.
        plans.binding.list.getChildAt(0).findViewById(R.id.subscribe).performClick();
        ShadowActivity.IntentForResult started = startedForResult(plans);
        // The monthly plan's product id travels to the pay screen as product_id, just as a book's
        // product does.
        assertEquals(501, started.intent.getIntExtra("product_id", 0));
        PayActivity pay = AppRun.launch(PayActivity.class, started.intent);
        settle(() -> pay.checkoutQuote != null);
        assertEquals("Pay ₹149", pay.binding.pay.getText().toString());
        Checkout.setNextPayment("pay_plan", BackendServer.KEY_SECRET);
        pay.binding.pay.performClick();
        // Waits on the result code rather than a message because the pay screen is not checked for
        // text in this flow.
        settle(() -> shadowOf(pay).getResultCode() == Activity.RESULT_OK);
        returnResult(plans, started, pay);
        settle(() -> shows(plans, "Your subscription has started."));
        settle(() -> plans.binding.status.getVisibility() == View.VISIBLE);
        assertEquals("Subscribed: 30 days left", plans.binding.status.getText().toString());
        // A new subscription starts with the full allowance from the limits note: 4 of 4.
        assertEquals("4 of 4 borrows left in the last 30 days.", plans.binding.borrowsLeft.getText().toString());
        assertEquals(View.VISIBLE, plans.binding.borrowsLeft.getVisibility());
        // Plans itself returns RESULT_OK after a subscription, for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());
    }

    // ---- Rules, branches and error paths ------------------------------------------------------

    /** Web checkout: Back asks first (Stay keeps it, Leave cancels); an app link's pending status is reported. */
    @Test
    public void webCheckoutLeaveAsksFirstAndPendingOrderIsReported() throws Exception {
        server.app.nativePay = false;
        BookDetailActivity detail = openLink("reader", "secret123", "calveto://book/4", BookDetailActivity.class);
        detail.binding.buy.performClick();
        ShadowActivity.IntentForResult started = startedForResult(detail);
        CheckoutActivity checkout = AppRun.launch(CheckoutActivity.class, started.intent);
        // The order has not been placed yet, so Back opens a confirmation instead of leaving.
        checkout.getOnBackPressedDispatcher().onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your order is not complete yet. If you leave now, it will not be placed.",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button is Stay; it dismisses the dialog and the checkout stays open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        assertFalse(checkout.isFinishing());
        // Keeps the first dialog so the test can prove Up opens a new one rather than finding the
        // dismissed dialog again.
        AlertDialog stayed = ask;
        for (int i = 0; i < checkout.binding.toolbar.getChildCount(); i++) { // Up asks the same
            if (checkout.binding.toolbar.getChildAt(i) instanceof ImageButton) {
                checkout.binding.toolbar.getChildAt(i).performClick();
            }
        }
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask != stayed && ask.isShowing());
        assertEquals("Leave", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button, Leave, finishes the checkout with RESULT_CANCELED.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(checkout).getResultCode());
        returnResult(detail, started, checkout);
        // After a cancel, book detail only hides its progress and keeps Buy; no purchase message
        // is expected.
        settle(() -> !detail.binding.progress.isShown());
        assertEquals(View.VISIBLE, detail.binding.buy.getVisibility());

        detail.binding.buy.performClick();
        started = startedForResult(detail);
        CheckoutActivity again = AppRun.launch(CheckoutActivity.class, started.intent);
        WebView web = again.binding.webView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bookshop://purchase-complete?status=pending"));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        returnResult(detail, started, again);
        settle(() -> shows(detail, "Your order is pending. It will be ready once the payment is confirmed."));
        assertEquals(View.VISIBLE, detail.binding.buy.getVisibility());
        // A pending order does not give ownership.
        assertFalse(server.user("reader").owned.contains(4));
    }

    /** A checkout the server refuses with 409 (already owned meanwhile) reloads the book without a message. */
    @Test
    public void checkoutRefusedAsOwnedReloadsTheBook() throws Exception {
        server.app.nativePay = false;
        BookDetailActivity detail = openLink("reader", "secret123", "calveto://book/4", BookDetailActivity.class);
        // The screen has already loaded book 4 as not owned; marking it owned only on the server
        // makes the next checkout request conflict. This is done under the server's lock.
        synchronized (server) {
            server.user("reader").owned.add(4);
        }
        detail.binding.buy.performClick();
        settle(() -> detail.binding.read.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.binding.buy.getVisibility());
        // No checkout is started: the conflict sends the screen straight to reloading the book.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        // The server's "already own" text must not reach the screen.
        assertFalse(AppRun.texts(detail).contains("You already own \"The Clockmaker's Daughter\"."));
    }

    /** Failed payments go back to the quote with the gateway's or the server's message, or a default one. */
    @Test
    public void failedPaymentsReturnToTheQuoteWithAMessage() throws Exception {
        // Product 203 is the purchasable product for book 4 in these tests; payScreen skips book
        // detail.
        PayActivity pay = payScreen(203, 4);
        // Error code 2 with a message: the gateway's text is shown as it is.
        Checkout.setNextError(2, "Network error, try again");
        payAndWaitFor(pay, "Network error, try again");
        // An empty gateway message falls back to the app's default text.
        Checkout.setNextError(2, "");
        payAndWaitFor(pay, "The payment failed. Please try again.");
        // The signature was not made with KEY_SECRET, so the server's verification rejects the
        // payment.
        Checkout.setNextSignedPayment("pay_forged", "0000");
        payAndWaitFor(pay, "The payment could not be verified.");
        assertFalse(pay.isFinishing());
        // After all three failures the order stays pending on the server.
        assertEquals("pending", server.orders.get(pay.checkoutQuote.orderId).status);
        assertFalse(server.user("reader").owned.contains(4));
    }

    /** A coupon that takes the whole price makes the order free and paid: owned without Razorpay. */
    @Test
    public void fullyDiscountedOrderIsFreeAndCompletes() throws Exception {
        // A 100 coupon takes the whole ₹299, leaving nothing to pay.
        server.coupons.put("GIFT", new BackendServer.Coupon("GIFT", 100));
        PayActivity pay = payScreen(203, 4);
        pay.binding.coupon.setText("GIFT");
        pay.binding.apply.performClick();
        // The Pay button is never clicked: once the coupon makes the total zero, the order
        // completes on its own.
        settle(() -> "Get it free".contentEquals(pay.binding.pay.getText()));
        settle(() -> shows(pay, "Purchase complete. The book is in your library."));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        settle(pay::isFinishing);
        assertTrue(server.user("reader").owned.contains(4));
    }

    /** Web path for plans: an unpaid return polls and says pending; a completed checkout page subscribes. */
    @Test
    public void subscribingThroughTheWebCheckout() throws Exception {
        server.app.nativePay = false;
        PlansActivity plans = openLink("guest", "secret456", "calveto://plans", PlansActivity.class);
        settle(() -> plans.binding.list.getChildCount() == 2);
        // Row 1 is the yearly plan, as the 365 days at the end of the test confirm.
        plans.binding.list.getChildAt(1).findViewById(R.id.subscribe).performClick();
        ShadowActivity.IntentForResult started = startedForResult(plans);
        CheckoutActivity checkout = AppRun.launch(CheckoutActivity.class, started.intent);
        WebView web = checkout.binding.webView;
        // on-hold is reported like pending: the plans screen polls and shows the pending message.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bookshop://purchase-complete?status=on-hold");
        returnResult(plans, started, checkout);
        settle(() -> shows(plans, "Your order is pending. It will be ready once the payment is confirmed."));
        // No subscription came from the unpaid return, so the status line stays hidden.
        assertEquals(View.GONE, plans.binding.status.getVisibility());

        plans.binding.list.getChildAt(1).findViewById(R.id.subscribe).performClick();
        started = startedForResult(plans);
        CheckoutActivity paid = AppRun.launch(CheckoutActivity.class, started.intent);
        payOnCheckoutPage(paid);
        paid.getOnBackPressedDispatcher().onBackPressed(); // placed: Back returns without asking
        assertEquals(Activity.RESULT_OK, shadowOf(paid).getResultCode());
        returnResult(plans, started, paid);
        settle(() -> shows(plans, "Your subscription has started."));
        settle(() -> plans.binding.status.getVisibility() == View.VISIBLE);
        // The yearly plan gives 365 days, against the 30 in the native flow.
        assertEquals("Subscribed: 365 days left", plans.binding.status.getText().toString());
    }

    // ---- Helpers ----------------------------------------------------------------------------

    /** Signs in, starts the app with a deep link and returns the screen it opens. */
    private <T extends Activity> T openLink(String user, String password, String link, Class<T> screen) {
        // Signs in before launch so MainActivity routes the deep link for a signed-in user.
        Backend.signIn(user, password);
        // MainActivity receives the link as an ACTION_VIEW intent and starts the matching screen
        // itself.
        MainActivity main = AppRun.launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        Intent[] opened = new Intent[1];
        settle(() -> {
            // Drains every started intent and keeps one for the wanted class; others, such as a
            // home screen started alongside, are dropped.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        // Empties main's for-result record as well, so nothing started by main is left queued.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // plain starts are listed here too (request code -1)
        }
        // Launches the target with the exact intent main built, so its extras come from the link.
        T activity = AppRun.launch(screen, opened[0]);
        if (activity instanceof BookDetailActivity) {
            // Book detail is not usable until its book has loaded; the tests read buy, status and
            // read right after.
            settle(() -> ((BookDetailActivity) activity).book != null);
        }
        return activity;
    }

    private PayActivity payScreen(int productId, int bookId) {
        Backend.signIn("reader", "secret123");
        // Builds the pay intent by hand with product_id, book_id and title, the extras book detail
        // would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("product_id", productId).putExtra("book_id", bookId).putExtra("title", "A book");
        PayActivity pay = AppRun.launch(PayActivity.class, intent);
        settle(() -> pay.checkoutQuote != null);
        return pay;
    }

    private void applyCoupon(PayActivity pay, String code) {
        pay.binding.coupon.setText(code);
        pay.binding.apply.performClick();
        // Apply is disabled while the coupon request runs; waiting for it to be enabled again lets
        // callers read the result views at once.
        settle(() -> pay.binding.apply.isEnabled());
    }

    private void payAndWaitFor(PayActivity pay, String message) {
        pay.binding.pay.performClick();
        settle(() -> shows(pay, message));
        // A failure must leave Pay usable for the next attempt.
        assertTrue(pay.binding.pay.isEnabled());
    }

    /** The activity the screen started for a result (plain starts, request code -1, are skipped). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // A one-element array lets the lambda store what it finds.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        settle(() -> {
            // Skips entries with request code -1 until one with a real code turns up. Example: a
            // queue of a -1 plain start then request code 1 yields the second entry.
            for (ShadowActivity.IntentForResult r; started[0] == null && (r = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                started[0] = r.requestCode >= 0 ? r : null;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private static void returnResult(Activity to, ShadowActivity.IntentForResult started, Activity from) {
        // Calls the parent's onActivityResult with the child's code and intent; idling runs the
        // work the parent posts in response.
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRun.idle();
    }

    /**
     * What the checkout WebView does on the stand-in's page: it loads the checkout URL, the user
     * taps Pay (the link stays in the WebView), the site pays and redirects to order-received.
     */
    private static void payOnCheckoutPage(CheckoutActivity checkout) throws Exception {
        WebView web = checkout.binding.webView;
        // The last URL the activity loaded is the checkout page on the local server.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Reporting only the checkout page keeps the order button hidden; it must not show before
        // payment.
        client.onPageFinished(web, url);
        assertEquals(View.GONE, checkout.binding.orderButton.getVisibility());
        Matcher link;
        // Fetches the same page through the app's own HTTP client, so the request carries the
        // app's session, and pulls out the Pay link.
        try (Response page = AuthSession.client.newCall(new Request.Builder().url(url).build()).execute()) {
            link = Pattern.compile("id=\"pay\" class=\"button\" href=\"([^\"]+)\"").matcher(page.body().string());
        }
        assertTrue(link.find());
        // The href is HTML-escaped, so &amp; has to become & before the URL can be requested.
        String payUrl = link.group(1).replace("&amp;", "&");
        // false means the WebView loads this link itself rather than leaving the checkout.
        assertFalse(client.shouldOverrideUrlLoading(web, payUrl));
        String received;
        try (Response done = AuthSession.client.newCall(new Request.Builder().url(payUrl).build()).execute()) {
            // OkHttp follows redirects, so the final request's URL is the page the payment ends
            // on.
            received = done.request().url().toString();
        }
        assertTrue(received, received.contains("/checkout/order-received/"));
        // Reporting the order-received page is what makes the checkout show its order button and
        // "Order placed" title.
        client.onPageFinished(web, received);
        assertEquals(View.VISIBLE, checkout.binding.orderButton.getVisibility());
    }

    private static boolean shows(Activity activity, String text) {
        // True when any text in the activity's views equals the string exactly.
        return AppRun.texts(activity).contains(text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Like AppRun.settle, but the main looper's clock moves on 250 ms a step, so the library and
     * subscription polls (1.5-12 s and 1.8 s waits, up to about 55 s) run through quickly.
     */
    private static void settle(BooleanSupplier condition) {
        // A wall-clock limit of 20 s, separate from the looper's simulated clock.
        long end = System.currentTimeMillis() + 20_000L;
        while (true) {
            // Runs every main-looper task due in the next 250 ms of simulated time, so long poll
            // delays pass in a few steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not get there in time");
            }
            try {
                // The short real sleep lets network and server threads progress between looper
                // steps.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
