/*
 * Stand-in for the text alignments of the PDF library the app calls as com.dravomex.dynamicpdf
 * (a renamed DynamicPDF for Java): where a label's text sits within the label's width.
 */
package com.dravomex.dynamicpdf;

public enum TextAlign {
    LEFT,
    CENTER
}
