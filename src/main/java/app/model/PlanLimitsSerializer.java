/*
 * Converts PlanLimits values to and from kotlinx.serialization formats using five optional Int
 * elements: borrow_limit, period_limit, period_days, borrows_out and borrows_30_days. deserialize
 * loops over the element indices the decoder reports, stores each value, sets its bit in a mask,
 * and passes the mask and values to the PlanLimits constructor. serialize leaves out any value
 * equal to its default unless the format asks for defaults.
 */
package app.model;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PlanLimitsSerializer implements GeneratedSerializer {
    public static final PlanLimitsSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PlanLimitsSerializer planLimitsSerializer = new PlanLimitsSerializer();
        INSTANCE = planLimitsSerializer;
        // All five elements are marked optional, so even an empty object decodes without error.
        // The element names are the keys used in the encoded form.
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
        // One IntSerializer per element, in index order 0 to 4.
        return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer, intSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // Bits: 1 borrow_limit, 2 period_limit, 4 period_days, 8 borrows_out, 16 borrows_30_days.
        // For example, input holding only period_days and borrows_out leaves seen at 12.
        int seen = 0;
        int borrowLimit = 0;
        int periodLimit = 0;
        // Starts at 0 here even though serialize treats 30 as the default for period_days. The
        // mask lets the constructor tell a value that was read from this placeholder.
        int periodDays = 0;
        int borrowsOut = 0;
        int borrows30Days = 0;
        boolean reading = true;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    borrowLimit = input.decodeIntElement(desc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    periodLimit = input.decodeIntElement(desc, 1);
                    seen |= 2;
                } else if (index == 2) {
                    periodDays = input.decodeIntElement(desc, 2);
                    seen |= 4;
                } else if (index == 3) {
                    borrowsOut = input.decodeIntElement(desc, 3);
                    seen |= 8;
                } else if (index == 4) {
                    borrows30Days = input.decodeIntElement(desc, 4);
                    seen |= 16;
                } else {
                    // Any index outside 0 to 4 throws UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(desc);
        return new PlanLimits(seen, borrowLimit, periodLimit, periodDays, borrowsOut, borrows30Days);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PlanLimits planLimits = (PlanLimits) obj;
        Intrinsics.checkNotNullParameter(planLimits, "value");
        int borrows30Days = planLimits.borrows30Days;
        int borrowsOut = planLimits.borrowsOut;
        int periodDays = planLimits.periodDays;
        int periodLimit = planLimits.periodLimit;
        int borrowLimit = planLimits.borrowLimit;
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Values equal to their defaults are skipped unless the format asks for them.
        if (output.shouldEncodeElementDefault(desc, 0) || borrowLimit != 0) {
            output.encodeIntElement(desc, 0, borrowLimit);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || periodLimit != 0) {
            output.encodeIntElement(desc, 1, periodLimit);
        }
        // period_days is the only element whose default is 30 rather than 0. A value of 30 is
        // therefore omitted, while 0 is written.
        if (output.shouldEncodeElementDefault(desc, 2) || periodDays != 30) {
            output.encodeIntElement(desc, 2, periodDays);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || borrowsOut != 0) {
            output.encodeIntElement(desc, 3, borrowsOut);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || borrows30Days != 0) {
            output.encodeIntElement(desc, 4, borrows30Days);
        }
        output.endStructure(desc);
    }
}
