// Stand-in for iText's layout Image: an OpenPDF image with its size and the margins Document lays it out with.
package com.itextpdf.layout.element;

import com.itextpdf.io.image.ImageData;

public class Image {
    public final com.lowagie.text.Image image;
    public float marginTop, marginBottom, marginLeft;

    public Image(ImageData data) {
        image = data.image;
    }

    public float getImageWidth() {
        return image.getWidth();
    }

    public float getImageHeight() {
        return image.getHeight();
    }

    public void setMargins(float top, float right, float bottom, float left) {
        marginTop = top;
        marginBottom = bottom;
        marginLeft = left;
    }

    public void setWidth(float width) {
        image.scaleAbsoluteWidth(width);
    }

    public void setHeight(float height) {
        image.scaleAbsoluteHeight(height);
    }
}
