/*
 * Reads and writes LibraryResponse under keys such as "borrows_out" and "books". Decoding collects
 * the keys present into locals and a bit mask, then passes both to the mask constructor; encoding
 * writes only fields that differ from their defaults. The books list goes through the lazily built
 * serializer in slot 5 of LibraryResponse.childSerializers, which deserialize, childSerializers
 * and serialize all fetch.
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.List;

public final class LibraryResponseSerializer implements GeneratedSerializer {
    public static final LibraryResponseSerializer INSTANCE = new LibraryResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // All six elements are optional, and the index order here is the one the switch and the
        // encode calls below follow.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.LibraryResponse", INSTANCE, 6);
        desc.addElement("subscribed", true);
        desc.addElement("borrows_out", true);
        desc.addElement("borrow_limit", true);
        desc.addElement("borrows_30_days", true);
        desc.addElement("period_limit", true);
        desc.addElement("books", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        Lazy[] serializers = LibraryResponse.childSerializers;
        int mask = 0;
        boolean subscribed = false;
        int borrowsOut = 0;
        int borrowLimit = 0;
        int borrows30Days = 0;
        int periodLimit = 0;
        // The list stays null when "books" is absent; its mask bit then stays clear, and the
        // constructor puts EmptyList.INSTANCE in its place.
        List books = null;
        boolean reading = true;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = false;
                    break;
                case 0:
                    subscribed = input.decodeBooleanElement(desc, 0);
                    mask |= 1;
                    break;
                case 1:
                    borrowsOut = input.decodeIntElement(desc, 1);
                    mask |= 2;
                    break;
                case 2:
                    borrowLimit = input.decodeIntElement(desc, 2);
                    mask |= 4;
                    break;
                case 3:
                    borrows30Days = input.decodeIntElement(desc, 3);
                    mask |= 8;
                    break;
                case 4:
                    periodLimit = input.decodeIntElement(desc, 4);
                    // 0x10 and 0x20 are bits 4 and 5 written in hexadecimal, continuing the 1, 2,
                    // 4, 8 pattern above.
                    mask |= 0x10;
                    break;
                case 5:
                    // The JSON list is read through the slot 5 serializer, which is created on its
                    // first use.
                    books = (List) input.decodeSerializableElement(desc, 5, (KSerializer) serializers[5].getValue(), books);
                    mask |= 0x20;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(desc);
        // An input holding only "subscribed" and "books" ends with mask 0x21 = 33.
        return new LibraryResponse(mask, subscribed, borrowsOut, borrowLimit, borrows30Days, periodLimit, books);
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] serializers = LibraryResponse.childSerializers;
        // The slot order must match the descriptor's element indices.
        Object[] result = new KSerializer[6];
        result[0] = BooleanSerializer.INSTANCE;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        result[1] = intSerializer;
        result[2] = intSerializer;
        result[3] = intSerializer;
        result[4] = intSerializer;
        // Reading the lazy value forces it, so the book serializer exists after this call.
        result[5] = serializers[5].getValue();
        return (KSerializer[]) result;
    }

    /**
     * A field is written only when it differs from its default (false, 0, EmptyList.INSTANCE) or
     * output.shouldEncodeElementDefault(desc, 0) is true. With all defaults and w false, the output is an empty object.
     */
    @Override
    public final void serialize(Encoder encoder, Object value) {
        LibraryResponse libraryResponse = (LibraryResponse) value;
        Intrinsics.checkNotNullParameter(libraryResponse, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        Lazy[] serializers = LibraryResponse.childSerializers;
        // subscribed is written only when true, unless the encoder asks for defaults.
        if (output.shouldEncodeElementDefault(desc, 0) || libraryResponse.subscribed) {
            output.encodeBooleanElement(desc, 0, libraryResponse.subscribed);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || libraryResponse.borrowsOut != 0) {
            output.encodeIntElement(desc, 1, libraryResponse.borrowsOut);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || libraryResponse.borrowLimit != 0) {
            output.encodeIntElement(desc, 2, libraryResponse.borrowLimit);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || libraryResponse.borrows30Days != 0) {
            output.encodeIntElement(desc, 3, libraryResponse.borrows30Days);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || libraryResponse.periodLimit != 0) {
            output.encodeIntElement(desc, 4, libraryResponse.periodLimit);
        }
        // areEqual calls the list's own equals, which compares contents, so any empty book list
        // counts as the default and is left out, not only EmptyList.INSTANCE itself.
        if (output.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(libraryResponse.books, EmptyList.INSTANCE)) {
            output.encodeSerializableElement(desc, 5, (KSerializer) serializers[5].getValue(), libraryResponse.books);
        }
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
