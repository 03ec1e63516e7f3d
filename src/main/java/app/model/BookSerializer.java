package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * Serializer for Book with 27 elements, indices 0 to 26. An element's index is its position in the
 * descriptor, its case in the decode switch, its slot in the array from b() and its place in the
 * write order in c(), so these four must change together.
 */
public final class BookSerializer implements i8.w_2 {
    public static final BookSerializer INSTANCE = new BookSerializer();
    public static final i8.q0_2 descriptor;

    // Serialized field names in element order; only "id" is required.
    static {
        // The 27 here matches the number of names added below.
        i8.q0_2 desc = new i8.q0_2("com.calveto.ereader.data.Book", INSTANCE, 27);
        desc.l("id", false);
        desc.l("title", true);
        desc.l("author", true);
        desc.l("lang", true);
        desc.l("cover_url", true);
        desc.l("description", true);
        desc.l("series", true);
        desc.l("genres", true);
        desc.l("chapter_count", true);
        desc.l("word_count", true);
        desc.l("in_subscription", true);
        desc.l("product_id", true);
        desc.l("play_product_id", true);
        desc.l("access", true);
        desc.l("can_open", true);
        desc.l("offline_allowed", true);
        desc.l("sample_count", true);
        desc.l("share_url", true);
        desc.l("rating", true);
        desc.l("rating_count", true);
        desc.l("history", true);
        desc.l("purchasable", true);
        desc.l("price", true);
        desc.l("price_text", true);
        desc.l("currency", true);
        desc.l("on_sale", true);
        desc.l("progress_pct", true);
        descriptor = desc;
    }

