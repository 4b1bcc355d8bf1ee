/*
 * Abstract base type that implements raw Collection and adds nothing.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractCollectionBase implements Collection {
}
