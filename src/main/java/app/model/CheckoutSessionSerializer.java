/*
 * Converts CheckoutSession to and from kotlinx.serialization's structured format, with elements
 * checkout_url, expires_in and book_id at indices 0, 1 and 2. serialize always writes
 * checkout_url. It writes the other two only when they differ from their defaults, 600 and 0, or
 * when the encoder asks for defaults. deserialize records present elements in a bitmask, which the
 * CheckoutSession constructor uses to require checkout_url and restore the defaults.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;


public final class CheckoutSessionSerializer implements GeneratedSerializer {
    public static final CheckoutSessionSerializer INSTANCE = new CheckoutSessionSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor desc;
        descriptor = desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.CheckoutSession", INSTANCE, 3);
        // false marks checkout_url required, matching the constructor's missing-field check on bit
        // 1.
        desc.addElement("checkout_url", false);
        desc.addElement("expires_in", true);
        desc.addElement("book_id", true);
    }

    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = CheckoutSessionSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        int reading = 1;
        int bookId = 0;
        String checkoutUrl = null;
        // One bit per element that was present in the input.
        int mask = 0;
        // expiresIn starts at 0 here. When expires_in is absent, bit 2 stays unset and the
        // constructor replaces the value with 600, not 0.
        int expiresIn = 0;
        while (reading != 0) {
            int elementIndex = input.decodeElementIndex(desc);
            if (elementIndex == CompositeDecoder.DECODE_DONE) {
                reading = 0;
                continue;
            }
            // Nested checks send index 0 to checkoutUrl, 1 to expiresIn and 2 to bookId, and any
            // other index throws UnknownFieldException. Each branch records its mask bit before
            // the loop continues.
            if (elementIndex != 0) {
                if (elementIndex != 1) {
                    if (elementIndex != 2) {
                        throw new UnknownFieldException(elementIndex);
                    }
                    bookId = input.decodeIntElement(desc, 2);
                    mask |= 4;
                    continue;
                }
                int value = input.decodeIntElement(desc, 1);
                mask |= 2;
                expiresIn = value;
                continue;
            }
            String url = input.decodeStringElement(desc, 0);
            mask |= 1;
            checkoutUrl = url;
        }
        input.endStructure(desc);
        return new CheckoutSession(mask, expiresIn, bookId, checkoutUrl);
    }

    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // The order must match the descriptor indices: a string, then two ints.
        return new KSerializer[]{StringSerializer.INSTANCE, intSerializer, intSerializer};
    }

    public final void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter((CheckoutSession)value, "value");
        PluginGeneratedSerialDescriptor desc = CheckoutSessionSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        String checkoutUrl = ((CheckoutSession)value).checkoutUrl;
        // The checkout URL has no default value, so it is always written.
        output.encodeStringElement(desc, 0, checkoutUrl);

        // The skip test compares with 600, the constructor default, not with 0. A session expiring
        // in 600 writes no expires_in. One with expiresIn 0 writes it, so decoding does not turn
        // it into 600.
        if (output.shouldEncodeElementDefault(desc, 1) || ((CheckoutSession)value).expiresIn != 600) {
            output.encodeIntElement(desc, 1, ((CheckoutSession)value).expiresIn);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || ((CheckoutSession)value).bookId != 0) {
            output.encodeIntElement(desc, 2, ((CheckoutSession)value).bookId);
        }
        output.endStructure(desc);

    }

    public final SerialDescriptor getDescriptor() {
        return CheckoutSessionSerializer.descriptor;
    }
}
