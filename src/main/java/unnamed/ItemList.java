/*
 * Parses a resource into items and groups, both kept in file order. Items find their group through
 * findGroup, and the counts come from countShown. Rows whose first field is neither "G" nor "I"
 * are skipped.
 */
package unnamed;

import java.util.Vector;

/**
 * A list read from a resource of tab-separated rows: "G id name" for a group and
 * "I group-id label details shown(1/0) [linked-list resource]" for an item.
 */
public class ItemList {
    public final Vector items = new Vector();
    public final Vector groups = new Vector();

    public ItemList(String resource) {
        Vector rows = StringUtil.readFields(resource);

        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.elementAt(i);

            if ("G".equals(row[0])) {
                // A non-numeric id throws NumberFormatException, and a row with too few fields
                // throws ArrayIndexOutOfBoundsException.
                groups.addElement(new ItemGroup(this, Integer.parseInt(row[1]), row[2]));
            } else if ("I".equals(row[0])) {
                // A sixth field, when present, names the resource of the linked list; without it
                // the item has no action.
                items.addElement(new ListItem(this, Integer.parseInt(row[1]), row[2], row[3],
                        "1".equals(row[4]), 5 < row.length ? row[5] : null));
            }
        }
    }

    public final ItemGroup findGroup(int id) {
        for (int i = 0; i < groups.size(); i++) {
            ItemGroup group = (ItemGroup) groups.elementAt(i);

            if (id == group.id) {
                return group;
            }
        }
        // Also returned for -1, the id of items without a group, unless some group uses that id.
        return null;
    }

    /**
     * The number of items that are shown.
     */
    public final int getShownCount() {
        return countShown(items);
    }

    /**
     * The number of shown items among the ListItems given.
     */
    static int countShown(Vector items) {
        int shown = 0;

        for (int i = 0; i < items.size(); i++) {
            if (((ListItem) items.elementAt(i)).isShown()) {
                shown++;
            }
        }
        return shown;
    }

    public final Icon getIcon() {
        return Icon.get(0);
    }
}
