package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Serializer for PlanLimits. All five elements are optional.
 */
public final class PlanLimitsSerializer implements GeneratedSerializer {
    public static final PlanLimitsSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PlanLimitsSerializer planLimitsSerializer = new PlanLimitsSerializer();
        INSTANCE = planLimitsSerializer;
        // Element names are the wire keys. Their index order must match childSerializers, the
        // deserialize branches and the PlanLimits constructor arguments.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.PlanLimits", planLimitsSerializer, 5);
        desc.addElement("borrow_limit", true);
        desc.addElement("period_limit", true);
        desc.addElement("period_days", true);
        desc.addElement("borrows_out", true);
        desc.addElement("borrows_30_days", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int seen = 0;
        int borrowLimit = 0;
        int periodLimit = 0;
        int periodDays = 0;
        int borrowsOut = 0;
        int borrows30Days = 0;
        boolean reading = true;
        while (reading) {
            // -1 means the structure is finished. Any index above 4 is rejected with
            // UnknownFieldException rather than skipped.
            int index = input.decodeElementIndex(desc);
            if (index != -1) {
                if (index == 0) {
                    borrowLimit = input.D(0, desc);
                    seen |= 1;
                } else if (index == 1) {
                    periodLimit = input.D(1, desc);
                    seen |= 2;
                } else if (index == 2) {
                    periodDays = input.D(2, desc);
                    seen |= 4;
                } else if (index == 3) {
                    borrowsOut = input.D(3, desc);
                    seen |= 8;
                } else if (index == 4) {
                    borrows30Days = input.D(4, desc);
                    seen |= 16;
                } else {
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(desc);
        // seen tells the constructor which elements appeared. For example, borrow_limit and
        // period_days alone give 1 | 4 = 5.
        return new PlanLimits(seen, borrowLimit, periodLimit, periodDays, borrowsOut, borrows30Days);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object obj) {
        PlanLimits planLimits = (PlanLimits) obj;
        Intrinsics.checkNotNullParameter(planLimits, "value");
        int borrows30Days = planLimits.borrows30Days;
        int borrowsOut = planLimits.borrowsOut;
        int periodDays = planLimits.periodDays;
        int periodLimit = planLimits.periodLimit;
        int borrowLimit = planLimits.borrowLimit;
        PluginGeneratedSerialDescriptor desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        // Values equal to their defaults are skipped unless the format asks for them.
        if (output.w(desc) || borrowLimit != 0) {
            output.m(desc, 0, borrowLimit);
        }
        if (output.w(desc) || periodLimit != 0) {
            output.m(desc, 1, periodLimit);
        }
        // period_days is skipped when it equals 30, not 0, so 0 is written. The other four are
        // skipped at 0.
        if (output.w(desc) || periodDays != 30) {
            output.m(desc, 2, periodDays);
        }
        if (output.w(desc) || borrowsOut != 0) {
            output.m(desc, 3, borrowsOut);
        }
        if (output.w(desc) || borrows30Days != 0) {
            output.m(desc, 4, borrows30Days);
        }
        output.v(desc);
    }
}
