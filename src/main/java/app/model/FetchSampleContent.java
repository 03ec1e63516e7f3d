package app.model;

import m7.Intrinsics;
import z6.Unit;

/**
 * Requests /book/{bookId}/sample/{sampleIndex} and parses the reply as ChapterContent. It works
 * like the chapter fetch but never sets the offline header.
 */
public final class FetchSampleContent extends e7.i implements l7.p_2 {

    public final int bookId;
    public final int sampleIndex;

    public FetchSampleContent(int bookId, int sampleIndex, c7.d_2 completion) {
        super(completion);
        this.bookId = bookId;
        this.sampleIndex = sampleIndex;
    }

    @Override
    public final Object c(Object scope, Object completion) {
        return ((FetchSampleContent) e((c7.d_2) completion, (w7.t_2) scope)).f(Unit.INSTANCE);
    }

    @Override
    public final c7.d_2 e(c7.d_2 completion, Object value) {
        return new FetchSampleContent(this.bookId, this.sampleIndex, completion);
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
        StringBuilder sb = new StringBuilder();
        sb.append(base);
        sb.append("/book/");
        sb.append(this.bookId);
        sb.append("/sample/");
        sb.append(this.sampleIndex);
        j0.c_2 requestBuilder = AuthSession.newAuthorizedRequest(sb.toString());
        String executeRequest = AuthSession.executeRequest(requestBuilder.i());
        return AuthSession.json.a((e8.a_2) ChapterContent.Companion.serializer(), executeRequest);
    }

}
