/*
 * Contract for objects that hold one MenuItemData through a getter and setter pair.
 */
package unnamed;

public interface ItemDataHolder {
    MenuItemData getItemData();

    void setItemData(MenuItemData itemData);
}
