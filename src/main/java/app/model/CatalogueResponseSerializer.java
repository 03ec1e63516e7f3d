package app.model;

import java.util.List;

/**
 * Reads and writes CatalogueResponse as a structure with two optional elements, books at index 0
 * and total at index 1.
 */
public final class CatalogueResponseSerializer implements serialinternal.GeneratedSerializer {
    public static final CatalogueResponseSerializer INSTANCE = new CatalogueResponseSerializer();
    public static final serialinternal.PluginGeneratedSerialDescriptor descriptor;

    static {
        serialinternal.PluginGeneratedSerialDescriptor generated = new serialinternal.PluginGeneratedSerialDescriptor("com.calveto.ereader.data.CatalogueResponse", INSTANCE, 2);
        // true marks the element optional. A missing key leaves its bit clear, and the constructor
        // supplies the default.
        generated.addElement("books", true);
        generated.addElement("total", true);
        descriptor = generated;
    }

    @Override
    public final Object deserialize(decoding.Decoder decoder) {
        intrinsics.Intrinsics.checkNotNullParameter(decoder, "decoder");
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        decoding.CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        corelib.Lazy[] serializers = (corelib.Lazy[]) CatalogueResponse.serializers;

        List books = null;
        int total = 0;
        int bits = 0;
        boolean more = true;
        while (more) {
            // -1 ends the structure. Any index the descriptor does not list throws
            // UnknownFieldException.
            int field = input.decodeElementIndex(serialDescriptor);
            if (field == -1) {
                more = false;
            } else if (field == 0) {
                // Passes the list read so far as the previous value in case the key repeats.
                books = (List) input.decodeSerializableElement(serialDescriptor, 0, (serialization.KSerializer) serializers[0].getValue(), books);
                bits |= 1;
            } else if (field == 1) {
                total = input.decodeIntElement(1, serialDescriptor);
                bits |= 2;
            } else {
                throw new serialization.UnknownFieldException(field);
            }
        }
        input.endStructure(serialDescriptor);
        // bits records which elements were read. For example, only total present gives 2, and
        // books becomes the empty list.
        return new CatalogueResponse(bits, books, total);
    }

    @Override
    public final serialization.KSerializer[] childSerializers() {
        // The order must match the element indices in the descriptor.
        return new serialization.KSerializer[]{
                (serialization.KSerializer) CatalogueResponse.serializers[0].getValue(),
                serialinternal.IntSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(encoding.Encoder encoder, Object o) {
        CatalogueResponse value = (CatalogueResponse) o;
        intrinsics.Intrinsics.checkNotNullParameter(value, "value");
        int total = value.total;
        List books = value.books;
        serialinternal.PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        encoding.Encoder output = encoder.beginStructure(serialDescriptor);
        corelib.Lazy[] serializers = (corelib.Lazy[]) CatalogueResponse.serializers;
        // Elements equal to the constructor's defaults are skipped unless the encoder asks for
        // defaults, so writing and then reading yields an equal object.
        if (!output.shouldEncodeElementDefault(serialDescriptor) && intrinsics.Intrinsics.areEqual(books, lists.SerializerInitializer.EMPTY)) {
        } else {
            output.encodeSerializableElement(serialDescriptor, 0, (serialization.KSerializer) serializers[0].getValue(), books);
        }
        if (!output.shouldEncodeElementDefault(serialDescriptor) && total == 0) {
        } else {
            output.encodeIntElement(serialDescriptor, 1, total);
        }
        output.endStructure(serialDescriptor);
    }

    @Override
    public final descriptors.SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
