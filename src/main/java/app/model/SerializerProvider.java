package app.model;

import i8.a1_2;

/**
 * Supplies a list serializer whose element type depends on kind.
 */
public final class SerializerProvider implements l7.a_2 {

    public final int kind;

    public SerializerProvider(int kind) {
        this.kind = kind;
    }

    // Builds the list serializer selected by kind.
    @Override
    public final Object a() {
        // Kinds 0 and 1, 3 and 4, and 2 and 6 give the same element type. Any kind outside 0..7
        // falls through to the review list. A new instance is built on every call.
        switch (this.kind) {
            case 0:
                return new i8.c_2(a1_2.a);
            case 1:
                return new i8.c_2(a1_2.a);
            case 2:
                return new i8.c_2(PlanSerializer.INSTANCE);
            case 3:
                return new i8.c_2(ChapterSerializer.INSTANCE);
            case 4:
                return new i8.c_2(ChapterSerializer.INSTANCE);
            case 5:
                return new i8.c_2(BookmarkSerializer.INSTANCE);
            case 6:
                return new i8.c_2(PlanSerializer.INSTANCE);
            case 7:
                return new i8.c_2(EntrySerializer.INSTANCE);
            default:
                return new i8.c_2(ReviewSerializer.INSTANCE);
        }
    }
}
