/*
 * Stand-in for the colours of the PDF library the app calls as com.dravomex.dynamicpdf (a renamed
 * DynamicPDF for Java, whose obfuscated a(String) gives a colour by name): the name is read by
 * android.graphics.Color.parseColor, so "blue", "red", ... or "#RRGGBB".
 */
package com.dravomex.dynamicpdf;

public class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    public static Color a(String name) {
        return new Color(android.graphics.Color.parseColor(name));
    }

    /** The PDF fill colour operator for this colour. */
    public String operator() {
        return String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f rg",
                ((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f);
    }
}
