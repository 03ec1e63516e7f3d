package app.model;

import i8.a1_2;
import i8.b0_2;
import i8.f_2;
import i8.q0_2;
import i8.q_2;

/**
 * Reads and writes OrderQuote as sixteen indexed fields. Field n must sit at index n in the
 * descriptor, in b(), in the decode switch and in the encode calls, and must use bit 1 << n in the
 * mask.
 */
public final class OrderQuoteSerializer implements i8.w_2 {
    /**
     * This must be initialized before the static block below, because that block builds the
     * descriptor with it; static initializers run in textual order.
     */
    public static final OrderQuoteSerializer INSTANCE = new OrderQuoteSerializer();
    public static final q0_2 descriptor;

    static {
        q0_2 desc = new q0_2("com.calveto.ereader.data.OrderQuote", INSTANCE, 16);
        // order_id is the only field registered with false, and the only one OrderQuote cannot be
        // built without.
        desc.l("order_id", false);
        desc.l("currency", true);
        desc.l("subtotal", true);
        desc.l("subtotal_text", true);
        desc.l("discount", true);
        desc.l("discount_text", true);
        desc.l("total", true);
        desc.l("total_text", true);
        desc.l("coupon", true);
        desc.l("coupon_error", true);
        desc.l("free", true);
        desc.l("paid", true);
        desc.l("key_id", true);
        desc.l("razorpay_order_id", true);
        desc.l("amount", true);
        desc.l("play_product_id", true);
        descriptor = desc;
    }

    @Override
    public final e8.a_2[] b() {
        a1_2 stringSerializer = a1_2.a;
        q_2 doubleSerializer = q_2.a;
        // Slot order follows the descriptor: ints at 0 and 14, doubles at 2, 4 and 6, booleans at
        // 10 and 11, strings everywhere else.
        return new e8.a_2[]{b0_2.a, stringSerializer, doubleSerializer, stringSerializer, doubleSerializer, stringSerializer, doubleSerializer, stringSerializer, stringSerializer, stringSerializer, f_2.a, f_2.a, stringSerializer, stringSerializer, b0_2.a, stringSerializer};
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        // These starting values matter only for fields never read. OrderQuote replaces those with
        // its own defaults, so a missing currency becomes "INR", not null.
        String currency = null;
        double subtotal = 0.0;
        double discount = 0.0;
        double total = 0.0;
        String subtotalText = null;
        String discountText = null;
        String coupon = null;
        String couponError = null;
        String totalText = null;
        String razorpayOrderId = null;
        String playProductId = null;
        String keyId = null;
        int amount = 0;
        boolean free = false;
        boolean paid = false;
        boolean reading = true;
        // bit mask of the fields read from the input
        int seen = 0;
        int orderId = 0;
        while (reading) {
            int index = input.E(desc);
            switch (index) {
                // -1 ends the loop. Any index outside 0..15 throws e8.e, so an unexpected field
                // stops decoding.
                case -1:
                    reading = false;
                    break;
                case 0:
                    orderId = input.D(0, desc);
                    seen |= 1;
                    break;
                case 1:
                    currency = input.b(1, desc);
                    seen |= 2;
                    break;
                case 2:
                    subtotal = input.A(2, desc);
                    seen |= 4;
                    break;
                case 3:
                    subtotalText = input.b(3, desc);
                    seen |= 8;
                    break;
                case 4:
                    discount = input.A(4, desc);
                    seen |= 16;
                    break;
                case 5:
                    discountText = input.b(5, desc);
                    seen |= 32;
                    break;
                case 6:
                    total = input.A(6, desc);
                    seen |= 64;
                    break;
                case 7:
                    totalText = input.b(7, desc);
                    seen |= 128;
                    break;
                case 8:
                    coupon = input.b(8, desc);
                    seen |= 256;
                    break;
                case 9:
                    couponError = input.b(9, desc);
                    seen |= 512;
                    break;
                case 10:
                    free = input.e(10, desc);
                    seen |= 1024;
                    break;
                case 11:
                    paid = input.e(11, desc);
                    seen |= 2048;
                    break;
                case 12:
                    keyId = input.b(12, desc);
                    seen |= 4096;
                    break;
                case 13:
                    razorpayOrderId = input.b(13, desc);
                    seen |= 8192;
                    break;
                case 14:
                    amount = input.D(14, desc);
                    // 16384 is 1 << 14, the bit for amount; the last field, playProductId, takes
                    // 32768.
                    seen |= 16384;
                    break;
                case 15:
                    playProductId = input.b(15, desc);
                    seen |= 32768;
                    break;
                default:
                    throw new e8.e(index);
            }
        }
        // This is reached only after index -1; if the loop throws, this call is skipped.
        input.x(desc);
        return new OrderQuote(seen, orderId, currency, subtotal, subtotalText, discount, discountText, total, totalText, coupon, couponError, free, paid, keyId, razorpayOrderId, amount, playProductId);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object obj) {
        OrderQuote value = (OrderQuote) obj;
        m7.i.e(value, "value");
        q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        // order_id is written unconditionally, because a quote cannot be rebuilt without it.
        output.m(desc, 0, value.orderId);
        // Each later field is skipped when it equals the default OrderQuote gives a missing field,
        // unless output.w(desc) is true. A skipped field therefore decodes back to the same value.
        // Changing a default here without changing it in OrderQuote breaks that round trip.
        if (output.w(desc) || !m7.i.a(value.currency, "INR")) {
            output.u(desc, 1, value.currency);
        }
        // Double.compare treats -0.0 and NaN as different from 0.0, so both are written rather
        // than dropped.
        if (output.w(desc) || Double.compare(value.subtotal, 0.0d) != 0) {
            output.g(desc, 2, value.subtotal);
        }
        if (output.w(desc) || !m7.i.a(value.subtotalText, "")) {
            output.u(desc, 3, value.subtotalText);
        }
        if (output.w(desc) || Double.compare(value.discount, 0.0d) != 0) {
            output.g(desc, 4, value.discount);
        }
        if (output.w(desc) || !m7.i.a(value.discountText, "")) {
            output.u(desc, 5, value.discountText);
        }
        if (output.w(desc) || Double.compare(value.total, 0.0d) != 0) {
            output.g(desc, 6, value.total);
        }
        if (output.w(desc) || !m7.i.a(value.totalText, "")) {
            output.u(desc, 7, value.totalText);
        }
        if (output.w(desc) || !m7.i.a(value.coupon, "")) {
            output.u(desc, 8, value.coupon);
        }
        if (output.w(desc) || !m7.i.a(value.couponError, "")) {
            output.u(desc, 9, value.couponError);
        }
        if (output.w(desc) || value.free) {
            output.c(desc, 10, value.free);
        }
        if (output.w(desc) || value.paid) {
            output.c(desc, 11, value.paid);
        }
        if (output.w(desc) || !m7.i.a(value.keyId, "")) {
            output.u(desc, 12, value.keyId);
        }
        if (output.w(desc) || !m7.i.a(value.razorpayOrderId, "")) {
            output.u(desc, 13, value.razorpayOrderId);
        }
        if (output.w(desc) || value.amount != 0) {
            output.m(desc, 14, value.amount);
        }
        if (output.w(desc) || !m7.i.a(value.playProductId, "")) {
            output.u(desc, 15, value.playProductId);
        }
        output.v(desc);
    }
}
