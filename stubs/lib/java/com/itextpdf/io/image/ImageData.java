// Stand-in for iText's ImageData: a PNG/JPEG image decoded by OpenPDF.
package com.itextpdf.io.image;

public class ImageData {
    public final com.lowagie.text.Image image;

    ImageData(com.lowagie.text.Image image) {
        this.image = image;
    }
}
