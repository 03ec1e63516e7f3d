package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.PlansResponse$Companion;

import java.util.List;

/**
 * Response of the plans request.
 *
 * @property plans  The plans.
 * @property subscribed  Whether the user is subscribed.
 * @property daysLeft  Days left of the subscription.
 * @property expiresAt When the subscription expires.
 * @property limits Limits of the subscription.
 */
public final /* data */ class PlansResponse {
    public static final PlansResponse$Companion Companion = new PlansResponse$Companion();
    public static final Lazy[] serializers;

    public final List plans;
    public final boolean subscribed;
    public final int daysLeft;
    public final long expiresAt;

    public final PlanLimits limits;

    static {
        // Serializer of the plans list, created on first use; the other fields need none.
        SerializerProvider provider = new SerializerProvider(7);
        // There is one slot per field in declaration order. Only plans needs a serializer, so the
        // nulls keep the other indices aligned with field numbers 1 to 4.
        serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider), null, null, null, null};
    }

    // Each bit of mask tells whether the matching field was present in the input.
    public PlansResponse(int mask, List list, boolean subscribed, int daysLeft, long expiresAt, PlanLimits planLimits) {
        // Bits 1, 2, 4, 8 and 16 map to plans, subscribed, daysLeft, expiresAt and limits. A clear
        // bit gives that field's default: an empty list, false, 0, 0 and a new PlanLimits.
        if ((mask & 1) == 0) {
            this.plans = EmptyList.INSTANCE;
        } else {
            this.plans = list;
        }
        if ((mask & 2) == 0) {
            this.subscribed = false;
        } else {
            this.subscribed = subscribed;
        }
        if ((mask & 4) == 0) {
            this.daysLeft = 0;
        } else {
            this.daysLeft = daysLeft;
        }
        if ((mask & 8) == 0) {
            this.expiresAt = 0;
        } else {
            this.expiresAt = expiresAt;
        }
        if ((mask & 16) == 0) {
            // Each missing limits gets its own PlanLimits instance. equals still compares limits
            // with areEqual, not by identity.
            this.limits = new PlanLimits();
        } else {
            this.limits = planLimits;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlansResponse)) {
            return false;
        }
        PlansResponse plansResponse = (PlansResponse) obj;
        if (!Intrinsics.areEqual(this.plans, plansResponse.plans)) {
            return false;
        }
        if (this.subscribed != plansResponse.subscribed) {
            return false;
        }
        if (this.daysLeft != plansResponse.daysLeft) {
            return false;
        }
        if (this.expiresAt != plansResponse.expiresAt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.limits, plansResponse.limits)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the fields in declaration order with factor 31, over the same fields equals
        // compares, so equal responses hash alike.
        int hash = BooleanHasher.combineBoolean(this.plans.hashCode() * 31, 31, this.subscribed);
        int withDays = HashingHelper.combineInt(this.daysLeft, hash, 31);
        int withExpiry = (Long.hashCode(this.expiresAt) + withDays) * 31;
        return this.limits.hashCode() + withExpiry;
    }

    public String toString() {
        return "PlansResponse(plans=" + this.plans + ", subscribed=" + this.subscribed + ", daysLeft=" + this.daysLeft + ", expiresAt=" + this.expiresAt + ", limits=" + this.limits + ")";
    }
}
