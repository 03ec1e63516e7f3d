package app.model;

import m7.Intrinsics;

public final class CheckoutSessionSerializer implements i8.w_2 {
    public static final CheckoutSessionSerializer INSTANCE = new CheckoutSessionSerializer();
    public static final i8.q0_2 descriptor;

    static {
        i8.q0_2 desc;
        descriptor = desc = new i8.q0_2("com.calveto.ereader.data.CheckoutSession", INSTANCE, 3);
        // checkout_url is required. expires_in and book_id are optional.
        desc.l("checkout_url", false);
        desc.l("expires_in", true);
        desc.l("book_id", true);
    }

    public final Object a(h8.b_2 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = CheckoutSessionSerializer.descriptor;
        h8.a_2 input = decoder.k(desc);
        int reading = 1;
        int bookId = 0;
        String checkoutUrl = null;
        // One bit per element that was present in the input.
        int mask = 0;
        int expiresIn = 0;
        while (reading != 0) {
            int elementIndex = input.E(desc);
            if (elementIndex == -1) {
                reading = 0;
                continue;
            }
            // The checks are nested in reverse: the innermost handles 2, the next 1, and the
            // fall-through 0. Any other value throws.
            if (elementIndex != 0) {
                if (elementIndex != 1) {
                    if (elementIndex != 2) {
                        throw new e8.e(elementIndex);
                    }
                    bookId = input.D(2, desc);
                    mask |= 4;
                    continue;
                }
                int value = input.D(1, desc);
                mask |= 2;
                expiresIn = value;
                continue;
            }
            String url = input.b(0, desc);
            mask |= 1;
            checkoutUrl = url;
        }
        input.x(desc);
        // Bits 1, 2 and 4 stand for checkout_url, expires_in and book_id.
        return new CheckoutSession(mask, expiresIn, bookId, checkoutUrl);
    }

    public final e8.a_2[] b() {
        i8.b0_2 intSerializer = i8.b0_2.a;
        // Element order: checkout_url, expires_in, book_id.
        return new e8.a_2[]{i8.a1_2.a, intSerializer, intSerializer};
    }

    public final void c(k8.p_2 encoder, Object value) {
        Intrinsics.checkNotNullParameter((CheckoutSession)value, "value");
        i8.q0_2 desc = CheckoutSessionSerializer.descriptor;
        k8.p_2 output = encoder.a(desc);
        String checkoutUrl = ((CheckoutSession)value).checkoutUrl;
        // The checkout URL has no default value, so it is always written.
        output.u(desc, 0, checkoutUrl);

        // expiresIn is skipped at 600, not 0, because CheckoutSession fills in 600 when the
        // element is absent. Change both together.
        if (output.w(desc) || ((CheckoutSession)value).expiresIn != 600) {
            output.m(desc, 1, ((CheckoutSession)value).expiresIn);
        }
        if (output.w(desc) || ((CheckoutSession)value).bookId != 0) {
            output.m(desc, 2, ((CheckoutSession)value).bookId);
        }
        output.v(desc);

    }

    public final g8.e d() {
        return CheckoutSessionSerializer.descriptor;
    }
}
