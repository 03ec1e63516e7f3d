/*
 * Converts Progress to and from kotlinx.serialization's structured format, with optional elements
 * spine_index and scroll_pct at indices 0 and 1. serialize omits either element at its zero value
 * unless the encoder asks for defaults. deserialize collects present elements in a bitmask for the
 * Progress mask constructor, which restores 0 and 0.0f for the rest. Element indices must match
 * across the descriptor, childSerializers, serialize, deserialize and the mask bits.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ProgressSerializer implements GeneratedSerializer {

    public static final ProgressSerializer INSTANCE = new ProgressSerializer();

    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers() {
        // Order matches the descriptor: an int at 0, then a float at 1.
        return new KSerializer[] {IntSerializer.INSTANCE, FloatSerializer.INSTANCE};
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Progress progress = (Progress) value;
        Intrinsics.checkNotNullParameter(progress, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        
        CompositeEncoder output = encoder.beginStructure(desc);

        float scrollPct = progress.scrollPct;
        int spineIndex = progress.spineIndex;

        // Both elements are skipped at their defaults, so Progress(0, 0.0f) writes no element
        // unless output.shouldEncodeElementDefault(desc, 0) is true.
        if (output.shouldEncodeElementDefault(desc, 0) || spineIndex != 0) {
            output.encodeIntElement(desc, 0, spineIndex);
        }
        // Float.compare counts -0.0f as different from 0.0f, so a scroll of -0.0f is written and
        // reads back unchanged instead of becoming 0.0f. NaN is written too.
        if (output.shouldEncodeElementDefault(desc, 1) || Float.compare(scrollPct, 0.0f) != 0) {
            output.encodeFloatElement(desc, 1, scrollPct);
        }
        output.endStructure(desc);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder cn = decoder.beginStructure(desc);
        float scrollPct = 0.0f;
        int reading = 1;
        int spineIndex = 0;
        // One bit per element that was present in the input.
        int mask = 0;
        while (reading != 0) {
            int elementIndex = cn.decodeElementIndex(desc);
            if (elementIndex == CompositeDecoder.DECODE_DONE) {
                reading = 0;
            } else {
                // Index 0 sets bit 1 and index 1 sets bit 2; any other index throws
                // UnknownFieldException.
                switch (elementIndex) {
                    case 0:
                        mask |= 1;
                        spineIndex = cn.decodeIntElement(desc, 0);
                        break;
                    case 1:
                        mask |= 2;
                        scrollPct = cn.decodeFloatElement(desc, 1);
                        break;
                    default:
                        throw new UnknownFieldException(elementIndex);
                }
            }
        }
        cn.endStructure(desc);
        // Input with only scroll_pct 0.5 yields mask 2, so the result is spineIndex 0 and
        // scrollPct 0.5.
        return new Progress(mask, spineIndex, scrollPct);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        PluginGeneratedSerialDescriptor desc;
        descriptor = desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Progress", INSTANCE, 2);
        // true marks both elements optional, matching the constructor defaults.
        desc.addElement("spine_index", true);
        desc.addElement("scroll_pct", true);
    }
}
