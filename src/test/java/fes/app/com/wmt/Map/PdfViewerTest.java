/*
 * Opens PdfViewer with each "type" extra and reads the PDFView's content description to tell which
 * document loaded. A known type gives its title and page count with ErrorText hidden. With no
 * type, the description stays null and ErrorText is visible.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    private PdfViewer open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewer.class);
        // Without a type, the extra is left out entirely rather than set to null.
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(PdfViewer.class, intent).setup().get();
    }

    private String shown(PdfViewer viewer) {
        CharSequence text = ((PDFView) viewer.findViewById(R.id.pdfView)).getContentDescription();
        // A null description is passed through, so the no-document case can assert it.
        return text == null ? null : text.toString();
    }

    @Test
    public void opensTheUserManual() {
        PdfViewer viewer = open("user_manual");
        assertEquals("User manual\n1 page", shown(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.ErrorText).getVisibility());
    }

    @Test
    public void opensTheProcessFlow() {
        assertEquals("Process flow\n1 page", shown(open("process_flow")));
    }

    @Test
    public void showsTheErrorTextWhenNoTypeIsGiven() {
        PdfViewer viewer = open(null);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ErrorText).getVisibility());
        assertNull(shown(viewer));
    }
}
