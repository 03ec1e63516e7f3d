/*
 * Shows subscription plans as a column of rows, each with price, duration, an optional per-month
 * figure and a subscribe button, and reports borrowing limits and messages. onCreate builds the
 * view binding, creates the lazy gateway, preloads Checkout and then calls loadPlans, which shows
 * the progress bar and starts a ScreenLoader coroutine. renderPlans stores a plan list in plans
 * and rebuilds every row from it; onPlansLoaded either re-renders the stored list or starts a
 * coroutine with the plans' distinct playProductId values. A row's price text comes from
 * priceOverrides when that map has an entry for the row's playProductId. Every method that reads
 * binding throws if onCreate has not yet set it.
 */
package com.calveto.ereader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import app.ui.handlers.NavigationClickListener;
import app.ui.handlers.ResultCallback;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.razorpay.Checkout;
import com.calveto.ereader.R;
import com.calveto.ereader.data.RazorpayGateway;

import app.binding.PlansBinding;

import app.ui.handlers.GatewayFactory;

import app.ui.handlers.ClickAction;
import app.ui.handlers.ScreenLoader;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.model.Plan;
import app.model.PlanLimits;
import app.model.UiActionCoroutine;

public final class PlansActivity extends AppCompatActivity {
    /**
     * Assigned only in onCreate once every required view is found. Each read below checks for null
     * and throws UninitializedPropertyAccessException, so no method may run before onCreate.
     */
    public PlansBinding binding;
    /**
     * Created by the GatewayFactory lambda on first getValue(), which onCreate forces before
     * Checkout.preload.
     */
    public final Lazy<RazorpayGateway> gateway;
    /**
     * Maps a playProductId to a price string. renderPlans shows that string instead of
     * plan.priceText and, when it is present, hides the per-month line for that plan.
     */
    public final LinkedHashMap priceOverrides;
    /**
     * Holds the list most recently passed to renderPlans. onPlansLoaded re-renders it when the
     * loaded plans carry no product ids.
     */
    public List plans;
    /**
     * Registered in the constructor because registerForActivityResult must be called before the
     * activity reaches the STARTED state.
     */
    public final ActivityResultLauncher<Intent> checkoutLauncher;

    public PlansActivity() {
        GatewayFactory lambda = new GatewayFactory(4, this);
        this.gateway = LazyKt.lazy(lambda);
        this.priceOverrides = new LinkedHashMap();
        // plans holds an empty list until the first renderPlans call replaces it.
        this.plans = CollectionsKt.emptyList();
        ActivityResultContracts.StartActivityForResult resultContract = new ActivityResultContracts.StartActivityForResult();
        // The ResultCallback gets this activity, so it can act on the screen when a launched
        // activity returns.
        this.checkoutLauncher = this.registerForActivityResult(resultContract, new ResultCallback(15, this));
    }

