/*
 * Base of every tree row: subclasses supply label and sort key, and the defaults give no action or
 * icons, color 1 and font index 0.
 */
package unnamed;

public abstract class TreeNode {
    boolean nested;

    public abstract String getLabel();
    public abstract int getSortKey();
    public ItemAction getAction() { return null; }

    public void prepareIcons(Icon[] into) {}
    public void prepareSecondaryIcons(Icon[] into) {}
    
    public byte getColor() {
        return 1;
    }
    
    public int getFontIndex() {
        return 0;
    }
}
