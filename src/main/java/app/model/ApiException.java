package app.model;

import kotlin.jvm.internal.Intrinsics;

/** Carries the error message plus the HTTP status and raw body. */
public final class ApiException extends Exception {
    public final int code;
    public final String message;
    public final String body;

    /**
     * code is the HTTP status. body is the unparsed response text, which is "" when the response
     * had none.
     */
    public ApiException(String message, int code, String body) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.code = code;
        this.message = message;
        this.body = body;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
