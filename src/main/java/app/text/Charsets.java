package app.text;

import java.nio.charset.Charset;

public abstract class Charsets {
    public static final Charset UTF_8;
    public static volatile Charset fallbackCharset;
    public static volatile Charset preferredCharset;

    static {
        Charset charsetForName = Charset.forName("UTF-8");
        m7.i.d(charsetForName, "forName(...)");
        UTF_8 = charsetForName;
        // These results go only to m7.i.d and are not stored; of all the lookups, only UTF_8 is
        // kept.
        m7.i.d(Charset.forName("UTF-16"), "forName(...)");
        m7.i.d(Charset.forName("UTF-16BE"), "forName(...)");
        m7.i.d(Charset.forName("UTF-16LE"), "forName(...)");
        m7.i.d(Charset.forName("US-ASCII"), "forName(...)");
        m7.i.d(Charset.forName("ISO-8859-1"), "forName(...)");
    }
}
