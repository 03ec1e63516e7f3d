/*
 * Converts ReviewSaved to and from kotlinx.serialization formats with a three-element descriptor
 * in which every element is optional. Decoding sets bit 1 << i for each element i it reads and
 * lets ReviewSaved fill in defaults; encoding writes each field only when it differs from that
 * default or the format asks for defaults. The element order saved, pending, mine must match the
 * childSerializers array, the decode branches and the constructor bits.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;


public final class ReviewSavedSerializer implements GeneratedSerializer {
    public static final ReviewSavedSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is built and stored before the descriptor, which takes it as an argument;
        // reversing these steps would give the descriptor a null serializer.
        ReviewSavedSerializer reviewSavedSerializer = new ReviewSavedSerializer();
        INSTANCE = reviewSavedSerializer;
        // The count 3 must equal the addElement calls below; each passes true, so no element is
        // required.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.ReviewSaved", reviewSavedSerializer, 3);
        desc.addElement("saved", true);
        desc.addElement("pending", true);
        desc.addElement("mine", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // mine is the only field that can be null. Its slot passes ReviewSerializer through
        // getNullable rather than using it directly.
        KSerializer mineSerializer = BuiltinSerializersKt.getNullable(ReviewSerializer.INSTANCE);
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        return new KSerializer[]{booleanSerializer, booleanSerializer, mineSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        Review mine = null;
        boolean saved = false;
        boolean pending = false;
        boolean reading = true;
        // bit mask of the fields read from the input
        int seen = 0;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            // The nested tests map index 0 to saved with bit 1, index 1 to pending with bit 2 and
            // index 2 to mine with bit 4; any other index besides DECODE_DONE throws
            // UnknownFieldException.
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            throw new UnknownFieldException(index);
                        }
                        // The current mine is handed back as the previous value; an explicit null
                        // in the input leaves mine null but still sets bit 4.
                        mine = (Review) input.decodeNullableSerializableElement(desc, 2, ReviewSerializer.INSTANCE, mine);
                        seen |= 4;
                    } else {
                        pending = input.decodeBooleanElement(desc, 1);
                        seen |= 2;
                    }
                } else {
                    saved = input.decodeBooleanElement(desc, 0);
                    seen |= 1;
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(desc);
        // With no fields read, seen stays 0 and the result is saved false, pending false, mine
        // null.
        return new ReviewSaved(seen, saved, pending, mine);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ReviewSaved value = (ReviewSaved) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // As with the flags in OrderQuote, each flag is written only when true unless defaults are
        // requested.
        if (output.shouldEncodeElementDefault(desc, 0) || value.saved) {
            output.encodeBooleanElement(desc, 0, value.saved);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.pending) {
            output.encodeBooleanElement(desc, 1, value.pending);
        }
        // A null review is skipped unless output.shouldEncodeElementDefault(desc, 2) is true, matching the null default
        // ReviewSaved gives a missing field.
        if (output.shouldEncodeElementDefault(desc, 2) || value.mine != null) {
            output.encodeNullableSerializableElement(desc, 2, ReviewSerializer.INSTANCE, value.mine);
        }
        output.endStructure(desc);
    }
}
