/*
 * Holds one row of an ItemList and acts on it. open shows its text screen, execute opens its
 * linked list, and getEditor builds an ItemEditor that rewrites the label and groupId. After such
 * a change, update moves the item between the groups' member vectors and recounts their labels.
 */
package unnamed;

import java.util.Vector;

/**
 * An item of a list: label, details, group id (-1 for none), shown flag and an optional linked
 * list, whose opening is its action.
 */
public final class ListItem extends TreeNode implements ItemAction {
    private final ItemList list;
    /**
     * Package-private and mutable; ItemEditor writes it on OK, together with label.
     */
    int groupId;
    String label;
    private final String details;
    private final boolean shown;
    private final String link;

    ListItem(ItemList list, int groupId, String label, String details, boolean shown, String link) {
        this.list = list;
        this.groupId = groupId;
        this.label = label;
        this.details = details;
        this.shown = shown;
        this.link = link;
    }

    public final String getLabel() {
        return label;
    }

    public final int getSortKey() {
        return 1;
    }

    public final boolean isShown() {
        return shown;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final ItemGroup getGroup() {
        // Looked up on each call, so it follows changes to groupId; it returns null when no group
        // has that id.
        return list.findGroup(groupId);
    }

    public final ItemList getList() {
        return list;
    }

    public final String getDetails() {
        return details;
    }

    public final Icon getIcon() {
        return Icon.get(1);
    }

    public final void prepareIcons(Icon[] into) {
        into[0] = getIcon();
    }

    public final void prepareSecondaryIcons(Icon[] into) {
        // Slot 0 gets link icon 2 only for items that have a link.
        into[0] = null == link ? null : Icon.get(2);
    }

    /**
     * Moves the item into the members of the group of its group id and recounts the groups.
     */
    public final void update() {
        Vector groups = list.groups;

        for (int i = 0; i < groups.size(); i++) {
            ItemGroup group = (ItemGroup) groups.elementAt(i);

            // Removing the item from every group first clears its old membership, whatever groupId
            // was before; an item moved to -1 ends up in no group.
            group.members.removeElement(this);
            if (groupId == group.id) {
                group.members.addElement(this);
            }
            // Every group is recounted, both the one the item left and the one it joined.
            group.refresh();
        }
    }

    public final void open() {
        Application.instance.show(new TextScreen(this));
    }

    public final ItemAction getAction() {
        // Null tells callers that the item has no action; otherwise the item is its own action.
        return null == link ? null : this;
    }

    /**
     * Opens the linked list in a new list screen.
     */
    public final void execute() {
        Application.instance.showList(new LinkedItemList(link, this));
    }

    public final boolean isEditable() {
        return true;
    }

    public final ItemEditor getEditor() {
        return new ItemEditor(this);
    }
}
