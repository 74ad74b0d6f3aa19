/*
 * Tests how groups order their children and how a list screen keeps a group after its items are
 * moved out. The first test uses the groups and items of /list.txt directly. The second works
 * through a screen's source model and changeItem.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class TreeModelTest extends Phone {
    @Test
    public void collapsedGroupKeepsInsertionOrderUntilExpanded() {
        ItemList list = new ItemList("/list.txt");
        ItemGroup group = list.findGroup(1);
        // While collapsed, addChild keeps the order of insertion; expanding sorts groups first,
        // then items by label ignoring case.
        group.setExpanded(false);
        for (int i = 3; i >= 0; i--) {
            group.addChild((TreeNode) list.items.elementAt(i));
        }
        group.addChild(list.findGroup(3));
        assertEquals("Hammer cherry Apple banana Archive ", children(group));
        group.setExpanded(true);
        assertEquals("Archive Apple banana cherry Hammer ", children(group));
    }

    private static String children(NodeGroup group) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < group.children.size(); i++) {
            text.append(group.getChild(i).getLabel()).append(' ');
        }
        return text.toString();
    }

    @Test
    public void emptiedGroupStaysWithout130() throws Exception {
        Settings.setEnabled(130, false);
        TreeCanvas screen = showList();
        ListItem hammer = (ListItem) screen.getSourceModel().items.elementAt(3);
        ListItem saw = (ListItem) screen.getSourceModel().items.elementAt(4);
        // Hammer moves to group 1, Fruit, and saw to the top level; with 130 off, Tools stays
        // listed as 0/0 rather than being removed.
        hammer.groupId = 1;
        screen.changeItem(hammer, true);
        saw.groupId = -1;
        screen.changeItem(saw, false);
        assertEquals("Archive (0/1)\nFruit (3/4)\n  Apple\n  banana\n  Hammer\nTools (0/0)\nAgenda\nsaw\nzebra notes\n",
                labels(screen));
    }
}
