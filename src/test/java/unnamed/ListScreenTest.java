/*
 * Checks the list screen that /list.txt opens: row order, grouping under settings, the title bar,
 * key handling and row painting. Rows are read through Phone.labels and drawing through its
 * Recorder. Each test after the first opens a fresh screen with showList, and
 * Phone.restoreSettings undoes any setting a test changes.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ListScreenTest extends Phone {
    @Test
    public void startShowsGroupsFirstThenItemsInLabelOrderWithoutHiddenOnes() {
        // The first screen pushed at start is the one checked; cherry is not listed, so Fruit
        // counts 2 of its 3 items.
        TreeCanvas first = (TreeCanvas) Application.instance.screens.elementAt(0);
        assertEquals("Fruit (2/3)\n  Apple\n  banana\nTools (2/2)\n  Hammer\n  saw\nAgenda\nzebra notes\n",
                labels(first));
    }

    @Test
    public void groupsFollowSettings130And136() throws Exception {
        // With 130 off the empty Archive group is listed as well; with 136 off too, groups vanish
        // and every listed item sorts into one flat list by label, ignoring case.
        Settings.setEnabled(130, false);
        assertEquals("Archive (0/1)\nFruit (2/3)\n  Apple\n  banana\nTools (2/2)\n  Hammer\n  saw\nAgenda\n"
                + "zebra notes\n", labels(showList()));
        Settings.setEnabled(136, false);
        assertEquals("Agenda\nApple\nbanana\nHammer\nsaw\nzebra notes\n", labels(showList()));
    }

    @Test
    public void titleShowsTheListIconCountsTimeAndFreeMemory() throws Exception {
        Recorder g = new Recorder();
        showList().paint(g);
        // The first drawing is icon 0; the second string starts with "6/9", then a time and a
        // memory figure in K or M, at some y. With 167 on, the time part is dropped.
        assertTrue(g.drawn.elementAt(0).toString().startsWith("#0@"));
        assertTrue((String) g.drawn.elementAt(1), ((String) g.drawn.elementAt(1)).matches("6/9-\\d\\d:\\d\\d-\\d+[KM]@\\d+"));

        Settings.setEnabled(167, true);
        g = new Recorder();
        showList().paint(g);
        assertTrue((String) g.drawn.elementAt(1), ((String) g.drawn.elementAt(1)).matches("6/9-\\d+[KM]@\\d+"));
    }

    @Test
    public void keysMoveTheSelectionAndFireTogglesAGroup() throws Exception {
        TreeCanvas screen = showList();
        // UP on the first row keeps the selection at 0; three DOWN steps then reach row 3, Tools.
        press(Canvas.UP);
        assertEquals(0, screen.getSelectedIndex());
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        assertEquals(3, screen.getSelectedIndex());

        // FIRE on Tools collapses it, hiding Hammer and saw while the selection stays on row 3; a
        // second FIRE expands it back to all 8 rows.
        press(Canvas.FIRE);
        assertEquals("Fruit (2/3)\n  Apple\n  banana\nTools (2/2)\nAgenda\nzebra notes\n", labels(screen));
        assertEquals(3, screen.getSelectedIndex());
        press(Canvas.FIRE);
        assertEquals("Tools (2/2)", labels(screen).split("\n")[screen.getSelectedIndex()]);
        assertEquals(8, screen.getNodeCount());
    }

    @Test
    public void detailsLineStandsOneListFontHeightUnderTheLabel() throws Exception {
        TreeCanvas screen = showList();
        Recorder g = new Recorder();
        // Row 1 is Apple painted from y 40; drawing 0 is not checked, drawing 1 is the label and
        // drawing 2 is the details line one font height lower.
        screen.paintRow(new Painter(g), 1, 40, 200, 40 + screen.getRowHeight(1));
        assertEquals("Apple@40", g.drawn.elementAt(1));
        assertEquals("A crisp fruit; red or green :)) Keeps for months in a cool place.@"
                + (40 + screen.getFont().getHeight()), g.drawn.elementAt(2));
    }

    @Test
    public void setting157FillsTheScreen() throws Exception {
        // The height before 157 is set is the baseline the taller screen is compared with.
        int height = showList().getHeight();
        Settings.setEnabled(157, true);
        assertTrue(showList().getHeight() > height);
    }
}
