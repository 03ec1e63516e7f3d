/*
 * Reads and writes a WebSession with a required url element and an optional expires_in element.
 * Decoding gathers the fields in any order and passes a presence mask to the WebSession
 * constructor. The constructor throws a missing-field exception when url is absent and uses 600
 * when expires_in is absent. Encoding always writes url, and writes expires_in only when it is not
 * 600 or the format asks for defaults.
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

public final class WebSessionSerializer implements GeneratedSerializer {
    public static final WebSessionSerializer INSTANCE = new WebSessionSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.WebSession", INSTANCE, 2);
        // false makes url required. The WebSession constructor checks this through bit 0 and
        // reports the absence against this descriptor.
        generated.addElement("url", false);
        generated.addElement("expires_in", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);

        String url = null;
        int expiresIn = 0;
        // Input with only url gives bits 1, and expiresIn then becomes 600. Input without url
        // leaves bit 0 clear, so the constructor throws.
        int bits = 0;
        boolean more = true;
        while (more) {
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == CompositeDecoder.DECODE_DONE) {
                more = false;
            } else if (field == 0) {
                url = input.decodeStringElement(serialDescriptor, 0);
                bits |= 1;
            } else if (field == 1) {
                expiresIn = input.decodeIntElement(serialDescriptor, 1);
                bits |= 2;
            } else {
                // Any index beyond 1 stops decoding with an exception.
                throw new UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        // The constructor takes expiresIn before url, the reverse of the element order.
        return new WebSession(bits, expiresIn, url);
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{
                StringSerializer.INSTANCE,
                IntSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        WebSession value = (WebSession) o;
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        String url = value.url;
        int expiresIn = value.expiresIn;

        // url has no default, so it is written every time.
        output.encodeStringElement(serialDescriptor, 0, url);
        // An expiresIn of 300 is written, but 600 is skipped unless defaults are requested, since
        // decoding restores 600 when the key is absent.
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || expiresIn != 600) {
            output.encodeIntElement(serialDescriptor, 1, expiresIn);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
