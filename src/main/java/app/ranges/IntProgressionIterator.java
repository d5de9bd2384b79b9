/*
 * Yields an arithmetic run of ints from first toward last by step, one value per nextInt call. The
 * constructor decides emptiness from the step's sign. nextInt stops only when the value equals
 * finalElement, so last must be reachable from first in whole steps.
 */
package app.ranges;

import java.util.NoSuchElementException;

import app.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int finalElement;
    private boolean hasNext;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.finalElement = last;
        boolean nonEmpty = true;
        // For example, 5 to 2 with step -1 is non-empty, and 2 to 5 with step -1 is empty. A step
        // of 0 takes the negative branch.
        if (step > 0 ? first > last : first < last) {
            nonEmpty = false;
        }
        this.hasNext = nonEmpty;
        this.step = step;
        // When empty, next is set to last with hasNext false, so the first nextInt throws.
        this.next = nonEmpty ? first : last;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // For 1 to 3 with step 1, the calls return 1, 2, then 3, which clears hasNext. A further
        // call sees 3 again and throws.
        if (value == this.finalElement) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
