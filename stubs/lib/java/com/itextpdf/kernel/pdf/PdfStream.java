// Stand-in for iText's PdfStream: a page content stream, here OpenPDF's PdfContentByte.
package com.itextpdf.kernel.pdf;

import com.lowagie.text.pdf.PdfContentByte;

public class PdfStream {
    public final PdfContentByte content;

    PdfStream(PdfContentByte content) {
        this.content = content;
    }
}
