/*
 * Checks that view_forms, opened for one saved row of form_ans1, writes that row's header fields
 * and its answers into the text1 view. The test fills the app's WM_TOOL database under Robolectric
 * with two saved rows and a table of question texts. It then starts the activity with extras
 * naming the first row and matches substrings of the text shown.
 */
package fes.app.com.wmt.view;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class view_formsTest {

    @Test
    public void showsTheSavedRowsAnswersBesideTheirQuestions() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        // Only some of these columns get values below; the others stay null in both rows.
        db.execSQL("CREATE TABLE form_ans1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,form_type VARCHAR,date VARCHAR,formname VARCHAR,values_form TEXT,photo_uri VARCHAR,geopoint TEXT,category VARCHAR,area TEXT,state TEXT,state_id TEXT,district TEXT,district_id TEXT,block TEXT,block_id TEXT,village TEXT,village_id TEXT,sync_flag VARCHAR,data_type VARCHAR,data_type_id VARCHAR)");
        db.execSQL("CREATE TABLE dynamic_ui(id INTEGER,question VARCHAR)");
        // The answers in values_form are keyed by these ids, 126 and 38, so the asserts below
        // expect each answer beside its question text, not beside the id.
        db.execSQL("INSERT INTO dynamic_ui VALUES (126, 'Name of the well owner/the well'), (38, 'Type of Well')");
        // The second row exists only to be left out: its state, Goa, appears nowhere in the first
        // row.
        db.execSQL("INSERT INTO form_ans1(formname, date, category, geopoint, area, state, district, block, village, values_form) VALUES "
                + "('Well_1', '2024-05-01 10:00:00', 'GeoPoint', '12.5 77.25 0.00 0.00', '', 'Karnataka', 'Kolar', 'Malur', 'Hosur', "
                + "'{\"126\":\"Ramesh\",\"38\":\"Open Welldelimit9\"}'), "
                + "('Well_2', '2024-05-02 10:00:00', 'GeoPoint', '1 2 0.00 0.00', '', 'Goa', 'North Goa', 'Bardez', 'Aldona', '{}')");

        // The first row inserted gets AUTOINCREMENT id 1, the value of the formid extra, and its
        // formname matches too.
        Intent open = new Intent(app, view_forms.class).putExtra("formid", "1").putExtra("formname", "Well_1")
                .putExtra("dbname", "FRA_TOOL").putExtra("tables", "form_ans1");
        // setup() runs the activity through create, start and resume, so text1 is filled before it
        // is read.
        String shown = ((TextView) Robolectric.buildActivity(view_forms.class, open).setup().get().findViewById(R.id.text1)).getText().toString();

        assertTrue(shown, shown.contains("Name : Well_1\nDate : 2024-05-01 10:00:00\nCategory : GeoPoint\nGeometry : 12.5 77.25 0.00 0.00"));
        assertTrue(shown, shown.contains("Village : Hosur"));
        assertTrue(shown, shown.contains("Name of the well owner/the well : Ramesh"));
        // The stored answer has a delimit suffix after the option text, and only the part before
        // it may appear on screen.
        assertTrue(shown, shown.contains("Type of Well : Open Well") && !shown.contains("delimit"));
        assertTrue(shown, !shown.contains("Goa"));
    }
}
