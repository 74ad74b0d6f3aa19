/*
 * Lays out the item's text once, in the constructor, with TextLayout and then paints it from
 * scrollPosition. UP and DOWN move by one plain line height, and Back pops the screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows an item's label in bold and, under it, its details wrapped to the screen's width,
 * scrolled by UP and DOWN.
 */
public final class TextScreen extends Canvas implements CommandListener {
    private final TextLayout layout = new TextLayout();
    private final Font[] fonts = Painter.getFonts(Font.SIZE_MEDIUM);
    private int scrollPosition = 0;

    TextScreen(ListItem item) {
        // Uses the width at construction; the layout is not redone when the size changes later.
        layout.maxWidth = getWidth();
        // Font index 1 sets the label in bold.
        layout.addText(fonts, item.getLabel(), (byte) 0, (byte) 1, 0);
        layout.startNewLine(0);
        layout.addTextWithSpecialWords(fonts, item.getDetails(), (byte) 0, (byte) 0, 0);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        layout.draw(fonts, new Painter(g), 0, 0, getWidth(), getHeight(), scrollPosition);
    }

    protected final void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        int step = fonts[0].getHeight();

        if (UP == action) {
            scrollPosition = Math.max(0, scrollPosition - step);
        } else if (DOWN == action) {
            // Clamped to the text height minus the screen height. For example, 300 pixels of text
            // on a 200-pixel screen with 15-pixel steps stop at 100, and text shorter than the
            // screen never scrolls.
            scrollPosition = Math.min(Math.max(0, layout.getTotalHeight() - getHeight()), scrollPosition + step);
        }
        repaint();
    }

    public final void commandAction(Command command, Displayable displayable) {
        Application.instance.goBack();
    }
}
