package app.model;

/**
 * Reads and writes Review. Every field is optional, so input with no elements decodes to an
 * all-default Review.
 */
public final class ReviewSerializer implements i8.w_2 {
    public static final ReviewSerializer INSTANCE = new ReviewSerializer();
    public static final i8.q0_2 descriptor;

    static {
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.Review", INSTANCE, 6);
        desc.l("id", true);
        desc.l("author", true);
        desc.l("rating", true);
        desc.l("text", true);
        desc.l("date", true);
        desc.l("pending", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 composite = decoder.k(desc);
        // These starting values only fill arguments. Review's constructor discards any argument
        // whose bit in seen is clear.
        int id = 0;
        int rating = 0;
        boolean pending = false;
        String author = null;
        String text = null;
        String date = null;
        boolean notDone = true;
        int seen = 0;
        while (notDone) {
            // -1 ends the loop, index k in 0..5 sets bit 1 << k, and any other index throws.
            int decodeElementIndex = composite.E(desc);
            switch (decodeElementIndex) {
                case -1:
                    notDone = false;
                    break;
                case 0:
                    id = composite.D(0, desc);
                    seen |= 1;
                    break;
                case 1:
                    author = composite.b(1, desc);
                    seen |= 2;
                    break;
                case 2:
                    rating = composite.D(2, desc);
                    seen |= 4;
                    break;
                case 3:
                    text = composite.b(3, desc);
                    seen |= 8;
                    break;
                case 4:
                    date = composite.b(4, desc);
                    seen |= 16;
                    break;
                case 5:
                    pending = composite.e(5, desc);
                    seen |= 32;
                    break;
                default:
                    throw new e8.e(decodeElementIndex);
            }
        }
        composite.x(desc);
        return new Review(seen, id, rating, author, text, date, pending);
    }

    @Override
    public final e8.a_2[] b() {
        // Order must match descriptor indices: id and rating share one entry type, the three
        // strings another, and pending a third.
        return new e8.a_2[]{i8.b0_2.a, i8.a1_2.a, i8.b0_2.a, i8.a1_2.a, i8.a1_2.a, i8.f_2.a};
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        Review review = (Review) value;
        m7.i.e(review, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 composite = encoder.a(desc);
        // Each field is skipped when it equals Review's default (0, "" or false) unless
        // composite.w(desc) holds. These defaults must match the constructor's.
        if (composite.w(desc) || review.id != 0) {
            composite.m(desc, 0, review.id);
        }
        if (composite.w(desc) || !m7.i.a(review.author, "")) {
            composite.u(desc, 1, review.author);
        }
        if (composite.w(desc) || review.rating != 0) {
            composite.m(desc, 2, review.rating);
        }
        if (composite.w(desc) || !m7.i.a(review.text, "")) {
            composite.u(desc, 3, review.text);
        }
        if (composite.w(desc) || !m7.i.a(review.date, "")) {
            composite.u(desc, 4, review.date);
        }
        if (composite.w(desc) || review.pending) {
            composite.c(desc, 5, review.pending);
        }
        composite.v(desc);
    }
}