    @Override
    public final Object a(h8.b_2 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        i8.q0_2 desc = descriptor;
        h8.a_2 input = decoder.k(desc);
        kotlin.Lazy[] serializers = Book.serializers;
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
            int index = input.E(desc);
            int mask;
            switch (index) {
                case -1:
                    reading = 0;
                    continue;
                // Element i sets bit 1 << i. For example, index 18 (rating) sets 262144, and the
                // highest, index 26, sets 67108864, so all 27 bits fit in one int.
                case 0: id = input.D(0, desc); bits |= 1; continue;
                case 1: title = input.b(1, desc); bits |= 2; continue;
                case 2: author = input.b(2, desc); bits |= 4; continue;
                case 3: lang = input.b(3, desc); bits |= 8; continue;
                case 4: coverUrl = input.b(4, desc); bits |= 16; continue;
                case 5: description = input.b(5, desc); bits |= 32; continue;
                case 6: series = (java.util.List) input.l(desc, 6, (e8.a_2) serializers[6].getValue(), series); bits |= 64; continue;
                case 7: genres = (java.util.List) input.l(desc, 7, (e8.a_2) serializers[7].getValue(), genres); bits |= 128; continue;
                case 8: chapterCount = input.D(8, desc); bits |= 256; continue;
                case 9: wordCount = input.D(9, desc); bits |= 512; continue;
                case 10: inSubscription = input.e(10, desc); bits |= 1024; continue;
                case 11: productId = (Integer) input.j(desc, 11, i8.b0_2.a, productId); bits |= 2048; continue;
                case 12: playProductId = input.b(12, desc); bits |= 4096; continue;
                case 13: access = (String) input.j(desc, 13, i8.a1_2.a, access); bits |= 8192; continue;
                case 14: canOpen = input.e(14, desc); bits |= 16384; continue;
                // Cases 15 to 23 put their bit in mask and break, so the OR after the switch
                // applies it. The other cases continue past that OR and must set their own bit.
                case 15: offlineAllowed = input.e(15, desc); mask = 32768; break;
                case 16: sampleCount = input.D(16, desc); mask = 65536; break;
                case 17: shareUrl = input.b(17, desc); mask = 131072; break;
                case 18: rating = input.A(18, desc); mask = 262144; break;
                case 19: ratingCount = input.D(19, desc); mask = 524288; break;
                case 20: history = input.b(20, desc); mask = 1048576; break;
                case 21: purchasable = input.e(21, desc); mask = 2097152; break;
                case 22: price = (Double) input.j(desc, 22, i8.q_2.a, price); mask = 4194304; break;
                case 23: priceText = (String) input.j(desc, 23, i8.a1_2.a, priceText); mask = 8388608; break;
                case 24: currency = input.b(24, desc); bits |= 16777216; continue;
                case 25: onSale = input.e(25, desc); bits |= 33554432; continue;
                case 26: progressPct = input.A(26, desc); bits |= 67108864; continue;
                // Any index outside -1 to 26 throws e8.e carrying that index.
                default:
                    throw new e8.e(index);
            }
            bits |= mask;
        }
        // Reached only when the loop ends on -1. A throw from the switch leaves this call unmade.
        input.x(desc);
        // Arguments follow element order, with the presence bits placed ahead of id.
        return new Book(bits, id, title, author, lang, coverUrl, description, series, genres, chapterCount, wordCount, inSubscription, productId, playProductId, access, canOpen, offlineAllowed, sampleCount, shareUrl, rating, ratingCount, history, purchasable, price, priceText, currency, onSale, progressPct);
    }

    @Override
    public final e8.a_2[] b() {
        kotlin.Lazy[] serializers = Book.serializers;
        return new e8.a_2[]{
                i8.b0_2.a,
                i8.a1_2.a,
                i8.a1_2.a,
                i8.a1_2.a,
                i8.a1_2.a,
                i8.a1_2.a,
                (e8.a_2) serializers[6].getValue(),
                (e8.a_2) serializers[7].getValue(),
                i8.b0_2.a,
                i8.b0_2.a,
                i8.f_2.a,
                u5.b_2.y(i8.b0_2.a),
                i8.a1_2.a,
                u5.b_2.y(i8.a1_2.a),
                i8.f_2.a,
                i8.f_2.a,
                i8.b0_2.a,
                i8.a1_2.a,
                i8.q_2.a,
                i8.b0_2.a,
                i8.a1_2.a,
                i8.f_2.a,
                u5.b_2.y(i8.q_2.a),
                u5.b_2.y(i8.a1_2.a),
                i8.a1_2.a,
                i8.f_2.a,
                i8.q_2.a
        };
    }

    @Override
    public final void c(k8.p_2 encoder, Object value) {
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
        i8.q0_2 desc = descriptor;
        k8.p_2 output = encoder.a(desc);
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
        output.m(desc, 0, id);
        // Optional fields are skipped while they hold their default value.
        if (output.w(desc) || !Intrinsics.areEqual(title, "")) {
            // Intrinsics.areEqual is null-safe, so a null title does not equal "" and is written.
            output.u(desc, 1, title);
        }
        if (output.w(desc) || !Intrinsics.areEqual(author, "")) {
            output.u(desc, 2, author);
        }
        // lang is compared with "hi", not "". An empty lang is written, while "hi" is left out.
        if (output.w(desc) || !Intrinsics.areEqual(lang, "hi")) {
            output.u(desc, 3, lang);
        }
        if (output.w(desc) || !Intrinsics.areEqual(coverUrl, "")) {
            output.u(desc, 4, coverUrl);
        }
        if (output.w(desc) || !Intrinsics.areEqual(description, "")) {
            output.u(desc, 5, description);
        }
        // A null list is written unless a7.t_2.g is null too.
        if (output.w(desc) || !Intrinsics.areEqual(series, a7.t_2.g)) {
            output.q(desc, 6, (e8.a_2) serializers[6].getValue(), series);
        }
        if (output.w(desc) || !Intrinsics.areEqual(genres, a7.t_2.g)) {
            output.q(desc, 7, (e8.a_2) serializers[7].getValue(), genres);
        }
        if (output.w(desc) || chapterCount != 0) {
            output.m(desc, 8, chapterCount);
        }
        if (output.w(desc) || wordCount != 0) {
            output.m(desc, 9, wordCount);
        }
        if (output.w(desc) || inSubscription) {
            output.c(desc, 10, inSubscription);
        }
        if (output.w(desc) || productId != null) {
            output.p(desc, 11, i8.b0_2.a, productId);
        }
        if (output.w(desc) || !Intrinsics.areEqual(playProductId, "")) {
            output.u(desc, 12, playProductId);
        }
        if (output.w(desc) || access != null) {
            output.p(desc, 13, i8.a1_2.a, access);
        }
        if (output.w(desc) || canOpen) {
            output.c(desc, 14, canOpen);
        }
        // This test is inverted: offlineAllowed is written only when false, so true is the value
        // left out.
        if (output.w(desc) || !offlineAllowed) {
            output.c(desc, 15, offlineAllowed);
        }
        if (output.w(desc) || sampleCount != 0) {
            output.m(desc, 16, sampleCount);
        }
        if (output.w(desc) || !Intrinsics.areEqual(shareUrl, "")) {
            output.u(desc, 17, shareUrl);
        }
        // Double.compare treats -0.0 and NaN as different from 0.0, so both are written and only
        // positive zero is skipped.
        if (output.w(desc) || Double.compare(rating, 0.0d) != 0) {
            output.g(desc, 18, rating);
        }
        if (output.w(desc) || ratingCount != 0) {
            output.m(desc, 19, ratingCount);
        }
        if (output.w(desc) || !Intrinsics.areEqual(history, "")) {
            output.u(desc, 20, history);
        }
        if (output.w(desc) || purchasable) {
            output.c(desc, 21, purchasable);
        }
        if (output.w(desc) || price != null) {
            output.p(desc, 22, i8.q_2.a, price);
        }
        if (output.w(desc) || priceText != null) {
            output.p(desc, 23, i8.a1_2.a, priceText);
        }
        // currency is compared with "INR", so an empty or null currency is written.
        if (output.w(desc) || !Intrinsics.areEqual(currency, "INR")) {
            output.u(desc, 24, currency);
        }
        if (output.w(desc) || onSale) {
            output.c(desc, 25, onSale);
        }
        if (output.w(desc) || Double.compare(progressPct, 0.0d) != 0) {
            output.g(desc, 26, progressPct);
        }
        output.v(desc);
    }

    @Override
    public final g8.e d() {
        return descriptor;
    }
}
