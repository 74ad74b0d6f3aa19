/*
 * Small text helpers: case-insensitive ordering, line-ending cleanup, size formatting, and
 * readFields, the tab-separated resource reader behind lists, settings and special words.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

public final class StringUtil {
    /**
     * Orders two strings ignoring case.
     */
    public static int compare(String a, String b) {
        // Compares lower-cased copies, so "apple" sorts before "Banana".
        return a.toLowerCase().compareTo(b.toLowerCase());
    }

    /**
     * Turns "\r\n" and "\r" into "\n" and a tab into a space.
     */
    public static String normalize(String text) {
        StringBuffer result = new StringBuffer(text.length());
        int length = text.length();

        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);

            if ('\r' == ch) {
                // Skips the "\n" of a "\r\n" pair so the pair yields one line break; for example,
                // "a\r\nb\rc\td" becomes "a\nb\nc d".
                if (i + 1 < length && '\n' == text.charAt(i + 1)) {
                    i++;
                }
                ch = '\n';
            } else if ('\t' == ch) {
                ch = ' ';
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * A byte count as "NK", or as "NM" from one mebibyte up.
     */
    public static String formatSize(int bytes) {
        if (1048576 <= bytes) {
            // Truncates: 1536 gives "1K", 1048575 gives "1023K", and 3145728 gives "3M".
            return (bytes / 1048576) + "M";
        }
        return (bytes / 1024) + "K";
    }

    /**
     * Reads a UTF-8 resource as rows of tab-separated fields (String[]), leaving out empty lines.
     * A missing resource gives no rows.
     */
    public static Vector readFields(String name) {
        Vector rows = new Vector();
        InputStream in = StringUtil.class.getResourceAsStream(name);

        if (null == in) {
            return rows;
        }

        Vector fields = new Vector();
        StringBuffer field = new StringBuffer();

        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            int ch;

            // The loop also runs once for the end-of-stream -1, which closes the last field and
            // row even without a final newline.
            do {
                ch = reader.read();

                if ('\t' == ch || '\n' == ch || -1 == ch) {
                    fields.addElement(field.toString());
                    field.setLength(0);

                    if ('\t' != ch) {
                        // A line with a single empty field is skipped, so a trailing newline adds
                        // no row; a line holding only a tab gives two empty fields and is kept.
                        if (1 < fields.size() || 0 < ((String) fields.elementAt(0)).length()) {
                            String[] row = new String[fields.size()];
                            fields.copyInto(row);
                            rows.addElement(row);
                        }
                        fields.removeAllElements();
                    }
                } else if ('\r' != ch) {
                    field.append((char) ch);
                }
            } while (-1 != ch);

            reader.close();
        } catch (IOException e) {
            // On a read error, the rows completed so far are returned.
            Trace.log(name, e.toString());
        }
        return rows;
    }
}
