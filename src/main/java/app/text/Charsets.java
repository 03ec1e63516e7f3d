/*
 * Exposes the UTF-8 Charset as a constant, resolved once at class load, along with two volatile
 * Charset slots. The static block looks up several standard charsets, and only UTF-8 is kept.
 */
package app.text;

import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;

public abstract class Charsets {
    public static final Charset UTF_8;
    /**
     * Both volatile fields start as null, and nothing in this class assigns them.
     */
    public static volatile Charset fallbackCharset;
    public static volatile Charset preferredCharset;

    static {
        // Charset.forName throws UnsupportedCharsetException for a missing charset. Every Java
        // platform must support UTF-8 and the other names looked up below.
        Charset charsetForName = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(...)");
        UTF_8 = charsetForName;
        // These results go only to Intrinsics.checkNotNullExpressionValue and are not stored; of all the lookups, only UTF_8 is
        // kept.
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16BE"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("UTF-16LE"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("US-ASCII"), "forName(...)");
        Intrinsics.checkNotNullExpressionValue(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}
