// Stand-in for iText's PageSize: A4 in PDF points.
package com.itextpdf.kernel.geom;

public class PageSize extends Rectangle {
    public static final PageSize A4 = new PageSize(595, 842);

    private PageSize(float width, float height) {
        super(0, 0, width, height);
    }
}
