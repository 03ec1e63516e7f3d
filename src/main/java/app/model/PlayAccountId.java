package app.model;

import kotlin.jvm.internal.Intrinsics;

import com.calveto.ereader.data.PlayAccountId$Companion;

/**
 * A Play account id.
 *
 * @property accountId The account id, empty when absent.
 */
public final /* data */ class PlayAccountId {
    public static final PlayAccountId$Companion Companion = new PlayAccountId$Companion();

    public final String accountId;

    // Bit 0 of mask is set when accountId was present in the input.
    public PlayAccountId(int mask, String accountId) {
        // A missing account id becomes "", and PlayAccountIdSerializer leaves that value out again
        // when writing.
        if ((mask & 1) == 0) {
            this.accountId = "";
        } else {
            this.accountId = accountId;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayAccountId)) {
            return false;
        }
        PlayAccountId playAccountId = (PlayAccountId) obj;
        return Intrinsics.areEqual(this.accountId, playAccountId.accountId);
    }

    public int hashCode() {
        // There is no null check here. When the field is absent, accountId is "" rather than null.
        return this.accountId.hashCode();
    }

    public String toString() {
        return "PlayAccountId(accountId=" + this.accountId + ")";
    }
}
