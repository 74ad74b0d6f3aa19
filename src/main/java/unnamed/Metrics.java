/*
 * Holds a shared layout constant, the smallest row height.
 */
package unnamed;

public final class Metrics {
    /**
     * The smallest row height in pixels.
     */
    public static final int minRowHeight = 12;
}
