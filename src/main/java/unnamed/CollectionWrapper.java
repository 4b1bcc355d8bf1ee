/*
 * Declares Collection with an empty body, so subclasses supply every method.
 */
package unnamed;

import java.util.Collection;

public abstract class CollectionWrapper implements Collection {
}
