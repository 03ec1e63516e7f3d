package app.model;

import i8.f_2;
import i8.q0_2;

/**
 * Reads and writes ReviewSaved as three optional fields; indexes 0, 1 and 2 map to mask bits 1, 2
 * and 4.
 */
public final class ReviewSavedSerializer implements i8.w_2 {
    public static final ReviewSavedSerializer INSTANCE;
    public static final q0_2 descriptor;

    static {
        // The instance is created before the descriptor, because the descriptor is built with it.
        ReviewSavedSerializer reviewSavedSerializer = new ReviewSavedSerializer();
        INSTANCE = reviewSavedSerializer;
        q0_2 desc = new q0_2("com.calveto.ereader.data.ReviewSaved", reviewSavedSerializer, 3);
        desc.l("saved", true);
        desc.l("pending", true);
        desc.l("mine", true);
        descriptor = desc;
    }

    @Override
    public final e8.a_2[] b() {
        // mine is the only field that can be null. Its slot passes ReviewSerializer through
        // u5.b_2.y rather than using it directly.
        e8.a_2 mineSerializer = u5.b_2.y(ReviewSerializer.INSTANCE);
        f_2 booleanSerializer = f_2.a;
        return new e8.a_2[]{booleanSerializer, booleanSerializer, mineSerializer};
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        Review mine = null;
        boolean saved = false;
        boolean pending = false;
        boolean reading = true;
        // bit mask of the fields read from the input
        int seen = 0;
        while (reading) {
            int index = input.E(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // Any index other than -1, 0, 1 or 2 throws, which stops decoding.
                            throw new e8.e(index);
                        }
                        mine = (Review) input.j(desc, 2, ReviewSerializer.INSTANCE, mine);
                        seen |= 4;
                    } else {
                        pending = input.e(1, desc);
                        seen |= 2;
                    }
                } else {
                    saved = input.e(0, desc);
                    seen |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.x(desc);
        return new ReviewSaved(seen, saved, pending, mine);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object obj) {
        ReviewSaved value = (ReviewSaved) obj;
        m7.i.e(value, "value");
        q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        if (output.w(desc) || value.saved) {
            output.c(desc, 0, value.saved);
        }
        if (output.w(desc) || value.pending) {
            output.c(desc, 1, value.pending);
        }
        // A null review is skipped unless output.w(desc) is true, matching the null default
        // ReviewSaved gives a missing field.
        if (output.w(desc) || value.mine != null) {
            output.p(desc, 2, ReviewSerializer.INSTANCE, value.mine);
        }
        output.v(desc);
    }
}
