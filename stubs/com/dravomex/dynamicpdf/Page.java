/*
 * Stand-in for a page of the PDF library the app calls as com.dravomex.dynamicpdf (a renamed
 * DynamicPDF for Java): its size in points, a margin, and the labels placed on it, whose
 * positions are measured from the top-left corner inside the margin.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.pageelements.Label;

import java.util.ArrayList;
import java.util.List;

public class Page {
    private final PageSize size;
    private final float margin;
    private final List<Label> elements = new ArrayList<>();

    /** Only portrait pages are used, so the page has the size's own width and height. */
    public Page(PageSize size, PageOrientation orientation, float margin) {
        this.size = size;
        this.margin = margin;
    }

    public List<Label> getElements() {
        return elements;
    }

    int getWidth() {
        return size.width;
    }

    int getHeight() {
        return size.height;
    }

    /** The page's content stream: each label's text operators, in the order they were added. */
    String content() {
        StringBuilder content = new StringBuilder();
        for (Label label : elements) {
            label.draw(content, margin, margin, size.height);
        }
        return content.toString();
    }
}
