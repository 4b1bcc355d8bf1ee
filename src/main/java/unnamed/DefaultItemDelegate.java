/*
 * An AccessibilityDelegate that keeps a reference to the RecyclerAccessibilityDelegate that owns
 * it.
 */
package unnamed;

/** The per-row accessibility delegate of a RecyclerAccessibilityDelegate. */
public final class DefaultItemDelegate extends AccessibilityDelegate {
    public final RecyclerAccessibilityDelegate owner;

    public DefaultItemDelegate(RecyclerAccessibilityDelegate owner) {
        this.owner = owner;
    }
}
