/*
 * Wraps a fixed kind number as a no-argument function whose invoke builds a list serializer for
 * one element type. Each call returns a new ArrayListSerializer; kinds 0 and 1 both use
 * StringSerializer, 2 and 6 BookmarkSerializer, 3 and 4 BookSerializer, 5 ChapterSerializer and 7
 * PlanSerializer.
 */
package app.model;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.StringSerializer;


public final class SerializerProvider implements Function0 {

    public final int kind;

    public SerializerProvider(int kind) {
        this.kind = kind;
    }

    // Builds the list serializer selected by kind.
    @Override
    public final Object invoke() {
        // Any kind outside 0..7, including negatives, falls to the default and yields a list
        // serializer over ReviewSerializer.
        switch (this.kind) {
            case 0:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 2:
                return new ArrayListSerializer(BookmarkSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer(BookSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(BookSerializer.INSTANCE);
            case 5:
                return new ArrayListSerializer(ChapterSerializer.INSTANCE);
            case 6:
                return new ArrayListSerializer(BookmarkSerializer.INSTANCE);
            case 7:
                return new ArrayListSerializer(PlanSerializer.INSTANCE);
            default:
                return new ArrayListSerializer(ReviewSerializer.INSTANCE);
        }
    }
}
