package unnamed;

/** RecyclerView.State: the item count of the last pass; f is "structure changed". */
public final class ItemSource {
    public int itemCount;
    public boolean f;

    public int getItemCount() {
        return itemCount;
    }
}
