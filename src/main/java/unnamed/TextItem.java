/*
 * Describes one run of a laid-out line: either a styled piece of text or an icon together with its
 * word.
 */
package unnamed;

/**
 * A piece of a TextLine: text in a style and font, or an icon.
 */
public final class TextItem {
    public final Icon icon;
    public final String text;
    public short width;
    public short height;
    public final byte style;
    public final byte fontIndex;

    /**
     * Leaves width and height at 0; both fields are public and not final.
     */
    public TextItem(String text, byte style, byte fontIndex) {
        this.icon = null;
        this.text = text;
        this.style = style;
        this.fontIndex = fontIndex;
    }

    public TextItem(Icon icon, String text, int width, int height) {
        this.icon = icon;
        this.text = text;
        // Narrowed to short, so sizes above 32767 would wrap.
        this.width = (short) width;
        this.height = (short) height;
        this.style = 0;
        this.fontIndex = 0;
    }
}
