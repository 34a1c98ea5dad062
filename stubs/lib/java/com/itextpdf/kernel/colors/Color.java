// Stand-in for iText's Color: an RGB colour, components 0-255.
package com.itextpdf.kernel.colors;

public class Color {
    public final int red, green, blue;

    Color(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
