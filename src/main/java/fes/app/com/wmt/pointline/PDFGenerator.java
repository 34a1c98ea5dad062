package fes.app.com.wmt.pointline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.icu.text.SimpleDateFormat;

import com.itextpdf.io.image.ImageData;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.colors.Color;
import com.itextpdf.kernel.colors.ColorConstants;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.events.Event;
import com.itextpdf.kernel.events.IEventHandler;
import com.itextpdf.kernel.events.PdfDocumentEvent;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;

import fes.app.com.wmt.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PDFGenerator {
    Context context;
    String formID="";
    String dataString="";

    public PDFGenerator(Context context)
    {
        this.context = context;
    }
    /**
     * Writes the bitmaps one per flow item into path + photo + ".pdf" and returns its absolute
     * path, or "" (and no file) when anything throws. path must end with a separator, since the name is appended
     * directly.
     */
    public String generatePDF(ArrayList<Bitmap> images, String photo, String formname, String path, String data) {
        File pdfFile = null;
        PdfWriter writer = null;
        try {

            String pdfPath=path;
            File pdf = new File(pdfPath);
            if (!pdf.exists()) {
                // Only creates the last directory level; the mkdir result is not checked.
                pdf.mkdir();
            }

            pdfPath = pdfPath+photo+".pdf";
            pdfFile = new File(pdfPath);

            // An existing file with the same name is never overwritten; its path is returned as if
            // newly generated.
            if(!pdfFile.exists()) {

                writer = new PdfWriter(pdfFile);
                PdfDocument pdfDocument = new PdfDocument(writer);
                Document document = new Document(pdfDocument, PageSize.A4);

                // Set page margins
                document.setMargins(50, 10, 10, 10); // Set appropriate margins (top, right, bottom, left)

                // Add header and footer to each page
                pdfDocument.addEventHandler("EndPdfPage", new HeaderFooterHandler(context, formname));


                //Adding images

                float imagePadding=10;
                float maxWidth = PageSize.A4.getWidth() - document.getLeftMargin() - document.getRightMargin();
                // Leaves 200 points of vertical room for the header area and spacing.
                float maxHeight = PageSize.A4.getHeight() - 200; // Adjust as necessary

                for (int i = 0; i < images.size(); i++) {

                    Image pdfImage = getPdfImageFromBitmap(images.get(i));

                    // Get the image dimensions
                    float imageWidth = pdfImage.getImageWidth();
                    float imageHeight = pdfImage.getImageHeight();

                    // Calculate the scaling factor while maintaining aspect ratio
                    float widthScale = maxWidth / imageWidth;
                    float heightScale = maxHeight / imageHeight;
                    // Shrinks to fit both limits but never enlarges past the natural size, keeping
                    // the aspect ratio.
                    float scale = Math.min(1f, Math.min(widthScale, heightScale));

                    // Bottom margin only, spacing consecutive images.
                    pdfImage.setMargins(0,0,imagePadding,0);
                    pdfImage.setWidth(imageWidth * scale);
                    pdfImage.setHeight(imageHeight * scale);
                    document.add(pdfImage);
                }





                // Closing flushes the layout, fires the page-end events and writes the file;
                // without it the PDF is incomplete.
                document.close();

                System.out.println("PDF Path:"+pdfFile.getAbsolutePath());
            }

            return pdfFile.getAbsolutePath();

        }catch (Exception ex){
            ex.printStackTrace();
            // A report that failed part-way is closed and removed, so a later call writes it anew.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pdfFile.delete();
            }
        }
        return "";
    }


    /**
     * Returns null on failure, and the handler then skips the logo.
     */
    private static ImageData loadImageFromResources(Context context,int resource) {
        try {
            Bitmap bitmap;

            bitmap = BitmapFactory.decodeResource(context.getResources(), resource);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);


            return ImageDataFactory.create(stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    /**
     * PNG at quality 100 is lossless; a null return here would make the caller's size read throw,
     * caught as a whole-PDF failure.
     */
    public Image getPdfImageFromBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); // You can choose the format and quality


            ImageData imageData = ImageDataFactory.create(stream.toByteArray());
            return new Image(imageData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static class HeaderFooterHandler implements IEventHandler {
        private ImageData headerLogo;
        private String formname;
        private String generatedDate;

        // Font
        private PdfFont font;

        /**
         * Logo, font and timestamp are built once, so every page shows the same generation time.
         */
        public HeaderFooterHandler(Context context,String formname) throws IOException {
            headerLogo= PDFGenerator.loadImageFromResources(context,R.mipmap.fes1);

            this.formname = formname;

            font=PdfFontFactory.createFont();

            // Get current date
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
            // Format example: 05-03-2024 14:07:09.
            generatedDate = sdf.format(new Date());

        }

        @Override
        public void handleEvent(Event event) {
            PdfDocumentEvent docEvent = (PdfDocumentEvent) event;
            PdfDocument pdfDoc = docEvent.getDocument();
            PdfPage page = docEvent.getPage();
            Rectangle pageSize = page.getPageSize();

            // Create a PdfCanvas for drawing
            PdfCanvas pdfCanvas = new PdfCanvas(page.newContentStreamBefore(), page.getResources(), pdfDoc);

            Color fillingColor = hexToRgb("#BEE0FA");
            // Fills the whole A4 area, matching the document page size.
            pdfCanvas.saveState().setFillColor(fillingColor).rectangle(0.0, 0.0, PageSize.A4.getWidth(), PageSize.A4.getHeight()).fill().restoreState();

            float headerTextLeftMargin=20;
            float x = pageSize.getLeft() + headerTextLeftMargin;
            float y = pageSize.getTop() - 30;

            pdfCanvas.beginText()
                    .setFontAndSize(font, 12) // Set the font size to 12
                    .setColor(ColorConstants.BLACK, true) // Set the text color to black and fill the text color
                    .moveText(x, y) // Move to the desired position
                    .showText(formname) // Add the text
                    .endText(); // Close the text


            // Add header logo
            if (headerLogo != null) {
                float logoWidth = 120; // Set your desired width
                float logoHeight = 40; // Set your desired height
                float xRight = pageSize.getRight() - logoWidth - 20;
                // Logo top edge sits flush with the page top, 20 points in from the right.
                float yTop = pageSize.getTop() - logoHeight; // Coordinates for logo

                pdfCanvas.addImage(headerLogo, logoWidth, 0, 0, logoHeight, xRight, yTop, false);
            }




            // Add generated date text (bottom half of footer)
            float dateYPosition = pageSize.getBottom() + 20; // Adjust as needed
            // Fixed 150-point offset from the right edge, sized for the date string at size 10.
            float datexPos = pageSize.getRight() - 150; // Adjust for right alignment

            pdfCanvas.beginText()
                    .setFontAndSize(font, 10) // Set your desired font size
                    .setColor(ColorConstants.BLACK, true)
                    .moveText(datexPos, dateYPosition)
                    .showText(generatedDate)
                    .endText();

            // Clean up resources
            pdfCanvas.release();
        }
    }
    /**
     * Expects "#RRGGBB" exactly; "#BEE0FA" gives r=190, g=224, b=250. Shorter strings throw.
     */
    public static Color hexToRgb(String hex) {
        int r = Integer.valueOf(hex.substring(1, 3), 16);
        int g = Integer.valueOf(hex.substring(3, 5), 16);
        int b = Integer.valueOf(hex.substring(5, 7), 16);

        return new DeviceRgb(r, g, b);
    }

}
