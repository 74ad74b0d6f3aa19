/*
 * Base canvas for scrolling lists. Subclasses supply the row count, row heights and row painting,
 * and they receive init, layout, select, back and coded commands. showNotify calls onInit once and
 * onLayout on every show. Keys move the selection or call onSelect. beginUpdate and endUpdate
 * batch changes so that updateNodes and a repaint run only once. paint draws the title bar,
 * scrolls firstRow so the selection fits, and paints the rows that are visible.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list widget: a title bar of icons and text, and under it the rows the subclass paints, the
 * selected one highlighted and kept in view.
 */
public abstract class ListScreen extends Canvas implements CommandListener {
    private static final Icon[] NO_ICONS = new Icon[0];

    private String title;
    private Icon[] titleIcons = NO_ICONS;
    /**
     * Row index of the highlight; paint scrolls to keep this row in view.
     */
    private int selectedIndex = 0;
    /**
     * First row drawn under the title; only paint adjusts it.
     */
    private int firstRow = 0;
    /**
     * Nesting depth of beginUpdate calls; each call must be matched by an endUpdate.
     */
    private int updateDepth = 0;
    private boolean initialized = false;
    /** The code of each command added with one, by command. */
    private final Hashtable codes = new Hashtable();
    /**
     * Plain at index 0 and bold at index 1, both in medium size.
     */
    private final Font[] fonts = Painter.getFonts(Font.SIZE_MEDIUM);

    public ListScreen(String title) {
        this.title = title;
        setCommandListener(this);
    }

    protected abstract int getRowHeight(int index);
    protected abstract int getNodeCount();
    protected abstract void onInit();
    protected abstract void onLayout();
    protected abstract void updateNodes();
    protected abstract void onSelect();
    protected abstract void onBack();
    protected abstract void paintRow(Painter g, int index, int y, int width, int bottom);

    public final Font getFont() {
        return getFonts()[0];
    }

    public final Font[] getFonts() {
        return fonts;
    }

    /**
     * Flag 8 is full-screen mode.
     */
    public final void setFlags(int flags) {
        setFullScreenMode(0 != (flags & 8));
    }

    public final void beginUpdate() {
        updateDepth++;
    }

    /**
     * The outermost call rebuilds the rows and repaints.
     */
    public final void endUpdate() {
        // Inner calls only count down, so nested updates rebuild once, at the end.
        if (0 == --updateDepth) {
            updateNodes();
            repaint();
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        // Takes any index without a range check; keyPressed is what keeps it within the nodes.
        selectedIndex = index;
        repaint();
    }

    public final void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public final void setTitleIcons(Icon[] icons) {
        titleIcons = icons;
        repaint();
    }

    /**
     * Adds a command whose code reaches onCommand.
     */
    public final void addCommand(Command command, int code) {
        codes.put(command, new Integer(code));
        addCommand(command);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Integer code = (Integer) codes.get(command);
        // Commands added without a code arrive as 0, as Back and Exit do when Application adds
        // them.
        onCommand(null == code ? 0 : code.intValue(), command.getPriority(), command.getCommandType());
    }

    /**
     * A subclass that overrides this should call it for BACK or handle BACK itself.
     */
    protected void onCommand(int command, int priority, int type) {
        if (Command.BACK == type) {
            onBack();
        }
    }

    protected final void showNotify() {
        // onInit runs once, before the first onLayout.
        if (!initialized) {
            initialized = true;
            onInit();
        }
        onLayout();
    }

    protected final void sizeChanged(int width, int height) {
        onLayout();
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);

        // UP stops at row 0 and DOWN stops at the last node, so the index stays in range; FIRE
        // does not repaint here.
        if (UP == action && 0 < selectedIndex) {
            setSelectedIndex(selectedIndex - 1);
        } else if (DOWN == action && selectedIndex + 1 < getNodeCount()) {
            setSelectedIndex(selectedIndex + 1);
        } else if (FIRE == action) {
            onSelect();
        }
    }

    protected final void paint(Graphics graphics) {
        Painter g = new Painter(graphics);
        int width = getWidth();
        int height = getHeight();
        // Title bar height is the taller of the font and the title icons, plus 2 pixels; for
        // example, a 16-pixel font and 12-pixel icons give 18.
        int top = Math.max(getFont().getHeight(), Painter.getIconsHeight(titleIcons)) + 2;

        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xDDDDDD);
        graphics.fillRect(0, 0, width, top);
        graphics.setColor(0);
        g.setFont(getFont());
        g.drawRow(titleIcons, title, NO_ICONS, 0, 0, width, top);

        // Scroll so that the rows from firstRow down to the selected one fit under the title.
        int count = getNodeCount();
        // When the selection moves above firstRow, it becomes the first row.
        firstRow = Math.min(firstRow, selectedIndex);
        int rowsHeight = 0;

        for (int i = firstRow; i <= selectedIndex && i < count; i++) {
            rowsHeight += getRowHeight(i);
        }
        // For example, with 12-pixel rows, 80 pixels under the title, selection 10 and firstRow 0,
        // rows 0 to 4 are dropped to bring 132 pixels down to 72, so row 5 becomes first.
        while (rowsHeight > height - top && firstRow < selectedIndex) {
            rowsHeight -= getRowHeight(firstRow++);
        }

        // Stops once a row would start below the screen, so the last row drawn may be cut off.
        for (int i = firstRow, y = top; i < count && y < height; i++) {
            int rowHeight = getRowHeight(i);

            if (i == selectedIndex) {
                graphics.setColor(0xBBDDFF);
                graphics.fillRect(0, y, width, rowHeight);
            }
            paintRow(g, i, y, width, y + rowHeight);
            y += rowHeight;
        }
    }
}
