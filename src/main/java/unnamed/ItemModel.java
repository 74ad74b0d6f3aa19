package unnamed;

import java.util.Vector;

public interface ItemModel {
    Vector getVisibleNodes();
    void buildTree(ItemList list);
    void updateItem(ListItem item);
    void setGroupExpanded(ItemGroup group, boolean expanded);
    void setSource(ItemList list);
    ItemList getSource();
    void setCurrentItem(ListItem item);
    void openCurrent();
}
