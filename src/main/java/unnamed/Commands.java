/*
 * Checks only the type, so every EXIT command ends the program the same way on any screen;
 * returning false leaves the command to the caller.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class Commands {
    /**
     * Handles the commands that do not depend on the screen: Exit ends the program. Returns
     * whether the command was handled.
     */
    public static boolean handle(ListItem item, int command, int type) {
        if (Command.EXIT == type) {
            Application.instance.notifyDestroyed();
            return true;
        }
        return false;
    }
}
