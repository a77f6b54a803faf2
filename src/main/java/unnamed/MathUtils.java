/*
 * Clamps a long into a closed range: for example, 15 in 0..10 gives 10, and -3 gives 0. An empty
 * range, with minimum above maximum, throws.
 */
package unnamed;

public final class MathUtils {
    public static long coerceIn(long value, long minimum, long maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum + " is less than minimum " + minimum + ".");
        }
        return Math.max(minimum, Math.min(value, maximum));
    }
}
