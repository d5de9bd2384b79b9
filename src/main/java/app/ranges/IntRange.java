/*
 * Closed int range with step 1, built on IntProgression, that adds value equality, hashing and
 * membership tests. Any two empty ranges are equal and hash to -1 whatever their bounds. EMPTY is
 * represented as 1..0.
 */
package app.ranges;

import app.jvm.DefaultConstructorMarker;

public final class IntRange extends IntProgression  {
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    @Override
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            // For example, 5..3 equals 1..0 because both are empty.
            if (isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            }
            if (getFirst() == ((IntRange) other).getFirst() && getLast() == ((IntRange) other).getLast()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public int hashCode() {
        // For example, 2..4 hashes to 2*31+4 = 66.
        return isEmpty() ? -1 : (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    public boolean contains(int value) {
        // Returns false for every value on an empty range, since no value satisfies first <= value
        // <= last when first > last.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public String toString() {
        // An empty range prints its raw bounds, such as "1..0".
        return getFirst() + ".." + getLast();
    }
   public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
