/*
 * Stand-in for the text label of the PDF library the app calls as com.dravomex.dynamicpdf
 * (a renamed DynamicPDF for Java): one line of text in a box at x, y (points, from the top-left
 * of the page's area inside its margin) of the given width, in a font and size, aligned left or
 * centred in the box, in black unless a colour is given. The box's height is not used: the text
 * is neither wrapped nor clipped.
 */
package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.TextAlign;

import java.util.Locale;

public class Label {
    /** Helvetica's ascender, in 1/1000 of the font size: the baseline's depth below the box's top. */
    private static final float ASCENT = 0.718f;

    private final String text;
    private final float x;
    private final float y;
    private final float width;
    private final Font font;
    private final float fontSize;
    private final TextAlign align;
    private final Color color;

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align) {
        this(text, x, y, width, height, font, fontSize, align, null);
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align, Color color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.font = font;
        this.fontSize = fontSize;
        this.align = align;
        this.color = color;
    }

    /** Appends the text operators to a page's content stream (PDF's origin is bottom-left). */
    public void draw(StringBuilder content, float left, float top, float pageHeight) {
        float textX = left + x;
        if (align == TextAlign.CENTER) {
            textX += (width - font.width(text, fontSize)) / 2;
        }
        float baseline = pageHeight - (top + y + ASCENT * fontSize);
        content.append("BT ")
                .append(color == null ? "0 0 0 rg" : color.operator())
                .append(String.format(Locale.ROOT, " /%s %.1f Tf %.2f %.2f Td ", font.getResource(), fontSize, textX, baseline))
                .append(Font.literal(text))
                .append(" Tj ET\n");
    }
}
