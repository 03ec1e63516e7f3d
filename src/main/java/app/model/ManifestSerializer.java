/*
 * Converts Manifest to and from kotlinx.serialization encoders and decoders. The static descriptor
 * names six elements, of which only book is required. deserialize fills locals as elements arrive,
 * marks each in a bitmask and hands both to the Manifest constructor for defaulting. Nested values
 * go through BookSerializer, ProgressSerializer and two list serializers taken lazily from
 * Manifest.$childSerializers. serialize always writes book and omits the other fields when they
 * equal the constructor's defaults.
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
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class ManifestSerializer implements GeneratedSerializer {
    public static final ManifestSerializer INSTANCE = new ManifestSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The count 6 must match the addElement calls. review_url is the only wire name that
        // differs from its field name.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Manifest", INSTANCE, 6);
        desc.addElement("book", false);
        desc.addElement("chapters", true);
        desc.addElement("progress", true);
        desc.addElement("watermark", true);
        desc.addElement("review_url", true);
        desc.addElement("bookmarks", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        // Only slots 1 and 5 are read; the first getValue() call builds that list serializer.
        Lazy[] $childSerializers = Manifest.$childSerializers;
        Book book = null;
        List chapters = null;
        Progress progress = null;
        String watermark = null;
        String review_url = null;
        List bookmarks = null;
        boolean notDone = true;
        int seen = 0;
        while (notDone) {
            int decodeElementIndex = composite.decodeElementIndex(desc);
            switch (decodeElementIndex) {
                case CompositeDecoder.DECODE_DONE:
                    notDone = false;
                    break;
                case 0:
                    // The value decoded so far for this element is passed back as the previous
                    // value, so a repeated key hands the earlier result to the decoder; what
                    // happens to it depends on the format.
                    book = (Book) composite.decodeSerializableElement(desc, 0, BookSerializer.INSTANCE, book);
                    seen |= 1;
                    break;
                case 1:
                    chapters = (List) composite.decodeSerializableElement(desc, 1, (KSerializer) $childSerializers[1].getValue(), chapters);
                    seen |= 2;
                    break;
                case 2:
                    progress = (Progress) composite.decodeSerializableElement(desc, 2, ProgressSerializer.INSTANCE, progress);
                    seen |= 4;
                    break;
                case 3:
                    watermark = composite.decodeStringElement(desc, 3);
                    seen |= 8;
                    break;
                case 4:
                    review_url = composite.decodeStringElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    bookmarks = (List) composite.decodeSerializableElement(desc, 5, (KSerializer) $childSerializers[5].getValue(), bookmarks);
                    seen |= 32;
                    break;
                default:
                    // Any index the descriptor does not define stops decoding with
                    // UnknownFieldException.
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        composite.endStructure(desc);
        // Example: input holding only book and watermark sets seen = 1 | 8 = 9. Chapters and
        // bookmarks then become the shared empty list, progress a new Progress, and reviewUrl an
        // empty string.
        return new Manifest(seen, book, (List) chapters, progress, watermark, review_url, (List) bookmarks);
    }

    @Override
    public final KSerializer[] childSerializers() {
        Lazy[] $childSerializers = Manifest.$childSerializers;
        // Order follows descriptor indices 0–5; the list slots reuse the same lazy entries that
        // deserialize and serialize use.
        return new KSerializer[]{BookSerializer.INSTANCE, (KSerializer) $childSerializers[1].getValue(), ProgressSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, (KSerializer) $childSerializers[5].getValue()};
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        Manifest manifest = (Manifest) value;
        Intrinsics.checkNotNullParameter(manifest, "value");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        Lazy[] $childSerializers = Manifest.$childSerializers;
        // book is required, so it is always written.
        composite.encodeSerializableElement(desc, 0, BookSerializer.INSTANCE, manifest.book);
        // A field equal to the constructor's default is left out unless composite.shouldEncodeElementDefault(desc, 1) holds.
        // The defaults compared here must stay identical to those in Manifest's constructor, or
        // output that omits a field would decode to a different value.
        if (composite.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(manifest.chapters, EmptyList.INSTANCE)) {
            composite.encodeSerializableElement(desc, 1, (KSerializer) $childSerializers[1].getValue(), manifest.chapters);
        }
        // Whether progress is omitted depends on how Progress.equals compares it with a freshly
        // built default.
        if (composite.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(manifest.progress, new Progress())) {
            composite.encodeSerializableElement(desc, 2, ProgressSerializer.INSTANCE, manifest.progress);
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(manifest.watermark, "")) {
            composite.encodeStringElement(desc, 3, manifest.watermark);
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(manifest.reviewUrl, "")) {
            composite.encodeStringElement(desc, 4, manifest.reviewUrl);
        }
        // The comparison with EmptyList.INSTANCE uses list equality, so any empty bookmark list,
        // not only the singleton, is omitted and later decodes as the shared empty list.
        if (composite.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(manifest.bookmarks, EmptyList.INSTANCE)) {
            composite.encodeSerializableElement(desc, 5, (KSerializer) $childSerializers[5].getValue(), manifest.bookmarks);
        }
        composite.endStructure(desc);
    }
}
