/*
 * Lets the wrapped sequence be iterated once. getAndSet(null) is atomic, so among threads that
 * race only one gets the iterator, and every later call throws IllegalStateException.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/** Kotlin's ConstrainedOnceSequence: the wrapped sequence may be iterated only once. */
public class SingleUseSequence implements Sequence {
    public final AtomicReference source;

    public SingleUseSequence(Sequence sequence) {
        this.source = new AtomicReference(sequence);
    }

    @Override
    public Iterator iterator() {
        Sequence sequence = (Sequence) source.getAndSet(null);
        if (sequence == null) throw new IllegalStateException("This sequence can be consumed only once.");
        return sequence.iterator();
    }
}
