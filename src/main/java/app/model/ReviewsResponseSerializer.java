package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serializer for ReviewsResponse with 5 elements. None is written unconditionally, so unless
 * output.w(desc) returns true, a response holding only defaults writes no elements.
 */
public final class ReviewsResponseSerializer implements i8.w_2 {
    public static final ReviewsResponseSerializer INSTANCE = new ReviewsResponseSerializer();
    public static final i8.q0_2 descriptor;

    // Serialized field names in element order; all are optional.
    static {
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.ReviewsResponse", INSTANCE, 5);
        desc.l("average", true);
        desc.l("count", true);
        desc.l("can_review", true);
        desc.l("mine", true);
        desc.l("reviews", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        // One bit per element index, set when that element was read.
        int bits = 0;
        int count = 0;
        boolean canReview = false;
        double average = 0.0d;
        Review mine = null;
        java.util.List reviews = null;
        int reading = 1;
        while (reading != 0) {
            int index = input.E(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw new e8.e(index);
                                }
                                // Bits by element are average 1, count 2, canReview 4, mine 8 and
                                // reviews 16.
                                reviews = (java.util.List) input.l(desc, 4, (e8.a_2) serializers[4].getValue(), reviews);
                                bits |= 16;
                            } else {
                                // mine is read with ReviewSerializer.INSTANCE through input.j, and
                                // b() wraps that same serializer at index 3.
                                mine = (Review) input.j(desc, 3, ReviewSerializer.INSTANCE, mine);
                                bits |= 8;
                            }
                        } else {
                            canReview = input.e(2, desc);
                            bits |= 4;
                        }
                    } else {
                        count = input.D(1, desc);
                        bits |= 2;
                    }
                } else {
                    average = input.A(0, desc);
                    bits |= 1;
                }
            } else {
                reading = 0;
            }
        }
        input.x(desc);
        return new ReviewsResponse(bits, average, count, canReview, mine, reviews);
    }

    @Override
    public final e8.a_2[] b() {
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        return new e8.a_2[]{
                i8.q_2.a,
                i8.b0_2.a,
                i8.f_2.a,
                u5.b_2.y(ReviewSerializer.INSTANCE),
                (e8.a_2) serializers[4].getValue()
        };
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        ReviewsResponse reviewsResponse = (ReviewsResponse) value;
        Intrinsics.checkNotNullParameter(reviewsResponse, "value");
        java.util.List reviews = reviewsResponse.reviews;
        Review mine = reviewsResponse.mine;
        boolean canReview = reviewsResponse.canReview;
        int count = reviewsResponse.count;
        double average = reviewsResponse.average;
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        // Fields are skipped while they hold their default value.
        if (output.w(desc) || Double.compare(average, 0.0d) != 0) {
            output.g(desc, 0, average);
        }
        if (output.w(desc) || count != 0) {
            output.m(desc, 1, count);
        }
        if (output.w(desc) || canReview) {
            output.c(desc, 2, canReview);
        }
        if (output.w(desc) || mine != null) {
            output.p(desc, 3, ReviewSerializer.INSTANCE, mine);
        }
        // A null reviews list is written unless a7.t_2.g is null too.
        if (output.w(desc) || !Intrinsics.areEqual(reviews, a7.t_2.g)) {
            output.q(desc, 4, (e8.a_2) serializers[4].getValue(), reviews);
        }
        output.v(desc);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }
}
