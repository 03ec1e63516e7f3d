/*
 * Converts ChapterContent to and from kotlinx.serialization's structured format, using six
 * optional elements, book_id through review_url, at indices 0 to 5. serialize writes an element
 * only when it differs from its constructor default or when the encoder asks for defaults.
 * deserialize takes elements in whatever order the decoder yields them and records each one in a
 * bitmask. The ChapterContent mask constructor then restores any absent element, so a value
 * written with its defaults omitted reads back equal. Element indices must stay the same across
 * the descriptor, childSerializers, both encode and decode branches, and the mask bits.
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

public final class ChapterContentSerializer implements GeneratedSerializer {

    /**
     * Stateless shared instance; the descriptor built in the static block below refers back to it.
     */
    public static final ChapterContentSerializer INSTANCE = new ChapterContentSerializer();

    public static final PluginGeneratedSerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // The order here must match the element indices 0 to 5 added to the descriptor: two ints,
        // two strings, a boolean, then a string.
        return new KSerializer[] {IntSerializer.INSTANCE, IntSerializer.INSTANCE, stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, stringSerializer};
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ChapterContent chapterContent = (ChapterContent) value;
        Intrinsics.checkNotNullParameter(chapterContent, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        
        String reviewUrl = chapterContent.reviewUrl;
        boolean isLast = chapterContent.isLast;
        String html = chapterContent.html;
        String title = chapterContent.title;
        int spineIndex = chapterContent.spineIndex;
        int bookId = chapterContent.bookId;

        CompositeEncoder output = encoder.beginStructure(desc);

        // Every element is optional and is skipped at its constructor default (0, "" or false),
        // unless output.shouldEncodeElementDefault(desc, 0) is true.
        if (output.shouldEncodeElementDefault(desc, 0) || bookId != 0) {
            output.encodeIntElement(desc, 0, bookId);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || spineIndex != 0) {
            output.encodeIntElement(desc, 1, spineIndex);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(title, "")) {
            output.encodeStringElement(desc, 2, title);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(html, "")) {
            output.encodeStringElement(desc, 3, html);
        }
        // isLast is written only when it is true or output.shouldEncodeElementDefault(desc, 4) holds.
        if (output.shouldEncodeElementDefault(desc, 4) || isLast) {
            output.encodeBooleanElement(desc, 4, isLast);
        }
        if (output.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(reviewUrl, "")) {
            output.encodeStringElement(desc, 5, reviewUrl);
        }
        output.endStructure(desc);
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder cn = decoder.beginStructure(desc);
        // Strings start as null and ints as 0. These placeholders reach a field only when the
        // matching mask bit is set; otherwise the constructor substitutes its own default.
        String reviewUrl = null;
        String html = null;
        String title = null;
        boolean isLast = false;
        int reading = 1;
        int spineIndex = 0;
        int bookId = 0;
        // One bit per element that was present in the input.
        int mask = 0;
        while (reading != 0) {
            int elementIndex = cn.decodeElementIndex(desc);
            switch (elementIndex) {
                default:
                    // Any index other than 0 to 5 or DECODE_DONE means the input names an element
                    // this descriptor does not declare, so decoding stops with an exception.
                    throw new UnknownFieldException(elementIndex);
                case CompositeDecoder.DECODE_DONE:
                    reading = 0;
                    break;
                case 0:
                    mask |= 1;
                    bookId = cn.decodeIntElement(desc, 0);
                    break;
                case 1:
                    mask |= 2;
                    spineIndex = cn.decodeIntElement(desc, 1);
                    break;
                case 2:
                    mask |= 4;
                    title = cn.decodeStringElement(desc, 2);
                    break;
                case 3:
                    mask |= 8;
                    html = cn.decodeStringElement(desc, 3);
                    break;
                case 4:
                    mask |= 0x10;
                    isLast = cn.decodeBooleanElement(desc, 4);
                    break;
                case 5:
                    mask |= 0x20;
                    reviewUrl = cn.decodeStringElement(desc, 5);
                    break;
            }
        }
        cn.endStructure(desc);
        // For input that holds only book_id 7, mask is 1. The result is bookId 7 with spineIndex
        // 0, empty strings and isLast false, which equals the value whose serialize wrote that
        // input.
        return new ChapterContent(mask, bookId, spineIndex, title, html, reviewUrl, isLast);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        PluginGeneratedSerialDescriptor desc;
        descriptor = desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.ChapterContent", INSTANCE, 6);
        // Passing true marks each element optional in the descriptor, which matches the
        // constructor having a default for every field.
        desc.addElement("book_id", true);
        desc.addElement("spine_index", true);
        desc.addElement("title", true);
        desc.addElement("html", true);
        desc.addElement("is_last", true);
        desc.addElement("review_url", true);
    }
}
