/*
 * Tests the screen that lists stored CLART records and uploads the ticked ones. The open helper
 * starts LocalServer, writes one JPEG screenshot and fills the clart_data table before it builds
 * the activity, so the list is read from those rows at setup. Each test ticks rows, clicks send,
 * and then checks three things: what LocalServer.posted holds for /api/save-form, which rows stay
 * listed, and the failure toast. A record that is not accepted, or whose send fails, stays listed
 * under its id. The ids of the remaining rows must keep matching their positions after earlier
 * rows leave.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fes.app.com.wmt.R;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SavedFormTest {

    // CLART records {id, uid, latitude}, each with a JPEG screenshot, and the screen listing them.
    private SavedForm open(Object[][] rows) throws Exception {
        LocalServer.start();
        Context app = RuntimeEnvironment.getApplication();
        File shot = new File(app.getFilesDir(), "structure.jpg");
        // An 8 by 8 blank bitmap compressed to JPEG gives a real, decodable image file, and every
        // row points at this one file through its screenshot column.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SQLiteDatabase db = app.openOrCreateDatabase("CLART", Context.MODE_PRIVATE, null);
        // The table has 20 columns and the insert below gives each one a value, in order. Only id,
        // uid, screenshot and lat vary per row; the rest, including lng 74.63, are fixed.
        db.execSQL("CREATE TABLE clart_data (id INTEGER PRIMARY KEY, uid, date, name, phone, state, district, block, panchayat,"
                + " village, struct, recomm, cond, usage, comments, screenshot, mydate, deviceid, lat, lng)");
        for (Object[] row : rows) {
            // The four placeholders take the row's id, its uid, the screenshot path and its
            // latitude, in that order. So a rows entry is {id, uid, latitude}, with the path
            // slotted in between.
            db.execSQL("INSERT INTO clart_data VALUES (?, ?, '2024-06-02', 'Ravi', '9000000001', 'Rajasthan', 'Bhilwara', 'Mandal',"
                    + " 'Karoi', 'Bhadada', 'Check dam', 'Desilting', 'Fair', 'Irrigation', '', ?, '02-06-2024', 'dev-1', ?, '74.63')",
                    new Object[]{row[0], row[1], shot.getPath(), row[2]});
        }
        // setup() runs create, start and resume, so the list is filled from the rows inserted
        // above.
        return Robolectric.buildActivity(SavedForm.class).setup().get();
    }

    @Test
    public void sendsTheCheckedRecordsAndRemovesTheAcceptedOne() throws Exception {
        // The second record's latitude is the word north rather than a number.
        SavedForm screen = open(new Object[][]{{1, "CL-1", "23.21"}, {2, "CL-2", "north"}});
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(2, list.getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        screen.findViewById(R.id.btn_send).performClick();

        // Only one post reaches the server: CL-1, with its struct column sent under the key
        // structure. The list then holds only the second record's id, shown as the text 2, and the
        // toast reports the record that was not accepted.
        Map<String, String> sent = LocalServer.posted("/api/save-form").get(0);
        assertEquals("CL-1", sent.get("uid"));
        assertEquals("Check dam", sent.get("structure"));
        assertEquals(1, LocalServer.posted("/api/save-form").size());
        assertEquals(1, list.getCount());
        assertEquals("2", list.getItemAtPosition(0));
        assertTrue(ShadowToast.showedToast("Sorry, Try Again"));
    }

    @Test
    public void idsStayInStepAfterASendAndAFailedSendKeepsItsRecord() throws Exception {
        // Trace: sending position 0 removes CL-11 and leaves ids 2 and 3. Ticking position 1 must
        // then pick id 3, so the last post is CL-13 and only id 2 is left listed.
        SavedForm screen = open(new Object[][]{{1, "CL-11", "23.21"}, {2, "CL-12", "23.22"}, {3, "CL-13", "23.23"}});
        ListView list = screen.findViewById(R.id.listview);
        list.setItemChecked(0, true);
        screen.findViewById(R.id.btn_send).performClick();
        list.setItemChecked(1, true);
        screen.findViewById(R.id.btn_send).performClick();
        List<Map<String, String>> sent = LocalServer.posted("/api/save-form");
        assertEquals("CL-13", sent.get(sent.size() - 1).get("uid"));

        // The test steers the upload through the wmt.clart.url system property. Pointing it at
        // port 1 makes the send fail, and the finally block puts the previous value back for later
        // tests.
        String url = System.getProperty("wmt.clart.url");
        System.setProperty("wmt.clart.url", "https://clart.service.example:1/api/save-form");
        try {
            list.setItemChecked(0, true);
            screen.findViewById(R.id.btn_send).performClick();
        } finally {
            System.setProperty("wmt.clart.url", url);
        }
        // The failed record, id 2, is still listed.
        assertEquals(1, list.getCount());
        assertEquals("2", list.getItemAtPosition(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the file as a phone does: a missing one gives null
    public void recordWhoseScreenshotIsGoneIsKeptWithoutACrash() throws Exception {
        SavedForm screen = open(new Object[][]{{1, "CL-21", "23.21"}});
        // The screenshot is deleted after the list is built, so the record is shown but its image
        // cannot be read when it is sent.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "structure.jpg").delete();
        ListView list = screen.findViewById(R.id.listview);
        list.setItemChecked(0, true);
        screen.findViewById(R.id.btn_send).performClick();
        // The record stays listed and the failure toast appears instead of an exception.
        assertEquals(1, list.getCount());
        assertTrue(ShadowToast.showedToast("Sorry, Try Again"));
    }
}
