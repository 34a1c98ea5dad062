// Stand-in for iText's PdfPage: the page OpenPDF is ending, its size and its under-content.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.Rectangle;

public class PdfPage {
    private final com.lowagie.text.pdf.PdfWriter writer;
    private final com.lowagie.text.Rectangle size;

    PdfPage(com.lowagie.text.pdf.PdfWriter writer, com.lowagie.text.Rectangle size) {
        this.writer = writer;
        this.size = size;
    }

    public Rectangle getPageSize() {
        return new Rectangle(size.getLeft(), size.getBottom(), size.getWidth(), size.getHeight());
    }

    public PdfStream newContentStreamBefore() {
        return new PdfStream(writer.getDirectContentUnder());
    }

    public PdfResources getResources() {
        // Returns an empty holder, whereas iText returns the page's own resource dictionary.
        return new PdfResources();
    }
}
