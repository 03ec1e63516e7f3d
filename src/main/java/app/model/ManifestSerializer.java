package app.model;

import java.util.List;

/**
 * Reads and writes Manifest field by field. Element index k in the descriptor pairs with bit 1 <<
 * k in Manifest's seen mask.
 */
public final class ManifestSerializer implements i8.w_2 {
    public static final ManifestSerializer INSTANCE = new ManifestSerializer();
    public static final i8.q0_2 descriptor;

    static {
        // The six names are registered in element-index order. The decoder's case numbers, the
        // array from b() and Manifest's constructor bits all depend on this order. Only "book" is
        // registered with false, and it is the one field Manifest's constructor cannot go without.
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.Manifest", INSTANCE, 6);
        desc.l("book", false);
        desc.l("chapters", true);
        desc.l("progress", true);
        desc.l("watermark", true);
        desc.l("review_url", true);
        desc.l("bookmarks", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        m7.i.e(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 composite = decoder.k(desc);
        z6.e[] $childSerializers = Manifest.$childSerializers;
        Book book = null;
        List chapters = null;
        Progress progress = null;
        String watermark = null;
        String review_url = null;
        List bookmarks = null;
        boolean notDone = true;
        int seen = 0;
        // Indices may arrive in any order. Each index sets its bit, -1 ends the loop, and an index
        // outside 0..5 throws.
        while (notDone) {
            int decodeElementIndex = composite.E(desc);
            switch (decodeElementIndex) {
                case -1:
                    notDone = false;
                    break;
                case 0:
                    book = (Book) composite.l(desc, 0, BookSerializer.INSTANCE, book);
                    seen |= 1;
                    break;
                case 1:
                    chapters = (List) composite.l(desc, 1, (e8.a_2) $childSerializers[1].getValue(), chapters);
                    seen |= 2;
                    break;
                case 2:
                    progress = (Progress) composite.l(desc, 2, ProgressSerializer.INSTANCE, progress);
                    seen |= 4;
                    break;
                case 3:
                    watermark = composite.b(3, desc);
                    seen |= 8;
                    break;
                case 4:
                    review_url = composite.b(4, desc);
                    seen |= 16;
                    break;
                case 5:
                    bookmarks = (List) composite.l(desc, 5, (e8.a_2) $childSerializers[5].getValue(), bookmarks);
                    seen |= 32;
                    break;
                default:
                    throw new e8.e(decodeElementIndex);
            }
        }
        composite.x(desc);
        // Fields never seen are still null here. The constructor replaces them with defaults
        // according to the bits in seen.
        return new Manifest(seen, book, (List) chapters, progress, watermark, review_url, (List) bookmarks);
    }

    @Override
    public final e8.a_2[] b() {
        z6.e[] $childSerializers = Manifest.$childSerializers;
        // Entries must stay in descriptor index order. Positions 1 and 5 come from
        // Manifest.$childSerializers; the others are fixed.
        return new e8.a_2[]{BookSerializer.INSTANCE, (e8.a_2) $childSerializers[1].getValue(), ProgressSerializer.INSTANCE, i8.a1_2.a, i8.a1_2.a, (e8.a_2) $childSerializers[5].getValue()};
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
        Manifest manifest = (Manifest) value;
        m7.i.e(manifest, "value");
        i8.q0_2 desc = descriptor;
        k8.p_2 composite = encoder.a(desc);
        z6.e[] $childSerializers = Manifest.$childSerializers;
        // book is written unconditionally, matching its required status.
        composite.q(desc, 0, BookSerializer.INSTANCE, manifest.book);
        // A field equal to the constructor's default is left out unless composite.w(desc) holds.
        // The defaults compared here must stay identical to those in Manifest's constructor, or
        // output that omits a field would decode to a different value.
        if (composite.w(desc) || !m7.i.a(manifest.chapters, a7.t_2.g)) {
            composite.q(desc, 1, (e8.a_2) $childSerializers[1].getValue(), manifest.chapters);
        }
        if (composite.w(desc) || !m7.i.a(manifest.progress, new Progress())) {
            composite.q(desc, 2, ProgressSerializer.INSTANCE, manifest.progress);
        }
        if (composite.w(desc) || !m7.i.a(manifest.watermark, "")) {
            composite.u(desc, 3, manifest.watermark);
        }
        if (composite.w(desc) || !m7.i.a(manifest.reviewUrl, "")) {
            composite.u(desc, 4, manifest.reviewUrl);
        }
        if (composite.w(desc) || !m7.i.a(manifest.bookmarks, a7.t_2.g)) {
            composite.q(desc, 5, (e8.a_2) $childSerializers[5].getValue(), manifest.bookmarks);
        }
        composite.v(desc);
    }
}
