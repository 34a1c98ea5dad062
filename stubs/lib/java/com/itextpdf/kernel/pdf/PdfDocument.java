// Stand-in for iText's PdfDocument: an OpenPDF document and writer that call the "EndPdfPage" handlers as each page ends.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.events.IEventHandler;
import com.itextpdf.kernel.events.PdfDocumentEvent;
import com.lowagie.text.pdf.PdfPageEventHelper;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    public final com.lowagie.text.Document document = new com.lowagie.text.Document();
    private final List<IEventHandler> endPageHandlers = new ArrayList<>();

    public PdfDocument(PdfWriter writer) {
        com.lowagie.text.pdf.PdfWriter pdfWriter = com.lowagie.text.pdf.PdfWriter.getInstance(document, writer.out);
        pdfWriter.setPageEvent(new PdfPageEventHelper() {
            @Override
            public void onEndPage(com.lowagie.text.pdf.PdfWriter w, com.lowagie.text.Document d) {
                for (IEventHandler handler : endPageHandlers) {
                    handler.handleEvent(new PdfDocumentEvent(PdfDocument.this, new PdfPage(w, d.getPageSize())));
                }
            }
        });
    }

    public void addEventHandler(String type, IEventHandler handler) {
        // Handlers for any other type are dropped here, unlike iText, which also dispatches its
        // other document events, such as page start.
        if (type.equals("EndPdfPage")) {
            endPageHandlers.add(handler);
        }
    }
}
