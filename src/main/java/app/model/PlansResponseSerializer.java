package app.model;

import java.util.List;

/**
 * Field order in the descriptor fixes the indices 0 to 4 used when decoding, when encoding and in
 * b().
 */
public final class PlansResponseSerializer implements i8.w_2 {
    public static final PlansResponseSerializer INSTANCE;
    public static final i8.q0_2 descriptor;

    static {
        PlansResponseSerializer plansResponseSerializer = new PlansResponseSerializer();
        INSTANCE = plansResponseSerializer;
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.PlansResponse", plansResponseSerializer, 5);
        desc.l("plans", true);
        desc.l("subscribed", true);
        desc.l("days_left", true);
        desc.l("expires_at", true);
        desc.l("limits", true);
        descriptor = desc;
    }

    @Override
    public final e8.a_2[] b() {
        // Entries follow descriptor index order: plans, subscribed, days_left, expires_at, limits.
        return new e8.a_2[]{(e8.a_2) PlansResponse.serializers[0].getValue(), i8.f_2.a, i8.b0_2.a, i8.h0.a, PlanLimitsSerializer.INSTANCE};
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        z6.e[] serializers = PlansResponse.serializers;
        int daysLeft = 0;
        boolean reading = true;
        boolean subscribed = false;
        PlanLimits limits = null;
        List plans = null;
        // Bit n is set when index n is read, so PlansResponse can default any field never seen.
        // For example, plans and limits only give 1 | 16 = 17.
        int seenFields = 0;
        long expiresAt = 0;
        while (reading) {
            // The loop ends on -1; any index outside 0 to 4 throws e8.e carrying that index.
            int index = input.E(desc);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            if (index != 4) {
                                throw new e8.e(index);
                            }
                            limits = (PlanLimits) input.l(desc, 4, PlanLimitsSerializer.INSTANCE, limits);
                            seenFields |= 16;
                        } else {
                            expiresAt = input.t(3, desc);
                            seenFields |= 8;
                        }
                    } else {
                        daysLeft = input.D(2, desc);
                        seenFields |= 4;
                    }
                } else {
                    subscribed = input.e(1, desc);
                    seenFields |= 2;
                }
            } else {
                plans = (List) input.l(desc, 0, (e8.a_2) serializers[0].getValue(), plans);
                seenFields |= 1;
            }
        }
        input.x(desc);
        return new PlansResponse(seenFields, plans, subscribed, daysLeft, expiresAt, limits);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object obj) {
        PlansResponse value = (PlansResponse) obj;
        m7.i.e(value, "value");
        PlanLimits limits = value.limits;
        long expiresAt = value.expiresAt;
        int daysLeft = value.daysLeft;
        boolean subscribed = value.subscribed;
        List plans = value.plans;
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        z6.e[] serializers = PlansResponse.serializers;
        // Fields still at their default are skipped unless the output asks for them.
        if (output.w(desc) || !m7.i.a(plans, a7.t_2.g)) {
            output.q(desc, 0, (e8.a_2) serializers[0].getValue(), plans);
        }
        // subscribed, daysLeft and expiresAt are written only when non-zero or true, unless
        // w(desc) asks for every field.
        if (output.w(desc) || subscribed) {
            output.c(desc, 1, subscribed);
        }
        if (output.w(desc) || daysLeft != 0) {
            output.m(desc, 2, daysLeft);
        }
        if (output.w(desc) || expiresAt != 0L) {
            output.h(3, desc);
            output.n(expiresAt);
        }
        // limits equal to new PlanLimits() are skipped. A PlanLimits holding only periodDays 30 is
        // therefore not written.
        if (output.w(desc) || !m7.i.a(limits, new PlanLimits())) {
            output.q(desc, 4, PlanLimitsSerializer.INSTANCE, limits);
        }
        output.v(desc);
    }
}
