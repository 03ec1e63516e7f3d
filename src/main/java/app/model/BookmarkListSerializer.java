/*
 * Converts a bookmark list to and from kotlinx.serialization formats, as one structure with a
 * single optional element, "bookmarks". The descriptor and the singleton are built once, in the
 * static block. deserialize reads element indices until DECODE_DONE, records whether the list was
 * seen, and passes that mask and the list to the BookmarkList(int, List) constructor. serialize
 * writes the list back unless it is empty and the output does not request defaults. The list's
 * element serializer always comes from the lazy entry BookmarkList.serializers[0].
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.List;

public final class BookmarkListSerializer implements GeneratedSerializer {
    public static final BookmarkListSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is created before the descriptor because the descriptor is given that
        // instance. The value true in addElement marks "bookmarks" as optional, so input that
        // lacks it still decodes.
        BookmarkListSerializer bookmarkListSerializer = new BookmarkListSerializer();
        INSTANCE = bookmarkListSerializer;
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.BookmarkList", bookmarkListSerializer, 1);
        desc.addElement("bookmarks", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The same lazy entry is used by deserialize and serialize, so all three agree on how the
        // list is encoded.
        return new KSerializer[]{(KSerializer) BookmarkList.serializers[0].getValue()};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        // beginStructure is paired with endStructure after the loop; if decoding throws before
        // that point, endStructure is not called.
        CompositeDecoder input = decoder.beginStructure(desc);
        Lazy[] serializers = BookmarkList.serializers;
        boolean reading = true;
        // Bit 0 is set only when "bookmarks" is read. If it never appears, the constructor gets 0
        // and a null list, and the default is left to it.
        int seenFields = 0;
        List list = null;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            if (index == CompositeDecoder.DECODE_DONE) {
                reading = false;
            } else {
                // Any index other than 0 throws UnknownFieldException, so input with an extra field fails to
                // decode.
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                // The list decoded so far is passed as the previous value, so a repeated
                // "bookmarks" key lets the decoder update that value instead of starting from
                // nothing.
                list = (List) input.decodeSerializableElement(desc, 0, (KSerializer) serializers[0].getValue(), list);
                seenFields = 1;
            }
        }
        input.endStructure(desc);
        return new BookmarkList(seenFields, list);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        BookmarkList value = (BookmarkList) obj;
        Intrinsics.checkNotNullParameter(value, "value");
        List bookmarks = value.bookmarks;
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        Lazy[] serializers = BookmarkList.serializers;
        // An empty list is skipped unless the output asks for defaults.
        if (output.shouldEncodeElementDefault(desc, 0) || !Intrinsics.areEqual(bookmarks, EmptyList.INSTANCE)) {
            // Any empty list matches EmptyList.INSTANCE through List.equals, so an empty ArrayList
            // is omitted as well.
            output.encodeSerializableElement(desc, 0, (KSerializer) serializers[0].getValue(), bookmarks);
        }
        output.endStructure(desc);
    }
}
