/*
 * Wraps a java.util.regex.Pattern compiled once in the constructor. Pattern.compile throws
 * PatternSyntaxException on bad syntax, and toString returns the pattern's source text.
 */
package app.text;

import java.io.Serializable;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;

public final class Regex implements Serializable {
    public final Pattern nativePattern;

    public Regex(String pattern) {
        Pattern patternCompile = Pattern.compile(pattern);
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        this.nativePattern = patternCompile;
    }

    @Override
    public final String toString() {
        String string = this.nativePattern.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }
}
