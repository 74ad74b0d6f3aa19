/*
 * A heading over some items of a list, whose label carries shown and total counts once refresh has
 * run. It starts expanded, and until the first refresh its label is just its name.
 */
package unnamed;

import java.util.Vector;

/**
 * A group of a list. members holds all its items, shown or not; children only the shown ones.
 */
public final class ItemGroup extends NodeGroup {
    public final int id;
    public final ItemList list;
    public final Vector members = new Vector();
    final String name;
    private String label;

    ItemGroup(ItemList list, int id, String name) {
        this.list = list;
        this.id = id;
        this.name = label = name;
        setExpanded(true);
    }

    public final String getLabel() {
        return label;
    }

    public final int getSortKey() {
        return 0;
    }

    /**
     * In the arrays from Painter.getFonts, font index 1 is the bold one.
     */
    public final int getFontIndex() {
        return 1;
    }

    /**
     * Recounts the members into the label, e.g. "Tools (2/3)" for 2 shown of 3.
     */
    public final void refresh() {
        label = name + " (" + ItemList.countShown(members) + "/" + members.size() + ")";
    }
}
