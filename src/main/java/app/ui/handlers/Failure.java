/*
 * SignInResult case that carries a non-null error message and compares equal to another Failure
 * with the same message.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

public final class Failure extends SignInResult {
    public final java.lang.String message;
    
    public Failure(java.lang.String message) {
        super();
        // A null message throws here, so hashCode and equals never receive a null message.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }
    
    @java.lang.Override
    public final boolean equals(java.lang.Object o) {
        return o instanceof Failure && Intrinsics.areEqual(this.message, ((Failure)o).message);
    }
    
    @java.lang.Override
    public final int hashCode() {
        return this.message.hashCode();
    }
    
    @java.lang.Override
    public final java.lang.String toString() {
        return "Failed(message=" + this.message + ")";
    }
}
