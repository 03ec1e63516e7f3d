/*
 * Converts Chapter to and from kotlinx.serialization's structured format, with elements index,
 * title and word_count at indices 0, 1 and 2. index is declared required and is always written.
 * title and word_count are written only when they differ from "" and 0 or when the encoder asks
 * for defaults. deserialize records each element it reads in a bitmask and hands that to the
 * Chapter mask constructor, which rejects input lacking index and fills the other two with
 * defaults.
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

public final class ChapterSerializer implements GeneratedSerializer {

    public static final ChapterSerializer INSTANCE = new ChapterSerializer();

    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers() {
        // The order must match the descriptor indices: index, title, wordCount.
        return new KSerializer[] {IntSerializer.INSTANCE, StringSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Chapter chapter = (Chapter) value;
        Intrinsics.checkNotNullParameter(chapter, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        
        CompositeEncoder output = encoder.beginStructure(desc);

        int index = chapter.index;
        int wordCount = chapter.wordCount;
        String title = chapter.title;
        
        // Since index has no default value, it's always written.
        output.encodeIntElement(desc, 0, index);

        // A chapter with title "" and wordCount 0 writes only element 0, and reading it back gives
        // the same values through the constructor defaults.
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(title, "")) {
            output.encodeStringElement(desc, 1, title);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || wordCount != 0) {
            output.encodeIntElement(desc, 2, wordCount);
        }
        output.endStructure(desc);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder cn = decoder.beginStructure(desc);
        int wordCount = 0;
        String title = null;
        int reading = 1;
        int index = 0;
        // One bit per element that was present in the input.
        int mask = 0;
        while (reading != 0) {
            int elementIndex = cn.decodeElementIndex(desc);
            // DECODE_DONE ends the loop. An index repeated in the input overwrites the earlier
            // value and sets the same bit again.
            if (elementIndex == CompositeDecoder.DECODE_DONE) {
                reading = 0;
            } else {
                switch (elementIndex) {
                    case 0:
                        mask |= 1;
                        index = cn.decodeIntElement(desc, 0);
                        break;
                    case 1:
                        mask |= 2;
                        title = cn.decodeStringElement(desc, 1);
                        break;
                    case 2:
                        mask |= 4;
                        wordCount = cn.decodeIntElement(desc, 2);
                        break;
                    default:
                        throw new UnknownFieldException(elementIndex);
                }
            }
        }
        cn.endStructure(desc);
        // If index never arrived, bit 1 is unset and the constructor raises a missing-field error.
        // For example, input with only a title gives mask 2, and decoding fails here.
        return new Chapter(mask, index, wordCount, title);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        PluginGeneratedSerialDescriptor desc;
        descriptor = desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Chapter", INSTANCE, 3);
        // false marks index required; true marks title and word_count optional, matching the
        // defaults in the Chapter constructor.
        desc.addElement("index", false);
        desc.addElement("title", true);
        desc.addElement("word_count", true);
    }
}
