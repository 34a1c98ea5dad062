// Stand-in for iText's PdfFontFactory: the default font, OpenPDF's Helvetica.
package com.itextpdf.kernel.font;

import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

public final class PdfFontFactory {
    public static PdfFont createFont() throws IOException {
        return new PdfFont(BaseFont.createFont());
    }
}
