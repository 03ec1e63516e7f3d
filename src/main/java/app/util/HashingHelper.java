package app.util;

/**
 * The hash steps that the data classes share: each folds one more field into a running hash.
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
}
