/*
 * Runs entirely in onCreate. It writes nine fixed columns of the row as "Label : value" lines,
 * then parses values_form as a JSON object and looks up each key in dynamic_ui, using the key
 * itself when no question row matches. Everything goes into one text block on text1, which is left
 * empty when no row matches.
 */
package fes.app.com.wmt.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import fes.app.com.wmt.R;

/**
 * Shows one saved form: the form_ans1 row picked by the formid and formname extras, and each
 * answer of its values_form beside the question text that dynamic_ui holds for its key. The
 * table lives in WM_TOOL, whatever the dbname extra says.
 */
public class view_forms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view);
        String formname = getIntent().getStringExtra("formname");
        setTitle(formname);

        SQLiteDatabase db = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        // The id and formname together pick the row, and only the first match is shown.
        Cursor c = db.rawQuery("SELECT * FROM form_ans1 WHERE id=? AND formname=?",
                new String[]{getIntent().getStringExtra("formid"), formname});
        StringBuilder sb = new StringBuilder();
        if (c.moveToFirst()) {
            String[][] fields = {{"Name", "formname"}, {"Date", "date"}, {"Category", "category"}, {"Geometry", "geopoint"},
                    {"Area", "area"}, {"State", "state"}, {"District", "district"}, {"Block", "block"}, {"Village", "village"}};
            for (String[] f : fields) {
                // getColumnIndex returns -1 for a column the table lacks, so each of these nine
                // columns has to exist in form_ans1 for getString to succeed.
                sb.append(f[0]).append(" : ").append(c.getString(c.getColumnIndex(f[1]))).append("\n");
            }
            try {
                JSONObject answers = new JSONObject(c.getString(c.getColumnIndex("values_form")));
                for (Iterator<String> keys = answers.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    String question = key;
                    // Runs one query per answer key; LIMIT 1 takes the first question when several
                    // rows share an id.
                    Cursor q = db.rawQuery("SELECT question FROM dynamic_ui WHERE id=? LIMIT 1", new String[]{key});
                    if (q.moveToFirst()) {
                        question = q.getString(0);
                    }
                    q.close();
                    // Dropdown answers are stored as "<label>delimit<option id>".
                    sb.append("\n").append(question).append(" : ").append(answers.getString(key).split("delimit")[0]);
                }
            } catch (JSONException e) {
                // Malformed JSON keeps the header lines and any answers already appended, and the
                // rest of the answers are dropped.
                e.printStackTrace();
            }
        }
        c.close();
        ((TextView) findViewById(R.id.text1)).setText(sb.toString());
    }
}
