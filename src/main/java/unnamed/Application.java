/*
 * Starts the program by showing the list read from /list.txt and keeps a stack of shown screens.
 * show pushes a screen and displays it; goBack pops it and shows what is left, or ends the program
 * when the stack is empty. Other classes reach this through the static instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows /list.txt in a list screen and keeps the screens shown since, for goBack.
 */
public final class Application extends MIDlet {
    public static Application instance;
    /** The screens shown, the current one last. */
    final Vector screens = new Vector();

    protected final void startApp() {
        // The platform calls startApp again after a pause, so this guard builds the list only
        // once.
        if (null == instance) {
            instance = this;
            showList(new ItemList("/list.txt"));
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void showList(ItemList list) {
        TreeCanvas screen = new TreeCanvas();
        screen.listener = screen.model;
        // Open, Action and Edit carry codes 1048576 to 1048578, which reach the screen's
        // onCommand; Back and Exit are added without a code and arrive as 0.
        screen.addCommand(new Command("Open", Command.SCREEN, 1), 1048576);
        screen.addCommand(new Command("Action", Command.SCREEN, 2), 1048577);
        screen.addCommand(new Command("Edit", Command.SCREEN, 3), 1048578);
        screen.addCommand(new Command("Back", Command.BACK, 1));
        screen.addCommand(new Command("Exit", Command.EXIT, 1));
        screen.refresh(list);
        show(screen);
    }

    public final void show(Displayable screen) {
        screens.addElement(screen);
        Display.getDisplay(this).setCurrent(screen);
    }

    /**
     * Returns to the screen shown before the current one, or ends the program when there is none.
     */
    public final void goBack() {
        // The current screen is always last, so removing it exposes the previous one; the stack
        // must not be empty here.
        screens.removeElementAt(screens.size() - 1);

        if (screens.isEmpty()) {
            notifyDestroyed();
        } else {
            Display.getDisplay(this).setCurrent((Displayable) screens.lastElement());
        }
    }
}
