package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the program headless in MicroEmulator once, and helps tests wait for its screens.
 */
public abstract class Phone {
    @BeforeClass
    public static void start() throws Exception {
        if (null == Application.instance || MIDletBridge.getCurrentMIDlet() != Application.instance) {
            Application.instance = null;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Application"});
            for (int i = 0; null == Application.instance && i < 500; i++) {
                Thread.sleep(10);
            }
        }
        settle();
    }

    @After
    public void restoreSettings() {
        int[] on = {130, 136, 141, 177};
        int[] off = {152, 157, 167};
        for (int i = 0; i < on.length; i++) {
            Settings.setEnabled(on[i], true);
        }
        for (int i = 0; i < off.length; i++) {
            Settings.setEnabled(off[i], false);
        }
    }

    /** Waits until the phone has handled the events queued so far. */
    static void settle() throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        synchronized (done) {
            Display.getDisplay(Application.instance).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        ran[0] = true;
                        done.notifyAll();
                    }
                }
            });
            while (!ran[0]) {
                done.wait(5000);
            }
        }
    }

    static Displayable current() {
        Vector screens = Application.instance.screens;
        return (Displayable) screens.lastElement();
    }

    /** Shows /list.txt in a new list screen, as the start does. */
    static TreeCanvas showList() throws InterruptedException {
        Application.instance.showList(new ItemList("/list.txt"));
        settle();
        return (TreeCanvas) current();
    }

    /** Chooses the command with that label on the screen, as its menu does. */
    static void choose(Displayable screen, String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (label.equals(command.getLabel())) {
                ((javax.microedition.lcdui.CommandListener) screen).commandAction(command, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static String labels(TreeCanvas screen) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < screen.getNodeCount(); i++) {
            TreeNode node = (TreeNode) screen.model.getVisibleNodes().elementAt(i);
            text.append(node.selected ? "  " : "").append(node.getLabel()).append('\n');
        }
        return text.toString();
    }
}
