/*
 * Label-less root with sort key 0 that starts expanded, so added children are sorted; addChildren
 * is made public.
 */
package unnamed;

import java.util.Vector;

public final class RootNode extends NodeGroup {
    public final String getLabel() { return null; }
    public final int getSortKey() { return 0; }
    public RootNode() { setExpanded(true); }
    public final void addChildren(Vector toCopy) { super.addChildren(toCopy); }
}
