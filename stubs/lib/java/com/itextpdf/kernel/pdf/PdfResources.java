// Stand-in for iText's PdfResources: OpenPDF keeps page resources itself, so this holds nothing.
package com.itextpdf.kernel.pdf;

public class PdfResources {
    PdfResources() {
    }
}
