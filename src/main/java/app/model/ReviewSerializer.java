/*
 * Converts Review to and from kotlinx.serialization encoders and decoders. The descriptor lists
 * six optional elements. deserialize gathers whichever elements appear into locals plus a presence
 * bitmask for the Review constructor. serialize writes only fields that differ from the
 * constructor's defaults unless the encoder asks for defaults. Descriptor order, bit values,
 * childSerializers and the serialize branches must stay aligned.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class ReviewSerializer implements GeneratedSerializer {
    public static final ReviewSerializer INSTANCE = new ReviewSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // Every element is added as optional, so an empty input object decodes to an all-default
        // Review rather than failing.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Review", INSTANCE, 6);
        desc.addElement("id", true);
        desc.addElement("author", true);
        desc.addElement("rating", true);
        desc.addElement("text", true);
        desc.addElement("date", true);
        desc.addElement("pending", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        int id = 0;
        int rating = 0;
        boolean pending = false;
        String author = null;
        String text = null;
        String date = null;
        boolean notDone = true;
        int seen = 0;
        // Reads elements in input order until DECODE_DONE, and a repeated key overwrites the
        // local. Example: input holding rating 5 and pending true visits cases 2 and 5, giving
        // seen = 4 | 32 = 36, so the review has rating 5, pending true, id 0 and empty strings.
        while (notDone) {
            int decodeElementIndex = composite.decodeElementIndex(desc);
            switch (decodeElementIndex) {
                case CompositeDecoder.DECODE_DONE:
                    notDone = false;
                    break;
                case 0:
                    id = composite.decodeIntElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    author = composite.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    rating = composite.decodeIntElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    text = composite.decodeStringElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    date = composite.decodeStringElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    pending = composite.decodeBooleanElement(desc, 5);
                    seen |= 32;
                    break;
                // An index outside 0–5 is an element the descriptor lacks, and it ends decoding
                // with UnknownFieldException.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        // endStructure closes the input structure before the Review is built.
        composite.endStructure(desc);
        // Arguments go in constructor order, where rating precedes author, while the bits in seen
        // follow descriptor order.
        return new Review(seen, id, rating, author, text, date, pending);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Serializers in descriptor index order: int id, string author, int rating, string text,
        // string date, boolean pending.
        return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Review review = (Review) value;
        Intrinsics.checkNotNullParameter(review, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        // Each field is skipped when it equals Review's default (0, "" or false) unless
        // composite.shouldEncodeElementDefault(desc, 0) holds. These defaults must match the constructor's.
        if (composite.shouldEncodeElementDefault(desc, 0) || review.id != 0) {
            composite.encodeIntElement(desc, 0, review.id);
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(review.author, "")) {
            composite.encodeStringElement(desc, 1, review.author);
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || review.rating != 0) {
            composite.encodeIntElement(desc, 2, review.rating);
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(review.text, "")) {
            composite.encodeStringElement(desc, 3, review.text);
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(review.date, "")) {
            composite.encodeStringElement(desc, 4, review.date);
        }
        // Only a true pending is written unless defaults are requested.
        if (composite.shouldEncodeElementDefault(desc, 5) || review.pending) {
            composite.encodeBooleanElement(desc, 5, review.pending);
        }
        composite.endStructure(desc);
    }
}
