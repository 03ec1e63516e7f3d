package app.util;

/**
 * The hash step a data class's hashCode takes for a boolean field.
 */
public final class BooleanHasher {
    private BooleanHasher() {
    }

    // (acc + hash of b) * mul
    public static int combineBoolean(int acc, int mul, boolean b) {
        return (acc + Boolean.hashCode(b)) * mul;
    }
}
