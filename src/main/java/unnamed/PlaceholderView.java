/*
 * Concrete subclass of TaggedViewHelper that adds no members of its own.
 */
package unnamed;

public final class PlaceholderView extends TaggedViewHelper {
}
