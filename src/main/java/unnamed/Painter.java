/*
 * Wraps one Graphics for a paint pass and adds icon and row drawing. drawRow places the left
 * icons, a clipped label and right-aligned icons, using drawIcons and getIconsWidth, and then
 * restores the clip. Colour bytes map into a 216-entry palette, and getFonts supplies fonts as
 * plain and bold pairs.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Wraps the Graphics of one paint. Colours are indexes into the 6x6x6 colour cube.
 */
public final class Painter {
    private final Graphics g;

    public Painter(Graphics g) {
        this.g = g;
    }

    public final Graphics getGraphics() {
        return g;
    }

    public final void setColor(byte index) {
        // Reads the byte as 0 to 255, wraps at 216, and steps each channel by 51. For example, 215
        // gives white, and (byte) -1 becomes 39: red 51, green 0, blue 153.
        int i = (index & 0xFF) % 216;
        g.setColor(i / 36 * 51, i / 6 % 6 * 51, i % 6 * 51);
    }

    public final void setFont(Font font) {
        g.setFont(font);
    }

    public final void drawString(String text, int x, int y, int anchor) {
        g.drawString(text, x, y, anchor);
    }

    public final int getClipX() {
        return g.getClipX();
    }

    public final int getClipY() {
        return g.getClipY();
    }

    public final int getClipWidth() {
        return g.getClipWidth();
    }

    public final int getClipHeight() {
        return g.getClipHeight();
    }

    public final void clipRect(int x, int y, int width, int height) {
        g.clipRect(x, y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    public final void drawIcon(Icon icon, int x, int y) {
        // Copies the icon's square from the strip without transformation, anchored at its top left
        // corner.
        g.drawRegion(icon.image, icon.x, 0, icon.width, icon.height, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the icons side by side, skipping null slots, each centred in height. Returns the
     * width drawn.
     */
    public final int drawIcons(Icon[] icons, int x, int y, int height) {
        int start = x;

        for (int i = 0; i < icons.length; i++) {
            Icon icon = icons[i];

            if (null != icon) {
                // A 16-pixel icon in a 20-pixel row starts 2 pixels down; null slots take no
                // width.
                drawIcon(icon, x, y + (height - icon.height) / 2);
                x += icon.width;
            }
        }
        return x - start;
    }

    /**
     * Draws the left icons, the label after them and the right icons at the right edge, with the
     * label clipped to the space between them.
     */
    public final void drawRow(Icon[] left, String label, Icon[] right, int x, int y, int width, int height) {
        int leftWidth = drawIcons(left, x, y, height);
        int rightWidth = getIconsWidth(right);
        // The right icons end flush with the right edge and are drawn before the label.
        drawIcons(right, x + width - rightWidth, y, height);

        int oldX = g.getClipX(), oldY = g.getClipY();
        int oldW = g.getClipWidth(), oldH = g.getClipHeight();

        // Limits the label to the gap between the icons; for example, width 100 with 16-pixel
        // icons on each side leaves 68 pixels starting at x+16.
        g.clipRect(x + leftWidth, y, width - leftWidth - rightWidth, height);
        g.drawString(label, x + leftWidth, y + (height - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        // Restores the caller's clip, so later drawing is not confined to the label.
        g.setClip(oldX, oldY, oldW, oldH);
    }

    public static int getIconsWidth(Icon[] icons) {
        int width = 0;

        for (int i = 0; i < icons.length; i++) {
            if (null != icons[i]) {
                width += icons[i].width;
            }
        }
        return width;
    }

    /**
     * Returns the height of the tallest non-null icon, or 0 for an empty array.
     */
    public static int getIconsHeight(Icon[] icons) {
        int height = 0;

        for (int i = 0; i < icons.length; i++) {
            if (null != icons[i]) {
                height = Math.max(height, icons[i].height);
            }
        }
        return height;
    }

    /**
     * The plain and the bold system font of that size.
     */
    public static Font[] getFonts(int size) {
        // Builds a new two-entry array on each call.
        return new Font[] {
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size),
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size)
        };
    }
}
