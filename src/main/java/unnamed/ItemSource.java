/*
 * Mutable pass state: an item count read through getItemCount, and a structure-changed flag
 * written directly.
 */
package unnamed;

/** RecyclerView.State: the item count of the last pass, and whether the structure changed. */
public final class ItemSource {
    public int itemCount;
    public boolean mStructureChanged;

    public int getItemCount() {
        return itemCount;
    }
}
