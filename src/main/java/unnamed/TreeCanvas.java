/*
 * Screen that lists the visible rows of a TreeModel, painting items, groups and expand markers and
 * mapping selection and commands onto them. setSourceModel feeds an ItemList into the model but
 * builds the tree only once, after which changeItem, changeGroup and onSelect patch it. Each
 * change runs between beginUpdate and endUpdate and first stores the selected node as pendingNode;
 * updateNodes then re-reads the flattened nodes from the model and moves the selection back to
 * that node if it is still visible. Settings 136 and 177 are read into markersEnabled and
 * detailsEnabled.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TreeCanvas extends ListScreen {
    /**
     * Set by the first setSourceModel call that gets a list; changeItem ignores calls until then.
     */
    public boolean loaded = false;
    private Vector nodes = new Vector();
    /**
     * Node to reselect on the next updateNodes, which clears it.
     */
    private TreeNode pendingNode = null;
    private int rowHeight = 0;
    public ItemModel listener;
    public ItemModel model;
    /**
     * Per-row scratch arrays that paintRow refills with the icons left and right of the label.
     */
    private Icon[] leftIcons = new Icon[5];
    private Icon[] rightIcons = new Icon[1];
    private int rowPadding;
    private int indentWidth;
    private boolean markersEnabled;
    private boolean detailsEnabled;
    /**
     * Two title icons; buildIconArray rewrites and returns this same array each time.
     */
    private Icon[] iconBuffer = new Icon[2];

    public TreeCanvas() {
        super("");
        model = new TreeModel();
        // A quarter of the font height, at least 2: a 14-pixel font gives 3.
        rowPadding = Math.max(getFont().getHeight() / 4, 2);
        readPreferences();
    }

    /**
     * All rows share one height.
     */
    protected final int getRowHeight(int index) {
        return rowHeight;
    }

    /**
     * Row height is at least Metrics.minRowHeight. indentWidth is half of it, at least 7, and
     * forced odd so the marker, drawn as lines shrinking by 2, ends in a one-pixel tip: a 20-pixel
     * row gives 10, then 9.
     */
    private void setRowHeight(int height) {
        rowHeight = Math.max(height, Metrics.minRowHeight);
        indentWidth = Math.max(rowHeight / 2, 7);
        if (0 == (indentWidth & 1)) {
            indentWidth--;
        }
    }

    private TreeNode getNode(int index) {
        return (TreeNode) nodes.elementAt(index);
    }

    protected final int getNodeCount() {
        return nodes.size();
    }

    protected final void onInit() {
        Trace.log("g1", "K");
        setFlags(Settings.isEnabled(157) ? 8 : 0);
    }

    protected final void onLayout() {
        refresh(getSourceModel());
        setRowHeight(computeRowHeight(getSourceModel()));
    }

    public final void refresh(ItemList selection) {
        // Padding and preferences are re-read so font or setting changes take effect on refresh.
        rowPadding = Math.max(getFont().getHeight() / 4, 2);
        readPreferences();

        beginUpdate();

        if(null != selection) {
            setSourceModel(selection);
            updateTitle();
            setRowHeight(computeRowHeight(selection));
        }
        
        endUpdate();
    }

    private TreeNode getSelectedNode() {
        int index = getSelectedIndex();

        // An index past the list or a negative one, as when nothing is listed, gives null.
        if (index >= nodes.size() || index < 0) {
            return null;
        } else {
            return getNode(index);
        }
    }

    private void readPreferences() {
        markersEnabled = Settings.isEnabled(136);
        detailsEnabled = Settings.isEnabled(177);
    }

    protected final void updateNodes() {
        //remember pending node and reset
        TreeNode selectedNode = pendingNode;
        pendingNode = null;

        if (null != selectedNode) {
            //expand the group of the pending item
            //so that item is listed in view
            if (selectedNode instanceof ListItem && markersEnabled) {
                ListItem item = (ListItem) selectedNode;
                ItemList selection = item.getList();

                if (selection != null) {
                    NodeGroup group;

                    group = selection.findGroup(item.getGroupId());
                    if (null != group) {
                        group.setExpanded(true);
                    }
                }
            }
        }

        // Replaces the node vector with the model's shared visible-node vector.
        nodes = model.getVisibleNodes();

        if (null != selectedNode) {
            //item still visible? select it
            int idx = nodes.indexOf(selectedNode);
            if (-1 != idx) {
                setSelectedIndex(idx);
            }
        }

        // Ensure that the selected index is valid
        if (nodes.size() <= getSelectedIndex()) {
            // An empty list also lands here and selects 0.
            setSelectedIndex(0);
        }
    }

    /**
     * A null node is ignored, so it never clears a node already waiting.
     */
    private final void setPendingNode(TreeNode selectedNode) {
        if (null == selectedNode) {
            return;
        }

        pendingNode = selectedNode;
    }

    private void toggleGroup(NodeGroup group, boolean expanded) {
        beginUpdate();

        // Captured before the change so the selection follows the same node while rows above it
        // appear or vanish.
        TreeNode selectedNode = getSelectedNode();
        group.setExpanded(expanded);
        setPendingNode(selectedNode);

        endUpdate();
    }

    /**
     * Does nothing until setSourceModel has loaded a list. With select, the
     * changed item becomes the selection afterwards.
     */
    public final void changeItem(ListItem item, boolean select) {
        if (!loaded) {
            return;
        }

        beginUpdate();

        TreeNode selectedNode = (select ? item : getSelectedNode());

        // The model first moves or removes the item's row; then the item and, with markers on, its
        // group refresh themselves.
        model.updateItem(item);
        item.update();
        ItemGroup group = item.getGroup();

        if (null != group && markersEnabled) {
            group.refresh();
        }

        updateTitle();
        setPendingNode(selectedNode);

        endUpdate();
    }

    public final void changeGroup(ItemGroup group, boolean expand) {
        // Group rows exist only with setting 136, held in markersEnabled, so otherwise this does
        // nothing.
        if (!markersEnabled) {
            return;
        }

        beginUpdate();

        TreeNode selectedNode = getSelectedNode();

        // Expanding reattaches and refreshes the group under the root; collapsing removes its row
        // from the root.
        model.setGroupExpanded(group, expand);
        setPendingNode(selectedNode);

        endUpdate();
    }

    protected final void onSelect() {
        TreeNode selectedNode;

        if (null == (selectedNode = getSelectedNode())) {
            return;
        }

        // Items open and groups flip their expanded state; ItemGroup is tested before the general
        // NodeGroup case, though both toggle the same way.
        if (selectedNode instanceof ListItem) {
            ListItem item = (ListItem) selectedNode;

            item.open();
        } else if (selectedNode instanceof ItemGroup) {
            ItemGroup group = (ItemGroup) selectedNode;

            toggleGroup(group, !group.expanded);
        } else if (selectedNode instanceof NodeGroup) {
            NodeGroup grp = (NodeGroup) selectedNode;

            toggleGroup(grp, !grp.expanded);
        }
    }

    protected final void onBack() {
        Application.instance.goBack();
    }

    /**
     * Slot 0 gets the list's icon and slot 1 the owner's icon for a LinkedItemList. With setting
     * 152 on and an owner icon present, the owner's icon takes slot 0 alone.
     */
    private Icon[] buildIconArray(ItemList selection) {
        iconBuffer[0] = selection.getIcon();
        Icon icon = null;

        if (selection instanceof LinkedItemList) {
            icon = ((LinkedItemList) selection).getOwner().getIcon();
        }

        if (Settings.isEnabled(152) && null != icon) {
            iconBuffer[0] = icon;
            iconBuffer[1] = null;
        } else {
            iconBuffer[1] = icon;
        }

        return iconBuffer;
    }

    public final void updateTitle() {
        String title = "";
        final ItemList selection = getSourceModel();

        setTitleIcons(buildIconArray(selection));

        // Shown and all items, e.g. 3/12, followed by the optional parts, each joined with '-'.
        title = selection.getShownCount() + "/" + selection.items.size();
        if(!Settings.isEnabled(167)) {
            title += ("-" + StatusInfo.describe(true));
        }
        
        int freeMemory = SystemInfo.getInstance().getFreeMemory();
        
        // Free memory is appended only from 1024 up, formatted by StringUtil.formatSize.
        if(1024 <= freeMemory) {
            title += "-";
            title += StringUtil.formatSize(freeMemory);
        }

        setTitle(title);
    }

    /**
     * Rebuilds each group's member list from its list's items, matching by group id. The tree
     * itself is built only on the first call, while loaded is false.
     */
    public final void setSourceModel(ItemList selection) {
        if (null == selection) {
            return;
        }

        // The model clears its tree only when this is a different list.
        model.setSource(selection);

        if (Settings.isEnabled(136)) {
            // rebuild each group's member list from its source list
            Vector groups = null;
            Vector items = null;
            ItemGroup group = null;
            ListItem item = null;
            int groupCount = (groups = selection.groups).size();
            int count = 0;

            for (int i = 0; i < groupCount; i++) {
                group = (ItemGroup) groups.elementAt(i);
                items = group.list.items;

                // Cleared first so repeated calls do not add members twice.
                group.members.removeAllElements();
                count = items.size();

                for (int j = 0; j < count; j++) {
                    item = (ListItem) items.elementAt(j);

                    if (item.getGroupId() == group.id) {
                        group.members.addElement(item);
                    }
                }

                group.refresh();
            }
        }

        // Later calls leave the tree alone; single changes go through changeItem and changeGroup.
        if (!loaded) {
            TreeNode selectedNode = getSelectedNode();
            model.setSelection(selection);
            setPendingNode(selectedNode);
            loaded = true;
        }
    }

    /**
     * Tallest of the font, the title icons and the primary and secondary icons of at most the
     * first 10 items, plus 2; with details on, also at least the list font plus the small font.
     * Example: font 14 and 16-pixel icons give 18, and a 10-pixel small font raises that to 24.
     */
    private int computeRowHeight(ItemList selection) {
        int height = Math.max(getFont().getHeight(), Painter.getIconsHeight(buildIconArray(selection)));
        Vector items = selection.items;
        int itemCount = Math.min(items.size(), 10);
        Icon[] leftIcons = new Icon[this.leftIcons.length];

        for (int i = 0; i < itemCount; i++) {
            TreeNode node = (TreeNode) items.elementAt(i);
            node.prepareIcons(leftIcons);
            height = Math.max(height, Painter.getIconsHeight(leftIcons));
            node.prepareSecondaryIcons(leftIcons);
            height = Math.max(height, Painter.getIconsHeight(leftIcons));
        }

        height += 2;

        if (detailsEnabled) {
            height = Math.max(
                    getFont().getHeight() +
                    Painter.getFonts(Font.SIZE_SMALL)[0].getHeight(),
                    height);
        }

        return height;
    }

    /**
     * Command type 1 with codes 1048576, 1048577 and 1048578 is handled here; anything else goes
     * to Commands.handle and then to the base screen.
     */
    protected final void onCommand(int command, int id, int type) {
        TreeNode selectedNode = getSelectedNode();
        ListItem selectedItem = (selectedNode instanceof ListItem ? (ListItem) selectedNode : null);

        if (1 == type) {
            // The listener gets the selected item, or null when a group row is selected.
            listener.setCurrentItem(selectedItem);

            switch (command) {
                case 1048576:
                    listener.openCurrent();
                    return;

                case 1048577:
                    // Runs the node's action, if it has one, in a new ActionTask.
                    ItemAction action = null == selectedNode ? null : selectedNode.getAction();

                    if (null != action) {
                        new ActionTask(action).start();
                    }
                    return;

                case 1048578:
                    // edit the selected item
                    if ((selectedNode instanceof ListItem) && ((ListItem) selectedNode).isEditable()) {
                        ((ListItem) selectedNode).getEditor().edit();
                    }
                    return;
            }
        }

        if (Commands.handle(selectedItem, command, type)) {
            return;
        }

        super.onCommand(command, id, type);
    }

    public final ItemList getSourceModel() {
        return model.getSource();
    }

    /**
     * A row is laid out left to right: a 2-pixel margin, then rowPadding for nested rows or, with
     * markers on, indentWidth + 4 for the marker column, then icons and the label.
     */
    protected final void paintRow(Painter g, int index, int y, int width, int height) {
        TreeNode node = getNode(index);

        g.setColor(node.getColor());
        
        int textStart = 2;

        if (node.nested) {
            textStart += rowPadding;
        } else if(this.markersEnabled) {
            //draw a down arrow for an expanded group,
            //a right arrow for a collapsed one
            g.setColor(node.getColor());

            int lineLen = 2;
            int center = 0;
            int startX = lineLen;
            int offsY;

            if (node instanceof NodeGroup) {
                NodeGroup group = (NodeGroup) node;

                // Only groups with children get a marker; items and empty groups keep the blank
                // column so labels line up.
                if(0 != group.children.size()) {
                    int size = indentWidth;
                    // height is treated as the row's bottom edge, so center is the top of a
                    // size-tall box centered in the row. With indentWidth 9, lineLen is 3, and a
                    // row from 0 to 20 gives center 5.
                    lineLen = ((size + 1) / 2 + 1) / 2;
                    center = (y + height - size) / 2;

                    Graphics gc = g.getGraphics();

                    if (group.expanded) {
                        center += lineLen;
                        while (0 < size) {
                            gc.drawLine(startX, center, startX + size, center);
                            size -= 2;
                            center++;
                            startX++;
                        }
                    } else {
                        startX += lineLen;
                        offsY = center;

                        while (0 < size) {
                            gc.drawLine(startX, offsY, startX, offsY + size);
                            size -= 2;
                            offsY++;
                            startX++;
                        }
                    }
                }
            }

            textStart += this.indentWidth + 4;
        }

        g.setColor(node.getColor());
        g.setFont(getFonts()[node.getFontIndex()]);

        // The scratch arrays are cleared because prepareIcons may fill only some slots, and values
        // from the previous row would otherwise remain.
        int i = 0;

        while (i < leftIcons.length) {
            leftIcons[i++] = null;
        }

        rightIcons[0] = null;

        node.prepareIcons(leftIcons);
        node.prepareSecondaryIcons(rightIcons);

        //items get their details drawn on a second line
        if (detailsEnabled && node instanceof ListItem) {
            ListItem item = (ListItem) node;
            int offsY = y;
            // height - y is the row's own height, matching its use as the bottom edge above.
            int boundsY = height - y;
            int boundsX = width - textStart;
            int offsX = textStart;

            int oldX = g.getClipX(), oldY = g.getClipY();
            int oldW = g.getClipWidth(), oldH = g.getClipHeight();

            g.setClip(offsX, offsY, boundsX, boundsY);

            //draw left icons
            int leftOffs = g.drawIcons(leftIcons, offsX, offsY, boundsY);

            // One-pixel gap after the icons, only when any were drawn.
            if(0 < leftOffs) {
                leftOffs++;
            }

            //calculate right icons width
            int rightOffs = Painter.getIconsWidth(rightIcons);

            if(0 < rightOffs) {
                rightOffs++;
            }

            //draw right icons
            g.drawIcons(rightIcons, offsX + boundsX - rightOffs, offsY, boundsY);

            // The label is clipped to the space between the two icon groups.
            g.setClip(offsX + leftOffs, offsY, boundsX - leftOffs - rightOffs, boundsY);

            //draw the label
            g.drawString(item.getLabel(), offsX + leftOffs, offsY, 20);

            Font font = Painter.getFonts(Font.SIZE_SMALL)[0];

            g.setFont(font);

            g.setColor((byte)42);

            // The details line starts one list-font height below the label's top.
            int margin = getFont().getHeight();

            //draw the details line below the label
            g.drawString(item.getDetails(), offsX + leftOffs, offsY + margin, 20);

            g.setClip(oldX, oldY, oldW, oldH);
        } else {
            // Without details the base painter draws icons, label and secondary icons on one line.
            g.drawRow(leftIcons, node.getLabel(), rightIcons, textStart, y, width - textStart, height - y);
        }
    }
}
