/*
 * Holds the immutable fields of an auth response: a token, an expiry string, a refresh token, a
 * user id, contact strings and a subscription flag. AuthResponseSerializer passes a presence
 * bitmask to the constructor, which rejects data without a token and defaults every other absent
 * field. equals, hashCode and toString cover all seven fields in the same order.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.AuthResponse$Companion;

public final class AuthResponse {
    public static final AuthResponse$Companion Companion = new AuthResponse$Companion();
    public final String displayName;
    public final String email;
    public final String expiresAt;
    public final String refreshToken;
    public final boolean subscribed;
    public final String token;
    public final int userId;

    /**
     * Bit 1 of seen (the token) is required. Bits 2 through 64 mark expiresAt, refreshToken,
     * userId, email, displayName and subscribed in that order, and each clear bit stores an empty
     * string, 0 or false.
     */
    public AuthResponse(int seen, String token, String expiresAt, String refreshToken, int userId, String email, String displayName, boolean subscribed) {
        // throwMissingFieldException always throws, reporting the fields the descriptor needs but
        // seen lacks, so the throw below is never reached. For example, seen = 126 (every bit but
        // 1) fails here.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, AuthResponseSerializer.descriptor);
            throw null;
        }
        this.token = token;
        if ((seen & 2) == 0) {
            this.expiresAt = "";
        } else {
            this.expiresAt = expiresAt;
        }
        if ((seen & 4) == 0) {
            this.refreshToken = "";
        } else {
            this.refreshToken = refreshToken;
        }
        if ((seen & 8) == 0) {
            this.userId = 0;
        } else {
            this.userId = userId;
        }
        if ((seen & 16) == 0) {
            this.email = "";
        } else {
            this.email = email;
        }
        if ((seen & 32) == 0) {
            this.displayName = "";
        } else {
            this.displayName = displayName;
        }
        if ((seen & 64) == 0) {
            this.subscribed = false;
        } else {
            this.subscribed = subscribed;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AuthResponse)) {
            return false;
        }
        AuthResponse authResponse = (AuthResponse) other;
        return Intrinsics.areEqual(this.token, authResponse.token) && Intrinsics.areEqual(this.expiresAt, authResponse.expiresAt) && Intrinsics.areEqual(this.refreshToken, authResponse.refreshToken) && this.userId == authResponse.userId && Intrinsics.areEqual(this.email, authResponse.email) && Intrinsics.areEqual(this.displayName, authResponse.displayName) && this.subscribed == authResponse.subscribed;
    }

    @Override
    public final int hashCode() {
        // Seeds with token.hashCode() * 31, then folds expiresAt, refreshToken, userId, email and
        // displayName through the helpers in equals order, and adds Boolean.hashCode(subscribed)
        // last, keeping equal responses at equal hashes.
        return Boolean.hashCode(this.subscribed) + HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineInt(this.userId, HashingHelper.combineString(HashingHelper.combineString(this.token.hashCode() * 31, 31, this.expiresAt), 31, this.refreshToken), 31), 31, this.email), 31, this.displayName);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AuthResponse(token=");
        sb.append(this.token);
        sb.append(", expiresAt=");
        sb.append(this.expiresAt);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", subscribed=");
        sb.append(this.subscribed);
        sb.append(")");
        return sb.toString();
    }
}
