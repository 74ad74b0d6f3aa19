/*
 * Builds and keeps the node tree that TreeCanvas shows. setSelection rebuilds a RootNode from an
 * ItemList, with groups as child rows when setting 136 is on, and updateItem and setGroupExpanded
 * patch single rows afterwards. getVisibleNodes flattens the expanded parts into one vector that
 * is cleared and refilled on each call, so every caller holds the same vector. These four methods
 * are synchronized on the model.
 */
package unnamed;

import java.util.Vector;

public final class TreeModel implements ItemModel {
    private NodeGroup root = new RootNode();
    private Vector visibleNodes = new Vector();
    private ItemList selection = null;
    private ListItem currentItem = null;

    /**
     * Flattens expanded subtrees in child order. The flag goes into each node's nested field:
     * false for the root's direct children and true for anything deeper, which paintRow uses for
     * indentation.
     */
    private void collectVisible(NodeGroup parent, boolean nested) {
        if (parent.expanded) {
            int count = parent.children.size();

            for (int i = 0; i < count; i++) {
                TreeNode child = parent.getChild(i);
                visibleNodes.addElement(child);
                child.nested = nested;

                if (child instanceof NodeGroup) {
                    collectVisible((NodeGroup) child, true);
                }
            }
        }
    }

    /**
     * Returns the shared vector, whose contents change on the next call.
     */
    public final synchronized Vector getVisibleNodes() {
        visibleNodes.removeAllElements();
        collectVisible(root, false);
        return visibleNodes;
    }

    public final synchronized void setSelection(ItemList selection) {
        // Setting 130 on hides groups with no shown items.
        final boolean showEmptyGroups = !Settings.isEnabled(130);
        ItemGroup group = null;
        ListItem item = null;

        Vector items = selection.items;
        int itemCount = items.size();

        Vector groups = null;
        int groupCount = 0;

        // Root and each group are collapsed while being filled so addChild does not re-sort on
        // every insertion; expanding them afterwards sorts each once.
        root.setExpanded(false);
        root.children.removeAllElements();

        if (Settings.isEnabled(136)) {
            groups = selection.groups;
            groupCount = groups.size();

            for (int i = 0; i < groupCount; i++) {
                group = (ItemGroup) groups.elementAt(i);
                boolean expanded = group.expanded;
                group.setExpanded(false);
                group.children.removeAllElements();

                Vector groupItems = group.members;
                int count = groupItems.size();

                for (int j = 0; j < count; j++) {
                    item = ((ListItem) groupItems.elementAt(j));
                    if (item.isShown()) {
                        group.addChild(item);
                    }
                }

                // Restores the group's own expanded state, sorting its children if it was open.
                group.setExpanded(expanded);

                // skip empty groups unless all groups are shown
                if (showEmptyGroups || 0 < group.children.size()) {
                    root.addChild(group);
                }
            }

            for (int i = 0; i < itemCount; i++) {
                item = ((ListItem) items.elementAt(i));
                // Items with group id -1 belong to no group and sit directly under the root.
                if (-1 == item.getGroupId() && item.isShown()) {
                    root.addChild(item);
                }
            }
        } else {
            for (int i = 0; i < itemCount; i++) {
                item = ((ListItem) items.elementAt(i));
                if (item.isShown()) {
                    root.addChild(item);
                }
            }
        }

        root.setExpanded(true);
    }

    public final synchronized void updateItem(ListItem item) {
        // Empty groups are pruned only when grouping and the hiding of empty groups are both on.
        final boolean grouped = Settings.isEnabled(136) && Settings.isEnabled(130);
        final ItemList selection = item.getList();
        // An item no longer in its list is only taken out of the tree.
        final boolean shown = item.isShown() && selection.items.contains(item);

        // remove from current parent
        if (root.removeChild(item) == false) {
            for (int i = root.children.size() - 1; i >= 0; i--) {
                TreeNode node = root.getChild(i);

                if (node instanceof NodeGroup && ((NodeGroup) node).removeChild(item)) {
                    break;
                }
            }
        }

        if (shown) {
            NodeGroup parent = null;

            if (Settings.isEnabled(136)) {
                // belongs to its group or is directly under the root
                parent = item.getGroup();
                // A group pruned while empty is put back before the item is added to it.
                if (grouped && null != parent) {
                    addToRootIfMissing(parent);
                }
            }
            if (null == parent) {
                parent = root;
            }

            // add to the new location
            parent.addChild(item);
        }

        // hide empty groups
        if (grouped) {
            Vector groups = selection.groups;
            int count = groups.size();

            for (int i = 0; i < count; i++) {
                NodeGroup group = (ItemGroup) groups.elementAt(i);

                if (0 == group.children.size()) {
                    root.removeChild(group);
                }
            }
        }
    }

    private void addToRootIfMissing(NodeGroup child) {
        if (false == root.children.contains(child)) {
            root.addChild(child);
        }
    }

    /**
     * Expanding refreshes the group and re-adds it under the root if missing; collapsing removes
     * the group's row from the root.
     */
    public final synchronized void setGroupExpanded(ItemGroup group, boolean expanded) {
        if (expanded) {
            group.refresh();
            addToRootIfMissing(group);
        } else {
            root.removeChild(group);
        }
    }

    /**
     * Setting the same list again keeps the built tree; a different list clears it until
     * setSelection refills it.
     */
    public final void setSource(ItemList selection) {
        if (this.selection != selection) {
            this.selection = selection;
            root.children.removeAllElements();
            visibleNodes.removeAllElements();
        }
    }

    public final ItemList getSource() {
        return selection;
    }

    public final void setCurrentItem(ListItem item) {
        currentItem = item;
    }

    /**
     * Does nothing when no item is current.
     */
    public final void openCurrent() {
        if (null != currentItem) {
            currentItem.open();
        }
    }
}
