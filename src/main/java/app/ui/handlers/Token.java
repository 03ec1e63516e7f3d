/*
 * SignInResult case that holds a non-null ID token string and compares by value.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Intrinsics;

public final class Token extends SignInResult {
    public final java.lang.String idToken;
    
    public Token(java.lang.String idToken) {
        super();
        // A null token throws here, so hashCode never receives null.
        Intrinsics.checkNotNullParameter(idToken, "idToken");
        this.idToken = idToken;
    }
    
    @java.lang.Override
    public final boolean equals(java.lang.Object o) {
        return o instanceof Token && Intrinsics.areEqual(this.idToken, ((Token)o).idToken);
    }
    
    @java.lang.Override
    public final int hashCode() {
        return this.idToken.hashCode();
    }
    
    @java.lang.Override
    public final java.lang.String toString() {
        return "Token(idToken=" + this.idToken + ")";
    }
}
