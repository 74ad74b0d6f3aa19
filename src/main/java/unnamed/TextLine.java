package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Represents a single line of text in a text layout system.
 * Manages a collection of items that make up the line and their properties.
 */
public final class TextLine {
    public final Vector items = new Vector();
    public int lineHeight = 0;
    /**
     * -1 until a layout assigns an offset.
     */
    public int lineOffset = -1;
    /**
     * '\n' for a hard break and '\0' for a wrap. It keeps the char default '\0' while the line is
     * still being filled.
     */
    public char breakChar;

    /**
     * Gets an item at the specified index in this line.
     * 
     * @param index The index of the item to retrieve
     * @return The item at the specified index as a TextItem object
     */
    public final TextItem getItem(int index) {
        return (TextItem) items.elementAt(index);
    }

    /**
     * Adds an item to this line and updates the line's height if necessary.
     * 
     * @param item The item to add
     * @param fonts The array of fonts available for rendering
     */
    final void addItem(TextItem item, Font[] fonts) {
        // Determine the dimensions of the item based on its type
        if (item.icon != null) {
            // Item is an image or icon
            item.height = (short)Math.max(item.icon.height, item.height);
            // Icons get one pixel of spacing after them; a size already set on the item is kept
            // when it is larger.
            item.width = (short)Math.max(item.icon.width + 1, item.width);
        } else if (item.text == null) {
            // Item has no text content
            item.height = 0;
            // An item with neither icon nor text takes no space.
            item.width = 0;
        } else {
            // Item contains text, calculate dimensions from font
            item.height = (short)fonts[item.fontIndex].getHeight();
            item.width = (short)fonts[item.fontIndex].stringWidth(item.text);
        }
        
        // Add the item to the line and update the line height if needed
        items.addElement(item);
        // lineHeight only grows, so the tallest item sets the row height.
        lineHeight = Math.max(lineHeight, item.height);
    }

    /**
     * Calculates the total width of all items in this line.
     * 
     * @return The combined width of all items in pixels
     */
    final int getWidth() {
        int totalWidth = 0;
        
        // Sum the width of all items from last to first
        for (int i = items.size() - 1; i >= 0; i--) {
            totalWidth += getItem(i).width;
        }
        
        return totalWidth;
    }

    /**
     * Renders all items in this line to the graphics context.
     * 
     * @param fonts The array of fonts available for rendering
     * @param xOffset The x-coordinate offset for the first item
     * @param yOffset The y-coordinate for the line
     * @param graphics The graphics context to render to
     */
    public final void drawItems(Font[] fonts, int xOffset, int yOffset, Painter graphics) {
        final int itemCount = items.size();
        
        for (int i = 0; i < itemCount; i++) {
            // Items sit side by side; the only spacing is what addItem built into their widths.
            TextItem item = getItem(i);
            
            // Calculate vertical position for this item (bottom aligned)
            int yPos = yOffset + lineHeight - item.height;
            
            // Draw the item based on its type
            if (item.icon != null) {
                // Draw image/icon
                if (item.text == null) {
                    // Center image in the line
                    int centeredY = yOffset + (lineHeight - item.height) / 2;
                    graphics.drawIcon(item.icon, xOffset, centeredY);
                } else {
                    // Bottom align image
                    graphics.drawIcon(item.icon, xOffset, yPos);
                }
            } else if (item.text != null) {
                // Draw text
                graphics.setColor(item.style);
                graphics.setFont(fonts[item.fontIndex]);
                graphics.drawString(item.text, xOffset, yPos, 20); // 20 = TOP|LEFT
            }
            
            // Advance to the next item position
            xOffset += item.width;
        }
    }
}
