/*
 * Gives one shared instance that reports free heap as an int.
 */
package unnamed;

public final class SystemInfo {
    private static final SystemInfo instance = new SystemInfo();

    public static SystemInfo getInstance() {
        return instance;
    }

    /**
     * Free heap in bytes, capped at the largest int.
     */
    public final int getFreeMemory() {
        // Capping before the cast keeps a large long from wrapping to a negative int.
        return (int) Math.min(Runtime.getRuntime().freeMemory(), Integer.MAX_VALUE);
    }
}
