/*
 * Runs the dynamic_form activity end to end under Robolectric. Each test seeds host data: the
 * cached question JSON in shared preferences for languages 1 and 2, a label database, a village
 * database and a user id. It then starts the activity with a "Flag" extra that selects the mode,
 * fills question rows found by question id, and presses save. Helpers simulate dropdown taps, date
 * picks, camera and gallery results, and signature dialogs, and the assertions read the rows
 * written into the WM_TOOL and dynamic_question_fra_tool databases. Some tests start LocalServer
 * and backdate the cached date first. The main looper is idled after setup so that posted work
 * finishes before any view is read.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fes.app.com.wmt.Map.User_Registration;
import fes.app.com.wmt.R;
import stubs.server.LocalServer;

/**
 * Each test gets its activity through open or openServerForm, which replace controller and form;
 * recreate replaces form as well, so helpers always act on the current instance.
 */
@RunWith(RobolectricTestRunner.class)
public class dynamic_formTest {
    /**
     * The application of the current sandbox; the preferences, databases and files written through
     * it are what the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<dynamic_form> controller;
    private dynamic_form form;

    // id|type|question|value|value_id|dependency_flag|condition_123|mandatory
    private static final String[] EVERY_TYPE = {"101|text|Remarks|||0||0", "102|edittext|Owner name|text||0||1",
            "103|decimal|Depth (m)|||1||1", "104|number|Households|||0||1", "105|radio|Season|Summer#Winter||0||1",
            "106|yesno|In use?||82#83|0||0", "107|checkbox|Uses|Drinking#Irrigation||0||0", "108|multi-select|Sources|Rain#River||0||0",
            "109|date|Survey date|||0||1", "110|mobile|Phone|||0||0", "111|section|Well details|||0||0", "112|label|Fill all|||0||0",
            "113|image|Photo|||0||1", "114|multi-image|More photos|||0||0", "115|signature|Signature|||0||1",
            "116|spinner|Type of well|Bore Well#Open Well|10#9|0|103#Bore Well|1", "117|formname|Form name|||0||0"};
    /**
     * Keeps the mandatory owner name, a decimal depth that is neither dependent nor mandatory, and
     * the mandatory well-type spinner, so a form saves after typing 102 and picking an option of
     * 116.
     */
    private static final String[] SHORT = {EVERY_TYPE[1], "103|decimal|Depth (m)|||0||0", EVERY_TYPE[15]};

