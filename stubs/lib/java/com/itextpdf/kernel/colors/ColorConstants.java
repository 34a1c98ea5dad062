// Stand-in for iText's ColorConstants: the one colour PDFGenerator uses.
package com.itextpdf.kernel.colors;

public final class ColorConstants {
    public static final Color BLACK = new DeviceRgb(0, 0, 0);
}
