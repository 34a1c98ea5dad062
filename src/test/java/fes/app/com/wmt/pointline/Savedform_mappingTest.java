/*
 * Tests the list of saved and sent forms: listing by the type extra, opening a form for editing or
 * viewing, deleting with confirmation, and uploading ticked forms to /1.0/survey/create.json on
 * LocalServer. The @Before method builds the WM_TOOL and dynamic_question_fra_tool tables the
 * screen reads and fills them with three forms, a geometry row and a photo row. Helpers open the
 * screen for a type, tick positions and press a button, and count rows with SQL. Sends and deletes
 * finish on the main looper, so the tests idle it before checking the database, the list and the
 * posts. List positions must stay matched to row ids after rows leave.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fes.app.com.wmt.R;
import fes.app.com.wmt.view.view_forms;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class Savedform_mappingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Savedform_mapping screen;
    private ListView list;

    // Rows as dynamic_form saves them: two waiting to be sent, one sent; a photo and a geometry row of the first.
    @Before
    public void savedForms() {
        SQLiteDatabase db = app.openOrCreateDatabase("WM_TOOL", 0, null);
        // The table has twenty columns. sync_flag 0 marks a form waiting to be sent and 1 marks a
        // sent one, which decides whether it appears in the saved or the synced list.
        db.execSQL("CREATE TABLE form_ans1(id INTEGER PRIMARY KEY AUTOINCREMENT, form_type, date, formname, values_form, photo_uri, geopoint, "
                + "category, area, state, state_id, district, district_id, block, block_id, village, village_id, sync_flag, data_type, data_type_id)");
        db.execSQL("CREATE TABLE geopoint(form_name VARCHAR, formid VARCHAR)");
        // The rows get ids 1, 2 and 3 in this order, and only the third is marked sent.
        for (String[] r : new String[][]{{"Well_Monitoring_1", "0"}, {"Well_Monitoring_2", "0"}, {"Well_Monitoring_3", "1"}}) {
            // The answers map question ids 126 and 38 to their values, and the geopoint string has
            // the same four-part form the home screen produces.
            db.execSQL("INSERT INTO form_ans1(form_type, date, formname, values_form, photo_uri, geopoint, category, area, state, state_id, district, district_id, "
                    + "block, block_id, village, village_id, sync_flag, data_type, data_type_id) VALUES ('13', '2024-06-02 10:00:00', ?, "
                    + "'{\"126\":\"Ramesh\",\"38\":\"Open Welldelimit9\"}', '', '12.5 77.25 900.46 4.50', 'GeoPoint', '', 'Karnataka', '1', 'Kolar', '11', "
                    + "'Malur', '111', 'Hosur', '1111', ?, 'Observation', '1')", r);
        }
        // The geometry row ties formid 1 to Well_Monitoring_1, so deleting that form must also
        // remove it.
        db.execSQL("INSERT INTO geopoint VALUES ('Well_Monitoring_1', '1')");
        SQLiteDatabase photos = app.openOrCreateDatabase("dynamic_question_fra_tool", 0, null);
        photos.execSQL("CREATE TABLE photo_description(id INTEGER PRIMARY KEY AUTOINCREMENT, uri, description, time, syn_flag, formid, question_id)");
        // The photo belongs to Well_Monitoring_1 through formid and to question 128, which the
        // upload must report in its images list.
        photos.execSQL("INSERT INTO photo_description(uri, time, syn_flag, formid, question_id) VALUES ('file:///w1.jpg', 'now%%128', '0', 'Well_Monitoring_1', '128')");
        app.getSharedPreferences("Registration", 0).edit().putInt("user_id", 7).commit();
    }

    private void open(String type) {
        // The type extra picks the list: saved or synced.
        screen = Robolectric.buildActivity(Savedform_mapping.class, new Intent(app, Savedform_mapping.class).putExtra("type", type)).setup().get();
        list = screen.findViewById(R.id.listview);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Intent click(int button, int... checked) {
        // Choices are cleared first so that ticks from an earlier click do not carry over.
        list.clearChoices();
        for (int position : checked) list.setItemChecked(position, true);
        screen.findViewById(button).performClick();
        // Idling for zero still runs main-thread tasks that are already due, such as a list
        // refresh posted by the click.
        idle(0);
        return shadowOf(screen).getNextStartedActivity();
    }

    private int count(String sql) {
        return app.openOrCreateDatabase("WM_TOOL", 0, null).rawQuery(sql, null).getCount();
    }

    @Test
    public void listsSavedAndSentFormsAndOpensThemForEditAndView() {
        open("synced");
        assertEquals(1, list.getCount());
        open("saved");
        assertEquals(2, list.getCount());
        // Each entry shows the form name and the saved time on two lines.
        assertEquals("Form name : Well_Monitoring_1\nSaved at : 2024-06-02 10:00:00", list.getItemAtPosition(0));

        Intent edit = click(R.id.btn_edit, 1);
        assertEquals(dynamic_form.class.getName(), edit.getComponent().getClassName());
        // Editing opens the form screen with Flag 4. The user_id extra carries the form name, and
        // form_id carries the row id, 2 for the second row.
        assertEquals(4, edit.getIntExtra("Flag", 0));
        assertEquals("Well_Monitoring_2", edit.getStringExtra("user_id"));
        assertEquals("2", edit.getStringExtra("form_id"));

        Intent view = click(R.id.btn_view, 0);
        assertEquals(view_forms.class.getName(), view.getComponent().getClassName());
        assertEquals("Well_Monitoring_1", view.getStringExtra("formname"));
        assertEquals("1", view.getStringExtra("formid"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFormAndItsGeometry() {
        open("saved");
        // The first dialog is dismissed with its second button, leaving all three rows.
        click(R.id.btn_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog2).performClick();
        assertEquals(3, count("SELECT * FROM form_ans1"));
        click(R.id.btn_delete, 0);
        // The first dialog button confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        idle(0);
        assertEquals(0, count("SELECT * FROM form_ans1 WHERE formname='Well_Monitoring_1'"));
        assertEquals(0, count("SELECT * FROM geopoint"));
        assertEquals(1, list.getCount());
        // The remaining unsent form moves up to position 0.
        assertTrue(String.valueOf(list.getItemAtPosition(0)).startsWith("Form name : Well_Monitoring_2"));
    }

    @Test
    public void sendUploadsTheFormToTheServerAndMarksItSyncedButAFailedSendLeavesItsFormUnsent() throws Exception {
        LocalServer.start();
        // The upload sends this value as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        open("saved");
        click(R.id.btn_send, 0);
        idle(5000);
        Map<String, String> sent = null;
        // Posts from other tests may be recorded too, so the one for Well_Monitoring_1 is found by
        // name.
        for (Map<String, String> record : LocalServer.posted("/1.0/survey/create.json")) {
            if ("Well_Monitoring_1".equals(record.get("name"))) sent = record;
        }
        // Each field comes from stored data: form_id from the row's form_type 13, answers from the
        // stored JSON, the village name and id from their columns, user_id from Registration, and
        // images from the photo_description row.
        assertEquals("13", sent.get("form_id"));
        assertEquals("Open Welldelimit9", new JSONObject(sent.get("answers")).getString("38"));
        assertEquals("12.5 77.25 900.46 4.50", sent.get("geolocation"));
        assertEquals("Hosur", sent.get("village"));
        assertEquals("1111", sent.get("village_id"));
        assertEquals("7", sent.get("user_id"));
        assertEquals("a1b2c3d4e5f60718", sent.get("device_id"));
        assertEquals("128", new org.json.JSONArray(sent.get("images")).getJSONObject(0).getString("question_id"));
        // A successful send sets sync_flag to 1 and drops the form from the saved list.
        assertEquals(1, count("SELECT * FROM form_ans1 WHERE formname='Well_Monitoring_1' AND sync_flag='1'"));
        assertEquals(1, list.getCount());

        // The next send fails (the server's certificate is not trusted): that form stays unsent.
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
        try {
            click(R.id.btn_send, 0);
            idle(5000);
        } finally {
            // Restores the previous trust store setting for later tests.
            System.setProperty("javax.net.ssl.trustStore", trustStore);
        }
        // The second form keeps sync_flag 0 and stays listed.
        assertEquals(0, count("SELECT * FROM form_ans1 WHERE formname='Well_Monitoring_2' AND sync_flag='1'"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void afterADeleteTheRowsStayInStepAndTwoTickedFormsAreEachSentOnceWithTheirOwnPhoto() throws Exception {
        LocalServer.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A 20 by 20 PNG is written so the fourth form has a photo file to upload.
        File photo = new File(app.getFilesDir(), "w4.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Well_Monitoring_4 gets id 4 and no location columns, and its photo is the path in
        // photo_uri.
        app.openOrCreateDatabase("WM_TOOL", 0, null).execSQL("INSERT INTO form_ans1(form_type, date, formname, values_form, photo_uri, geopoint, sync_flag) "
                + "VALUES ('13', '2024-06-03 09:00:00', 'Well_Monitoring_4', '{\"126\":\"Sita, no ref_id yet\"}', ?, '13.5 78.25 700.00 3.00', '0')", new Object[]{photo.getPath()});
        open("saved");
        click(R.id.btn_delete, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog).performClick();
        // Deleting Well_Monitoring_1 also removes its photo row.
        assertEquals(0, app.openOrCreateDatabase("dynamic_question_fra_tool", 0, null).rawQuery("SELECT * FROM photo_description", null).getCount());
        // With row 1 gone, position 0 must now map to id 2, not to the deleted id.
        Intent edit = click(R.id.btn_edit, 0);
        assertEquals("Well_Monitoring_2", edit.getStringExtra("user_id"));
        assertEquals("2", edit.getStringExtra("form_id"));

        // Positions 0 and 1 are now ids 2 and 4.
        click(R.id.btn_send, 0, 1);
        idle(5000);
        Map<String, String> sent = new HashMap<>();
        for (Map<String, String> record : LocalServer.posted("/1.0/survey/create.json")) {
            if (String.valueOf(record.get("name")).matches("Well_Monitoring_[24]")) {
                String sentPhoto = record.get("photo") == null || record.get("photo").isEmpty() ? "no photo" : "photo";
                // put returns the earlier value for a name, so a second post of the same form
                // fails this check.
                assertNull(sent.put(record.get("name"), record.get("id") + " " + record.get("geolocation") + " " + sentPhoto));
            }
        }
        // Each post carries its own id and geolocation, and only the fourth form's post has a
        // photo.
        assertEquals("2 12.5 77.25 900.46 4.50 no photo", sent.get("Well_Monitoring_2"));
        assertEquals("4 13.5 78.25 700.00 3.00 photo", sent.get("Well_Monitoring_4"));
        assertEquals(2, count("SELECT * FROM form_ans1 WHERE formname IN ('Well_Monitoring_2', 'Well_Monitoring_4') AND sync_flag='1'"));
        // Both sent forms leave the saved list, which is then empty.
        assertEquals(0, list.getCount());
    }

    @Test
    public void editFindsATickedRowBelowTheFirstScreenful() {
        // 27 more unsent rows bring the saved list to 29 entries.
        for (int k = 4; k <= 30; k++) {
            app.openOrCreateDatabase("WM_TOOL", 0, null).execSQL("INSERT INTO form_ans1(form_type, formname, sync_flag) VALUES ('13', ?, '0')", new Object[]{"Well_Monitoring_" + k});
        }
        open("saved");
        // The last position, 28, must resolve to the newest row, Well_Monitoring_30.
        assertEquals("Well_Monitoring_30", click(R.id.btn_edit, list.getCount() - 1).getStringExtra("user_id"));
    }
}