    // The host's data: the cached form (English and Hindi), labels, the village database, a registered user.
    private void hostData(String[] questions) throws Exception {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // roots of an earlier sandbox
        JSONArray qs = new JSONArray();
        // Column names in the order of the pipe fields; index 2 is the question text, the only
        // field that differs by language.
        String[] keys = {"que_id", "type", "question", "value", "value_id", "dependency_flag", "condition_123", "mandatory"};
        // Each question is emitted once for language "1" and once for "2", matching the two
        // languages entries; "102|edittext|Owner name|text||0||1" gives questions "Owner name" and
        // "HI Owner name", both with position "102" and mandatory "1".
        for (String lang : new String[]{"1", "2"}) {
            for (String q : questions) {
                // The limit of -1 keeps trailing empty fields, so even "101|text|Remarks|||0||0"
                // splits into eight fields and r[7] exists.
                String[] r = q.split("\\|", -1);
                JSONObject row = new JSONObject().put("form_id", "20").put("position", r[0]).put("hint", "").put("value_required", "").put("language", lang);
                for (int k = 0; k < keys.length; k++) row.put(keys[k], k == 2 && lang.equals("2") ? "HI " + r[k] : r[k]);
                qs.put(row);
            }
        }
        // The cached reply has the shape status plus data, holding questions, forms and languages;
        // every question row points to form 20, named Well Form.
        JSONObject data = new JSONObject().put("questions", qs).put("forms", new JSONArray("[{id:'20',name:'Well Form',position:'1',survey_name:'Well Form'}]"))
                .put("languages", new JSONArray("[{id:'1',language_name:'English'},{id:'2',language_name:'Hindi'}]"));
        // commit writes synchronously, so the values are in place before the activity is set up.
        app.getSharedPreferences("questiondata", 0).edit().putString("date", "2024-06-01")
                .putString("form", new JSONObject().put("status", "true").put("data", data).toString()).commit();
        app.getSharedPreferences("Registration", 0).edit().putInt("user_id", 7).commit();
        // The Option rows carry ref_id 10, 9, 82 and 83, the same ids as the value_id fields of
        // the spinner and yes/no questions; F20 names form 20.
        SQLiteDatabase ml = app.openOrCreateDatabase("Multilingual.db", 0, null);
        ml.execSQL("CREATE TABLE IF NOT EXISTS Label(label_uid, labelname, ref_type, ref_id)");
        ml.execSQL("INSERT INTO Label VALUES ('L0018225','Observation','label',''),('L0018328','Add photo','label',''),"
                + "('L0018332','Change photo','label',''),('F20','Well Form','form','20'),('O10','Bore Well','Option','10'),"
                + "('O9','Open Well','Option','9'),('O82','Yes','Option','82'),('O83','No','Option','83')");
        // The village database lives at this path under the external files directory, outside the
        // app's database directory, so it is opened by full file path.
        File dir = new File(app.getExternalFilesDir(""), "Download/FES/data/com.fes.data");
        dir.mkdirs();
        SQLiteDatabase v = SQLiteDatabase.openOrCreateDatabase(new File(dir, "village_data.db"), null);
        // States, districts, blocks and villages form a chain, each table pointing to its parent
        // through its int…Id column.
        for (String sql : new String[]{"mst_states(id, strState)", "rel_state_districts(id, intStateId, strDistrict, binMCCode)",
                "rel_district_blocks(id, intDistrictId, strBlock)", "rel_block_villages(id, intBlockId, strVillage)"}) {
            v.execSQL("CREATE TABLE IF NOT EXISTS " + sql);
        }
        // One state, district and village but two blocks: Malur, which owns Hosur, and a block
        // named OTHER at index 1, which shows free-text block and village fields instead of the
        // village dropdown.
        for (String values : new String[]{"mst_states VALUES ('1','Karnataka')", "rel_state_districts VALUES ('11','1','Kolar','')",
                "rel_district_blocks VALUES ('111','11','Malur'),('112','11','OTHER')", "rel_block_villages VALUES ('1111','111','Hosur')"}) {
            v.execSQL("INSERT INTO " + values);
        }
        v.close();
    }

    /**
     * Seeds the data, reports no active network, and runs the activity through create, start and
     * resume; two seconds of main-looper time then let the work posted during setup finish.
     */
    private void open(Intent intent, String[] questions) throws Exception {
        hostData(questions);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(dynamic_form.class, intent).setup();
        form = controller.get();
        idle(2000);
    }

    /**
     * Flag 1 with this GeoPoint saves category GeoPoint and stores the string unchanged; other
     * tests use 2 and 3 with a GeoTrace extra, 4 to edit a saved row, and 5 with location ids.
     */
    private Intent flag(int flag) {
        return new Intent(app, dynamic_form.class).putExtra("Flag", flag).putExtra("GeoPoint", "12.5 77.25 900.46 4.50");
    }

    /**
     * Advances the main looper clock by ms and runs each task that falls due; idle(0) runs only
     * what is already queued.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // A tap on a dropdown item: the text is replaced and the item listener runs.
    private static void pick(AutoCompleteTextView v, int position) {
        // Passing false keeps the adapter filter from running; the listener is then called with a
        // null parent and the position as id, so the activity's listener has to read the choice
        // from position or view.
        v.setText(v.getAdapter().getItem(position).toString(), false);
        v.getOnItemClickListener().onItemClick(null, v, position, position);
    }

    private AutoCompleteTextView drop(int id) {
        return form.findViewById(id);
    }

    /**
     * Depth-first search in child order: it returns the view itself when it matches, else the
     * first matching descendant, else null; for a leaf the instanceof check ends the loop at once.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Question rows carry their question id as view id, so in(102, TextInputEditText.class)
     * reaches the input of question 102; asking for ViewGroup returns the row itself.
     */
    private <T extends View> T in(int row, Class<T> type) {
        return first(form.findViewById(row), type);
    }

