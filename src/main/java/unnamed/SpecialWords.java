/*
 * Keeps words and their icons in parallel vectors at matching indexes, loaded once when the class
 * is first used. find picks the word at a position, and getItem turns that index into an icon
 * TextItem.
 */
package unnamed;

import java.util.Vector;

/**
 * Words shown as icons in text, read once from /special.txt (word, tab, icon index).
 */
public final class SpecialWords {
    public static final SpecialWords instance = new SpecialWords();

    private final Vector words = new Vector();
    private final Vector icons = new Vector();

    private SpecialWords() {
        Vector rows = StringUtil.readFields("/special.txt");

        for (int i = 0; i < rows.size(); i++) {
            String[] row = (String[]) rows.elementAt(i);
            words.addElement(row[0]);
            // The icon index must fall within the strip, or Icon.get throws.
            icons.addElement(Icon.get(Integer.parseInt(row[1].trim())));
        }
    }

    public static boolean isLoaded() {
        // False when /special.txt is missing or holds no rows.
        return !instance.words.isEmpty();
    }

    /**
     * The index of the longest word that starts at pos in text, or -1.
     */
    public final int find(String text, int pos) {
        int found = -1;

        for (int i = 0; i < words.size(); i++) {
            String word = (String) words.elementAt(i);

            // With "a" and "ab" listed, "abc" at position 0 gives "ab"; among words of equal
            // length, the first one listed wins.
            if (text.startsWith(word, pos)
                    && (-1 == found || word.length() > ((String) words.elementAt(found)).length())) {
                found = i;
            }
        }
        return found;
    }

    /**
     * An item with the word's icon, one pixel of spacing after it, and the word as its text.
     */
    public final TextItem getItem(int index) {
        Icon icon = (Icon) icons.elementAt(index);
        return new TextItem(icon, (String) words.elementAt(index), icon.width + 1, icon.height);
    }
}
