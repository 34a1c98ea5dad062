// Stand-in for android-pdf-viewer's PDFView: a plain view showing the loaded PDF's first-page text and page count, read with OpenPDF; a null stream shows nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputStream stream;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(40);
    }

    public PDFView fromStream(InputStream stream) {
        this.stream = stream;
        return this;
    }

    public void load() {
        if (stream == null) {
            return;
        }
        try {
            PdfReader reader = new PdfReader(stream);
            int pages = reader.getNumberOfPages();
            // Unlike the library, which renders the pages as images, this stub only writes page
            // 1's text and the page count into the content description, which onDraw prints.
            setContentDescription(new PdfTextExtractor(reader).getTextFromPage(1).trim() + "\n" + pages + (pages == 1 ? " page" : " pages"));
            reader.close();
            invalidate();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getContentDescription() == null) {
            return;
        }
        float y = paint.getTextSize();
        for (String line : getContentDescription().toString().split("\n")) {
            canvas.drawText(line, 0, y, paint);
            y += paint.getTextSize() * 1.2f;
        }
    }
}
