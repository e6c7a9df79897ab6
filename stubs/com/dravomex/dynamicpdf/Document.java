/*
 * Stand-in for the PDF library the app calls as com.dravomex.dynamicpdf (a renamed DynamicPDF
 * for Java, a pure-Java PDF writer): a document of pages that draw writes as a PDF 1.4 file, with
 * the creator, author and title in its information dictionary. It writes the PDF itself, because
 * the platform's android.graphics.pdf.PdfDocument has no implementation under Robolectric.
 */
package com.dravomex.dynamicpdf;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Document {
    private String creator = "";
    private String author = "";
    private String title = "";
    private final List<Page> pages = new ArrayList<>();

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Page> getPages() {
        return pages;
    }

    /**
     * Writes the file at path. Objects: 1 catalog, 2 page tree, 3 Helvetica, 4 Helvetica-Bold,
     * 5 information, then for each page its page object and its content stream.
     */
    public void draw(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");

        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        object(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        object(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
        object(out, offsets, "<< /Creator " + Font.literal(creator) + " /Author " + Font.literal(author)
                + " /Title " + Font.literal(title) + " /Producer (dynamicpdf stand-in) >>");

        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            byte[] content = page.content().getBytes(StandardCharsets.ISO_8859_1);
            object(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.getWidth() + " " + page.getHeight()
                    + "] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents " + (7 + 2 * i) + " 0 R >>");
            offsets.add(out.size());
            write(out, (7 + 2 * i) + " 0 obj\n<< /Length " + content.length + " >>\nstream\n");
            out.write(content);
            write(out, "\nendstream\nendobj\n");
        }

        int xref = out.size();
        StringBuilder table = new StringBuilder();
        table.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R /Info 5 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, table.toString());

        try (FileOutputStream file = new FileOutputStream(path)) {
            out.writeTo(file);
        }
    }

    private static void object(ByteArrayOutputStream out, List<Integer> offsets, String body) throws IOException {
        offsets.add(out.size());
        write(out, (offsets.size()) + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
