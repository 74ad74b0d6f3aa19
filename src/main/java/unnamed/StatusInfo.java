/*
 * Formats the current local time from Calendar as a clock string.
 */
package unnamed;

import java.util.Calendar;

public final class StatusInfo {
    /**
     * The time of day as "HH:MM", or "HH:MM:SS" when shortForm is false.
     */
    public static String describe(boolean shortForm) {
        Calendar now = Calendar.getInstance();
        String text = twoDigits(now.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(now.get(Calendar.MINUTE));

        return shortForm ? text : text + ":" + twoDigits(now.get(Calendar.SECOND));
    }

    private static String twoDigits(int value) {
        // Pads values below 10: 7 becomes "07", so 9:05:03 reads "09:05:03".
        return (10 > value ? "0" : "") + value;
    }
}
