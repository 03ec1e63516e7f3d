package app.model;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.WebSession$Companion;

/**
 * A web link to open in a browser.
 *
 * @property url URL to open in a browser.
 * @property expiresIn Seconds until the link expires.
 */
public final /* data */ class WebSession {
    public static final WebSession$Companion Companion = new WebSession$Companion();

    public final String url;
    public final int expiresIn;

    // url is required; expiresIn defaults to 600 when absent.
    public WebSession(int mask, int expiresIn, String url) {
        // url has no default, so a clear bit 0 throws a missing-field exception that names
        // WebSessionSerializer's descriptor.
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, WebSessionSerializer.descriptor);
            throw null;
        }
        this.url = url;
        if ((mask & 2) == 0) {
            // The default is 600 seconds. The serializer skips writing exactly this value, so the
            // two must change together.
            this.expiresIn = 600;
        } else {
            this.expiresIn = expiresIn;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebSession)) {
            return false;
        }
        WebSession webSession = (WebSession) obj;
        if (Intrinsics.areEqual(this.url, webSession.url)) {
            return this.expiresIn == webSession.expiresIn;
        }
        return false;
    }

    public int hashCode() {
        return Integer.hashCode(this.expiresIn) + (this.url.hashCode() * 31);
    }

    public String toString() {
        return "WebSession(url=" + this.url + ", expiresIn=" + this.expiresIn + ")";
    }
}
