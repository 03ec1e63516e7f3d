/*
 * Converts Book objects to and from any kotlinx.serialization format through a fixed table of 27
 * named elements. The static block builds that table once. deserialize takes element indices in
 * whatever order the decoder reports them, keeps each value in a local and records its index in a
 * bit mask, then builds a Book from the mask and the locals. serialize writes id every time and
 * writes every other element only when it differs from a fixed comparison value or when the
 * encoder asks for defaults. The descriptor, childSerializers, deserialize and serialize must
 * agree index for index, so adding or reordering a field means changing all four.
 */
package app.model;

import kotlin.collections.EmptyList;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no per-call state; every field is static, so the single INSTANCE serves every call.
 */
public final class BookSerializer implements GeneratedSerializer {
    /**
     * Must stay above the static block: Java runs static initializers in textual order, and the
     * descriptor is built with INSTANCE as its owner, so swapping the two would pass null.
     */
    public static final BookSerializer INSTANCE = new BookSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    // Serialized field names in element order; only "id" is required.
    static {
        // The count 27 must equal the number of addElement calls below, because indices 0 to 26
        // are handed out in call order and both deserialize and serialize hard-code those indices.
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.Book", INSTANCE, 27);
        desc.addElement("id", false);
        desc.addElement("title", true);
        desc.addElement("author", true);
        desc.addElement("lang", true);
        // These names are the keys in the serialized form, such as cover_url for the coverUrl
        // value, and they differ in spelling from the Java locals, so match elements by index, not
        // by name.
        desc.addElement("cover_url", true);
        desc.addElement("description", true);
        desc.addElement("series", true);
        desc.addElement("genres", true);
        desc.addElement("chapter_count", true);
        desc.addElement("word_count", true);
        desc.addElement("in_subscription", true);
        desc.addElement("product_id", true);
        desc.addElement("play_product_id", true);
        desc.addElement("access", true);
        desc.addElement("can_open", true);
        desc.addElement("offline_allowed", true);
        desc.addElement("sample_count", true);
        desc.addElement("share_url", true);
        desc.addElement("rating", true);
        desc.addElement("rating_count", true);
        desc.addElement("history", true);
        desc.addElement("purchasable", true);
        desc.addElement("price", true);
        desc.addElement("price_text", true);
        desc.addElement("currency", true);
        desc.addElement("on_sale", true);
        desc.addElement("progress_pct", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // Lazy array from Book, indexed by element index; only slots 6 and 7 are read here, and
        // getValue resolves each serializer on first use.
        kotlin.Lazy[] serializers = Book.serializers;
        // The locals start as null, zero or false placeholders; an element missing from the input
        // keeps its placeholder with its bit clear, so a missing element and one read as 0 or
        // false differ only in bits.
        java.util.List series = null;
        String access = null;
        Double price = null;
        String priceText = null;
        String title = null;
        String author = null;
        String lang = null;
        String coverUrl = null;
        String description = null;
        String playProductId = null;
        String shareUrl = null;
        String history = null;
        String currency = null;
        double rating = 0.0d;
        double progressPct = 0.0d;
        // One bit per element index, set when that element was read.
        int bits = 0;
        // Loop flag: 1 while elements remain, and set to 0 when DECODE_DONE arrives.
        int reading = 1;
        int id = 0;
        int chapterCount = 0;
        int wordCount = 0;
        int sampleCount = 0;
        int ratingCount = 0;
        boolean inSubscription = false;
        boolean canOpen = false;
        boolean offlineAllowed = false;
        boolean purchasable = false;
        boolean onSale = false;
        java.util.List genres = null;
        Integer productId = null;
        while (reading != 0) {
            // The loop dispatches on the index the decoder reports instead of reading fields in
            // sequence; a repeated index overwrites the earlier value, and its bit stays set
            // because OR is idempotent.
            int index = input.decodeElementIndex(desc);
            int mask;
            switch (index) {
                case CompositeDecoder.DECODE_DONE:
                    reading = 0;
                    continue;
                // The bit for index n is 1 << n: id at 0 sets 1 and title at 1 sets 2, so an input
                // holding only id and title leaves bits = 3.
                case 0: id = input.decodeIntElement(desc, 0); bits |= 1; continue;
                case 1: title = input.decodeStringElement(desc, 1); bits |= 2; continue;
                case 2: author = input.decodeStringElement(desc, 2); bits |= 4; continue;
                case 3: lang = input.decodeStringElement(desc, 3); bits |= 8; continue;
                case 4: coverUrl = input.decodeStringElement(desc, 4); bits |= 16; continue;
                case 5: description = input.decodeStringElement(desc, 5); bits |= 32; continue;
                // The current series value goes back in as the previous value, so a repeated
                // series element hands the decoder what was read before; on the first read it is
                // null.
                case 6: series = (java.util.List) input.decodeSerializableElement(desc, 6, (KSerializer) serializers[6].getValue(), series); bits |= 64; continue;
                case 7: genres = (java.util.List) input.decodeSerializableElement(desc, 7, (KSerializer) serializers[7].getValue(), genres); bits |= 128; continue;
                case 8: chapterCount = input.decodeIntElement(desc, 8); bits |= 256; continue;
                case 9: wordCount = input.decodeIntElement(desc, 9); bits |= 512; continue;
                case 10: inSubscription = input.decodeBooleanElement(desc, 10); bits |= 1024; continue;
                // Elements 11, 13, 22 and 23 use the nullable decode, so an explicit null in the
                // input stays null and still sets the bit.
                case 11: productId = (Integer) input.decodeNullableSerializableElement(desc, 11, IntSerializer.INSTANCE, productId); bits |= 2048; continue;
                case 12: playProductId = input.decodeStringElement(desc, 12); bits |= 4096; continue;
                case 13: access = (String) input.decodeNullableSerializableElement(desc, 13, StringSerializer.INSTANCE, access); bits |= 8192; continue;
                case 14: canOpen = input.decodeBooleanElement(desc, 14); bits |= 16384; continue;
                // Cases 15 to 23 put their bit in mask and break, which lands on the shared bits
                // |= mask after the switch; offlineAllowed, for example, gives mask 32768 = 1 <<
                // 15. The other cases OR their bit in place and continue, so they skip that line.
                case 15: offlineAllowed = input.decodeBooleanElement(desc, 15); mask = 32768; break;
                case 16: sampleCount = input.decodeIntElement(desc, 16); mask = 65536; break;
                case 17: shareUrl = input.decodeStringElement(desc, 17); mask = 131072; break;
                case 18: rating = input.decodeDoubleElement(desc, 18); mask = 262144; break;
                case 19: ratingCount = input.decodeIntElement(desc, 19); mask = 524288; break;
                case 20: history = input.decodeStringElement(desc, 20); mask = 1048576; break;
                case 21: purchasable = input.decodeBooleanElement(desc, 21); mask = 2097152; break;
                case 22: price = (Double) input.decodeNullableSerializableElement(desc, 22, DoubleSerializer.INSTANCE, price); mask = 4194304; break;
                case 23: priceText = (String) input.decodeNullableSerializableElement(desc, 23, StringSerializer.INSTANCE, priceText); mask = 8388608; break;
                // From index 24 on, the cases set their bit inline again: 24 sets 16777216 = 1 <<
                // 24, and 26 sets 67108864 = 1 << 26, the highest bit used and well below the int
                // sign bit.
                case 24: currency = input.decodeStringElement(desc, 24); bits |= 16777216; continue;
                case 25: onSale = input.decodeBooleanElement(desc, 25); bits |= 33554432; continue;
                case 26: progressPct = input.decodeDoubleElement(desc, 26); bits |= 67108864; continue;
                // Any index outside -1 to 26 throws UnknownFieldException carrying that index.
                default:
                    throw new UnknownFieldException(index);
            }
            // Only the break cases reach this line, and each of them has assigned mask, which
            // satisfies Java's definite-assignment rule; DECODE_DONE continues past it and default
            // throws first.
            bits |= mask;
        }
        // Runs only after the loop has seen DECODE_DONE, and closes the structure opened by
        // beginStructure with the same descriptor.
        input.endStructure(desc);
        // bits comes first and the values follow in element index order; an input holding all 27
        // elements gives bits = (1 << 27) - 1 = 134217727.
        return new Book(bits, id, title, author, lang, coverUrl, description, series, genres, chapterCount, wordCount, inSubscription, productId, playProductId, access, canOpen, offlineAllowed, sampleCount, shareUrl, rating, ratingCount, history, purchasable, price, priceText, currency, onSale, progressPct);
    }

    @Override
    public final KSerializer[] childSerializers() {
        kotlin.Lazy[] serializers = Book.serializers;
        // Each position matches an element index and must agree with the decode and encode calls:
        // getNullable wrappers at 11, 13, 22 and 23 where the nullable calls are used, the lazy
        // Book entries at 6 and 7, and plain Int, String, Boolean and Double serializers
        // elsewhere.
        return new KSerializer[]{
                IntSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                (KSerializer) serializers[6].getValue(),
                (KSerializer) serializers[7].getValue(),
                IntSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
                StringSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BooleanSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                DoubleSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                StringSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                DoubleSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // Any non-Book value makes the cast throw ClassCastException; a null passes the cast and
        // is then rejected by the check on the next line.
        Book book = (Book) value;
        Intrinsics.checkNotNullParameter(book, "value");
        double progressPct = book.progressPct;
        boolean onSale = book.onSale;
        String currency = book.currency;
        String priceText = book.priceText;
        Double price = book.price;
        boolean purchasable = book.purchasable;
        String history = book.history;
        int ratingCount = book.ratingCount;
        double rating = book.rating;
        String shareUrl = book.shareUrl;
        int sampleCount = book.sampleCount;
        boolean offlineAllowed = book.offlineAllowed;
        boolean canOpen = book.canOpen;
        String access = book.access;
        String playProductId = book.playProductId;
        Integer productId = book.productId;
        PluginGeneratedSerialDescriptor desc = descriptor;
        // Every field is read into a local once, so the writes below all use those values;
        // beginStructure here pairs with endStructure at the end.
        CompositeEncoder output = encoder.beginStructure(desc);
        kotlin.Lazy[] serializers = Book.serializers;
        int id = book.id;
        boolean inSubscription = book.inSubscription;
        int wordCount = book.wordCount;
        int chapterCount = book.chapterCount;
        java.util.List genres = book.genres;
        java.util.List series = book.series;
        String description = book.description;
        String coverUrl = book.coverUrl;
        String lang = book.lang;
        String author = book.author;
        String title = book.title;
        // id has no default check and is written on every call as element 0.
        output.encodeIntElement(desc, 0, id);
        // Optional fields are skipped while they hold their default value.
        if (output.shouldEncodeElementDefault(desc, 1) || !Intrinsics.areEqual(title, "")) {
            // areEqual uses equals, so any non-empty title, even plain whitespace, is written, and
            // only the exact empty string is skipped.
            output.encodeStringElement(desc, 1, title);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(author, "")) {
            output.encodeStringElement(desc, 2, author);
        }
        // lang is compared with "hi", not with the empty string, so only that exact value is
        // skipped; lang "en" is written, and so is an empty lang.
        if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(lang, "hi")) {
            output.encodeStringElement(desc, 3, lang);
        }
        if (output.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(coverUrl, "")) {
            output.encodeStringElement(desc, 4, coverUrl);
        }
        if (output.shouldEncodeElementDefault(desc, 5) || !Intrinsics.areEqual(description, "")) {
            output.encodeStringElement(desc, 5, description);
        }
        // A null list is written unless EmptyList.INSTANCE is null too.
        if (output.shouldEncodeElementDefault(desc, 6) || !Intrinsics.areEqual(series, EmptyList.INSTANCE)) {
            output.encodeSerializableElement(desc, 6, (KSerializer) serializers[6].getValue(), series);
        }
        // The list comparison uses List equals, so any empty list matches the empty-list value and
        // is skipped, while a list with entries is written through the lazy serializer in slot 7.
        if (output.shouldEncodeElementDefault(desc, 7) || !Intrinsics.areEqual(genres, EmptyList.INSTANCE)) {
            output.encodeSerializableElement(desc, 7, (KSerializer) serializers[7].getValue(), genres);
        }
        if (output.shouldEncodeElementDefault(desc, 8) || chapterCount != 0) {
            output.encodeIntElement(desc, 8, chapterCount);
        }
        if (output.shouldEncodeElementDefault(desc, 9) || wordCount != 0) {
            output.encodeIntElement(desc, 9, wordCount);
        }
        // For booleans whose comparison value is false, the value is written only when it is true.
        if (output.shouldEncodeElementDefault(desc, 10) || inSubscription) {
            output.encodeBooleanElement(desc, 10, inSubscription);
        }
        // Nullable elements use null as their comparison value: a productId of 0 is still written
        // because it is non-null, and a null is written as an explicit null only when defaults are
        // requested.
        if (output.shouldEncodeElementDefault(desc, 11) || productId != null) {
            output.encodeNullableSerializableElement(desc, 11, IntSerializer.INSTANCE, productId);
        }
        if (output.shouldEncodeElementDefault(desc, 12) || !Intrinsics.areEqual(playProductId, "")) {
            output.encodeStringElement(desc, 12, playProductId);
        }
        if (output.shouldEncodeElementDefault(desc, 13) || access != null) {
            output.encodeNullableSerializableElement(desc, 13, StringSerializer.INSTANCE, access);
        }
        if (output.shouldEncodeElementDefault(desc, 14) || canOpen) {
            output.encodeBooleanElement(desc, 14, canOpen);
        }
        // offlineAllowed works the other way round: it is written only when false, so true is the
        // value that gets skipped.
        if (output.shouldEncodeElementDefault(desc, 15) || !offlineAllowed) {
            output.encodeBooleanElement(desc, 15, offlineAllowed);
        }
        if (output.shouldEncodeElementDefault(desc, 16) || sampleCount != 0) {
            output.encodeIntElement(desc, 16, sampleCount);
        }
        if (output.shouldEncodeElementDefault(desc, 17) || !Intrinsics.areEqual(shareUrl, "")) {
            output.encodeStringElement(desc, 17, shareUrl);
        }
        // Double.compare tells -0.0 apart from 0.0, so a rating of -0.0 is written while 0.0 is
        // skipped; NaN also compares unequal and is written.
        if (output.shouldEncodeElementDefault(desc, 18) || Double.compare(rating, 0.0d) != 0) {
            output.encodeDoubleElement(desc, 18, rating);
        }
        if (output.shouldEncodeElementDefault(desc, 19) || ratingCount != 0) {
            output.encodeIntElement(desc, 19, ratingCount);
        }
        if (output.shouldEncodeElementDefault(desc, 20) || !Intrinsics.areEqual(history, "")) {
            output.encodeStringElement(desc, 20, history);
        }
        if (output.shouldEncodeElementDefault(desc, 21) || purchasable) {
            output.encodeBooleanElement(desc, 21, purchasable);
        }
        if (output.shouldEncodeElementDefault(desc, 22) || price != null) {
            output.encodeNullableSerializableElement(desc, 22, DoubleSerializer.INSTANCE, price);
        }
        if (output.shouldEncodeElementDefault(desc, 23) || priceText != null) {
            output.encodeNullableSerializableElement(desc, 23, StringSerializer.INSTANCE, priceText);
        }
        // currency is compared with "INR", so only that exact value is skipped and an empty
        // currency string is written.
        if (output.shouldEncodeElementDefault(desc, 24) || !Intrinsics.areEqual(currency, "INR")) {
            output.encodeStringElement(desc, 24, currency);
        }
        if (output.shouldEncodeElementDefault(desc, 25) || onSale) {
            output.encodeBooleanElement(desc, 25, onSale);
        }
        if (output.shouldEncodeElementDefault(desc, 26) || Double.compare(progressPct, 0.0d) != 0) {
            output.encodeDoubleElement(desc, 26, progressPct);
        }
        // The elements that are written come out in index order 0 to 26, whichever of them were
        // skipped.
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        // Returns the shared static descriptor, the same object deserialize and serialize pass to
        // every element call.
        return descriptor;
    }
}
