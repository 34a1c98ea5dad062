// Stand-in for iText's layout Document: lays images out top to bottom on the OpenPDF document's pages, opened on the first add.
package com.itextpdf.layout;

import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;

public class Document {
    private final com.lowagie.text.Document document;
    private float y;

    public Document(PdfDocument pdfDocument, PageSize pageSize) {
        document = pdfDocument.document;
        document.setPageSize(new com.lowagie.text.Rectangle(pageSize.getWidth(), pageSize.getHeight()));
    }

    public void setMargins(float top, float right, float bottom, float left) {
        document.setMargins(left, right, top, bottom);
    }

    public float getLeftMargin() {
        return document.leftMargin();
    }

    public float getRightMargin() {
        return document.rightMargin();
    }

    /**
     * Only images can be added here, whereas iText's Document lays out any block element through
     * its renderers.
     */
    public void add(Image image) {
        float height = image.image.getScaledHeight();
        if (!document.isOpen()) {
            document.open();
            y = document.top();
        } else if (y < document.top() && y - image.marginTop - height < document.bottom()) {
            document.newPage();
            y = document.top();
        }
        y -= image.marginTop + height;
        image.image.setAbsolutePosition(document.left() + image.marginLeft, y);
        document.add(image.image);
        y -= image.marginBottom;
    }

    public void close() {
        if (!document.isOpen()) {
            document.open();
        }
        document.close();
    }
}
