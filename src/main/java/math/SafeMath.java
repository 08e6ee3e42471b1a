/*
 * Static helpers that clamp int, long, float and double values, plus int and long arithmetic that
 * throws ArithmeticException "integer overflow" instead of wrapping. Each arithmetic method
 * computes the wrapped Java result first, then checks signs or divides back to detect overflow.
 * The private constructor blocks instantiation.
 */
package math;

public class SafeMath {
    private SafeMath() {
    }

    /**
     * min is tested before max and their order is never checked, so with min greater than max, any
     * value below min gives min and every other value gives max.
     */
    public static int clampInt(final int value, final int min, final int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * A NaN value fails both comparisons and is returned unchanged.
     */
    public static float clampFloat(final float value, final float min, final float max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static long incrementLong(final long value) {
        if (value == Long.MAX_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return value + 1L;
    }

    public static long decrementLong(final long value) {
        if (value == Long.MIN_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return value - 1L;
    }

    public static long clampLong(final long value, final long min, final long max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static int addInt(final int a, final int b) {
        final int sum = a + b;
        // Overflow can only happen when both operands have the same sign (zero counting as
        // non-negative), and it then shows as a sum of the other sign; for example
        // Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE.
        if (a >= 0 == b >= 0) {
            if ((a >= 0) != (sum >= 0)) {
                throw new ArithmeticException("integer overflow");
            }
        }
        return sum;
    }

    public static int toInt(final long value) {
        if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return (int)value;
    }

    public static double clampDouble(final double value, final double min, final double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static int negateInt(final int value) {
        // Integer.MIN_VALUE has no positive counterpart in int, and -Integer.MIN_VALUE evaluates
        // to Integer.MIN_VALUE again.
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return -value;
    }

    public static long addLong(final long a, final long b) {
        final long sum = a + b;
        if (a >= 0L == b >= 0L) {
            if ((a >= 0L) != (sum >= 0L)) {
                throw new ArithmeticException("integer overflow");
            }
        }
        return sum;
    }

    public static long multiplyLong(final long a, final long b) {
        final long product = a * b;
        if (a != 0L && b != 0L) {
            // Dividing the wrapped product back must give the other operand; for ints, 65536 *
            // 65536 wraps to 0, and 0 / 65536 fails that test. Both directions are checked because
            // MIN_VALUE / -1 wraps back to MIN_VALUE, so MIN_VALUE times -1 passes one test but
            // fails the other.
            if (product / a != b || product / b != a) {
                throw new ArithmeticException("integer overflow");
            }
        }

        return product;
    }

    public static int multiplyInt(final int a, final int b) {
        final int product = a * b;
        if (a != 0 && b != 0) {
            if (product / a != b || product / b != a) {
                throw new ArithmeticException("integer overflow");
            }
        }
        return product;
    }

    public static long subtractLong(final long a, final long b) {
        final long difference = a - b;
        if (a < 0L != b < 0L) {
            if (a < 0L != difference < 0L) {
                throw new ArithmeticException("integer overflow");
            }
        }
        return difference;
    }

    public static int subtractInt(final int a, final int b) {
        final int difference = a - b;
        // Subtraction can only overflow when the operands differ in sign, and the result then
        // takes the sign opposite to a; Integer.MIN_VALUE - 1 wraps to Integer.MAX_VALUE.
        if (a < 0 != b < 0) {
            if (a < 0 != difference < 0) {
                throw new ArithmeticException("integer overflow");
            }
        }
        return difference;
    }

    public static int decrementInt(final int value) {
        if (value == Integer.MIN_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return value - 1;
    }

    public static int incrementInt(final int value) {
        if (value == Integer.MAX_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return value + 1;
    }

    public static long negateLong(final long value) {
        if (value == Long.MIN_VALUE) {
            throw new ArithmeticException("integer overflow");
        }
        return -value;
    }
}
