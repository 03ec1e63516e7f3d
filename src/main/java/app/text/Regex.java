package app.text;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Compiled once in the constructor; an invalid pattern throws PatternSyntaxException there.
 * toString gives the pattern text.
 */
public final class Regex implements Serializable {
    public final Pattern nativePattern;

    public Regex(String pattern) {
        Pattern patternCompile = Pattern.compile(pattern);
        m7.i.d(patternCompile, "compile(...)");
        this.nativePattern = patternCompile;
    }

    @Override
    public final String toString() {
        String string = this.nativePattern.toString();
        m7.i.d(string, "toString(...)");
        return string;
    }
}
