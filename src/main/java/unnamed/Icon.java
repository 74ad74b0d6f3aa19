/*
 * Cuts /icons.png into square icons on first use and hands them out by index. Painter draws an
 * icon by copying the region at its x offset in the shared strip.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * One square icon of the strip /icons.png, as tall as the strip.
 */
public final class Icon {
    /**
     * Built by the first get and shared afterwards; a missing strip throws IllegalStateException
     * instead.
     */
    private static Icon[] icons;

    final Image image;
    final int x;
    public final int width;
    public final int height;

    private Icon(Image image, int x, int size) {
        this.image = image;
        this.x = x;
        width = height = size;
    }

    public static Icon get(int index) {
        if (null == icons) {
            Image strip;

            try {
                strip = Image.createImage("/icons.png");
            } catch (IOException e) {
                throw new IllegalStateException(e.toString());
            }

            int size = strip.getHeight();
            // Each icon is as wide as the strip is tall: a 64x16 strip gives 4 icons at x 0, 16,
            // 32 and 48, and leftover columns are dropped.
            icons = new Icon[strip.getWidth() / size];

            for (int i = 0; i < icons.length; i++) {
                icons[i] = new Icon(strip, i * size, size);
            }
        }
        return icons[index];
    }
}
