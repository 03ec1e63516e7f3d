/*
 * Converts Bookmark values to and from kotlinx.serialization formats using a descriptor of five
 * elements: id, spine_index, scroll_pct, note and created_at, where only id is required.
 * deserialize reads elements in whatever order the decoder reports them, sets one mask bit per
 * element read, and hands the mask and values to the Bookmark constructor. serialize always writes
 * id, and writes each other element only when it differs from its default or when the format asks
 * for defaults.
 */
package app.model;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class BookmarkSerializer implements GeneratedSerializer {
    public static final BookmarkSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        BookmarkSerializer bookmarkSerializer = new BookmarkSerializer();
        INSTANCE = bookmarkSerializer;
        // The element count of 5 must match the addElement calls below. The second argument of
        // each call marks that element as optional.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Bookmark", bookmarkSerializer, 5);
        desc.addElement("id", false);
        desc.addElement("spine_index", true);
        desc.addElement("scroll_pct", true);
        desc.addElement("note", true);
        desc.addElement("created_at", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order follows element indices 0 to 4: two Ints, a Float and two Strings.
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, floatSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // Bit n of seen is set once element n is read: 1 id, 2 spine_index, 4 scroll_pct, 8 note,
        // 16 created_at. For example, input holding only id and note leaves seen at 9.
        int seen = 0;
        int id = 0;
        int spineIndex = 0;
        float scrollPct = 0.0f;
        String note = null;
        String createdAt = null;
        boolean reading = true;
        while (reading) {
            // DECODE_DONE ends the loop. If the same key appears twice, the later value overwrites
            // the earlier one.
            int index = input.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    id = input.decodeIntElement(desc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    spineIndex = input.decodeIntElement(desc, 1);
                    seen |= 2;
                } else if (index == 2) {
                    scrollPct = input.decodeFloatElement(desc, 2);
                    seen |= 4;
                } else if (index == 3) {
                    note = input.decodeStringElement(desc, 3);
                    seen |= 8;
                } else if (index == 4) {
                    createdAt = input.decodeStringElement(desc, 4);
                    seen |= 16;
                } else {
                    // Any index outside 0 to 4 throws UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
            } else {
                reading = false;
            }
        }
        input.endStructure(desc);
        // Unread values are passed as their starting 0, 0.0f or null; the mask lets the
        // constructor tell them apart from real input.
        return new Bookmark(seen, id, spineIndex, scrollPct, note, createdAt);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        Bookmark bookmark = (Bookmark) obj;
        Intrinsics.checkNotNullParameter(bookmark, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        int id = bookmark.id;
        String createdAt = bookmark.createdAt;
        String note = bookmark.note;
        float scrollPct = bookmark.scrollPct;
        int spineIndex = bookmark.spineIndex;
        // id is written unconditionally because it is the one required element.
        output.encodeIntElement(desc, 0, id);
        // Optional values equal to their defaults are skipped unless the format asks for them.
        if (output.shouldEncodeElementDefault(desc, 1) || spineIndex != 0) {
            output.encodeIntElement(desc, 1, spineIndex);
        }
        // Float.compare treats -0.0f as different from 0.0f, so a negative zero is still written.
        if (output.shouldEncodeElementDefault(desc, 2) || Float.compare(scrollPct, 0.0f) != 0) {
            output.encodeFloatElement(desc, 2, scrollPct);
        }
        // The defaults checked here are 0, 0.0f and "". If Bookmark's defaults change, these
        // checks must change with them, or values equal to the new default would still be written.
        if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(note, "")) {
            output.encodeStringElement(desc, 3, note);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(createdAt, "")) {
            output.encodeStringElement(desc, 4, createdAt);
        }
        output.endStructure(desc);
    }
}
