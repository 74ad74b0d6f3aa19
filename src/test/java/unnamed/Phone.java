/*
 * Test base that starts the MIDlet in a headless MicroEmulator, keeps in step with its event
 * thread and simulates user input. start runs before every test and reuses the running instance.
 * settle is called around every action, so assertions see the state after the phone has handled
 * it. showList, press and choose push a screen, send a key or run a command, while labels and
 * Recorder turn a screen's rows and paint calls into strings that tests compare.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the program headless in MicroEmulator, again after a test has ended it, and drives its
 * screens as a user would.
 */
public abstract class Phone {
    @Before
    public void start() throws Exception {
        // A new launch is needed when none has run or the running MIDlet is no longer this
        // instance; clearing instance first lets the loop below tell when the new one has set it.
        if (null == Application.instance || MIDletBridge.getCurrentMIDlet() != Application.instance) {
            Application.instance = null;
            // RMS kept in memory gives each launch a fresh store, and the system class loader
            // makes the MIDlet use the same classes, and so the same static state such as
            // Settings, that the tests see.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.Application"});
            // Polls for at most 500 × 10 ms, about five seconds, for the MIDlet to set instance.
            for (int i = 0; null == Application.instance && i < 500; i++) {
                Thread.sleep(10);
            }
        }
        settle();
    }

    /** Back to the settings of settings.txt. */
    @After
    public void restoreSettings() {
        int[] ids = {130, 136, 141, 177, 152, 157, 167};
        for (int i = 0; i < ids.length; i++) {
            // 4 > i turns on the first four ids, 130, 136, 141 and 177, and turns off 152, 157 and
            // 167.
            Settings.setEnabled(ids[i], 4 > i);
        }
    }

    /** Waits until the phone has handled the events queued so far. */
    static void settle() throws InterruptedException {
        final boolean[] ran = {false};
        // The lock is held while the runnable is queued, so it can only set the flag once wait has
        // released the lock, and its notify cannot come before the wait. The runnable runs after
        // every event queued before it.
        synchronized (ran) {
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
                public void run() {
                    synchronized (ran) {
                        ran[0] = true;
                        ran.notifyAll();
                    }
                }
            });
            // The loop repeats after each five-second timeout or spurious wakeup until the flag is
            // set, with no overall limit.
            while (!ran[0]) {
                ran.wait(5000);
            }
        }
    }

    static Displayable current() {
        // The last screen pushed is the one on top.
        return (Displayable) Application.instance.screens.lastElement();
    }

    /** Shows /list.txt in a new list screen, as the start does. */
    static TreeCanvas showList() throws InterruptedException {
        // Each call reads a new ItemList, so changes made to an earlier screen's model do not
        // carry over.
        Application.instance.showList(new ItemList("/list.txt"));
        settle();
        return (TreeCanvas) current();
    }

    /** Presses the key of a game action on the phone, which hands it to the current screen. */
    static void press(int gameAction) throws InterruptedException {
        // Settling first makes the displayed Canvas the one that earlier actions left showing, and
        // its key code for the game action is the one sent.
        settle();
        int key = ((Canvas) Display.getDisplay(Application.instance).getCurrent()).getKeyCode(gameAction);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        settle();
    }

    /** Chooses the command with that label on the screen, as its menu does. */
    static void choose(Displayable screen, String label) throws Exception {
        // The screen's commands are read through reflection with access forced; the first command
        // whose label is equal is run.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            // The command is run directly rather than through a menu, so the screen must be its
            // own CommandListener.
            if (label.equals(command.getLabel())) {
                ((CommandListener) screen).commandAction(command, screen);
                settle();
                return;
            }
        }
        // A label with no matching command fails the test.
        throw new AssertionError("no command " + label);
    }

    /** The rows' labels, a line each, nested ones indented. */
    static String labels(TreeCanvas screen) {
        StringBuffer text = new StringBuffer();
        Vector nodes = screen.model.getVisibleNodes();
        for (int i = 0; i < nodes.size(); i++) {
            TreeNode node = (TreeNode) nodes.elementAt(i);
            // Nested rows get two leading spaces and every label ends with a newline, so a screen
            // with no rows gives "".
            text.append(node.nested ? "  " : "").append(node.getLabel()).append('\n');
        }
        return text.toString();
    }

    /** A Graphics that records what is drawn ("text@y", "#icon@y") and keeps its clip. */
    static final class Recorder extends Graphics {
        final Vector drawn = new Vector();
        private Font font = Font.getDefaultFont();
        int clipX = 0, clipY = 0, clipWidth = 1000, clipHeight = 1000;

        public void setColor(int rgb) {
        }

        public void setFont(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }

        public void drawString(String text, int x, int y, int anchor) {
            drawn.addElement(text + "@" + y);
        }

        public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
            // Records srcX / height, the frame number when frames as wide as they are high lie
            // side by side: srcX 32 with height 16 records "#2@y".
            drawn.addElement("#" + srcX / height + "@" + y);
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public int getClipX() {
            return clipX;
        }

        public int getClipY() {
            return clipY;
        }

        public int getClipWidth() {
            return clipWidth;
        }

        public int getClipHeight() {
            return clipHeight;
        }

        public void setClip(int x, int y, int width, int height) {
            clipX = x;
            clipY = y;
            clipWidth = width;
            clipHeight = height;
        }

        public void clipRect(int x, int y, int width, int height) {
            // Intersects the rectangle with the current clip: clip 5,6,70,80 and rectangle
            // 0,10,100,50 give right 75 and bottom 60, so the clip becomes 5,10,70,50.
            int right = Math.min(clipX + clipWidth, x + width);
            int bottom = Math.min(clipY + clipHeight, y + height);
            clipX = Math.max(clipX, x);
            clipY = Math.max(clipY, y);
            setClip(clipX, clipY, right - clipX, bottom - clipY);
        }
    }
}
