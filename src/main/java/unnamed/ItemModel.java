/*
 * Operations over a list's nodes: the visible nodes, the source and selection, the current item,
 * group expansion and item updates.
 */
package unnamed;

import java.util.Vector;

public interface ItemModel {
    Vector getVisibleNodes();
    void setSelection(ItemList selection);
    void updateItem(ListItem item);
    void setGroupExpanded(ItemGroup group, boolean expanded);
    void setSource(ItemList selection);
    ItemList getSource();
    void setCurrentItem(ListItem item);
    void openCurrent();
}
