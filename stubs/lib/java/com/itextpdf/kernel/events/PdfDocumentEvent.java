// Stand-in for iText's PdfDocumentEvent: the document and the page an end-of-page event is for.
package com.itextpdf.kernel.events;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;

public class PdfDocumentEvent extends Event {
    private final PdfDocument document;
    private final PdfPage page;

    public PdfDocumentEvent(PdfDocument document, PdfPage page) {
        this.document = document;
        this.page = page;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public PdfPage getPage() {
        return page;
    }
}
