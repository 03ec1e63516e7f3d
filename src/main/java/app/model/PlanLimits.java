/*
 * Holds a plan's borrowing limits and current usage as five int counts. One constructor applies a
 * kotlinx.serialization presence mask, and the other builds the defaults directly: periodDays is
 * 30 and every other field is 0. PlansResponseSerializer compares a response's limits against new
 * PlanLimits() to decide whether to write them. Both constructors therefore have to keep the same
 * defaults, and equals has to cover every field.
 */
package app.model;

import app.util.HashingHelper;

import com.calveto.ereader.data.PlanLimits$Companion;

public final class PlanLimits {

    public static final PlanLimits$Companion Companion = new PlanLimits$Companion();
    public final int borrowLimit;
    public final int borrows30Days;
    public final int borrowsOut;
    public final int periodDays;
    public final int periodLimit;

    // Bit n of seenFields marks field n as present; absent fields take their defaults.
    public PlanLimits(int seenFields, int borrowLimit, int periodLimit, int periodDays, int borrowsOut, int borrows30Days) {
        // Worked case: seenFields = 4 with periodDays = 14 gives borrowLimit 0, periodLimit 0,
        // periodDays 14, borrowsOut 0 and borrows30Days 0. With seenFields = 0, periodDays falls
        // back to 30.
        if ((seenFields & 1) == 0) {
            this.borrowLimit = 0;
        } else {
            this.borrowLimit = borrowLimit;
        }
        if ((seenFields & 2) == 0) {
            this.periodLimit = 0;
        } else {
            this.periodLimit = periodLimit;
        }
        if ((seenFields & 4) == 0) {
            this.periodDays = 30;
        } else {
            this.periodDays = periodDays;
        }
        if ((seenFields & 8) == 0) {
            this.borrowsOut = 0;
        } else {
            this.borrowsOut = borrowsOut;
        }
        if ((seenFields & 16) == 0) {
            this.borrows30Days = 0;
        } else {
            this.borrows30Days = borrows30Days;
        }
    }

    /**
     * These values must match the mask-0 defaults above. Otherwise PlansResponseSerializer would
     * write limits that decode back to something else, or would skip limits that differ from what
     * a reader assumes.
     */
    public PlanLimits() {
        this.borrowLimit = 0;
        this.periodLimit = 0;
        this.periodDays = 30;
        this.borrowsOut = 0;
        this.borrows30Days = 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlanLimits)) {
            return false;
        }
        PlanLimits planLimits = (PlanLimits) other;
        // Every field is compared, so the serializer's default check treats limits as default only
        // when all five values match.
        if (this.borrowLimit != planLimits.borrowLimit) {
            return false;
        }
        if (this.periodLimit != planLimits.periodLimit) {
            return false;
        }
        if (this.periodDays != planLimits.periodDays) {
            return false;
        }
        if (this.borrowsOut != planLimits.borrowsOut) {
            return false;
        }
        return this.borrows30Days == planLimits.borrows30Days;
    }

    @Override
    public final int hashCode() {
        // Folds borrowLimit, periodLimit, periodDays and borrowsOut through nested combineInt
        // calls with multiplier 31, then adds borrows30Days, covering the same fields as equals.
        return Integer.hashCode(this.borrows30Days) + HashingHelper.combineInt(this.borrowsOut, HashingHelper.combineInt(this.periodDays, HashingHelper.combineInt(this.periodLimit, Integer.hashCode(this.borrowLimit) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("PlanLimits(borrowLimit=").append(this.borrowLimit).append(", periodLimit=").append(this.periodLimit).append(", periodDays=").append(this.periodDays).append(", borrowsOut=").append(this.borrowsOut).append(", borrows30Days=").append(this.borrows30Days).append(")").toString();
    }
}
