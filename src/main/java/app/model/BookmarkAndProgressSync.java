package app.model;

import java.util.ArrayList;

/** Posts a bookmark (mode 0) or the reading progress (mode 1) of a book. */
public final class BookmarkAndProgressSync extends coroutineimpl.LambdaBase implements functions.SuspendFunction {
    /**
     * Holds the note text in mode 0. In mode 1 it holds the coroutine scope handed to create.
     */
    public Object note;
    public final int index;
    public final float scroll;
    public final int bookId;
    public final int mode;

    public BookmarkAndProgressSync(int index, float scroll, int bookId, continuation.Continuation continuation) {
        super(continuation);
        this.mode = 1;
        this.index = index;
        this.scroll = scroll;
        this.bookId = bookId;
    }

    /**
     * This constructor sets mode 0, and the other one sets mode 1.
     */
    public BookmarkAndProgressSync(int index, float scroll, String str, int bookId, continuation.Continuation continuation) {
        super(continuation);
        this.mode = 0;
        this.index = index;
        this.scroll = scroll;
        this.note = str;
        this.bookId = bookId;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        int mode = this.mode;
        coroutines.CoroutineScope coroutineScope = (coroutines.CoroutineScope) p1;
        continuation.Continuation cont = (continuation.Continuation) p2;
        // Both branches start a fresh copy through create and run it once, and the caller receives
        // Unit.
        switch (mode) {
            case 0: {
                BookmarkAndProgressSync sync = (BookmarkAndProgressSync) create(cont, coroutineScope);
                corelib.Unit unit = corelib.Unit.INSTANCE;
                sync.invokeSuspend(unit);
                return (java.lang.Object) unit;
            }

            default: {
                BookmarkAndProgressSync sync = (BookmarkAndProgressSync) create(cont, coroutineScope);
                corelib.Unit unit = corelib.Unit.INSTANCE;
                sync.invokeSuspend(unit);
                return (java.lang.Object) unit;
            }
        }
    }

    @Override
    public final continuation.Continuation create(continuation.Continuation p0, java.lang.Object p1) {
        switch (mode) {
            case 0: {
                Object obj = this.note;
                String str = (String) obj;
                int idx = this.bookId;
                // The new instance copies index, scroll, note and bookId, so each run posts the
                // values captured when it was created.
                return new BookmarkAndProgressSync(index, scroll, str, idx, p0);
            }

            default: {
                float scroll = this.scroll;
                int idx = this.bookId;
                BookmarkAndProgressSync sync = new BookmarkAndProgressSync(index, scroll, idx, p0);
                // Stores the scope in note, which invokeSuspend reads back as a CoroutineScope in
                // mode 1.
                sync.note = (Object) p1;
                return sync;
            }
        }
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object p0) {
        switch (mode) {
            case 0: {
                corelib.ErrorLogger.throwOnFailure(p0);
                forms.FormBuilder builder = new forms.FormBuilder(25);
                builder.add("index", String.valueOf(index));
                builder.add("scroll", String.valueOf(scroll));
                // note is cast straight to String. In mode 0 it is the text given to the
                // constructor.
                builder.add("note", (String) note);
                http.FormBody body = builder.build();
                String base = AuthSession.baseUrl;
                // Until AuthSession.baseUrl is set, the request fails with an
                // uninitialized-property error.
                if (base == null) {
                    intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                    throw null;
                }
                // For example, bookId 42 posts to base + "/book/42/bookmarks".
                request.RequestBuilder builder2 = AuthSession.newAuthorizedRequest(base + "/book/" + bookId + "/bookmarks");
                builder2.method("POST", body);
                AuthSession.executeRequest(builder2.build());
                return corelib.Unit.INSTANCE;
            }

            default: {
                coroutines.CoroutineScope scope = (coroutines.CoroutineScope) this.note;
                corelib.ErrorLogger.throwOnFailure(p0);
                ArrayList names = new ArrayList();
                ArrayList values = new ArrayList();
                String valStr = String.valueOf(index);
                intrinsics.Intrinsics.checkNotNullParameter(valStr, "value");
                // Names and values are added in pairs, and FormBody matches them by position.
                names.add(http.FormEncoder.canonicalize("index", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                values.add(http.FormEncoder.canonicalize(valStr, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                String valStr2 = String.valueOf(scroll);
                intrinsics.Intrinsics.checkNotNullParameter(valStr2, "value");
                names.add(http.FormEncoder.canonicalize("scroll", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                values.add(http.FormEncoder.canonicalize(valStr2, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", 91));
                http.FormBody body2 = new http.FormBody(names, values);
                int idx = bookId;
                try {
                    String base = AuthSession.baseUrl;
                    if (base == null) {
                        intrinsics.Intrinsics.throwUninitializedPropertyAccessException("base");
                        throw null;
                    }
                    request.RequestBuilder builder = AuthSession.newAuthorizedRequest(base + "/book/" + idx + "/progress");
                    builder.method("POST", body2);
                    AuthSession.executeRequest(builder.build());
                } catch (Throwable ex) {
                    corelib.ErrorLogger.createFailure(ex);
                }
                return corelib.Unit.INSTANCE;
            }
        }
    }
}
