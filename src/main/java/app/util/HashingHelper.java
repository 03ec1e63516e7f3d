package app.util;

/**
 * The hash and toString fragments that the data classes share: each folds one more field into a
 * running hash, or ends a toString.
 */
public final class HashingHelper {
    private HashingHelper() {
    }

    // (acc + hash of s) * mul, the step a data class's hashCode takes for a String field.
    public static int combineString(int acc, int mul, String s) {
        return (acc + s.hashCode()) * mul;
    }

    // (acc + hash of value) * mul, the same step for an int field.
    public static int combineInt(int value, int acc, int mul) {
        return (acc + Integer.hashCode(value)) * mul;
    }

    public static String appendInt(StringBuilder sb, int value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendString(StringBuilder sb, String value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String join(String a, String b) {
        return a + b;
    }
}
