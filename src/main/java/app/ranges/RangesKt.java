package app.ranges;

abstract class RangesKt extends RangesBase {
    public static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }

    public static int coerceAtMost(int value, int maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }

    /**
     * The step is -1, so downTo(5, 2) gives 5, 4, 3, 2. When to is greater than from, the
     * result is empty.
     */
    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static long coerceAtMost(long value, long maximumValue) {
        return value > maximumValue ? maximumValue : value;
    }
}
