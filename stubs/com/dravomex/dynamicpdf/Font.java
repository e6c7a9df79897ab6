/*
 * Stand-in for the fonts of the PDF library the app calls as com.dravomex.dynamicpdf (a renamed
 * DynamicPDF for Java): the PDF standard fonts Helvetica and Helvetica-Bold, with their character
 * widths (Adobe's font metrics, in 1/1000 of the font size) for placing centred text.
 */
package com.dravomex.dynamicpdf;

public class Font {
    private static final int[] HELVETICA = {
            278, 278, 355, 556, 556, 889, 667, 191, 333, 333, 389, 584, 278, 333, 278, 278,
            556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 278, 278, 584, 584, 584, 556,
            1015, 667, 667, 722, 722, 667, 611, 778, 722, 278, 500, 667, 556, 833, 722, 778,
            667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 278, 278, 278, 469, 556,
            333, 556, 556, 500, 556, 556, 278, 556, 556, 222, 222, 500, 222, 833, 556, 556,
            556, 556, 333, 500, 278, 556, 500, 722, 500, 500, 500, 334, 260, 334, 584};
    private static final int[] HELVETICA_BOLD = {
            278, 333, 474, 556, 556, 889, 722, 238, 333, 333, 389, 584, 278, 333, 278, 278,
            556, 556, 556, 556, 556, 556, 556, 556, 556, 556, 333, 333, 584, 584, 584, 611,
            975, 722, 722, 722, 722, 667, 611, 778, 722, 278, 556, 722, 611, 833, 722, 778,
            667, 778, 722, 667, 611, 722, 667, 944, 667, 667, 611, 333, 278, 333, 584, 556,
            333, 556, 611, 556, 611, 556, 333, 611, 611, 278, 278, 556, 278, 889, 611, 611,
            611, 611, 389, 556, 333, 611, 556, 778, 556, 556, 500, 389, 280, 389, 584};

    private final String resource;
    private final int[] widths;

    private Font(String resource, int[] widths) {
        this.resource = resource;
        this.widths = widths;
    }

    public static Font getHelvetica() {
        return new Font("F1", HELVETICA);
    }

    public static Font getHelveticaBold() {
        return new Font("F2", HELVETICA_BOLD);
    }

    /** The name of the font in the page's resources. */
    public String getResource() {
        return resource;
    }

    /** The width of text in points at size; characters outside ASCII count as a digit's width. */
    public float width(String text, float size) {
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            total += c >= 32 && c <= 126 ? widths[c - 32] : 556;
        }
        return total * size / 1000f;
    }

    /**
     * text as a PDF literal string in WinAnsi (Latin-1) encoding: backslash and brackets are
     * escaped, and a character outside Latin-1 becomes '?'.
     */
    public static String literal(String text) {
        StringBuilder out = new StringBuilder("(");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '(' || c == ')') {
                out.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                out.append('?');
            } else {
                out.append(c);
            }
        }
        return out.append(')').toString();
    }
}
