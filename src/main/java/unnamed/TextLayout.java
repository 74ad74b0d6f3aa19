/*
 * Lays out styled text and icons into TextLine rows no wider than maxWidth pixels, and draws them
 * with vertical scrolling. addText and addTextWithSpecialWords pass text to layoutSegments, which
 * measures it character by character with the font at fontIndex, wraps at the last space or
 * mid-word, and emits pieces through appendSegment. addItem and startNewLine also work on the last
 * line, so everything is appended in call order. Each piece sets its line's lineOffset to the
 * indentation passed in, and draw renders the lines inside a clip box below a scroll offset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextLayout {
    public Vector lines = new Vector();
    /**
     * Line width limit in pixels that every wrap test compares against.
     */
    public int maxWidth;

    public final TextLine getLine(int index) {
        return (TextLine) lines.elementAt(index);
    }

    /**
     * Returns the width of that line, or -1 when index is out of range.
     */
    public final int getLineWidth(int index) {
        if (lines.size() > index && index >= 0) {
            return getLine(index).getWidth();
        }
        return -1;
    }

    /**
     * Adds one text run to the last line, creating a first line if the layout is empty. With wrap
     * set, the current line records breakChar and a new empty line with the same lineOffset
     * becomes the target for later runs.
     */
    private void appendSegment(Font[] fonts, String s,
                               byte styleIndex, byte fontIndex,
                               int lineOffset, boolean wrap,
                               char breakChar) {
        TextItem segment = new TextItem(s, styleIndex, fontIndex);

        if (lines.isEmpty()) {
            lines.addElement(new TextLine());
        }
        TextLine current = (TextLine) lines.lastElement();
        current.addItem(segment, fonts);
        current.lineOffset = lineOffset;

        if (wrap) {
            current.breakChar = breakChar;
            TextLine next = new TextLine();
            next.lineOffset = lineOffset;
            lines.addElement(next);
        }
    }

    /**
     * Marks the previous last line as ended by a newline before opening a fresh line.
     */
    public final void startNewLine(int lineOffset) {
        if (lines.size() != 0) {
            ((TextLine) lines.lastElement()).breakChar = '\n';
        }

        TextLine newLine = new TextLine();
        newLine.lineOffset = lineOffset;
        lines.addElement(newLine);
    }

    /**
     * Places a fixed-size icon item; if it would push the last line past maxWidth, the icon starts
     * a new line instead. The current line's offset is overwritten before the width test.
     */
    public final TextItem addItem(Font[] fonts, Icon element,
                                 int width, int height, int lineOffset) {
        if (lines.isEmpty()) {
            lines.addElement(new TextLine());
        }

        TextLine lastLine = (TextLine) lines.lastElement();
        lastLine.lineOffset = lineOffset;

        if (lastLine.getWidth() + width > maxWidth) {
            startNewLine(lineOffset);
            lastLine = (TextLine) lines.lastElement();
        }

        TextItem segment = new TextItem(element, null, width, height);
        lastLine.addItem(segment, fonts);
        return segment;
    }

    /**
     * Greedy word wrap. remainingWidth is the pixels left on the current line, starting from what
     * the last line already holds. segmentStart is where unflushed text begins, wordStart is
     * just after the last space, and currentLineWidth is the width of the word since that space.
     */
    private void layoutSegments(Font[] fonts, String text,
                                 byte styleIndex, byte fontIndex,
                                 int lineOffset, boolean matchSpecialWords) {
        text = StringUtil.normalize(text);

        Font font = fonts[fontIndex];
        int remainingWidth = maxWidth;

        // Text added after earlier calls continues on the last line, so only that line's leftover
        // width is available.
        if (!lines.isEmpty()) {
            remainingWidth -= ((TextLine) lines.lastElement()).getWidth();
        }

        int specialWordCount = 100;
        int currentLineWidth = 0;
        int textLen = text.length();
        int segmentStart = 0;
        int wordStart = 0;
        int pos;
        char ch;
        SpecialWords specialWordParser = SpecialWords.instance;

        for (pos = 0; pos < textLen; pos++) {
            ch = text.charAt(pos);

            // Handle newline characters
            if ('\n' == ch) {
                // The text before the newline ends the line even when empty, so two consecutive
                // newlines yield an empty line between them that still takes one font height.
                appendSegment(fonts, text.substring(segmentStart, pos),
                        styleIndex, fontIndex, lineOffset, true, '\n');

                segmentStart = pos + 1;
                remainingWidth = maxWidth;
                wordStart = segmentStart;
                currentLineWidth = 0;
                continue;
            }

            // Try to detect special words
            int specialWordIndex = (matchSpecialWords ? specialWordParser.find(text, pos) : -1);

            // Handle special words (inserted as items of their own)
            if (-1 != specialWordIndex) {
                // flush the pending text before the special word
                if (segmentStart < pos) {
                    // Wraps after the flushed text only if the width was already used up,
                    // recording break char zero as other wraps do.
                    appendSegment(fonts, text.substring(segmentStart, pos),
                            styleIndex, fontIndex,
                            lineOffset, remainingWidth <= 0, '\0');

                    if (remainingWidth <= 0) {
                        remainingWidth = maxWidth;
                    }
                }

                TextItem special = specialWordParser.getItem(specialWordIndex);
                remainingWidth -= special.width;

                // A special word that does not fit opens a new line; its lineOffset is set just
                // below.
                if (remainingWidth <= 0) {
                    lines.addElement(new TextLine());
                }

                if (lines.isEmpty()) {
                    lines.addElement(new TextLine());
                }
                TextLine current = (TextLine) lines.lastElement();
                current.lineOffset = lineOffset;
                current.addItem(special, fonts);

                // After such a break the new line holds only the special item, so the space left
                // is maxWidth minus its width.
                if (remainingWidth <= 0) {
                    remainingWidth = (maxWidth - special.width);
                }

                // Moves pos to the word's last character so the loop increment lands just after
                // it; a three-character word found at 5 gives pos 7 and segmentStart 8.
                segmentStart = (pos += (special.text.length() - 1)) + 1;
                wordStart = segmentStart;
                currentLineWidth = 0;

                if (--specialWordCount == 0) {
                    // stop looking for special words after 100 matches
                    matchSpecialWords = false;
                }
                continue;
            }

            // Normal character processing
            int charWidth = font.charWidth(ch);
            currentLineWidth += charWidth;
            remainingWidth -= charWidth;

            // Check for word boundaries
            if (' ' == ch) {
                wordStart = pos + 1;
                currentLineWidth = 0;
                continue;
            }

            // Handle line wrapping when width exceeded
            if (remainingWidth < 0) {
                // Example with maxWidth 50, 10-pixel characters and the text "ab cdef": after 'e'
                // remainingWidth is -10 and wordStart is 3, so "ab " is emitted as a wrapped line
                // and the new line continues with remainingWidth 50 - 30 = 20.
                if (wordStart > segmentStart) {
                    // Break at the last completed word
                    appendSegment(fonts, text.substring(segmentStart, wordStart),
                            styleIndex, fontIndex,
                            lineOffset, true, '\0');

                    segmentStart = wordStart;
                    remainingWidth = (maxWidth - currentLineWidth);
                    currentLineWidth = 0;
                } else {
                    // Break at the current position
                    appendSegment(fonts, text.substring(segmentStart, pos),
                            styleIndex, fontIndex,
                            lineOffset, true, '\0');

                    // A word wider than the line is cut before the current character, which then
                    // opens the next line. If the line was already full before this text, pos
                    // equals segmentStart and an empty run just closes that line.
                    segmentStart = pos;
                    remainingWidth = (maxWidth - charWidth);
                    wordStart = pos;
                    currentLineWidth = 0;
                }
            }
        }

        // Add any remaining text to the current line
        String rest = text.substring(segmentStart);
        // The tail is left open on the last line so later text or icons continue it; without wrap
        // the break char argument is not recorded.
        if (0 < rest.length()) {
            appendSegment(fonts, rest, styleIndex, fontIndex,
                    lineOffset, false, ' ');
        }
    }

    /**
     * Sum of line heights; each line's height is that of its tallest item.
     */
    public final int getTotalHeight() {
        int height = 0;
        int lineCount = lines.size();

        for (int i = 0; i < lineCount; i++) {
            TextLine line = getLine(i);
            height += line.lineHeight;
        }

        return height;
    }

    public final void addText(Font[] fonts, String text, byte styleIndex,
                               byte fontIndex, int indentation) {
        layoutSegments(fonts, text, styleIndex, fontIndex, indentation, false);
    }

    public final void addTextWithSpecialWords(Font[] fonts, String text, byte styleIndex,
                                               byte fontIndex, int indentation) {
        // Special words are matched only when setting 141 is on and the word table is loaded;
        // otherwise this behaves like addText.
        if (Settings.isEnabled(141) && SpecialWords.isLoaded()) {
            layoutSegments(fonts, text, styleIndex, fontIndex, indentation, true);
        } else {
            layoutSegments(fonts, text, styleIndex, fontIndex, indentation, false);
        }
    }

    /**
     * Draws the lines inside the box x, y, width, height with the first scrollPosition pixels of
     * the layout scrolled off the top, and restores the caller's clip afterwards.
     */
    public final void draw(Font[] fonts, Painter graphics,
                           int x, int y, int width, int height,
                           int scrollPosition) {
        int oldX, oldY, oldW, oldH;
        oldX = graphics.getClipX(); oldY = graphics.getClipY();
        oldW = graphics.getClipWidth(); oldH = graphics.getClipHeight();

        graphics.clipRect(x, y, width, height);
        int currentY = y;

        int lineCount = lines.size();
        int lineIndex = 0;

        // Skip lines that are scrolled out of view from the top
        while (scrollPosition > 0 && lineIndex < lineCount) {
            TextLine currentLine = getLine(lineIndex);
            scrollPosition -= currentLine.lineHeight;
            lineIndex++;
        }

        // Calculate starting Y position accounting for partially visible line
        if (scrollPosition != 0) {
            lineIndex--;
            TextLine partialLine = getLine(lineIndex);
            currentY = (y - (scrollPosition + partialLine.lineHeight));
            // The hidden top of that line takes no room in the box.
            height += y - currentY;
        }

        // Draw visible lines until we run out of vertical space
        while (height > 0 && lineIndex < lineCount) {
            TextLine line = getLine(lineIndex);
            int lineHeight = line.lineHeight;
            line.drawItems(fonts, x, currentY, graphics);
            currentY += lineHeight;
            height -= lineHeight;
            lineIndex++;
        }

        // Restore original clipping rectangle
        graphics.setClip(oldX, oldY, oldW, oldH);
    }
}
