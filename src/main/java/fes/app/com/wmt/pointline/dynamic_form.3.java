/*
 * Builds a data-entry form from rows in local SQLite databases and fills cascading location
 * dropdowns (state, district, block, village) from village_data.db under the app's external files
 * directory. Each location loader opens that file and queries a child table filtered by the parent
 * id. It then refills a pair of parallel name and id lists and binds a new adapter to the matching
 * AutoCompleteTextView, optionally putting a given text into the field. getarray fills the
 * form-type dropdown from the forms table, and uigeneration reads the dynamic_ui rows for
 * land_type and id_lang_select and hands each row's fields to ui. The image checks look up
 * photo_description rows per question id and store whether every listed question has at least one
 * row in image_boolean and multi_image_boolean.
 */
package fes.app.com.wmt.pointline;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.R;
import java.io.File;
import java.util.ArrayList;
import org.json.JSONObject;

public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {
   /**
    * Hidden by getarray once the form list adapter is bound, whether or not the query succeeded.
    */
   ProgressBar pb;
    /**
     * Set by uigeneration to the WM_TOOL database that the dynamic_ui cursor reads from.
     */
    SQLiteDatabase SQLITEDATABASE1;
    AutoCompleteTextView choose_landtype,spState,spDistrict, spBlock,spVillage;

    /**
     * Holds the dynamic_ui rows while uigeneration walks them; it is left open afterwards.
     */
    Cursor cursor;

    Cursor cursor1;

    LinearLayout viewProductLayout;

    /**
     * q, val and type1 are cleared at the start of every uigeneration call.
     */
    ArrayList q = new ArrayList();
    ArrayList type1 = new ArrayList();
    ArrayList val= new ArrayList();
    /**
     * Gets one entry per dynamic_ui row in position order, appended by uigeneration and not
     * cleared there, so a second call adds after the first call's entries.
     */
    ArrayList mandatory_list= new ArrayList();
    /**
     * Question ids whose photo rows are checked: image_array for formid 9999, mi_array for formid
     * 999.
     */
    private ArrayList image_array=new ArrayList ();
    private ArrayList mi_array=new ArrayList ();
    /**
     * Results of getImageArray and getmultiImageArray; each is true when its list is empty or
     * every id in it has a photo row.
     */
    boolean image_boolean=false;
    boolean multi_image_boolean=false;

    /**
     * land_type_des and land_type_id are parallel, so dropdown position i gives the form id at
     * index i; survey_name_id is filled alongside them.
     */
    ArrayList land_type_des = new ArrayList();
    ArrayList land_type_id = new ArrayList();
    ArrayList survey_name_id = new ArrayList();
    /**
     * Each name list pairs index for index with its id list, so a position chosen in a dropdown
     * maps to the id at the same position.
     */
    ArrayList state_arr = new ArrayList();
    ArrayList state_id = new ArrayList();
    ArrayList dis_arr = new ArrayList();
    ArrayList dis_id = new ArrayList();

    ArrayList block_arr = new ArrayList();
    ArrayList block_id = new ArrayList();
    ArrayList village_arr = new ArrayList();
    ArrayList village_id = new ArrayList();

    /**
     * Used as the form_id filter when uigeneration selects dynamic_ui rows.
     */
    private String land_type;

    /**
     * When this equals 4, uigeneration prefills each question from the stored JSON of earlier
     * answers.
     */
    private int flag_category;
    private String id_lang_select;
    private String user_id;



    /**
     * The id argument is run as a complete SQL statement and type names the column read from the
     * first result row; returns null when the query yields no rows.
     */
    private String getNameFromid(String id, String type) {

        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        // openOrCreateDatabase creates an empty file if none exists, so a missing data file shows
        // up as a failing query on an absent table rather than as a failure to open.
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);
        Cursor c=SQLDATABASE.rawQuery(id, null);
        String str_return=null;
        if(c.getCount()>0){
            c.moveToFirst();
            str_return = c.getString(c.getColumnIndex(type));
        }
        return str_return;
    }

    /**
     * Sets image_boolean to the AND of getImageStatus over every id; for example, ids 12 and 15
     * with a photo row only for 12 give [true, false] and so false.
     */
    private void getImageArray() {
        if (image_array.size() > 0) {
            ArrayList<Boolean> result = new ArrayList<Boolean>();
            for (int i = 0; i < image_array.size(); i++) {
                boolean val = getImageStatus(String.valueOf(image_array.get(i)), "image");
                result.add(val);
            }
            System.out.println(image_array.toString());

            // Unboxes the results because areAllTrue takes a primitive array.
            boolean[] imArray = new boolean[result.size()];
            for (int i = 0; i < result.size(); i++) {
                imArray[i] = result.get(i);
            }

            boolean a = areAllTrue(imArray);
            this.image_boolean = a;
        } else {
            this.image_boolean = true;
        }
    }
    /**
     * Same scheme as getImageArray, but for mi_array with the "multi" lookup, storing the result
     * in multi_image_boolean.
     */
    private void getmultiImageArray()  {
        System.out.println("multiarray size"+mi_array.size());
        if(mi_array.size()>0) {
            ArrayList<Boolean> result1 = new ArrayList<Boolean>();
            for(int i = 0; i< mi_array.size(); i++) {
                boolean val = getImageStatus(String.valueOf(mi_array.get(i)),"multi");
                result1.add(val);
            }
            boolean[] imArray = new boolean[result1.size()];
            for (int i = 0; i < result1.size(); i++) {
                imArray[i] = result1.get(i);
            }

            boolean a = areAllTrue(imArray);
            this.multi_image_boolean=a;
        }
        else{
            multi_image_boolean=true;
        }
    }
    /**
     * Stops at the first false; an empty array returns true.
     */
    public static boolean areAllTrue(boolean[] array)
    {
        for(boolean b : array) if(!b) return false;
        return true;
    }
    /**
     * Opens dynamic_question_fra_tool and counts photo_description rows for the question. Type
     * "image" filters on formid 9999 and any other type on formid 999; the result is true when at
     * least one row exists.
     */
    private boolean getImageStatus(String questionId,String type) {

                SQLiteDatabase SQLDB = this.openOrCreateDatabase("dynamic_question_fra_tool", MODE_PRIVATE, null);
                if(type.equals("image")) {
                    // The question id is bound as a parameter, while the formid literal is part of
                    // the SQL text.
                    Cursor cursor = SQLDB.rawQuery("SELECT * FROM photo_description WHERE  formid='" + "9999" + "'" + " AND question_id=?", new String[]{questionId});
                    int ii = cursor.getCount();
                    System.out.println("image id" + questionId);
                    System.out.println("cursorof image==" + ii);
                    // Only the presence of a row matters; no column of it is read.
                    if (cursor != null && cursor.getCount() > 0) {
                        if(cursor.moveToFirst()){
                            cursor.close();
                            return true;
                        }
                    }
                    {cursor.close();
                    return false;}
                }else{
                    // Any type other than "image" lands here, not only "multi".
                    Cursor cursor = SQLDB.rawQuery("SELECT * FROM photo_description WHERE  formid='" + "999" + "'" + " AND question_id=?", new String[]{questionId});
                    int ii = cursor.getCount();
                    cursor.moveToFirst();
                    System.out.println("image id" + questionId);
                    System.out.println("cursorof multiimage==" + ii);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.close();
                        return  true;
                    }
                    cursor.close();

                    return false;
                }
            }



    /**
     * Loads every state sorted by name and binds the list to spState without setting any text.
     */
    public void setState(){

        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);

        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM mst_states ORDER BY strstate ASC;", null);
        // An exception while reading rows is swallowed; the lists keep what was read so far and
        // the adapter below is still bound.
        try {
            state_id.clear();
            state_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String district_id = c.getString(c.getColumnIndex("id"));
                    state_id.add(district_id);
                    String district_name = c.getString(c.getColumnIndex("strState"));
                    state_arr.add(district_name);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }
        // The adapter wraps state_arr itself, which keeps positions aligned with state_id.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,state_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spState.setAdapter(dataAdapter);
    }

    /**
     * Same loading as setState, and then puts the given state text into spState.
     */
    public void setState1(String state){

        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);

        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM mst_states ORDER BY strstate ASC;", null);
        try {
            state_id.clear();
            state_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String district_id = c.getString(c.getColumnIndex("id"));
                    state_id.add(district_id);
                    String district_name = c.getString(c.getColumnIndex("strState"));
                    state_arr.add(district_name);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,state_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spState.setAdapter(dataAdapter);
        // Uses setText without the filter flag, so unlike setBlock and setVillage it can start the
        // AutoCompleteTextView's filtering.
        if(!state.equals(null)) {
            spState.setText(state);
        }
    }
    /**
     * Loads the districts of one state and then writes the given district text into spDistrict.
     */
    public void setDistrict1(String state_id,String district) {
        System.out.println("stateid"+state_id);
        System.out.println("district"+district);
        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);
        // Inside this method state_id is the String parameter, which shadows the field list of the
        // same name.
        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM rel_state_districts WHERE intStateId=? ORDER BY strDistrict ASC;",new String[]{String.valueOf(state_id)});
        try {
            dis_id.clear();
            dis_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String district_id = c.getString(c.getColumnIndex("id"));
                    dis_id.add(district_id);
                    String district_name = c.getString(c.getColumnIndex("strDistrict"));
                    dis_arr.add(district_name);
                    System.out.println("districts"+c.getString(c.getColumnIndex("strDistrict")));
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,dis_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);

        spDistrict.setAdapter(dataAdapter);
        if(!district.equals(null)) {
            spDistrict.setText(district);

        }
    }
    /**
     * Same query as setDistrict1, but without setting any text in spDistrict.
     */
    public void setDistrict(String state_id) {
        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);
        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM rel_state_districts WHERE intStateId=? ORDER BY strDistrict ASC;",new String[]{String.valueOf(state_id)});
        try {
            dis_id.clear();
            dis_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String district_id = c.getString(c.getColumnIndex("id"));
                    dis_id.add(district_id);
                    String district_name = c.getString(c.getColumnIndex("strDistrict"));
                    dis_arr.add(district_name);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,dis_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);

        spDistrict.setAdapter(dataAdapter);
    }

    /**
     * Loads the blocks of one district into block_arr and block_id; the dis_id parameter shadows
     * the field list with that name.
     */
    public void setBlock(String dis_id,String block) {
        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);
        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM rel_district_blocks WHERE intDistrictId=? ORDER BY strBlock ASC;",new String[]{String.valueOf(dis_id)});
        try {
            block_id.clear();
            block_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String block_id_1 = c.getString(c.getColumnIndex("id"));
                    block_id.add(block_id_1);
                    String block_name = c.getString(c.getColumnIndex("strBlock"));
                    block_arr.add(block_name);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown, block_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spBlock.setAdapter(dataAdapter);
        System.out.println("comparevalue"+block);
        // An empty block string leaves the field as it is; setText with false fills it without
        // opening the filtered suggestion list.
        if((!block.equals(null))&&(!block.equals(""))){
            spBlock.setText(block,false);
        }

    }

    /**
     * Loads the villages of one block and optionally puts the given village into spVillage,
     * following the same rules as setBlock.
     */
    public void setVillage(String blk_id,String village) {
        File directory = new File(getApplicationContext().getExternalFilesDir("")+
                "/Download/FES/data/com.fes.data/");

        File DB =  new File(directory,"village_data.db");
        SQLiteDatabase SQLDATABASE=SQLiteDatabase.openOrCreateDatabase(DB, null);
        // intBlockId is compared with the blk_id string passed in, so the caller must supply the
        // block's id, not its name.
        Cursor c=SQLDATABASE.rawQuery("SELECT * FROM rel_block_villages WHERE intBlockId=? ORDER BY strVillage ASC;",new String[]{String.valueOf(blk_id)});
        try {
            village_id.clear();
            village_arr.clear();
            if(c.getCount()>0){
                c.moveToFirst();
                do {
                    String village_id_1 = c.getString(c.getColumnIndex("id"));
                    village_id.add(village_id_1);
                    String village_name = c.getString(c.getColumnIndex("strVillage"));
                    village_arr.add(village_name);
                }while (c.moveToNext());
            }
            c.close();
        }catch (Exception e){

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown, village_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spVillage.setAdapter(dataAdapter);
        if((!village.equals(null))&&(!village.equals(""))) {
            spVillage.setText(village, false);
        }
    }
    /**
     * Reads every row of the forms table in WM_TOOL; the form_id argument filters nothing, and
     * every form goes into the dropdown.
     */
    private void getarray(String form_id) {
        SQLiteDatabase SQLDATABASE1 = this.openOrCreateDatabase("WM_TOOL", MODE_PRIVATE, null);
        System.out.println("form_id" + form_id);
        Cursor cursor1 = SQLDATABASE1.rawQuery("SELECT * FROM forms", null);
        try {
            land_type_des.clear();
            land_type_id.clear();
            if(cursor1.getCount()>0){
                cursor1.moveToFirst();
                do {
                    String id=cursor1.getString(cursor1.getColumnIndex("id"));
                   System.out.println("id is" + id);
                   if (id.equals(form_id)) {
                        // Overwrites the local parameter only, so rows after the match are
                        // compared with the form's name instead of the id.
                        form_id = cursor1.getString(cursor1.getColumnIndex("name"));
                    }
                    land_type_id.add(cursor1.getString(cursor1.getColumnIndex("id")));
                    // The dropdown shows the label resolved for the form id, not the name column.
                    String name = Config.getLabelByToolReferenceID(this, cursor1.getString(cursor1.getColumnIndex("id")), "form");
                    land_type_des.add(name);
                    // Not cleared at the start like the other two lists, so each call appends
                    // another set of survey names.
                    String survey = cursor1.getString(cursor1.getColumnIndex("survey_name"));
                    survey_name_id.add(survey);
                }while (cursor1.moveToNext());
            }
            cursor1.close();

        }catch (Exception e){

        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown, land_type_des);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        choose_landtype.setAdapter(dataAdapter);
        pb.setVisibility(View.GONE);
    }
    /**
     * Requires land_type, id_lang_select and viewProductLayout to be set first; it walks the
     * dynamic_ui rows for that form and language and passes each one to ui.
     */
    void uigeneration() {


        System.out.println(id_lang_select);

        // One LayoutParams instance with margins of 10 on the sides and 20 above and below is
        // passed to ui for every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10,20,10,20);

        SQLITEDATABASE1 = this.openOrCreateDatabase("WM_TOOL", MODE_PRIVATE, null);

        //construct SQL statement to get data from the database
        String SQL_SELECT = "SELECT * FROM dynamic_ui where form_id = ? AND language=? ORDER BY position ASC";

        // Only the database handle opened on this line is used by the query below.
        SQLITEDATABASE1 = this.openOrCreateDatabase("WM_TOOL", MODE_PRIVATE, null);
        // Ordering by position gives the order in which the rows reach ui.
        cursor = SQLITEDATABASE1.rawQuery(SQL_SELECT, new String[]{String.valueOf(land_type), String.valueOf(id_lang_select)});
        cursor.getCount();
        q.clear();
        val.clear();
        type1.clear();

        // On an empty result moveToFirst returns false, the first getString in the loop throws,
        // and the catch below prints it, so no row is handled.
        cursor.moveToFirst();


        try {

            do {

                String question = cursor.getString(cursor.getColumnIndex("question"));


                String type = cursor.getString (cursor.getColumnIndex("type"));

                String value_required = cursor.getString (cursor.getColumnIndex("value_required"));

                String condition = cursor.getString (cursor.getColumnIndex("condition_123"));

                String dependency_flag = cursor.getString (cursor.getColumnIndex("dependency_flag"));

                String value_id = cursor.getString (cursor.getColumnIndex("value_id"));

                String value = cursor.getString (cursor.getColumnIndex("value"));
                String dependency= cursor.getString (cursor.getColumnIndex("dependency"));
                String position=cursor.getString (cursor.getColumnIndex("position"));

                String question_id = cursor.getString (cursor.getColumnIndex("id"));
                // Uses the label resolved by question id and falls back to the question column
                // when that label is empty.
                String question_eng = Config.getLabelByToolReferenceID(this, question_id, "Question");
                if(question_eng.isEmpty()){
                    question_eng = question;
                }

                String my_value = "";
                if(flag_category ==4){
                    // The stored answers are a JSON object keyed by question id. A missing key
                    // gives an empty prefill, but text that is not valid JSON throws outside the
                    // inner try and ends the whole loop.
                    String val = getValue(user_id, "values_form");
                    JSONObject jsonObject = new JSONObject(val);
                    try {
                        my_value = jsonObject.getString(question_id);
                        System.out.println("value is" + my_value);
                    } catch (Exception e){
                        my_value = "";
                    }

                }

                String hint = cursor.getString(cursor.getColumnIndex("hint"));

                // Holds the same column as value_required and is the value passed to ui.
                String valueRequired = cursor.getString(cursor.getColumnIndex("value_required"));

                String mandatory = cursor.getString(cursor.getColumnIndex("mandatory"));
                mandatory_list.add(mandatory);

                System.out.println("type==" + type);
                ui(type, value, value_id, question_eng, question_id, dependency, viewProductLayout, params, dependency_flag, condition, valueRequired, hint,mandatory,my_value, flag_category);

                // The view to hide is looked up by the question id parsed as an int. A non-numeric
                // id or a missing view throws and stops the loop, so any later rows are skipped.
                if (dependency_flag.equals("1")){
                    View view= viewProductLayout.findViewById(Integer.parseInt(question_id));
                    view.setVisibility(View.GONE);
                }

            } while (cursor.moveToNext());

        } catch (Exception e) {
            // Rows handled before the failure keep what ui did with them, along with their
            // mandatory_list entries.
            e.printStackTrace();
        }
    }
}
