/*
 * Holds one order quote as decoded by OrderQuoteSerializer: order_id is required, and every other
 * field falls back to a fixed default when the input leaves it out. Data flows from the
 * serializer's decode loop, which collects values and a bit mask, into the constructor, which
 * takes each field from its argument or from its default. equals, hashCode and toString all cover
 * the same sixteen fields, so adding or removing a field means updating all three along with the
 * serializer's descriptor, element indexes and bit values.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.OrderQuote$Companion;

public final class OrderQuote {
    public static final OrderQuote$Companion Companion = new OrderQuote$Companion();
    public final int amount;
    public final boolean free;
    public final String razorpayOrderId;
    public final String coupon;
    public final double subtotal;
    public final String subtotalText;
    public final double total;
    public final String totalText;

    public final String keyId;
    public final String playProductId;

    public final String currency;
    public final double discount;
    public final String discountText;

    public final String couponError;

    public final boolean paid;

    /**
     * The only field with no default; the constructor throws when its bit is missing.
     */
    public final int orderId;

    // seen is the bit mask of the fields present in the input; absent ones get their defaults
    public OrderQuote(int seen, int orderId, String currency, double subtotal, String subtotalText, double discount, String discountText, double total, String totalText, String coupon, String couponError, boolean free, boolean paid, String keyId, String razorpayOrderId, int amount, String playProductId) {
        // Bit 1 marks orderId, and if it is clear no field is set and control goes straight to the
        // missing-field exception. For example, seen = 1 | 2 | 64 = 67 takes orderId, currency and
        // total from the arguments and gives every other field its default, while seen = 6 throws.
        if (1 == (seen & 1)) {
            this.orderId = orderId;
            // Each later test checks bit 1 << i for element i of the descriptor, e.g. 16384 = 1 <<
            // 14 for amount. An argument is ignored when its bit is clear, so the decoder's
            // placeholder nulls and zeros never reach a field.
            if ((seen & 2) == 0) {
                // "INR" is the only default that is not empty, zero or false; the serializer
                // compares against the same literal when deciding whether to skip currency.
                this.currency = "INR";
            } else {
                this.currency = currency;
            }
            if ((seen & 4) == 0) {
                this.subtotal = 0.0d;
            } else {
                this.subtotal = subtotal;
            }
            if ((seen & 8) == 0) {
                this.subtotalText = "";
            } else {
                this.subtotalText = subtotalText;
            }
            if ((seen & 16) == 0) {
                this.discount = 0.0d;
            } else {
                this.discount = discount;
            }
            if ((seen & 32) == 0) {
                this.discountText = "";
            } else {
                this.discountText = discountText;
            }
            if ((seen & 64) == 0) {
                this.total = 0.0d;
            } else {
                this.total = total;
            }
            if ((seen & 128) == 0) {
                this.totalText = "";
            } else {
                this.totalText = totalText;
            }
            if ((seen & 256) == 0) {
                this.coupon = "";
            } else {
                this.coupon = coupon;
            }
            if ((seen & 512) == 0) {
                this.couponError = "";
            } else {
                this.couponError = couponError;
            }
            if ((seen & 1024) == 0) {
                this.free = false;
            } else {
                this.free = free;
            }
            if ((seen & 2048) == 0) {
                this.paid = false;
            } else {
                this.paid = paid;
            }
            if ((seen & 4096) == 0) {
                this.keyId = "";
            } else {
                this.keyId = keyId;
            }
            if ((seen & 8192) == 0) {
                this.razorpayOrderId = "";
            } else {
                this.razorpayOrderId = razorpayOrderId;
            }
            if ((seen & 16384) == 0) {
                this.amount = 0;
            } else {
                this.amount = amount;
            }
            if ((seen & 32768) == 0) {
                this.playProductId = "";
                // Returning here, with every final field assigned, keeps execution out of the
                // exception below.
                return;
            } else {
                this.playProductId = playProductId;
                return;
            }
        }
        // Passes the seen mask and the required mask 1 with the descriptor, so the library can
        // report that order_id was absent; the call throws MissingFieldException.
        PluginExceptionsKt.throwMissingFieldException(seen, 1, OrderQuoteSerializer.descriptor);
        // Not reached while the call above throws; it makes this path end abruptly, which Java
        // needs because the final fields are left unassigned on it.
        throw null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrderQuote)) {
            return false;
        }
        OrderQuote orderQuote = (OrderQuote) other;
        // Doubles go through Double.compare, so two NaN totals count as equal while 0.0 and -0.0
        // do not; strings go through Intrinsics.areEqual, which also treats two nulls as equal.
        if (this.orderId != orderQuote.orderId || !Intrinsics.areEqual(this.currency, orderQuote.currency) || Double.compare(this.subtotal, orderQuote.subtotal) != 0 || !Intrinsics.areEqual(this.subtotalText, orderQuote.subtotalText) || Double.compare(this.discount, orderQuote.discount) != 0 || !Intrinsics.areEqual(this.discountText, orderQuote.discountText) || Double.compare(this.total, orderQuote.total) != 0 || !Intrinsics.areEqual(this.totalText, orderQuote.totalText) || !Intrinsics.areEqual(this.coupon, orderQuote.coupon) || !Intrinsics.areEqual(this.couponError, orderQuote.couponError) || this.free != orderQuote.free || this.paid != orderQuote.paid || !Intrinsics.areEqual(this.keyId, orderQuote.keyId) || !Intrinsics.areEqual(this.razorpayOrderId, orderQuote.razorpayOrderId) || this.amount != orderQuote.amount || !Intrinsics.areEqual(this.playProductId, orderQuote.playProductId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds fields in the order equals checks them, starting from orderId times 31 and feeding
        // each step's result into the next helper call with multiplier 31. Double.hashCode hashes
        // the bit pattern, which agrees with the Double.compare checks in equals.
        int hash = HashingHelper.combineString(Integer.hashCode(this.orderId) * 31, 31, this.currency);
        hash = HashingHelper.combineString((Double.hashCode(this.subtotal) + hash) * 31, 31, this.subtotalText);
        hash = HashingHelper.combineString((Double.hashCode(this.discount) + hash) * 31, 31, this.discountText);
        hash = HashingHelper.combineString(HashingHelper.combineString(BooleanHasher.combineBoolean(BooleanHasher.combineBoolean(HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineString((Double.hashCode(this.total) + hash) * 31, 31, this.totalText), 31, this.coupon), 31, this.couponError), 31, this.free), 31, this.paid), 31, this.keyId), 31, this.razorpayOrderId);
        // amount is folded in last through combineInt, and playProductId's own hash is added to
        // that result rather than multiplied.
        return this.playProductId.hashCode() + HashingHelper.combineInt(this.amount, hash, 31);
    }

    @Override
    public String toString() {
        // Field order in the text follows the serial element order, order_id first.
        StringBuilder sb = new StringBuilder("OrderQuote(orderId=");
        sb.append(this.orderId);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", subtotal=");
        sb.append(this.subtotal);
        sb.append(", subtotalText=");
        sb.append(this.subtotalText);
        sb.append(", discount=");
        sb.append(this.discount);
        sb.append(", discountText=");
        sb.append(this.discountText);
        sb.append(", total=");
        sb.append(this.total);
        sb.append(", totalText=");
        sb.append(this.totalText);
        sb.append(", coupon=");
        sb.append(this.coupon);
        sb.append(", couponError=");
        sb.append(this.couponError);
        sb.append(", free=");
        sb.append(this.free);
        sb.append(", paid=");
        sb.append(this.paid);
        sb.append(", keyId=");
        sb.append(this.keyId);
        sb.append(", razorpayOrderId=");
        sb.append(this.razorpayOrderId);
        sb.append(", amount=");
        sb.append(this.amount);
        sb.append(", playProductId=");
        sb.append(this.playProductId);
        sb.append(")");
        return sb.toString();
    }
}
