/*
 * Converts ReviewsResponse objects to and from kotlinx.serialization formats through five optional
 * elements: an average, a count, a can-review flag, a nullable Review and a list of reviews.
 * deserialize reads elements in any order and tracks which ones arrived in a bit mask, which it
 * passes with the values to the ReviewsResponse constructor. serialize writes each element only
 * when it differs from its comparison value or defaults are requested. ReviewSerializer.INSTANCE
 * handles the nested Review both when reading and writing and in childSerializers.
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Serializer for ReviewsResponse with 5 elements. None is written unconditionally, so unless
 * output.shouldEncodeElementDefault(desc, index) returns true, a response holding only defaults writes no elements.
 */
public final class ReviewsResponseSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block so the descriptor receives a non-null INSTANCE, since
     * static initializers run in textual order.
     */
    public static final ReviewsResponseSerializer INSTANCE = new ReviewsResponseSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    // Serialized field names in element order; all are optional.
    static {
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.calveto.ereader.data.ReviewsResponse", INSTANCE, 5);
        desc.addElement("average", true);
        desc.addElement("count", true);
        desc.addElement("can_review", true);
        desc.addElement("mine", true);
        desc.addElement("reviews", true);
        descriptor = desc;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        // Only slot 4 of this lazy array is read, for the reviews list.
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        // One bit per element index, set when that element was read.
        int bits = 0;
        int count = 0;
        boolean canReview = false;
        double average = 0.0d;
        Review mine = null;
        java.util.List reviews = null;
        int reading = 1;
        while (reading != 0) {
            // The nested ifs map the index to an element: 0 average, 1 count, 2 can_review, 3
            // mine, 4 reviews; any other index that is not DECODE_DONE throws.
            int index = input.decodeElementIndex(desc);
            if (index != CompositeDecoder.DECODE_DONE) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index != 3) {
                                if (index != 4) {
                                    throw new UnknownFieldException(index);
                                }
                                // The earlier reviews value is passed back to the decoder; bit 16
                                // is 1 << 4.
                                reviews = (java.util.List) input.decodeSerializableElement(desc, 4, (KSerializer) serializers[4].getValue(), reviews);
                                bits |= 16;
                            } else {
                                // mine may arrive as an explicit null, which still sets bit 8.
                                mine = (Review) input.decodeNullableSerializableElement(desc, 3, ReviewSerializer.INSTANCE, mine);
                                bits |= 8;
                            }
                        } else {
                            canReview = input.decodeBooleanElement(desc, 2);
                            bits |= 4;
                        }
                    } else {
                        count = input.decodeIntElement(desc, 1);
                        bits |= 2;
                    }
                } else {
                    average = input.decodeDoubleElement(desc, 0);
                    bits |= 1;
                }
            } else {
                reading = 0;
            }
        }
        input.endStructure(desc);
        // An input holding only count and mine gives bits = 2 + 8 = 10.
        return new ReviewsResponse(bits, average, count, canReview, mine, reviews);
    }

    @Override
    public final KSerializer[] childSerializers() {
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        // Positions match element indices: mine at 3 is wrapped as nullable to match its nullable
        // calls, and reviews at 4 uses the lazy entry from ReviewsResponse.
        return new KSerializer[]{
                DoubleSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                BooleanSerializer.INSTANCE,
                BuiltinSerializersKt.getNullable(ReviewSerializer.INSTANCE),
                (KSerializer) serializers[4].getValue()
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ReviewsResponse reviewsResponse = (ReviewsResponse) value;
        Intrinsics.checkNotNullParameter(reviewsResponse, "value");
        java.util.List reviews = reviewsResponse.reviews;
        Review mine = reviewsResponse.mine;
        boolean canReview = reviewsResponse.canReview;
        int count = reviewsResponse.count;
        double average = reviewsResponse.average;
        PluginGeneratedSerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        kotlin.Lazy[] serializers = ReviewsResponse.serializers;
        // Fields are skipped while they hold their default value.
        if (output.shouldEncodeElementDefault(desc, 0) || Double.compare(average, 0.0d) != 0) {
            // Double.compare separates -0.0 from 0.0, so an average of -0.0 is written and 0.0 is
            // skipped.
            output.encodeDoubleElement(desc, 0, average);
        }
        if (output.shouldEncodeElementDefault(desc, 1) || count != 0) {
            output.encodeIntElement(desc, 1, count);
        }
        if (output.shouldEncodeElementDefault(desc, 2) || canReview) {
            output.encodeBooleanElement(desc, 2, canReview);
        }
        if (output.shouldEncodeElementDefault(desc, 3) || mine != null) {
            // A null mine is skipped unless defaults are requested, in which case it is written as
            // an explicit null.
            output.encodeNullableSerializableElement(desc, 3, ReviewSerializer.INSTANCE, mine);
        }
        // A null reviews list is written unless EmptyList.INSTANCE is null too.
        if (output.shouldEncodeElementDefault(desc, 4) || !Intrinsics.areEqual(reviews, EmptyList.INSTANCE)) {
            // reviews is compared with List equals, so any empty list is skipped and a list with
            // entries goes through the serializer in slot 4.
            output.encodeSerializableElement(desc, 4, (KSerializer) serializers[4].getValue(), reviews);
        }
        // Closes the structure opened above; with everything skipped, the structure is still
        // opened and closed, just with no elements inside.
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