    private void type(int row, String text) {
        in(row, TextInputEditText.class).setText(text);
    }

    // Save: the name shown by the confirmation dialog.
    private String save() {
        // Assumes the save is accepted; otherwise the confirmation is not the latest dialog,
        // text_dialog is not found and reading its text fails.
        form.findViewById(R.id.next).performClick();
        return ((TextView) dialogView(R.id.text_dialog)).getText().toString();
    }

    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * State and district take index 0, the only entries seeded; block 0 is Malur, followed by its
     * village Hosur, while block 1 is OTHER and leaves the village dropdown hidden. The data type
     * receives only its first item's text, without the item listener.
     */
    private void location(int block) {
        pick(drop(R.id.select_state), 0);
        pick(drop(R.id.select_district), 0);
        pick(drop(R.id.select_block), block);
        if (block == 0) pick(drop(R.id.select_village), 0);
        drop(R.id.select_form_data_type).setText(drop(R.id.select_form_data_type).getAdapter().getItem(0).toString(), false);
    }

    private TextView dateText(int row) {
        // Relies on the date row layout: the row's second child is a group whose first child is
        // the text that shows the date and opens the picker.
        return (TextView) ((ViewGroup) in(row, ViewGroup.class).getChildAt(1)).getChildAt(0);
    }

    private void chooseDate(int row) {
        dateText(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 2024, 4, 1 is 1 May 2024 and the row then
        // reads "01/05/2024".
        picker.updateDate(2024, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    // The camera app writes the picture where EXTRA_OUTPUT points and returns RESULT_OK.
    private void cameraPhoto(int row) throws Exception {
        // The no button of the row's choice dialog starts the capture, while the gallery tests
        // press yes; the file path assumes EXTRA_OUTPUT maps to Pictures under the external files
        // directory, and the null data mirrors a capture that wrote to EXTRA_OUTPUT.
        in(row, MaterialButton.class).performClick();
        dialogView(R.id.btn_dialog_no).performClick();
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(new File(app.getExternalFilesDir(""), "Pictures/" + out.getLastPathSegment()))) {
            jpeg(o);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
    }

    private static void jpeg(OutputStream o) {
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a small file that decodes as an
        // image, which is enough for an image view to get a drawable.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
    }

    private void signature(int row, int button) {
        // The signature dialog appears through posted work, hence the idle before pressing clear
        // or save; save raises a further AppCompat alert whose negative button is pressed.
        in(row, Button.class).performClick();
        idle(0);
        dialogView(button).performClick();
        if (button == R.id.save) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(0);
        }
    }

    private Cursor rows(String db, String sql, String... args) {
        // Opens the named database in the app's database directory and binds args in order;
        // callers read the returned cursor directly.
        return app.openOrCreateDatabase(db, 0, null).rawQuery(sql, args);
    }

    private String refusal() {
        // Presses save and asserts that no answer row was written, so the toast returned is the
        // reason for a refusal.
        form.findViewById(R.id.next).performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("WM_TOOL", 0, null), "form_ans1"));
        return ShadowToast.getTextOfLatestToast();
    }

