/*
 * Interface for a source that hands out an Iterator on request.
 */
package unnamed;

import java.util.Iterator;

/** Kotlin's Sequence: a lazily iterated source. */
public interface Sequence {
    Iterator iterator();
}
