/*
 * Reads and writes a PlayAccountId as a structure with one optional string element keyed
 * account_id. Decoding records in a bit mask whether the key appeared, and the PlayAccountId
 * constructor supplies its default when it did not. Encoding omits the element when it matches
 * that default, unless the format asks for defaults.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class PlayAccountIdSerializer implements GeneratedSerializer {
    public static final PlayAccountIdSerializer INSTANCE = new PlayAccountIdSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The serial key account_id differs from the field name accountId. Optional (true) means
        // its absence is not an error.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.PlayAccountId", INSTANCE, 1);
        generated.addElement("account_id", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);

        String accountId = null;
        // Bit 0 is set only when account_id was read. With the bit clear, the constructor ignores
        // the null accountId and uses its default.
        int bits = 0;
        boolean more = true;
        while (more) {
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == CompositeDecoder.DECODE_DONE) {
                more = false;
            } else if (field == 0) {
                accountId = input.decodeStringElement(serialDescriptor, 0);
                bits |= 1;
            } else {
                // Index 0 is the only element, so any other index throws.
                throw new UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        return new PlayAccountId(bits, accountId);
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{StringSerializer.INSTANCE};
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        PlayAccountId value = (PlayAccountId) o;
        Intrinsics.checkNotNullParameter(value, "value");
        String accountId = value.accountId;
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // The empty branch skips writing when the value equals the constructor's default and the
        // format does not request defaults, so decoding restores the same value.
        if (!output.shouldEncodeElementDefault(serialDescriptor, 0) && Intrinsics.areEqual(accountId, "")) {
        } else {
            output.encodeStringElement(serialDescriptor, 0, accountId);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
