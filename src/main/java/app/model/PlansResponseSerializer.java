/*
 * Converts a plans response to and from kotlinx.serialization formats as five optional elements in
 * a fixed order: plans, subscribed, days_left, expires_at and limits. deserialize loops over
 * element indices and stores each value in a local. It sets one bit per element seen and hands the
 * mask with all five values to the PlansResponse constructor. serialize reads the same five fields
 * and writes each one only if it differs from its default or the output asks for defaults. The
 * plans list uses the lazy PlansResponse.serializers[0], and limits uses PlanLimitsSerializer.
 */
package app.model;

import kotlin.Lazy;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.List;

public final class PlansResponseSerializer implements GeneratedSerializer {
    public static final PlansResponseSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PlansResponseSerializer plansResponseSerializer = new PlansResponseSerializer();
        INSTANCE = plansResponseSerializer;
        // The order of the addElement calls fixes indices 0 to 4. These indices appear as literals
        // in both deserialize and serialize, so inserting or reordering an element means changing
        // every literal. The strings are the names written to the encoded output.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.PlansResponse", plansResponseSerializer, 5);
        desc.addElement("plans", true);
        desc.addElement("subscribed", true);
        desc.addElement("days_left", true);
        desc.addElement("expires_at", true);
        desc.addElement("limits", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Entries follow element order: a list, a Boolean, an Int, a Long and PlanLimits. A
        // mismatch here would describe the wrong type for an index.
        return new KSerializer[]{(KSerializer) PlansResponse.serializers[0].getValue(), BooleanSerializer.INSTANCE, IntSerializer.INSTANCE, LongSerializer.INSTANCE, PlanLimitsSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        Lazy[] serializers = PlansResponse.serializers;
        // These starting values only fill the constructor's parameters. Absent elements are
        // reported through seenFields, and the constructor decides their defaults.
        int daysLeft = 0;
        boolean reading = true;
        boolean subscribed = false;
        PlanLimits limits = null;
        List plans = null;
        int seenFields = 0;
        long expiresAt = 0;
        while (reading) {
            // The loop ends on -1; any index outside 0 to 4 throws UnknownFieldException carrying that index.
            int index = input.decodeElementIndex(desc);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        if (index != 3) {
                            if (index != 4) {
                                throw new UnknownFieldException(index);
                            }
                            // The earlier limits value is passed as the previous value, so a
                            // repeated "limits" key goes to the decoder together with what was
                            // already read.
                            limits = (PlanLimits) input.decodeSerializableElement(desc, 4, PlanLimitsSerializer.INSTANCE, limits);
                            // Bits by index: plans 1, subscribed 2, days_left 4, expires_at 8 and
                            // limits 16. For example, input carrying only subscribed and days_left
                            // ends with seenFields = 6.
                            seenFields |= 16;
                        } else {
                            expiresAt = input.decodeLongElement(desc, 3);
                            seenFields |= 8;
                        }
                    } else {
                        daysLeft = input.decodeIntElement(desc, 2);
                        seenFields |= 4;
                    }
                } else {
                    subscribed = input.decodeBooleanElement(desc, 1);
                    seenFields |= 2;
                }
            } else {
                plans = (List) input.decodeSerializableElement(desc, 0, (KSerializer) serializers[0].getValue(), plans);
                seenFields |= 1;
            }
        }
        input.endStructure(desc);
        // endStructure runs before the object is built, so the whole structure has been read when
        // the constructor applies its defaults.
        return new PlansResponse(seenFields, plans, subscribed, daysLeft, expiresAt, limits);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PlansResponse value = (PlansResponse) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        PlanLimits limits = value.limits;
        long expiresAt = value.expiresAt;
        int daysLeft = value.daysLeft;
        boolean subscribed = value.subscribed;
        List plans = value.plans;
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        Lazy[] serializers = PlansResponse.serializers;
        // Fields still at their default are skipped unless the output asks for them.
        if (output.shouldEncodeElementDefault(desc, 0) || !Intrinsics.areEqual(plans, EmptyList.INSTANCE)) {
            output.encodeSerializableElement(desc, 0, (KSerializer) serializers[0].getValue(), plans);
        }
        // The default for subscribed is false, so only true is written unless defaults are
        // requested.
        if (output.shouldEncodeElementDefault(desc, 1) || subscribed) {
            output.encodeBooleanElement(desc, 1, subscribed);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || daysLeft != 0) {
            output.encodeIntElement(desc, 2, daysLeft);
        }
        // expires_at is a long, and 0L is treated as absent on output, the same way days_left
        // treats 0.
        if (output.shouldEncodeElementDefault(desc, 3) || expiresAt != 0L) {
            output.encodeLongElement(desc, 3, expiresAt);
        }
        // A fresh PlanLimits is built on every call and compared field by field. Limits of all
        // zeros with periodDays 30 are omitted, while limits that differ in any field, for example
        // periodDays 0, are written.
        if (output.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(limits, new PlanLimits())) {
            output.encodeSerializableElement(desc, 4, PlanLimitsSerializer.INSTANCE, limits);
        }
        output.endStructure(desc);
    }
}
