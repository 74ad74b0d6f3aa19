/*
 * Tests TextLayout's line breaking, the icons made for special words, drawing with scroll and
 * clip, and line widths. Each test fills one layout with medium fonts, fonts[0] serving style 0.
 * Cases clear layout.lines in between, since text added later continues the last line. lines()
 * flattens the result so a whole case can be compared as one string.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class TextLayoutTest extends Phone {
    private final Font[] fonts = Painter.getFonts(Font.SIZE_MEDIUM);
    private final TextLayout layout = new TextLayout();

    /** The lines' text, '|' after each; an icon is "#" and its text. */
    private String lines() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < layout.lines.size(); i++) {
            TextLine line = layout.getLine(i);
            for (int j = 0; j < line.items.size(); j++) {
                TextItem item = line.getItem(j);
                // Icon items print "#" before their text, so an icon can be told from plain text.
                text.append(null == item.icon ? "" : "#").append(item.text);
            }
            text.append('|');
        }
        return text.toString();
    }

    @Test
    public void textBreaksAfterTheLastSpaceSplitsLongWordsAndKeepsNewLines() {
        // The width fits "alpha beta" exactly, so the break falls after the last space that fits
        // and that space stays at the end of the first line.
        layout.maxWidth = fonts[0].stringWidth("alpha beta");
        layout.addText(fonts, "alpha beta gamma", (byte) 0, (byte) 0, 0);
        assertEquals("alpha beta |gamma|", lines());

        layout.lines.removeAllElements();
        // A word wider than the line is split at the width: "abcabc" in the width of "abc" becomes
        // two lines of three.
        layout.maxWidth = fonts[0].stringWidth("abc");
        layout.addText(fonts, "abcabc", (byte) 0, (byte) 0, 0);
        assertEquals("abc|abc|", lines());

        layout.lines.removeAllElements();
        layout.maxWidth = 1000;
        // \r\n counts as one break and the lone \r as another, leaving an empty line between; the
        // tab from the second call continues "two" as a space. The empty line still takes a font
        // height, so three lines add up to three heights.
        layout.addText(fonts, "one\r\n\rtwo", (byte) 0, (byte) 0, 0);
        layout.addText(fonts, "\tthree", (byte) 0, (byte) 0, 0);
        assertEquals("one||two three|", lines());
        assertEquals(fonts[0].getHeight(), layout.getLine(1).lineHeight);
        assertEquals(3 * fonts[0].getHeight(), layout.getTotalHeight());
    }

    @Test
    public void specialWordsBecomeIconsOnlyWrappedWith141() {
        layout.maxWidth = 1000;
        // Only addTextWithSpecialWords turns ":))" into an icon item, and only while 141 is on.
        layout.addTextWithSpecialWords(fonts, "ok :)) go", (byte) 0, (byte) 0, 0);
        assertEquals("ok #:)) go|", lines());

        layout.lines.removeAllElements();
        layout.addText(fonts, "ok :)) go", (byte) 0, (byte) 0, 0);
        assertEquals("ok :)) go|", lines());

        layout.lines.removeAllElements();
        Settings.setEnabled(141, false);
        layout.addTextWithSpecialWords(fonts, "ok :)) go", (byte) 0, (byte) 0, 0);
        assertEquals("ok :)) go|", lines());

        layout.lines.removeAllElements();
        Settings.setEnabled(141, true);
        // Two pixels past "ok " leave no room for the icon of ":)", so it moves to a line of its
        // own.
        layout.maxWidth = fonts[0].stringWidth("ok ") + 2;
        layout.addTextWithSpecialWords(fonts, "ok :)", (byte) 0, (byte) 0, 0);
        assertEquals("ok |#:)|", lines());
    }

    @Test
    public void iconsWrapAndDrawStartsAtTheScrollPosition() {
        Icon icon = Icon.get(1);
        // Each item is one pixel wider than the icon and fills the whole width, so the second one
        // starts a new line.
        layout.maxWidth = icon.width + 1;
        layout.addItem(fonts, icon, icon.width + 1, icon.height, 0);
        layout.addItem(fonts, icon, icon.width + 1, icon.height, 0);
        assertEquals(2, layout.lines.size());
        assertEquals(2 * icon.height, layout.getTotalHeight());

        Recorder g = new Recorder();
        g.setClip(5, 6, 70, 80);
        // Drawn from y 10 scrolled by 3, the first line lands at 7 and the second one icon height
        // lower; the clip set before drawing is back in place afterwards.
        layout.draw(fonts, new Painter(g), 0, 10, 100, 50, 3);
        assertEquals("#1@7", g.drawn.elementAt(0));
        assertEquals("#1@" + (7 + icon.height), g.drawn.elementAt(1));
        assertEquals(5, g.getClipX());
        assertEquals(80, g.getClipHeight());

        // Scrolled halfway into the first line, the second still fills the rest of the box.
        g.drawn.removeAllElements();
        // In a box one icon high scrolled by half an icon, both lines are drawn, the second at 10
        // + height / 2.
        layout.draw(fonts, new Painter(g), 0, 10, 100, icon.height, icon.height / 2);
        assertEquals(2, g.drawn.size());
        assertEquals("#1@" + (10 + icon.height / 2), g.drawn.elementAt(1));
    }

    @Test
    public void lineWidthIsTheWidthOfTheLine() {
        layout.maxWidth = 1000;
        // The last argument, 5, does not enter the width; a line past the end gives -1.
        layout.addText(fonts, "abc", (byte) 0, (byte) 0, 5);
        assertEquals(fonts[0].stringWidth("abc"), layout.getLineWidth(0));
        assertEquals(-1, layout.getLineWidth(1));
    }
}