    /**
     * The limits note is shown only when periodLimit is positive. The borrows-left line also needs
     * subscribed to be true. Both views are hidden when periodLimit is zero or negative.
     */
    public static final void showBorrowLimits(PlansActivity plansActivity, PlanLimits planLimits, boolean subscribed) {
        // periodLimit is the only value that selects the branch. periodDays and borrowLimit are
        // used only for text.
        int periodLimit = planLimits.periodLimit;
        int periodDays = planLimits.periodDays;
        if (periodLimit <= 0) {
            PlansBinding plansBinding = plansActivity.binding;
            if (plansBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            plansBinding.limitsNote.setVisibility(View.GONE);
            PlansBinding plansBinding2 = plansActivity.binding;
            if (plansBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            plansBinding2.borrowsLeft.setVisibility(View.GONE);
        } else {
            PlansBinding plansBinding3 = plansActivity.binding;
            if (plansBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            plansBinding3.limitsNote.setVisibility(View.VISIBLE);
            PlansBinding plansBinding4 = plansActivity.binding;
            if (plansBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // plan_limits is filled with periodLimit, periodDays and borrowLimit, in that order.
            plansBinding4.limitsNote.setText(plansActivity.getString(R.string.plan_limits, Integer.valueOf(periodLimit), Integer.valueOf(periodDays), Integer.valueOf(planLimits.borrowLimit)));
            PlansBinding plansBinding5 = plansActivity.binding;
            if (plansBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // subscribed only decides whether borrowsLeft is visible. Its text is still set below
            // either way.
            plansBinding5.borrowsLeft.setVisibility(subscribed ? View.VISIBLE : View.GONE);
            PlansBinding plansBinding6 = plansActivity.binding;
            if (plansBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            TextView borrowsLeft = plansBinding6.borrowsLeft;
            int borrows30Days = planLimits.borrows30Days;
            // Borrows left are clamped at zero. For example, periodLimit 10 with borrows30Days 12
            // shows 0 of 10 rather than -2.
            borrowsLeft.setText(plansActivity.getString(R.string.borrows_left_month, Integer.valueOf(Math.max(periodLimit - borrows30Days, 0)), Integer.valueOf(periodLimit), Integer.valueOf(periodDays)));
        }
    }

    /**
     * Collects each plan's playProductId, skipping blank ones, and drops duplicates. With no ids
     * left it renders only what is already stored, without a network step. Otherwise the coroutine
     * receives the ids.
     */
    public static final void onPlansLoaded(PlansActivity plansActivity, List loaded) {
        ArrayList productIds = new ArrayList();
        Iterator plans = loaded.iterator();
        while (plans.hasNext()) {
            String productId = ((Plan) plans.next()).playProductId;
            // Blank ids are mapped to null so the next check drops them along with real nulls.
            if (StringsKt.isBlank(productId)) {
                productId = null;
            }
            if (productId != null) {
                productIds.add(productId);
            }
        }
        // distinct keeps the first occurrence of each id in its original order. For example, [a,
        // b, a] becomes [a, b].
        List distinctIds = CollectionsKt.distinct(productIds);
        if (distinctIds.isEmpty()) {
            // Renders the list already held in plans, not the loaded argument.
            plansActivity.renderPlans(plansActivity.plans);
        } else {
            // Runs in the activity's lifecycle scope, so the work is cancelled when the activity
            // is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(plansActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(plansActivity, distinctIds, null, 8));
        }
    }

    /**
     * Shows the message in a long Snackbar anchored to the binding root. It throws if called
     * before onCreate has bound the views.
     */
    public static final void showMessage(PlansActivity plansActivity, String message) {
        PlansBinding plansBinding = plansActivity.binding;
        if (plansBinding != null) {
            Snackbar.make(plansBinding.root, message, Snackbar.LENGTH_LONG).show();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate, and the toolbar and scroll view get inset
        // padding below to make up for it.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root takes no layout params from a container until
        // setContentView attaches it.
        View view = this.getLayoutInflater().inflate(R.layout.activity_plans, null, false);
        // missingId is advanced just before each lookup. If a lookup fails, the message built
        // after the nested ifs names the first view that is missing.
        int missingId = R.id.borrowsLeft;
        TextView borrowsLeft = ViewBindings.findChildViewById(view, R.id.borrowsLeft);
        if (borrowsLeft != null) {
            missingId = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(view, R.id.empty);
            if (empty != null) {
                missingId = R.id.limitsNote;
                TextView limitsNote = ViewBindings.findChildViewById(view, R.id.limitsNote);
                if (limitsNote != null) {
                    missingId = R.id.list;
                    LinearLayout list = ViewBindings.findChildViewById(view, R.id.list);
                    if (list != null) {
                        missingId = R.id.progress;
                        ProgressBar progress = ViewBindings.findChildViewById(view, R.id.progress);
                        if (progress != null) {
                            missingId = R.id.renewNote;
                            TextView renewNote = ViewBindings.findChildViewById(view, R.id.renewNote);
                            if (renewNote != null) {
                                missingId = R.id.scroll;
                                ScrollView scroll = ViewBindings.findChildViewById(view, R.id.scroll);
                                if (scroll != null) {
                                    missingId = R.id.status;
                                    TextView status = ViewBindings.findChildViewById(view, R.id.status);
                                    if (status != null) {
                                        missingId = R.id.toolbar;
                                        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                        if (toolbar != null) {
                                            // The layout's root view is a LinearLayout, and it
                                            // becomes the binding root and the content view.
                                            LinearLayout root = (LinearLayout) view;
                                            this.binding = new PlansBinding(root, borrowsLeft, empty, limitsNote, list, progress,
                                                    renewNote, scroll, status, toolbar);
                                            this.setContentView(root);
                                            PlansBinding plansBinding = this.binding;
                                            if (plansBinding == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // The top inset goes to the toolbar and the bottom
                                            // inset goes to the scroll view, so the plan list
                                            // clears the system bars.
                                            ViewUtils.applyTopInset(plansBinding.toolbar);
                                            PlansBinding plansBinding2 = this.binding;
                                            if (plansBinding2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            ViewUtils.applyBottomInset(plansBinding2.scroll);
                                            PlansBinding plansBinding3 = this.binding;
                                            if (plansBinding3 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // The toolbar must be the support action bar before
                                            // getSupportActionBar returns non-null and the up
                                            // arrow and title can be set.
                                            this.setSupportActionBar(plansBinding3.toolbar);
                                            ActionBar actionBar = this.getSupportActionBar();
                                            if (actionBar != null) {
                                                actionBar.setDisplayHomeAsUpEnabled(true);
                                                actionBar.setTitle(this.getString(R.string.subscribe));
                                            }
                                            PlansBinding plansBinding4 = this.binding;
                                            if (plansBinding4 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // Set after setSupportActionBar, which can reset the
                                            // toolbar's navigation listener.
                                            plansBinding4.toolbar.setNavigationOnClickListener(new NavigationClickListener(4, this));
                                            // Touching the lazy value creates the gateway before checkout is preloaded.
                                            this.gateway.getValue();
                                            Checkout.preload(this.getApplicationContext());
                                            // false is passed as ScreenLoader's refresh flag on
                                            // the first load.
                                            this.loadPlans(false);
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
        // Reached only when a required view is missing; the exception names its resource.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows the progress bar and starts the ScreenLoader coroutine in the lifecycle scope. Nothing
     * in this method hides the bar again.
     */
    public final void loadPlans(boolean refresh) {
        PlansBinding plansBinding = this.binding;
        if (plansBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        plansBinding.progress.setVisibility(View.VISIBLE);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenLoader(refresh, this, null, 0));
    }

    /**
     * Replaces plans with loaded and rebuilds every row of the list from scratch. It also picks
     * the best-value plan for the badge and builds each row's price and per-month text.
     */
    public final void renderPlans(List loaded) {
        this.plans = loaded;
        PlansBinding plansBinding = this.binding;
        if (plansBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Clears the old rows so that repeated calls do not stack duplicates.
        plansBinding.list.removeAllViews();
        // The badge goes to the priced plan with the lowest price per day.
        ArrayList pricedPlans = new ArrayList();
        Iterator candidates = loaded.iterator();
        while (candidates.hasNext()) {
            Object next = candidates.next();
            Plan candidate = (Plan) next;
            // Only plans with a price and a positive day count are compared, so the per-day
            // division below never divides by zero.
            if (candidate.price != null && candidate.days > 0) {
                pricedPlans.add(next);
            }
        }
        Iterator pricedIt = pricedPlans.iterator();
        Object best;
        if (!pricedIt.hasNext()) {
            best = null;
        } else {
            best = pricedIt.next();
            // With a single priced plan, that plan is best and no per-day price is computed.
            if (pricedIt.hasNext()) {
                Plan bestPlan = (Plan) best;
                Double bestPrice = bestPlan.price;
                Intrinsics.checkNotNull(bestPrice);
                // For example, 300 for 30 days gives 10.0 per day, and 3000 for 365 days gives
                // about 8.22, so the 365-day plan wins.
                double bestPerDay = bestPrice / bestPlan.days;
                do {
                    Object next = pricedIt.next();
                    Plan other = (Plan) next;
                    Double otherPrice = other.price;
                    Intrinsics.checkNotNull(otherPrice);
                    double otherPerDay = otherPrice / other.days;
                    // Only a strictly lower per-day price replaces the current best, so on a tie
                    // the earlier plan keeps the badge.
                    if (Double.compare(bestPerDay, otherPerDay) > 0) {
                        best = next;
                        bestPerDay = otherPerDay;
                    }
                } while (pricedIt.hasNext());
            }
        }
        Plan bestValue = (Plan) best;
        // Each iteration inflates and fills one item_plan row. If a row lacks any required view,
        // rendering stops by throwing instead of adding a partial row.
        for (Plan plan : (List<Plan>) loaded) {
            LayoutInflater inflater = LayoutInflater.from(this);
            PlansBinding plansBinding2 = this.binding;
            if (plansBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Inflated with the list as parent but not attached, so it gets the list's layout
            // params. addView at the end attaches it.
            View view = inflater.inflate(R.layout.item_plan, plansBinding2.list, false);
            int missingId = R.id.badge;
            TextView badge = ViewBindings.findChildViewById(view, R.id.badge);
            if (badge != null) {
                missingId = R.id.description;
                TextView description = ViewBindings.findChildViewById(view, R.id.description);
                if (description != null) {
                    missingId = R.id.duration;
                    TextView duration = ViewBindings.findChildViewById(view, R.id.duration);
                    if (duration != null) {
                        missingId = R.id.equivalent;
                        TextView equivalent = ViewBindings.findChildViewById(view, R.id.equivalent);
                        if (equivalent != null) {
                            missingId = R.id.name;
                            TextView name = ViewBindings.findChildViewById(view, R.id.name);
                            if (name != null) {
                                missingId = R.id.price;
                                TextView price = ViewBindings.findChildViewById(view, R.id.price);
                                if (price != null) {
                                    missingId = R.id.subscribe;
                                    Button subscribe = ViewBindings.findChildViewById(view, R.id.subscribe);
                                    if (subscribe != null) {
                                        LinearLayout row = (LinearLayout) view;
                                        String planName = plan.name;
                                        String planDescription = plan.description;
                                        int days = plan.days;
                                        String productId = plan.playProductId;
                                        name.setText(planName);
                                        // The override lookup uses playProductId. When there is no
                                        // override and priceText is null, the price view shows an
                                        // empty string.
                                        String overridePrice = (String) this.priceOverrides.get(productId);
                                        String priceText;
                                        if (overridePrice != null) {
                                            priceText = overridePrice;
                                        } else {
                                            priceText = plan.priceText;
                                            if (priceText == null) {
                                                priceText = "";
                                            }
                                        }
                                        price.setText(priceText);
                                        // The plurals resource is chosen by days and also receives
                                        // days as its format argument.
                                        duration.setText(this.getResources().getQuantityString(
                                            R.plurals.plan_days,
                                            days,
                                            Integer.valueOf(days)
                                        ));
                                        String equivalentText = null;
                                        // The per-month line needs no override, a non-null price
                                        // and at least 60 days. Shorter plans never show it.
                                        if (overridePrice == null) {
                                            Double planPrice = plan.price;
                                            if (planPrice != null) {
                                                double priceValue = planPrice;
                                                if (days >= 60) {
                                                    // For example, 365 days gives 365/30 ≈ 12.17 months.
                                                    // A price of 3000 then gives 3000/12.17 ≈ 246.6,
                                                    // which is rounded to 247.
                                                    double months = (double) days / 30.0d;
                                                    if (!(months <= 1.0d)) {
                                                        int perMonth = MathKt.roundToInt(priceValue / months);
                                                        String currency = plan.currency;
                                                        String symbol;
                                                        // Each listed currency code maps to its own prefix.
                                                        // Any other code, including an unrecognised one,
                                                        // falls to the default symbol.
                                                        switch (currency) {
                                                            case "AED":
                                                                symbol = "AED ";
                                                                break;
                                                            case "AUD":
                                                                symbol = "AU$";
                                                                break;
                                                            case "CAD":
                                                                symbol = "CA$";
                                                                break;
                                                            case "EUR":
                                                                symbol = "\u20ac";
                                                                break;
                                                            case "GBP":
                                                                symbol = "\u00a3";
                                                                break;
                                                            case "SGD":
                                                                symbol = "S$";
                                                                break;
                                                            case "USD":
                                                                symbol = "$";
                                                                break;
                                                            default:
                                                                symbol = "\u20b9";
                                                                break;
                                                        }
                                                        equivalentText = this.getString(R.string.per_month_equivalent, symbol, Integer.valueOf(perMonth));
                                                    }
                                                }
                                            }
                                        }
                                        // Visibility follows whether a per-month line was built.
                                        // The text is then set to an empty string when it was not,
                                        // so a reused view shows nothing stale.
                                        equivalent.setVisibility(equivalentText != null ? View.VISIBLE : View.GONE);
                                        if (equivalentText == null) {
                                            equivalentText = "";
                                        }
                                        equivalent.setText(equivalentText);
                                        // A blank description hides the view but is still set as
                                        // its text.
                                        description.setVisibility(StringsKt.isBlank(planDescription) ? View.GONE : View.VISIBLE);
                                        description.setText(planDescription);
                                        // The badge is shown only when more than one plan was
                                        // loaded and this plan's productId equals the best plan's.
                                        // Plans without a price or with zero days never get it.
                                        badge.setVisibility((bestValue == null || bestValue.productId != plan.productId || loaded.size() <= 1) ? View.GONE : View.VISIBLE);
                                        // The listener captures this row's plan, so a click acts
                                        // on that plan.
                                        subscribe.setOnClickListener(new ClickAction(2, this, plan));
                                        PlansBinding plansBinding3 = this.binding;
                                        if (plansBinding3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        plansBinding3.list.addView(row);
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when a row's layout lacks a required view; the exception names the first
            // missing one.
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
