/*
 * Converts AuthResponse to and from kotlinx.serialization encoders and decoders. A static
 * descriptor maps seven wire names to element indices 0–6. deserialize reads elements in whatever
 * order the input gives and records each index as a bit in a mask that the AuthResponse
 * constructor uses to choose between decoded values and defaults. serialize writes the token
 * unconditionally and the other six fields only when they differ from those defaults or the
 * encoder asks for defaults. Descriptor order, bit values, childSerializers and the constructor's
 * parameter order must stay aligned.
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

public final class AuthResponseSerializer implements GeneratedSerializer {
    public static final AuthResponseSerializer INSTANCE = new AuthResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The count 7 must equal the number of addElement calls below. A second argument of true
        // marks an element optional, so only token must appear in input.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.AuthResponse", INSTANCE, 7);
        desc.addElement("token", false);
        // Wire names differ from the Java field names, so input keys must be expires_at,
        // refresh_token, user_id and display_name rather than the camelCase forms.
        desc.addElement("expires_at", true);
        desc.addElement("refresh_token", true);
        desc.addElement("user_id", true);
        desc.addElement("email", true);
        desc.addElement("display_name", true);
        desc.addElement("subscribed", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        String token = null;
        String expires_at = null;
        String refresh_token = null;
        String email = null;
        String displayName = null;
        int userId = 0;
        boolean notDone = true;
        int seen = 0;
        boolean subscribed = false;
        // decodeElementIndex returns the next element's index, or DECODE_DONE at the end; a
        // repeated key simply overwrites the local. Example: input with token "a" and user_id 7
        // visits cases 0 and 3, giving seen = 1 | 8 = 9, so the response gets token "a", userId 7
        // and defaults elsewhere.
        while (notDone) {
            int decodeElementIndex = composite.decodeElementIndex(desc);
            switch (decodeElementIndex) {
                case CompositeDecoder.DECODE_DONE:
                    notDone = false;
                    break;
                case 0:
                    token = composite.decodeStringElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    expires_at = composite.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    refresh_token = composite.decodeStringElement(desc, 2);
                    seen |= 4;
                    break;
                case 3:
                    userId = composite.decodeIntElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    email = composite.decodeStringElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    displayName = composite.decodeStringElement(desc, 5);
                    seen |= 32;
                    break;
                case 6:
                    subscribed = composite.decodeBooleanElement(desc, 6);
                    seen |= 64;
                    break;
                // An index outside 0–6 is an element this descriptor does not define, so decoding
                // stops with UnknownFieldException.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        // endStructure closes the input structure after the loop and before the object is built.
        composite.endStructure(desc);
        return new AuthResponse(seen, token, expires_at, refresh_token, userId, email, displayName, subscribed);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Returned in descriptor index order (string, string, string, int, string, string,
        // boolean); any change to a field's type or position must be mirrored here.
        return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        AuthResponse response = (AuthResponse) value;
        Intrinsics.checkNotNullParameter(response, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        // token is the one required element, so it is written with no default check.
        composite.encodeStringElement(desc, 0, response.token);
        // Optional fields are written only when they differ from the constructor default or
        // composite.shouldEncodeElementDefault(desc, 1) holds. Keep both sets of defaults in step.
        if (composite.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(response.expiresAt, "")) {
            composite.encodeStringElement(desc, 1, response.expiresAt);
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(response.refreshToken, "")) {
            composite.encodeStringElement(desc, 2, response.refreshToken);
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || response.userId != 0) {
            composite.encodeIntElement(desc, 3, response.userId);
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(response.email, "")) {
            composite.encodeStringElement(desc, 4, response.email);
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(response.displayName, "")) {
            composite.encodeStringElement(desc, 5, response.displayName);
        }
        // subscribed is compared with its default false directly, so only true is written unless
        // defaults are requested.
        if (composite.shouldEncodeElementDefault(desc, 6) || response.subscribed) {
            composite.encodeBooleanElement(desc, 6, response.subscribed);
        }
        composite.endStructure(desc);
    }
}
