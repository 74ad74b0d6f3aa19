/*
 * Drives the program through its commands on an emulated phone. The tests open an item's text, run
 * an item's action to open a linked list, edit a label and group, and end the program by Exit or
 * by Back on the last screen. Helpers from Phone show the list, press keys and choose commands,
 * and the assertions read the screens, the labels and the recorded drawing.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ItemCommandsTest extends Phone {
    /**
     * Presses DOWN until the selection reaches index; index must be below the node count, since
     * DOWN stops at the last row.
     */
    private static void select(int index) throws InterruptedException {
        while (((TreeCanvas) current()).getSelectedIndex() < index) {
            press(Canvas.DOWN);
        }
    }

    private static TreeCanvas waitForAnotherList(TreeCanvas list) throws InterruptedException {
        // Waits up to 500 sleeps of 10 ms for the current screen to change from list, since the
        // linked list may appear after choose returns.
        for (int i = 0; list == current() && i < 500; i++) {
            Thread.sleep(10);
        }
        settle();
        return (TreeCanvas) current();
    }

    @Test
    public void openShowsTheTextScrolledByKeysAndBackKeepsTheSelection() throws Exception {
        TreeCanvas list = showList();
        select(6);
        choose(list, "Open");
        TextScreen text = (TextScreen) current();
        Recorder g = new Recorder();
        text.paint(g);
        // The label is drawn first, at the top of the screen.
        assertEquals("Agenda@0", g.drawn.elementAt(0));

        // Scrolled to the end, the last line, with the special word as its icon, stands in view.
        for (int i = 0; i < 30; i++) {
            press(Canvas.DOWN);
        }
        g = new Recorder();
        text.paint(g);
        assertFalse(g.drawn.contains("Agenda@0"));
        String last = (String) g.drawn.lastElement();
        assertTrue(last, last.startsWith("#3@"));
        // The icon's bottom must fit inside the screen, which shows that scrolling reaches the end
        // but not past it.
        assertTrue(last, Integer.parseInt(last.substring(3)) + Icon.get(3).height <= text.getHeight());

        for (int i = 0; i < 30; i++) {
            press(Canvas.UP);
        }
        g = new Recorder();
        text.paint(g);
        assertEquals("Agenda@0", g.drawn.elementAt(0));

        choose(text, "Back");
        assertSame(list, current());
        // The selection made before Open survives the round trip.
        assertEquals(6, list.getSelectedIndex());
        // FIRE on the list opens the text screen again.
        press(Canvas.FIRE);
        assertTrue(current() instanceof TextScreen);
    }

    @Test
    public void actionOpensTheLinkedListWithItsOwnersIcon() throws Exception {
        TreeCanvas list = showList();
        select(4);
        choose(list, "Action");
        TreeCanvas linked = waitForAnotherList(list);
        assertEquals("Hammer", ((LinkedItemList) linked.getSourceModel()).getOwner().getLabel());
        assertEquals("Small (2/2)\n  brad\n  Tack\nSpike\n", labels(linked));
        Recorder g = new Recorder();
        linked.paint(g);
        assertTrue(g.drawn.elementAt(0).toString().startsWith("#0@"));
        assertTrue(g.drawn.elementAt(1).toString().startsWith("#1@"));

        choose(linked, "Back");
        assertSame(list, current());
        select(5);
        choose(list, "Action");
        // Index 5 has no action, so the list stays current.
        assertSame(list, current());

        // Settings are static, so this id stays enabled for later tests in the same run.
        Settings.setEnabled(152, true);
        list = showList();
        select(4);
        choose(list, "Action");
        g = new Recorder();
        waitForAnotherList(list).paint(g);
        assertTrue(g.drawn.elementAt(0).toString().startsWith("#1@"));
        assertTrue((String) g.drawn.elementAt(1), ((String) g.drawn.elementAt(1)).startsWith("3/3-"));
    }

    @Test
    public void editMovesTheItemBetweenGroupsAndBackLeavesIt() throws Exception {
        TreeCanvas list = showList();
        select(2);
        choose(list, "Edit");
        ItemEditor editor = (ItemEditor) current();
        TextField label = (TextField) editor.get(0);
        ChoiceGroup group = (ChoiceGroup) editor.get(1);
        assertEquals("banana", label.getString());
        assertEquals("Fruit", group.getString(group.getSelectedIndex()));

        label.setString("Avocado");
        // Choice 3 is a group, because choice 0 is None; the labels below show it as Archive.
        group.setSelectedIndex(3, true);
        choose(editor, "OK");
        assertSame(list, current());
        assertEquals("Archive (1/2)\n  Avocado\nFruit (1/2)\n  Apple\nTools (2/2)\n  Hammer\n  saw\nAgenda\n"
                + "zebra notes\n", labels(list));
        // The selection follows the edited item to its new row.
        assertEquals(1, list.getSelectedIndex());

        choose(list, "Edit");
        group = (ChoiceGroup) ((ItemEditor) current()).get(1);
        // Choice 0 clears the group, so the item moves among the ungrouped items, between Agenda
        // and zebra notes.
        group.setSelectedIndex(0, true);
        choose(current(), "OK");
        String moved = "Fruit (1/2)\n  Apple\nTools (2/2)\n  Hammer\n  saw\nAgenda\nAvocado\nzebra notes\n";
        assertEquals(moved, labels(list));
        assertEquals(6, list.getSelectedIndex());

        choose(list, "Edit");
        ((TextField) ((ItemEditor) current()).get(0)).setString("Kiwi");
        // Back discards the typed label and leaves the list unchanged.
        choose(current(), "Back");
        assertSame(list, current());
        assertEquals(moved, labels(list));
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        choose(showList(), "Exit");
        // Once the program has ended, the emulator no longer reports it as the current one.
        assertNotSame(Application.instance, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void backOnTheFirstListEndsTheProgram() throws Exception {
        choose(showList(), "Back");
        // Pops down to a single screen, so that the next Back is the last one.
        while (1 < Application.instance.screens.size()) {
            Application.instance.goBack();
        }
        settle();
        assertSame(Application.instance, MIDletBridge.getCurrentMIDlet());
        choose(current(), "Back");
        assertNotSame(Application.instance, MIDletBridge.getCurrentMIDlet());
    }
}
