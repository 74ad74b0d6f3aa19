/*
 * Tree node that owns an ordered vector of child nodes and an expanded flag. Children keep
 * insertion order while collapsed and are sorted whenever the group is expanded or a child is
 * added to an expanded group.
 */
package unnamed;

import java.util.Vector;

public abstract class NodeGroup extends TreeNode {
    public boolean expanded = false;
    public final Vector children = new Vector();

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (this.expanded) {
            sortChildren();
        }
    }

    public final TreeNode getChild(int index) {
        return (TreeNode) children.elementAt(index);
    }

    final void addChild(TreeNode child) {
        children.addElement(child);

        if (this.expanded) {
            sortChildren();
        }
    }

    void addChildren(Vector toCopy) {
        int count = toCopy.size();

        for (int i = 0; i < count; i++) {
            children.addElement(toCopy.elementAt(i));
        }

        if (expanded) {
            sortChildren();
        }
    }

    final boolean removeChild(TreeNode child) {
        return children.removeElement(child);
    }

    /**
     * Stable insertion sort: ascending by getSortKey, with ties ordered by StringUtil.compare of
     * the labels. Larger elements shift right one slot until an element that is not larger is
     * found, so equal nodes keep their relative order.
     */
    private void sortChildren() {
        int i, j;

        for (i = 1; i < children.size(); i++) {
            TreeNode tmp = (TreeNode) children.elementAt(i);

            for (j = i - 1; j >= 0; j--) {
                TreeNode other = (TreeNode) children.elementAt(j);
                int ret = other.getSortKey() - tmp.getSortKey();

                if (0 == ret) {
                    ret = StringUtil.compare(other.getLabel(), tmp.getLabel());
                }

                if (0 >= ret) {
                    break;
                }

                children.setElementAt(other, j + 1);
            }
            // Skips the write when tmp never moved.
            if ((j + 1) != i) {
                children.setElementAt(tmp, j + 1);
            }
        }
    }
}
