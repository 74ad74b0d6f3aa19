/*
 * Logging helper that StringUtil calls when a resource read fails; it prints to standard output.
 */
package unnamed;

public final class Trace {
    /**
     * Writes the tag and the message as one line to standard output.
     */
    public static void log(String tag, String message) {
        System.out.println(tag + " " + message);
    }
}
