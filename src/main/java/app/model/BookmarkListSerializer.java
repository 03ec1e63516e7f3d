package app.model;

import java.util.List;

/**
 * One field, "bookmarks", at index 0; the list serializer comes from BookmarkList.serializers.
 */
public final class BookmarkListSerializer implements i8.w_2 {
    public static final BookmarkListSerializer INSTANCE;
    public static final i8.q0_2 descriptor;

    static {
        BookmarkListSerializer bookmarkListSerializer = new BookmarkListSerializer();
        INSTANCE = bookmarkListSerializer;
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.BookmarkList", bookmarkListSerializer, 1);
        desc.l("bookmarks", true);
        descriptor = desc;
    }

    @Override
    public final e8.a_2[] b() {
        return new e8.a_2[]{(e8.a_2) BookmarkList.serializers[0].getValue()};
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        z6.e[] serializers = BookmarkList.serializers;
        boolean reading = true;
        int seenFields = 0;
        List list = null;
        while (reading) {
            int index = input.E(desc);
            if (index == -1) {
                reading = false;
            } else {
                // Any index other than 0 throws e8.e, so input with an extra field fails to
                // decode.
                if (index != 0) {
                    throw new e8.e(index);
                }
                list = (List) input.l(desc, 0, (e8.a_2) serializers[0].getValue(), list);
                // Assigned rather than or-ed because only bit 0 exists; a repeated field still
                // leaves it at 1.
                seenFields = 1;
            }
        }
        input.x(desc);
        // If bookmarks never appears, seenFields stays 0 and the list stays null, leaving the
        // default to BookmarkList.
        return new BookmarkList(seenFields, list);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object obj) {
        BookmarkList value = (BookmarkList) obj;
        m7.i.e(value, "value");
        List bookmarks = value.bookmarks;
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
        z6.e[] serializers = BookmarkList.serializers;
        // An empty list is skipped unless the output asks for defaults.
        if (output.w(desc) || !m7.i.a(bookmarks, a7.t_2.g)) {
            output.q(desc, 0, (e8.a_2) serializers[0].getValue(), bookmarks);
        }
        output.v(desc);
    }
}
