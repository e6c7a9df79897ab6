/*
 * Stand-in for the page sizes of the PDF library the app calls as com.dravomex.dynamicpdf
 * (a renamed DynamicPDF for Java): width and height in points (1/72 inch).
 */
package com.dravomex.dynamicpdf;

public enum PageSize {
    A4(595, 842);

    final int width;
    final int height;

    PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
