/*
 * Keeps a set of enabled ids in a static table that is filled from /settings.txt when the class is
 * first used. isEnabled tests membership, and setEnabled changes it for the rest of the run.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The enabled setting ids, read once from /settings.txt, one id a line.
 */
public final class Settings {
    private static final Hashtable enabled = new Hashtable();

    static {
        Vector rows = StringUtil.readFields("/settings.txt");

        for (int i = 0; i < rows.size(); i++) {
            // A missing file leaves no id enabled; a non-numeric line makes the class's
            // initialisation fail.
            setEnabled(Integer.parseInt(((String[]) rows.elementAt(i))[0].trim()), true);
        }
    }

    public static boolean isEnabled(int id) {
        return enabled.containsKey(new Integer(id));
    }

    public static void setEnabled(int id, boolean on) {
        if (on) {
            enabled.put(new Integer(id), Boolean.TRUE);
        } else {
            enabled.remove(new Integer(id));
        }
    }
}
