// Stand-in for iText's PdfCanvas: draws onto a page content stream through OpenPDF's PdfContentByte.
package com.itextpdf.kernel.pdf.canvas;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfResources;
import com.itextpdf.kernel.pdf.PdfStream;
import com.lowagie.text.pdf.PdfContentByte;

public class PdfCanvas {
    private final PdfContentByte content;

    /**
     * Ignores resources and document, which iText uses to register the fonts and images drawn;
     * here OpenPDF's content byte keeps track of them itself.
     */
    public PdfCanvas(PdfStream stream, PdfResources resources, PdfDocument document) {
        content = stream.content;
    }

    public PdfCanvas saveState() {
        content.saveState();
        return this;
    }

    public PdfCanvas restoreState() {
        content.restoreState();
        return this;
    }

    public PdfCanvas setFillColor(Color color) {
        content.setRGBColorFill(color.red, color.green, color.blue);
        return this;
    }

    public PdfCanvas rectangle(double x, double y, double width, double height) {
        content.rectangle((float) x, (float) y, (float) width, (float) height);
        return this;
    }

    public PdfCanvas fill() {
        content.fill();
        return this;
    }

    public PdfCanvas beginText() {
        content.beginText();
        return this;
    }

    public PdfCanvas setFontAndSize(PdfFont font, float size) {
        content.setFontAndSize(font.baseFont, size);
        return this;
    }

    public PdfCanvas setColor(Color color, boolean fill) {
        if (fill) {
            content.setRGBColorFill(color.red, color.green, color.blue);
        } else {
            content.setRGBColorStroke(color.red, color.green, color.blue);
        }
        return this;
    }

    public PdfCanvas moveText(double x, double y) {
        content.moveText((float) x, (float) y);
        return this;
    }

    public PdfCanvas showText(String text) {
        content.showText(text);
        return this;
    }

    public PdfCanvas endText() {
        content.endText();
        return this;
    }

    public void addImage(ImageData image, float a, float b, float c, float d, float e, float f, boolean asInline) {
        content.addImage(image.image, a, b, c, d, e, f, asInline);
    }

    public void release() {
    }
}
