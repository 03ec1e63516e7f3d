/*
 * Holds a checkout link together with its lifetime and the book it is for, as an immutable value
 * that CheckoutSessionSerializer.deserialize builds from a presence bitmask. checkoutUrl is
 * required. When absent, expiresIn falls back to 600 and bookId to 0. equals, hashCode and
 * toString cover all three fields.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.CheckoutSession$Companion;

public final class CheckoutSession {
    public static final CheckoutSession$Companion Companion = new CheckoutSession$Companion();
    public final String checkoutUrl;
    public final int expiresIn;
    public final int bookId;

    /**
     * Bit 1 marks checkoutUrl, bit 2 expiresIn and bit 4 bookId, even though the parameters come
     * in a different order. Mask 1 yields expiresIn 600 and bookId 0.
     */
    public CheckoutSession(int mask, int expiresIn, int bookId, String checkoutUrl) {
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, CheckoutSessionSerializer.descriptor);
            throw null;
        }
        this.checkoutUrl = checkoutUrl;
        if ((mask & 2) == 0) {
            this.expiresIn = 600;
        } else {
            this.expiresIn = expiresIn;
        }
        if ((mask & 4) == 0) {
            this.bookId = 0;
        } else {
            this.bookId = bookId;
        }
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CheckoutSession)) {
            return false;
        }
        CheckoutSession checkoutSession = (CheckoutSession) object;
        if (!Intrinsics.areEqual(this.checkoutUrl, checkoutSession.checkoutUrl)) {
            return false;
        }
        if (this.expiresIn != checkoutSession.expiresIn) {
            return false;
        }
        return this.bookId == checkoutSession.bookId;
    }

    public final int hashCode() {
        // The hash of checkoutUrl times 31 is folded with expiresIn, then bookId is added.
        return Integer.hashCode(this.bookId) + HashingHelper.combineInt(this.expiresIn, this.checkoutUrl.hashCode() * 31, 31);
    }

    public final String toString() {
        return new StringBuilder("CheckoutSession(checkoutUrl=").append(this.checkoutUrl).append(", expiresIn=")
                .append(this.expiresIn).append(", bookId=").append(this.bookId).append(")").toString();
    }
}
