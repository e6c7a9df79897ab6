/*
 * Stand-in for the page orientations of the PDF library the app calls as
 * com.dravomex.dynamicpdf (a renamed DynamicPDF for Java).
 */
package com.dravomex.dynamicpdf;

public enum PageOrientation {
    PORTRAIT
}
