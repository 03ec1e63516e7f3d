package app.model;

public final class ChapterSerializer implements i8.w_2 {

    public static final ChapterSerializer INSTANCE = new ChapterSerializer();

    public static final i8.q0_2 descriptor;

    @Override
    public final e8.a_2[] b() {
        // One entry per element, in descriptor order: index, title, word_count.
        return new e8.a_2[] {i8.b0_2.a, i8.a1_2.a, i8.b0_2.a};
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        Chapter chapter = (Chapter) value;
        m7.Intrinsics.checkNotNullParameter(chapter, "value");
        i8.q0_2 desc = descriptor;
        
        k8.p_2 output = encoder.a(desc);

        int index = chapter.index;
        int wordCount = chapter.wordCount;
        String title = chapter.title;
        
        // Since index has no default value, it's always written.
        output.m(desc, 0, index);

        // title is left out when it equals "", the value the Chapter constructor fills in when bit
        // 2 is absent, so decoding gives back the same object.
        if (output.w(desc) || !m7.Intrinsics.areEqual(title, "")) {
            output.u(desc, 1, title);
        }
        // A wordCount of 0 is left out for the same reason, since decoding restores 0.
        if (output.w(desc) || wordCount != 0) {
            output.m(desc, 2, wordCount);
        }
        output.v(desc);
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 cn = decoder.k(desc);
        int wordCount = 0;
        String title = null;
        int reading = 1;
        int index = 0;
        // One bit per element that was present in the input.
        int mask = 0;
        while (reading != 0) {
            int elementIndex = cn.E(desc);
            if (elementIndex == -1) {
                reading = 0;
            } else {
                switch (elementIndex) {
                    case 0:
                        // Bit 1 is checked by the Chapter constructor, so input without index
                        // cannot build a Chapter.
                        mask |= 1;
                        index = cn.D(0, desc);
                        break;
                    case 1:
                        mask |= 2;
                        title = cn.b(1, desc);
                        break;
                    case 2:
                        mask |= 4;
                        wordCount = cn.D(2, desc);
                        break;
                    default:
                        // Any index other than -1, 0, 1 or 2 throws.
                        throw new e8.e(elementIndex);
                }
            }
        }
        cn.x(desc);
        return new Chapter(mask, index, wordCount, title);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    static {
        i8.q0_2 desc;
        // The order of the l calls below fixes the element indexes 0, 1 and 2. The switch in a()
        // and the bits 1, 2 and 4 rely on that order.
        descriptor = desc = new i8.q0_2("com.calveto.ereader.data.Chapter", INSTANCE, 3);
        // false makes index required. title and word_count are optional.
        desc.l("index", false);
        desc.l("title", true);
        desc.l("word_count", true);
    }
}