    // The server's form 15 holds every question type; its labels are stored as registration stores them.
    private void openServerForm() throws Exception {
        // Starts the local server, seeds the cache and backdates its date;
        // formListFromTheServerIsStoredInWmTool shows the activity then takes the server's date
        // and forms. The registration activity is built but never set up, and only its jsonTotable
        // and insertInDatabase are used to fill the Label and Translation tables from the server.
        // Index 2 of the form dropdown is form 15.
        LocalServer.start();
        hostData(SHORT);
        app.getSharedPreferences("questiondata", 0).edit().putString("date", "2019-01-20").commit();
        User_Registration registration = Robolectric.buildActivity(User_Registration.class).get();
        for (String[] t : new String[][]{{"Label", "getToolLabels"}, {"Translation", "getlabelsTranslation"}}) {
            registration.insertInDatabase("Multilingual.db", t[0], registration.jsonTotable(t[0],
                    "https://multilingual.langportal.example/Api/" + t[1] + "?tool_id=T0000004", "POST", null));
        }
        controller = Robolectric.buildActivity(dynamic_form.class, flag(1)).setup();
        form = controller.get();
        idle(2000);
        pick(drop(R.id.chooseLandtype), 2);
    }

    @Test
    public void fillsEveryQuestionTypeOfTheServersFormAndSavesAGeoPointForm() throws Exception {
        openServerForm();
        // Form 15 yields one row per question, seventeen in all.
        assertEquals(17, ((ViewGroup) form.findViewById(R.id.seachll)).getChildCount());
        assertEquals("Tank", in(161, AutoCompleteTextView.class).getAdapter().getItem(1));
        // Question 158 stays hidden until the first radio button of 157, which is stored as Yes,
        // is chosen.
        assertEquals(View.GONE, form.findViewById(158).getVisibility());
        in(157, RadioButton.class).performClick();
        assertEquals(View.VISIBLE, form.findViewById(158).getVisibility());

        // Block index 1 is OTHER, so the typed block and village names are stored with the id
        // "OTHER".
        location(1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.edt_Block).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.select_village).getVisibility());
        ((TextView) form.findViewById(R.id.edt_Block)).setText("New Block");
        ((TextView) form.findViewById(R.id.edt_Village)).setText("New Village");
        // Each entry is question id = typed text, and the same pairs are later expected unchanged
        // among the stored answers.
        String[] typed = {"152=Clean", "153=2.5", "154=40", "158=900", "163=9876543210"};
        for (String t : typed) type(Integer.parseInt(t.split("=")[0]), t.split("=")[1]);
        in(156, RadioButton.class).performClick();
        ViewGroup uses = form.findViewById(159);
        // Children 1 and 3 of the checkbox row are stored as "Drinking,Livestock", joined by
        // commas in child order.
        uses.getChildAt(1).performClick();
        uses.getChildAt(3).performClick();
        in(160, RelativeLayout.class).performClick();
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking items 0 and 2 of the multi-select dialog and pressing its negative button
        // stores "Rain,Pond".
        sources.getListView().setItemChecked(0, true);
        sources.getListView().setItemChecked(2, true);
        sources.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A spinner answer is stored as option text, "delimit" and option id, so Tank becomes
        // "Tankdelimit93".
        pick(in(161, AutoCompleteTextView.class), 1);
        cameraPhoto(164);
        assertNotNull(in(164, ImageView.class).getDrawable());
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        // The gallery photo is a MediaStore content URI, with no file path behind it.
        Uri chosen = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        try (OutputStream o = app.getContentResolver().openOutputStream(chosen)) {
            jpeg(o);
        }
        in(165, MaterialButton.class).performClick();
        dialogView(R.id.btn_dialog_yes).performClick();
        Intent pickIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        // The activity is paused while the gallery is in front and resumed after the result, as on
        // a device.
        controller.pause();
        shadowOf(form).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(chosen));
        controller.resume();
        assertEquals(1, in(165, GridView.class).getAdapter().getCount());
        signature(166, R.id.save);
        assertFalse(in(166, Button.class).isEnabled());
        // The date question is the last mandatory answer missing here, so save is refused until
        // chooseDate fills it.
        assertEquals("All * marked fields are mandatory", refusal());
        chooseDate(162);
        assertEquals("01/05/2024", dateText(162).getText().toString());

        String name = save();
        assertTrue(name, name.startsWith("Water_Source_Survey_"));
        Cursor row = rows("WM_TOOL", "SELECT * FROM form_ans1 WHERE formname=?", name);
        assertTrue(row.moveToFirst());
        // geopoint is the GeoPoint extra unchanged; New Survey with id 1 is the first item of the
        // data type list.
        String[] expected = {"form_type=15", "state_id=1", "district_id=11", "block=New Block", "block_id=OTHER", "village=New Village",
                "village_id=OTHER", "category=GeoPoint", "geopoint=12.5 77.25 900.46 4.50", "data_type=New Survey", "data_type_id=1", "sync_flag=0"};
        for (String e : expected) assertEquals(e, e.split("=")[1], row.getString(row.getColumnIndex(e.split("=")[0])));
        JSONObject answers = new JSONObject(row.getString(row.getColumnIndex("values_form")));
        String[] stored = {"156=Summer", "157=Yes", "159=Drinking,Livestock", "160=Rain,Pond", "161=Tankdelimit93", "162=01/05/2024"};
        for (String[] list : new String[][]{typed, stored}) {
            for (String a : list) assertEquals(a, a.split("=")[1], answers.getString(a.split("=")[0]));
        }
        assertEquals(1, rows("WM_TOOL", "SELECT * FROM geopoint WHERE form_name=? AND formid=?", name, row.getString(0)).getCount());
        // One photo row each for the camera photo, the gallery photo and the signature; the
        // signature row's time ends in its question id 166.
        assertEquals(3, rows("dynamic_question_fra_tool", "SELECT * FROM photo_description WHERE formid=?", name).getCount());
        assertEquals(1, rows("dynamic_question_fra_tool", "SELECT * FROM photo_description WHERE formid=? AND time LIKE ?", name, "%166").getCount());

        // The confirmation's button opens GeoTrace and finishes the form.
        dialogView(R.id.btn_dialog).performClick();
        assertEquals(GeoTrace.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void saveIsRefusedUntilEachMandatoryPartIsGiven() throws Exception {
        open(flag(1), EVERY_TYPE);
        pick(drop(R.id.chooseLandtype), 0);
        location(0);
        assertEquals("All * marked fields are mandatory", refusal());
        // Before 116 has an answer, 103 is not required: its dependency_flag is 1 and the
        // condition 103#Bore Well on 116 is not met.
        assertEquals("Value Required", in(102, TextInputEditText.class).getError());
        assertEquals("Value Required", in(104, TextInputEditText.class).getError());
        assertNull(in(103, TextInputEditText.class).getError());
        // Index 0 of 116 is Bore Well, which makes 103 required, as the next refusal shows.
        pick(in(116, AutoCompleteTextView.class), 0);
        type(102, "Ramesh");
        type(104, "12");
        in(105, RadioButton.class).performClick();
        // Pressed only to run the checks again; its toast is not read.
        refusal();
        assertEquals("Value Required", in(103, TextInputEditText.class).getError());
        type(103, "4.5");
        chooseDate(109);
        assertEquals("All * marked fields are mandatory", refusal());
        assertNull(in(103, TextInputEditText.class).getError());
        cameraPhoto(113);
        assertEquals("All * marked fields are mandatory", refusal());
        // A cleared signature still counts as missing.
        signature(115, R.id.clear);
        assertEquals("All * marked fields are mandatory", refusal());
        signature(115, R.id.save);
        // With every question answered, an empty data type gives a different toast; showedToast
        // looks through every toast shown, not just the latest.
        drop(R.id.select_form_data_type).setText("", false);
        refusal();
        assertTrue(ShadowToast.showedToast("All Fields Are Mandatory"));
    }

    @Test
    public void polygonAndPolylineKeepTheirPointsAndMeasure() throws Exception {
        // Each case holds the flag, the area extra's name and value, the text shown in txtArea and
        // the category stored; the value is shown with its unit and stored unchanged in area.
        String[][] cases = {{"2", "polygon_area", "1.24", "Approx. Polygon Area : 1.24 (ha)", "Polygon"},
                {"3", "polyline_distance", "25.00", "Approx. Distance : 25.00 (m)", "Polyline"}};
        for (String[] c : cases) {
            // The three semicolon-separated points are stored unchanged as geopoint.
            open(new Intent(app, dynamic_form.class).putExtra("Flag", Integer.parseInt(c[0]))
                    .putExtra("GeoTrace", "0 0;0 0.001;0.001 0.001").putExtra(c[1], c[2]), SHORT);
            assertEquals(c[3], ((TextView) form.findViewById(R.id.txtArea)).getText().toString());
            pick(drop(R.id.chooseLandtype), 0);
            location(0);
            type(102, "Ramesh");
            pick(in(116, AutoCompleteTextView.class), 1);
            save();
            // Each pass saves another row into the same database, so the newest row is read by
            // descending id.
            Cursor row = rows("WM_TOOL", "SELECT * FROM form_ans1 ORDER BY id DESC");
            assertTrue(row.moveToFirst());
            assertEquals(c[2], row.getString(row.getColumnIndex("area")));
            assertEquals(c[4], row.getString(row.getColumnIndex("category")));
            assertEquals("0 0;0 0.001;0.001 0.001", row.getString(row.getColumnIndex("geopoint")));
            assertEquals(1, rows("WM_TOOL", "SELECT * FROM polygon WHERE formid=?", row.getString(0)).getCount());
        }
    }

    @Test
    public void editBringsTheWholeSavedPolygonFormBack() throws Exception {
        // Saved answers keyed by question id; the spinner uses the "Bore Welldelimit10" form, and
        // 105, 106 and 107 hold options other than their first.
        String[] answers = {"101=Dry", "102=Ramesh", "103=4.5", "104=12", "105=Winter", "106=No", "107=Irrigation", "108=River",
                "109=01/05/2024", "110=9876543210", "116=Bore Welldelimit10"};
        JSONObject saved = new JSONObject();
        for (String a : answers) saved.put(a.split("=")[0], a.split("=")[1]);
        SQLiteDatabase db = app.openOrCreateDatabase("WM_TOOL", 0, null);
        // The answer table is created here with the columns the activity reads, because no
        // activity has run yet in this sandbox.
        db.execSQL("CREATE TABLE form_ans1(id INTEGER PRIMARY KEY AUTOINCREMENT, form_type, date, formname, values_form, photo_uri, geopoint, "
                + "category, area, state, state_id, district, district_id, block, block_id, village, village_id, sync_flag, data_type, data_type_id)");
        db.execSQL("INSERT INTO form_ans1(form_type, formname, values_form, geopoint, category, area, state, state_id, district, district_id, "
                + "block, block_id, village, village_id, sync_flag, data_type, data_type_id) VALUES ('20', 'Well_Form_1', ?, '0 0;0 0.001;0.001 0.001', "
                + "'Polygon', '1.24', 'Karnataka', '1', 'Kolar', '11', 'Malur', '111', 'Hosur', '1111', '0', 'Observation', '1')", new Object[]{saved.toString()});
        File photo = new File(app.getExternalFilesDir(""), "well.jpg");
        try (OutputStream o = new FileOutputStream(photo)) {
            jpeg(o);
        }
        SQLiteDatabase photos = app.openOrCreateDatabase("dynamic_question_fra_tool", 0, null);
        photos.execSQL("CREATE TABLE photo_description(id INTEGER PRIMARY KEY AUTOINCREMENT, uri, description, time, syn_flag, formid, question_id)");
        // The time column ends in the question id after "%%"; the signature row has no question_id
        // and keeps only that suffix, 115.
        photos.execSQL("INSERT INTO photo_description(uri, time, syn_flag, formid, question_id) VALUES (?, 'then%%113', '0', 'Well_Form_1', '113'), "
                + "(?, 'then%%115', '0', 'Well_Form_1', NULL)", new Object[]{Uri.fromFile(photo).toString(), Uri.fromFile(photo).toString()});

        // For flag 4, form_id is the saved row's id, form_type the form, and user_id the saved
        // form name, which is also the formid of its photos.
        open(flag(4).putExtra("form_id", "1").putExtra("form_type", "20").putExtra("user_id", "Well_Form_1"), EVERY_TYPE);
        assertEquals("Well Form", drop(R.id.chooseLandtype).getText().toString());
        assertEquals("Observation", drop(R.id.select_form_data_type).getText().toString());
        assertEquals("Winter", form.<RadioButton>findViewById(in(105, RadioGroup.class).getCheckedRadioButtonId()).getText().toString());
        // Child 2 of the checkbox row is Irrigation.
        assertTrue(((CheckBox) ((ViewGroup) form.findViewById(107)).getChildAt(2)).isChecked());
        assertEquals("01/05/2024", dateText(109).getText().toString());
        // Restoring Bore Well in 116 shows the dependent question 103 again.
        assertEquals(View.VISIBLE, form.findViewById(103).getVisibility());
        assertNotNull(in(113, ImageView.class).getDrawable());
        // A stored signature disables the signature button, as saving a new one does.
        assertFalse(in(115, Button.class).isEnabled());

        String name = save();
        Cursor row = rows("WM_TOOL", "SELECT * FROM form_ans1 WHERE formname=?", name);
        assertTrue(row.moveToFirst());
        String[] expected = {"category=Polygon", "area=1.24", "state_id=1", "district_id=11", "block_id=111", "village_id=1111", "data_type_id=1"};
        for (String e : expected) assertEquals(e, e.split("=")[1], row.getString(row.getColumnIndex(e.split("=")[0])));
        JSONObject stored = new JSONObject(row.getString(row.getColumnIndex("values_form")));
        for (String a : answers) assertEquals(a, a.split("=")[1], stored.getString(a.split("=")[0]));
        // The new answers keep the edited row's id under ref_id.
        assertEquals("1", stored.getString("ref_id"));
        assertEquals(1, rows("WM_TOOL", "SELECT * FROM polygon WHERE formid=?", row.getString(0)).getCount());
        // Both stored photos are copied under the new form name.
        assertEquals(2, rows("dynamic_question_fra_tool", "SELECT * FROM photo_description WHERE formid=?", name).getCount());
    }

    @Test
    public void languageMenuRebuildsTheQuestions() throws Exception {
        open(flag(1), SHORT);
        // A pause and resume before any form is chosen must leave the screen usable.
        controller.pause().resume();
        pick(drop(R.id.chooseLandtype), 0);
        Menu menu = new RoboMenu(form);
        form.onCreateOptionsMenu(menu);
        // The menu holds one item per language with the language id as item id, so item 2 is
        // Hindi.
        assertEquals("Hindi", menu.findItem(2).getTitle().toString());
        form.onOptionsItemSelected(menu.findItem(2));
        // The rebuild uses language 2's question text and marks the mandatory question with " *".
        assertEquals("HI Owner name *", in(102, TextView.class).getText().toString());
    }

    @Test
    public void formListFromTheServerIsStoredInWmTool() throws Exception {
        LocalServer.start();
        hostData(SHORT);
        app.getSharedPreferences("questiondata", 0).edit().putString("date", "2019-01-20").commit();
        form = Robolectric.buildActivity(dynamic_form.class, flag(1)).setup().get();
        idle(2000);
        // The server's date replaces the backdated one, and its three forms and their questions
        // are written to WM_TOOL.
        assertEquals("2024-06-01", app.getSharedPreferences("questiondata", 0).getString("date", ""));
        assertEquals(3, rows("WM_TOOL", "SELECT * FROM forms").getCount());
        Cursor question = rows("WM_TOOL", "SELECT condition_123 FROM dynamic_ui WHERE id=127 AND form_id='13' AND language='1'");
        assertTrue(question.moveToFirst());
        // The condition text of question 127 is kept exactly as received.
        assertEquals("47#Yes delimit 129#No", question.getString(0));
        assertEquals(3, drop(R.id.chooseLandtype).getAdapter().getCount());
    }

    @Test
    public void newPointWithIdsMissingFromTheVillageDatabaseIsSavedWithoutLocation() throws Exception {
        // Flag 5 carries location ids that match no village database row; the location section
        // stays hidden and the point is still saved.
        open(flag(5).putExtra("state_id", "99").putExtra("district_id", "98").putExtra("block_id", "97").putExtra("village_id", "96"), SHORT);
        assertEquals(View.GONE, form.findViewById(R.id.linear_state).getVisibility());
        pick(drop(R.id.chooseLandtype), 0);
        drop(R.id.select_form_data_type).setText(drop(R.id.select_form_data_type).getAdapter().getItem(0).toString(), false);
        type(102, "Ramesh");
        pick(in(116, AutoCompleteTextView.class), 1);
        String name = save();
        assertEquals(1, rows("WM_TOOL", "SELECT * FROM geopoint WHERE form_name=?", name).getCount());
    }

    // A failed copy is reported; a picked photo without a file path, and a camera photo whose result
    // reaches a recreated screen, are both stored.
    @Test
    public void photosWithoutAFilePathOrAfterARecreatedScreenAreStored() throws Exception {
        open(flag(1), EVERY_TYPE);
        // A URI to a file that was never written makes savefile return false.
        assertFalse(form.savefile(Uri.fromFile(new File(app.getFilesDir(), "none.jpg")), "none.jpg"));
        pick(drop(R.id.chooseLandtype), 0);
        // The shared file lies under the external files directory, so getUriForFile can map it
        // under the fes.app.com.wmt.provider authority.
        File shared = new File(app.getExternalFilesDir(""), "Pictures/shared.jpg");
        shared.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(shared)) {
            jpeg(o);
        }
        in(114, MaterialButton.class).performClick();
        dialogView(R.id.btn_dialog_yes).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, "fes.app.com.wmt.provider", shared)));
        // Photos added before the form is saved are kept under formid '999' with their question
        // id.
        String pending = "SELECT * FROM photo_description WHERE formid='999' AND question_id='114'";
        assertEquals(1, rows("dynamic_question_fra_tool", pending).getCount());

        in(114, MaterialButton.class).performClick();
        dialogView(R.id.btn_dialog_no).performClick();
        Uri out = shadowOf(form).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(new File(app.getExternalFilesDir(""), "Pictures/" + out.getLastPathSegment()))) {
            jpeg(o);
        }
        // recreate builds a new activity instance; onActivityResult is protected, so it is called
        // by reflection with request code 100 and null data, and the row must still get the
        // EXTRA_OUTPUT URI taken before recreation.
        form = controller.recreate().get();
        ReflectionHelpers.callInstanceMethod(form, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 100),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        Cursor row = rows("dynamic_question_fra_tool", pending);
        assertTrue(row.moveToFirst());
        assertEquals(out.toString(), row.getString(row.getColumnIndex("uri")));
    }

    @Test
    public void decimalTextGetsANumberKeyboardAndTheQuestionsAreWrittenThroughOneHandle() throws Exception {
        // The value field "number_decimal" on a text question asks for a number keyboard.
        open(flag(1), new String[]{SHORT[0], SHORT[1], SHORT[2], "118|edittext|Width (m)|number_decimal||0||0"});
        pick(drop(R.id.chooseLandtype), 0);
        // Only the class bits of the input type are compared, so flags such as decimal or signed
        // do not change the result.
        assertEquals(InputType.TYPE_CLASS_NUMBER, in(118, TextInputEditText.class).getInputType() & InputType.TYPE_MASK_CLASS);
        // Counts open WM_TOOL handles before and after insertQuestion; at most one new handle may
        // appear.
        int before = handles("WM_TOOL");
        form.insertQuestion();
        assertTrue(handles("WM_TOOL") - before <= 1);
    }

    private static int handles(String name) {
        int n = 0;
        // SQLiteDatabase's hidden static getActiveDatabases lists the open instances; only open
        // ones whose path ends in the given name are counted.
        for (SQLiteDatabase db : ReflectionHelpers.<List<SQLiteDatabase>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")) {
            if (db.isOpen() && db.getPath().endsWith("/" + name)) n++;
        }
        return n;
    }
}
