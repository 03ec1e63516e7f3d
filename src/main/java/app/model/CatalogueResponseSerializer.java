/*
 * Reads and writes a CatalogueResponse as a structure with two optional elements, books at index 0
 * and total at index 1. Decoding collects whichever elements appear, in any order, along with a
 * bit mask of the ones seen, and the CatalogueResponse constructor fills in the empty list or 0
 * for the rest. Encoding leaves out an element that holds its default unless the format asks for
 * defaults. The list serializer comes from the lazy array that CatalogueResponse shares.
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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.List;

public final class CatalogueResponseSerializer implements GeneratedSerializer {
    public static final CatalogueResponseSerializer INSTANCE = new CatalogueResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The order of the addElement calls fixes the indices 0 and 1 used below, and true marks
        // both elements optional, so a missing key is not an error.
        PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.CatalogueResponse", INSTANCE, 2);
        generated.addElement("books", true);
        generated.addElement("total", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Slot 0 holds the list serializer, built on the first getValue call and shared with
        // childSerializers and serialize.
        Lazy[] serializers = (Lazy[]) CatalogueResponse.serializers;

        List books = null;
        int total = 0;
        // Bit 0 means books was read and bit 1 means total was read. For example, input holding
        // only total gives bits 2, so the constructor uses the empty list for books.
        int bits = 0;
        boolean more = true;
        while (more) {
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == CompositeDecoder.DECODE_DONE) {
                more = false;
            } else if (field == 0) {
                // Passes the books decoded so far as the previous value, so a repeated key is
                // handed what was already read.
                books = (List) input.decodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), books);
                bits |= 1;
            } else if (field == 1) {
                total = input.decodeIntElement(serialDescriptor, 1);
                bits |= 2;
            } else {
                // Any index other than 0 or 1 stops decoding with an exception.
                throw new UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        return new CatalogueResponse(bits, books, total);
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{
                (KSerializer) CatalogueResponse.serializers[0].getValue(),
                IntSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        CatalogueResponse value = (CatalogueResponse) o;
        Intrinsics.checkNotNullParameter(value, "value");
        int total = value.total;
        List books = value.books;
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        Lazy[] serializers = (Lazy[]) CatalogueResponse.serializers;
        // The empty branch writes nothing, so a books list equal to the empty default is left out.
        // Decoding then restores the same empty list.
        if (!output.shouldEncodeElementDefault(serialDescriptor, 0) && Intrinsics.areEqual(books, EmptyList.INSTANCE)) {
        } else {
            output.encodeSerializableElement(serialDescriptor, 0, (KSerializer) serializers[0].getValue(), books);
        }
        // A total of 0 is likewise left out, because the constructor defaults it to 0.
        if (!output.shouldEncodeElementDefault(serialDescriptor, 1) && total == 0) {
        } else {
            output.encodeIntElement(serialDescriptor, 1, total);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
