package app.model;

import m7.Intrinsics;
import z6.Unit;

/**
 * Requests /book/{bookId}/chapter/{chapterIndex} and parses the reply as ChapterContent.
 */
public final class FetchChapterContent extends e7.i implements l7.p_2 {

    public final int bookId;
    public final int chapterIndex;
    public final boolean offline;

    public FetchChapterContent(int bookId, int chapterIndex, boolean offline, c7.d_2 completion) {
        super(completion);
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.offline = offline;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        return ((FetchChapterContent) e((c7.d_2) completion, (w7.t_2) scope)).f(Unit.INSTANCE);
    }

    @Override
    public final c7.d_2 e(c7.d_2 completion, Object value) {
        // Each call gets a new instance with the same bookId, chapterIndex and offline flag.
        return new FetchChapterContent(this.bookId, this.chapterIndex, this.offline, completion);
    }

    @Override
    public final Object f(Object result) {
        z6.a_2.d(result);
        String base = AuthSession.baseUrl;
        // baseUrl must be set before this runs. Otherwise an uninitialized-property exception is
        // thrown.
        if (base == null) {
            Intrinsics.throwUninitializedPropertyAccessException("base");
            throw null;
        }
        StringBuilder url = new StringBuilder();
        url.append(base);
        url.append("/book/");
        url.append(this.bookId);
        url.append("/chapter/");
        // Example: base "B", bookId 7 and chapterIndex 3 give "B/book/7/chapter/3".
        url.append(this.chapterIndex);
        j0.c_2 requestBuilder = AuthSession.newAuthorizedRequest(url.toString());
        // The header is sent only when offline is true. Online fetches carry none.
        if (this.offline) {
            // Marks the request as an offline fetch.
            b3.i headers = (b3.i) requestBuilder.j;
            n3.a_2.i("X-Sahaj-Fetch");
            n3.a_2.l("offline", "X-Sahaj-Fetch");
            headers.a("X-Sahaj-Fetch", "offline");
        }
        String executeRequest = AuthSession.executeRequest(requestBuilder.i());
        return AuthSession.json.a((e8.a_2) ChapterContent.Companion.serializer(), executeRequest);
    }

}
