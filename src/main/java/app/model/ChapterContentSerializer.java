package app.model;

public final class ChapterContentSerializer implements i8.w_2 {

    public static final ChapterContentSerializer INSTANCE = new ChapterContentSerializer();

    public static final i8.q0_2 descriptor;

    @Override
    public final e8.a_2[] b() {
        i8.a1_2 stringSerializer = i8.a1_2.a;
        // Element order: book_id, spine_index, title, html, is_last, review_url. It must match the
        // descriptor below.
        return new e8.a_2[] {i8.b0_2.a, i8.b0_2.a, stringSerializer, stringSerializer, i8.f_2.a, stringSerializer};
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        ChapterContent chapterContent = (ChapterContent) value;
        m7.Intrinsics.checkNotNullParameter(chapterContent, "value");
        i8.q0_2 desc = descriptor;
        
        String reviewUrl = chapterContent.reviewUrl;
        boolean isLast = chapterContent.isLast;
        String html = chapterContent.html;
        String title = chapterContent.title;
        int spineIndex = chapterContent.spineIndex;
        int bookId = chapterContent.bookId;

        k8.p_2 output = encoder.a(desc);

        // Every element is optional and is skipped at its constructor default (0, "" or false),
        // unless output.w(desc) is true.
        if (output.w(desc) || bookId != 0) {
            output.m(desc, 0, bookId);
        }
        if (output.w(desc) || spineIndex != 0) {
            output.m(desc, 1, spineIndex);
        }
        if (output.w(desc) || !m7.Intrinsics.areEqual(title, "")) {
            output.u(desc, 2, title);
        }
        if (output.w(desc) || !m7.Intrinsics.areEqual(html, "")) {
            output.u(desc, 3, html);
        }
        // isLast is written only when it is true or output.w(desc) holds.
        if (output.w(desc) || isLast) {
            output.c(desc, 4, isLast);
        }
        if (output.w(desc) || !m7.Intrinsics.areEqual(reviewUrl, "")) {
            output.u(desc, 5, reviewUrl);
        }
        output.v(desc);
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 cn = decoder.k(desc);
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
            int elementIndex = cn.E(desc);
            // -1 ends the loop. Any index outside 0 to 5 throws.
            switch (elementIndex) {
                default:
                    throw new e8.e(elementIndex);
                case -1:
                    reading = 0;
                    break;
                case 0:
                    // Bits 1, 2, 4, 8, 0x10 and 0x20 stand for elements 0 to 5. They must match
                    // the checks in the ChapterContent constructor.
                    mask |= 1;
                    bookId = cn.D(0, desc);
                    break;
                case 1:
                    mask |= 2;
                    spineIndex = cn.D(1, desc);
                    break;
                case 2:
                    mask |= 4;
                    title = cn.b(2, desc);
                    break;
                case 3:
                    mask |= 8;
                    html = cn.b(3, desc);
                    break;
                case 4:
                    mask |= 0x10;
                    isLast = cn.e(4, desc);
                    break;
                case 5:
                    mask |= 0x20;
                    reviewUrl = cn.b(5, desc);
                    break;
            }
        }
        cn.x(desc);
        // The argument order differs from the element order: reviewUrl comes before isLast.
        return new ChapterContent(mask, bookId, spineIndex, title, html, reviewUrl, isLast);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    static {
        i8.q0_2 desc;
        // All six elements are optional, so input with none of them decodes to an all-default
        // ChapterContent.
        descriptor = desc = new i8.q0_2("com.calveto.ereader.data.ChapterContent", INSTANCE, 6);
        desc.l("book_id", true);
        desc.l("spine_index", true);
        desc.l("title", true);
        desc.l("html", true);
        desc.l("is_last", true);
        desc.l("review_url", true);
    }
}
