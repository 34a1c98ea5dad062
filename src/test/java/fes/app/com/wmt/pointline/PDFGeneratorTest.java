/*
 * Tests the report writer that turns a list of bitmaps into a PDF named after the given name, in
 * the given folder. The generate helper passes the same 300 by 600 bitmap twice, the title Well
 * form 7 and an empty last argument, and returns the path generatePDF gives back. A written report
 * has one page per image, each carrying the title and a date and time. An existing file is
 * returned untouched. A folder that cannot be written, or an image that cannot be added, gives an
 * empty path and leaves no file.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PDFGeneratorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final String dir = context.getExternalFilesDir("") + "/reports/";

    private String generate(String dir, String name) {
        Bitmap tall = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        return new PDFGenerator(context).generatePDF(new ArrayList<>(Arrays.asList(tall, tall)), name, "Well form 7", dir, "");
    }

    @Test
    public void writesOnePagePerImageWithTheFormNameAndDateOnEach() throws Exception {
        String path = generate(dir, "report");

        assertEquals(new File(dir, "report.pdf").getAbsolutePath(), path);
        PdfReader reader = new PdfReader(path);
        assertEquals(2, reader.getNumberOfPages());
        for (int page = 1; page <= 2; page++) {
            String text = new PdfTextExtractor(reader).getTextFromPage(page);
            // The page text must start with the title and end with a timestamp in the two-two-four
            // digit date and two-two-two digit time pattern.
            assertTrue(text, text.matches("(?s)Well form 7.*\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void keepsAnExistingReportAndReturnsItsPath() throws Exception {
        File old = new File(dir, "old.pdf");
        old.getParentFile().mkdirs();
        // The file holds the bytes old, so any rewrite would show.
        Files.write(old.toPath(), "old".getBytes());

        assertEquals(old.getAbsolutePath(), generate(dir, "old"));
        assertEquals("old", new String(Files.readAllBytes(old.toPath())));
    }

    @Test
    public void returnsEmptyWhenTheFileCannotBeWritten() {
        // Two missing folder levels below reports make the file unwritable.
        assertEquals("", generate(dir + "missing/deeper/", "report"));
    }

    @Test
    public void leavesNoBrokenReportWhenAnImageCannotBeAdded() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        // The second image is null, so adding it fails.
        assertEquals("", new PDFGenerator(context).generatePDF(new ArrayList<>(Arrays.asList(photo, null)), "broken", "Well form 7", dir, ""));
        assertFalse(new File(dir, "broken.pdf").exists());
        // The name is still free: a normal run with it writes both pages.
        assertEquals(2, new PdfReader(generate(dir, "broken")).getNumberOfPages());
    }
}
