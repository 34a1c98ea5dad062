/*
 * Builds the survey entry screen that records a mapped point, polygon or polyline together with
 * its location, data collection type and a question form, then saves it all to local SQLite.
 * onCreate wires the views, picks the geometry display and any location prefill from the "Flag"
 * intent extra, and after a two second delay calls select12 while a blocking dialog is shown.
 * Choosing a land type clears the question container and calls uigeneration. The next button
 * validates the form, collects answers into hm, inserts a form_ans1 row and a geopoint or polygon
 * row, retags pending photo_description rows with the generated form name, and shows a
 * confirmation dialog that leads to GeoTrace. The state, district, block and village dropdowns
 * cascade, so each choice clears and reloads the levels below it.
 */
package fes.app.com.wmt.pointline;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import fes.app.com.wmt.DATA.GetDateTime;
import fes.app.com.wmt.DATA.GetValueFromDatabase;
import fes.app.com.wmt.DATA.MyImage;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.Map.User_Registration;
import fes.app.com.wmt.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all form state in fields. The listeners registered in onCreate read and write these
 * fields, so values such as st_id_str carry over from a dropdown choice to the later save.
 */
public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * SQLITEDATABASE1 is opened on WM_TOOL for schema setup. During the save, SQLITEDATABASE is
     * opened first on WM_TOOL for the answer rows and then reassigned to dynamic_question_fra_tool
     * for the photo rows.
     */
    SQLiteDatabase SQLITEDATABASE1,SQLITEDATABASE;

    private String form_name;
    RadioGroup rg;

    /**
     * The save handler requires every one of these flags to be true. onCreate sets checked4, flag,
     * flag_number, flag1, date_boolean and sign_boolean to true. image_boolean and
     * multi_image_boolean start false, so something must set them before the save check can pass.
     */
    boolean checked4, flag, flag_number, date_boolean,sign_boolean;
    boolean Radioret,multi_image_boolean;
    boolean editret,image_boolean;

    TextView txtLabel, txtArea;
    /**
     * Points holds the geometry text shown in geoTrace, and Label is the category stored with the
     * row. Area_dist is the polygon area or polyline distance, and it is empty for the point
     * categories.
     */
    private String Points, Label, Area_dist;
    LayoutInflater inflater;
    private String surveyname, land_type, form_id;
    /**
     * MediaStore URI that the camera app writes into. It is kept in a field so the result for
     * request code 2 can find the captured file.
     */
    private Uri mCapturedImageURI;
    ImageButton btnCamera;

    /**
     * Value of the "Flag" intent extra. 1 is a point, 2 a polygon and 3 a polyline. 4 and 5 are
     * points with the location prefilled from lookups, and 6 is a point with the location section
     * hidden. The default 0 matches no case in the switch.
     */
    private int flag_category;

    private int userid;

    ProgressBar pb;

    final Context context = this;
    private String image_path;
    ImageView imgView;

    /**
     * Answer map. The save serialises it with JSONObject into values_form, adding ref_id first
     * when a form_id extra was passed.
     */
    HashMap<String, String> hm = new HashMap<>();

    /**
     * Parallel lists indexed by the land type dropdown position. land_type_des is the shown name,
     * land_type_id is stored as form_type, and survey_name_id is a comma-separated value that is
     * put into surveyname.
     */
    ArrayList survey_name_id = new ArrayList<>();
    ArrayList land_type_des = new ArrayList<>();
    ArrayList land_type_id = new ArrayList<>();
    private String getForm_id, user_id;

    MaterialButton next;

    boolean spinnerret;


    private String mydate, getdevice_id;
    EditText editTextShowLocation;
    boolean flag1;
    AutoCompleteTextView choose_landtype, spState, spDistrict, spBlock, spVillage, spDataCollectionType;
    private ArrayList<MyImage> images;
    private String id_lang_select;
    SharedPreferences keyUSERdetails;
    LinearLayout viewProductLayout, linear_state, linear_district, linear_block, linear_village;
    private String form_type, form_type_id_str;

    TextView geoTrace;


    private String district, state, block, village;
    /**
     * Ids of the chosen location levels. They are set by dropdown clicks or intent extras, and
     * replaced with "OTHER" when the user types that level by hand.
     */
    private String dis_id_str, st_id_str, block_id_str, village_id_str;
    private ArrayList image_array = new ArrayList<>();

    private String blockname, villagename, disname;
    private ArrayList mi_array = new ArrayList<>();


    EditText edtState, edtDistrict, edtBlock, edtVillage;
    private String blockID, villageID;

    /**
     * Parallel id and name lists for each location level. A dropdown click uses the clicked
     * position as the index into the matching id list, so each list must stay in the same order as
     * its adapter.
     */
    ArrayList state_id = new ArrayList<>();
    ArrayList dis_arr = new ArrayList<>();
    ArrayList dis_id = new ArrayList<>();
    ArrayList block_arr = new ArrayList<>();
    ArrayList block_id = new ArrayList<>();
    ArrayList village_arr = new ArrayList<>();
    ArrayList village_id = new ArrayList<>();
    /**
     * Three parallel lists back the data collection type dropdown: its localised text, the id
     * saved as data_type_id, and the label key. Position 0 maps to id "1", position 1 to "0", and
     * position 2 to "2".
     */
    ArrayList form_type_arr = new ArrayList<>();
    ArrayList form_type_id = new ArrayList<>();
    ArrayList form_type_labels_uids = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.show();
        ab.setTitle(Config.get_Label(dynamic_form.this, "L0018222"));

        id_lang_select = "1";

        setContentView(R.layout.result_1);

        // Keys, localised texts and ids are added in the same order, so the one index found from
        // the selected text serves all three lists at save time.
        form_type_labels_uids.add("L0018225");
        form_type_labels_uids.add("L0018226");
        form_type_labels_uids.add("L0018227");
        form_type_arr.add(Config.get_Label(dynamic_form.this, "L0018225"));
        form_type_arr.add(Config.get_Label(dynamic_form.this, "L0018226"));
        form_type_arr.add(Config.get_Label(dynamic_form.this, "L0018227"));
        form_type_id.add("1");
        form_type_id.add("0");
        form_type_id.add("2");

        //************code for datacollection start
        spDataCollectionType = (AutoCompleteTextView) findViewById(R.id.select_form_data_type);
        // The adapter is backed by form_type_arr itself, so indexOf on the selected text at save
        // time recovers the chosen position.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, form_type_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        spDataCollectionType.setAdapter(adapter);
//****************code for datacollection end

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        // image details

        image_array.clear();
        // Both photo lists are emptied before create_photo_gallery runs, so it starts with no
        // collected photos.
        mi_array.clear();
        create_photo_gallery();


        // permitAll turns off StrictMode's thread checks, so disk and network calls on the main
        // thread do not raise violations. The policy is built earlier but applied only here, after
        // create_photo_gallery has already run.
        StrictMode.setThreadPolicy(policy);
        checked4 = true;
        flag = true;
        flag_number = true;
        flag1 = true;
        date_boolean = true;

        try {
            SQLiteDatabase db = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
            // Rows tagged formid '999' or '9999' are not yet tied to a saved form, because the
            // save retags them with the form name. Deleting them here keeps photos from an
            // abandoned entry out of the next save. Each delete has its own try, so a failure on
            // one still lets the other run.
            db.execSQL("DELETE FROM photo_description WHERE  formid='999';");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SQLiteDatabase db = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM photo_description WHERE  formid='9999';");
        } catch (Exception e) {
            e.printStackTrace();
        }

        images = new ArrayList<MyImage>();

        //********** Initialization
        choose_landtype = (AutoCompleteTextView) findViewById(R.id.chooseLandtype);
        pb = (ProgressBar) findViewById(R.id.progressBar_cyclic);


        viewProductLayout = (LinearLayout) findViewById(R.id.seachll);
        geoTrace = (TextView) findViewById(R.id.txtPoints);
        txtLabel = (TextView) findViewById(R.id.txtLabel);
        txtArea = (TextView) findViewById(R.id.txtArea);
        btnCamera = (ImageButton) findViewById(R.id.btn_camera);
        imgView = (ImageView) findViewById(R.id.img_camera);
        rg = (RadioGroup) findViewById(R.id.radio_grp);

        TextView ll = (TextView) findViewById(R.id.mandatotyText);

        Config.set_Label(dynamic_form.this, "L0018223", ll);


        linear_state = (LinearLayout) findViewById(R.id.linear_state);
        linear_district = (LinearLayout) findViewById(R.id.linear_district);
        linear_block = (LinearLayout) findViewById(R.id.linear_block);
        linear_village = (LinearLayout) findViewById(R.id.linear_village);


        spState = (AutoCompleteTextView) findViewById(R.id.select_state);
        spDistrict = (AutoCompleteTextView) findViewById(R.id.select_district);
        spBlock = (AutoCompleteTextView) findViewById(R.id.select_block);
        spVillage = (AutoCompleteTextView) findViewById(R.id.select_village);

        // Each hint goes on the TextInputLayout two parents up. This relies on every
        // AutoCompleteTextView sitting in a container inside a TextInputLayout; any other nesting
        // makes the cast throw.
        Config.set_Hint(dynamic_form.this, "L0018228", ((TextInputLayout) spState.getParent().getParent()));
        Config.set_Hint(dynamic_form.this, "L0018229", ((TextInputLayout) spDistrict.getParent().getParent()));
        Config.set_Hint(dynamic_form.this, "L0018230", ((TextInputLayout) spBlock.getParent().getParent()));
        Config.set_Hint(dynamic_form.this, "L0018231", ((TextInputLayout) spVillage.getParent().getParent()));
        Config.set_Hint(dynamic_form.this, "L0018224", ((TextInputLayout) spDataCollectionType.getParent().getParent()));
        Config.set_Hint(dynamic_form.this, "L0018232", ((TextInputLayout) choose_landtype.getParent().getParent()));

        // All lower-level location lists and adapters start empty. They are filled only by the
        // loaders or by the prefill cases below.
        dis_id.clear();
        dis_arr.clear();
        block_id.clear();
        block_arr.clear();
        village_arr.clear();
        village_id.clear();


        spState.setAdapter(null);
        spDistrict.setAdapter(null);
        spBlock.setAdapter(null);
        spVillage.setAdapter(null);

        edtState = (EditText) findViewById(R.id.edt_State);
        edtDistrict = (EditText) findViewById(R.id.edt_District);
        edtBlock = (EditText) findViewById(R.id.edt_Block);
        edtVillage = (EditText) findViewById(R.id.edt_Village);

        flag_category = getIntent().getIntExtra("Flag", 0);
        System.out.println("flag_category" + flag_category);


        try {
            // getStringExtra returns null when the extra is absent, so getForm_id can be null. The
            // save checks for both null and empty before adding ref_id.
            getForm_id = getIntent().getStringExtra("form_id");
        } catch (Exception e) {
            getForm_id = "";
            e.printStackTrace();
        }


        // The manual cascade is wired only when categories 4 and 5 are not prefilling the
        // location. For category 6 it is wired, but the whole section is hidden further down.
        if (flag_category != 4 && flag_category != 5) {
            setState();
            spState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Choosing a state invalidates every lower level. Their id lists, adapters and
                    // texts are cleared before districts reload, so an old district position
                    // cannot index into a stale list.
                    dis_id.clear();
                    dis_arr.clear();
                    block_id.clear();
                    block_arr.clear();
                    village_arr.clear();
                    village_id.clear();

                    spDistrict.setAdapter(null);
                    spBlock.setAdapter(null);
                    spVillage.setAdapter(null);

                    spDistrict.setText("");
                    spBlock.setText("");
                    spVillage.setText("");
                    try {
                        // The clicked position indexes state_id. If the position is out of range,
                        // the outer catch swallows the exception and st_id_str keeps its previous
                        // value.
                        String stateId = String.valueOf(state_id.get(position));
                        System.out.println("state_id:" + stateId);
                        st_id_str = stateId;
                        try {
                            state = spState.getText().toString();
                            // Picking "OTHER" shows all four free-text boxes and hides the
                            // district, block and village dropdowns, and no districts are loaded.
                            // Any other state shows the dropdowns again and calls setDistrict with
                            // its id.
                            if (state.equals("OTHER")) {
                                edtState.setVisibility(View.VISIBLE);
                                edtDistrict.setVisibility(View.VISIBLE);
                                edtBlock.setVisibility(View.VISIBLE);
                                edtVillage.setVisibility(View.VISIBLE);

                                spDistrict.setVisibility(View.GONE);
                                spBlock.setVisibility(View.GONE);
                                spVillage.setVisibility(View.GONE);
                            } else {
                                edtState.setVisibility(View.GONE);
                                edtDistrict.setVisibility(View.GONE);
                                edtBlock.setVisibility(View.GONE);
                                edtVillage.setVisibility(View.GONE);

                                spDistrict.setVisibility(View.VISIBLE);
                                spBlock.setVisibility(View.VISIBLE);
                                spVillage.setVisibility(View.VISIBLE);

                                setDistrict(stateId);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
            spDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A district choice resets only the block and village levels; the chosen state
                    // is kept.
                    block_id.clear();
                    block_arr.clear();
                    village_arr.clear();
                    village_id.clear();

                    spBlock.setAdapter(null);
                    spVillage.setAdapter(null);

                    spBlock.setText("");
                    spVillage.setText("");


                    try {
                        String district_id = String.valueOf(dis_id.get(position));
                        System.out.println("district_id:" + district_id);
                        dis_id_str = district_id;
                        try {
                            disname = spDistrict.getText().toString();
                            // An "OTHER" district shows the district, block and village text boxes
                            // and hides the lower dropdowns. Otherwise setBlock runs with an empty
                            // name, whereas the prefill cases pass a stored block name.
                            if (disname.equals("OTHER")) {
                                edtDistrict.setVisibility(View.VISIBLE);
                                edtBlock.setVisibility(View.VISIBLE);
                                edtVillage.setVisibility(View.VISIBLE);

                                spBlock.setVisibility(View.GONE);
                                spVillage.setVisibility(View.GONE);

                            } else {
                                edtDistrict.setVisibility(View.GONE);
                                edtBlock.setVisibility(View.GONE);
                                edtVillage.setVisibility(View.GONE);

                                spBlock.setVisibility(View.VISIBLE);
                                spVillage.setVisibility(View.VISIBLE);
                                setBlock(district_id, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            spBlock.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A block choice resets only the village level.
                    village_arr.clear();
                    village_id.clear();

                    spVillage.setAdapter(null);
                    spVillage.setText("");
                    try {
                        blockID = String.valueOf(block_id.get(position));
                        System.out.println("block_id:" + blockID);
                        block_id_str = blockID;

                        try {
                            blockname = spBlock.getText().toString();
                            // An "OTHER" block switches block and village to typed entry.
                            // Otherwise setVillage loads the villages for blockID with an empty
                            // name.
                            if (blockname.equals("OTHER")) {
                                edtBlock.setVisibility(View.VISIBLE);
                                edtVillage.setVisibility(View.VISIBLE);
                                spVillage.setVisibility(View.GONE);
                            } else {
                                edtBlock.setVisibility(View.GONE);
                                edtVillage.setVisibility(View.GONE);
                                spVillage.setVisibility(View.VISIBLE);
                                setVillage(blockID, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            spVillage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Village is the last level, so a click only records the id and toggles
                        // the village text box for "OTHER".
                        villageID = String.valueOf(village_id.get(position));
                        System.out.println("village_id:" + villageID);
                        village_id_str = villageID;
                        try {
                            villagename = spVillage.getText().toString();
                            if (villagename.equals("OTHER")) {
                                edtVillage.setVisibility(View.VISIBLE);

                            } else {
                                edtVillage.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
//*****************************************

        keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        // A user_id of 0 means no saved registration. The registration screen is started, but
        // onCreate keeps running, so this activity stays underneath it.
        userid = keyUSERdetails.getInt("user_id", 0);
        if (userid == 0) {

            Intent i1 = new Intent(getApplicationContext(), User_Registration.class);
            startActivity(i1);
            Toast.makeText(getApplicationContext(), "User Registration Required", Toast.LENGTH_LONG).show();

        }
//*****************************************


        SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        // form_ans1 holds one row per saved entry. It is created only if absent, so rows persist
        // across launches.
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS form_ans1(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,form_type VARCHAR,date VARCHAR,formname VARCHAR,values_form TEXT,photo_uri VARCHAR,geopoint TEXT,category VARCHAR,area TEXT,state TEXT,state_id TEXT,district TEXT,district_id TEXT,block TEXT,block_id TEXT,village TEXT,village_id TEXT,sync_flag VARCHAR,data_type VARCHAR,data_type_id VARCHAR);");


        editTextShowLocation = new EditText(this);

        pb.setVisibility(View.VISIBLE);

        SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        try {
            // Dropping forms and dynamic_ui means each launch starts with empty copies, which are
            // recreated just below. On a first run the first drop throws, and the empty catch also
            // skips the second drop.
            SQLITEDATABASE1.execSQL("drop table dynamic_ui");
            SQLITEDATABASE1.execSQL("drop table forms");

        } catch (Exception e) {

        }
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS forms(id INTEGER,name VARCHAR,position VARCHAR,survey_name VARCHAR);");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS dynamic_ui(id INTEGER,position INTEGER,question VARCHAR,type VARCHAR,value VARCHAR,dependency VARCHAR,value_required VARCHAR,dependency_flag VARCHAR,condition_123 VARCHAR,hint VARCHAR,form_id VARCHAR,mandatory VARCHAR,language VARCHAR,value_id VARCHAR);");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS languages(id INTEGER,language_name VARCHAR);");

        SharedPreferences key = getSharedPreferences("questiondata", Context.MODE_PRIVATE);
        // The stored "date" value, empty if never written, is passed to select12 together with the
        // list address.
        final String date = key.getString("date", "");



        // The dialog cannot be cancelled. It is dismissed only after select12 returns inside the
        // delayed runnable.
        final ProgressDialog myPd_ring = ProgressDialog.show(dynamic_form.this, "Please wait", "Preparing questions...", true);
        myPd_ring.setCancelable(false);
        myPd_ring.show();

        /* Load the forms and dismiss the progress dialog after 2000 milliseconds */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This local String shadows the form_type_id list field inside the runnable. It
                // stays empty except in category 4, which passes its form_type extra.
                String form_type_id = "";
                if (flag_category == 4) {
                    form_type_id = getIntent().getStringExtra("form_type");
                }


                // Handler().postDelayed runs this on the main thread 2000 ms later, so the dialog
                // stays up until select12 finishes.
                select12("https://survey-service.example/1.0/form/list-forms.json",date,form_type_id);
                myPd_ring.dismiss();
            }
        }, 2000); // 2000 milliseconds delay

        next = findViewById(R.id.next);

        inflater = LayoutInflater.from(this);
        Config.setBtnText(dynamic_form.this, "L0018242", next);
        Radioret = true;
        editret = true;
        spinnerret = true;
        sign_boolean = true;
        try {
            // getDeviceId throws a SecurityException without phone-state permission. In that case
            // the id falls back to "".
            getdevice_id = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            getdevice_id = "";

        }
        // mydate and getdevice_id are only logged here; the save uses its own timestamps and
        // ANDROID_ID.
        mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        Log.i("DATE & ID", mydate + "  " + getdevice_id);

        final String geoTrace1 = getIntent().getStringExtra("GeoTrace");
        final String geoPoint = getIntent().getStringExtra("GeoPoint");

        System.out.println("sgeoPoint" + geoPoint);
        System.out.println("flag_category" + flag_category);
        image_path = getIntent().getStringExtra("imagePath");
        System.out.println("imasge" + image_path);
        // The imagePath extra is shown as a preview, and the same path is stored as photo_uri on
        // save.
        Bitmap bitmap = BitmapFactory.decodeFile(image_path);
        imgView.setImageBitmap(bitmap);
        final String geoPoly1 = getIntent().getStringExtra("polygon_area");
        final String geoLine1 = getIntent().getStringExtra("polyline_distance");

        switch (flag_category) {

            //********************************************************************************** GeoPoint
            case 1:
                txtLabel.setText("GeoPoint : ");
                Config.set_Label(this, "L0018288", txtLabel);
                geoTrace.setText(geoPoint);
                Points = geoTrace.getText().toString();
                Label = "GeoPoint";
                txtArea.setText("");
                Area_dist = txtArea.getText().toString();
                break;
            //********************************************************************************* Polygon
            case 2:
                txtLabel.setText("Polygon Points : ");
                geoTrace.setText(geoTrace1);
                // For example, a polygon_area extra of "1.25" displays "Approx. Polygon Area :
                // 1.25 (ha)" and stores "1.25" as the area.
                txtArea.setText("Approx. Polygon Area : " + geoPoly1 + " (ha)");
                Label = " Polygon";
                Area_dist = geoPoly1;
                Points = geoTrace.getText().toString();
                break;
            //********************************************************************************** polyline

            case 3:
                txtLabel.setText("Polyline Points: ");
                geoTrace.setText(geoTrace1);
                // The polyline case mirrors the polygon case, using the polyline_distance extra
                // shown in metres as Area_dist.
                txtArea.setText("Approx. Distance : " + geoLine1 + " (m)");
                Label = "Polyline";
                Area_dist = geoLine1;
                Points = geoTrace.getText().toString();
                break;
            case 4:
                txtLabel.setText("GeoPoint : ");
                Config.set_Label(this, "L0018288", txtLabel);
                geoTrace.setText(geoPoint);
                Points = geoTrace.getText().toString();
                user_id = getIntent().getStringExtra("user_id");
                form_id = getIntent().getStringExtra("form_id");

                // Category 4 reads the stored location names and ids through getValue, keyed by
                // the user_id extra. setState1 and setDistrict1 receive names, while setBlock and
                // setVillage receive the parent id and the name to select.
                final String get_state_ = getValue(user_id, "state");
                final String get_state_id = getValue(user_id, "state_id");
                final String get_district_ = getValue(user_id, "district");
                final String get_dis_id = getValue(user_id, "district_id");
                final String get_block = getValue(user_id, "block");
                final String get_block_id = getValue(user_id, "block_id");
                final String get_village = getValue(user_id, "village");

                getValue(user_id, "form_type");
                String values = getValue(user_id, "values_form");
                System.out.println("values" + values);

                setState1(get_state_);
                setDistrict1(get_state_id, get_district_);

                System.out.println("calling 4 setblock");
                setBlock(get_dis_id, get_block);
                setVillage(get_block_id, get_village);

                Label = "GeoPoint";
                txtArea.setText("");
                Area_dist = txtArea.getText().toString();



                break;
            case 5: //new point
                txtLabel.setText("GeoPoint : ");
                Config.set_Label(this, "L0018288", txtLabel);
                geoTrace.setText(geoPoint);
                Points = geoTrace.getText().toString();

                String stateid = getIntent().getStringExtra("state_id");
                String disid = getIntent().getStringExtra("district_id");
                String blockid = getIntent().getStringExtra("block_id");
                String villageid = getIntent().getStringExtra("village_id");

                System.out.println("block+id" + blockid);

                // Category 5 receives ids as extras and looks up their display names in the master
                // tables. sqlEscapeString quotes each id, and String.valueOf turns a missing extra
                // into the text "null", which is then quoted like any id.
                String statename = getNameFromid("SELECT * FROM mst_states WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(stateid)) + " ORDER BY strState ASC;", "strState");
                String distname = getNameFromid("SELECT * FROM rel_state_districts WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(disid)) + " ORDER BY strDistrict ASC;", "strDistrict");
                String blockname = getNameFromid("SELECT * FROM rel_district_blocks WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(blockid)) + " ORDER BY strBlock ASC;", "strBlock");
                String villagename = getNameFromid("SELECT * FROM rel_block_villages WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(villageid)) + " ORDER BY strVillage ASC;", "strVillage");

                System.out.println("blockname" + blockname);
                try {
                    if (!statename.equals(null)) {
                        setState1(statename);
                        setDistrict1(stateid, distname);

                        System.out.println("calling 5 setblock");
                        setBlock(disid, blockname);
                        setVillage(blockid, villagename);
                    } else {
                        linear_state.setVisibility(View.GONE);
                        linear_district.setVisibility(View.GONE);
                        linear_block.setVisibility(View.GONE);
                        linear_village.setVisibility(View.GONE);
                    }
                    Label = "GeoPoint";
                    txtArea.setText("");
                    Area_dist = txtArea.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            // Category 6 hides the whole location section and takes the ids from extras. The save
            // later overwrites these ids with "OTHER".
            case 6:
                System.out.println("calling 6");
                txtLabel.setText("GeoPoint : ");
                Config.set_Label(this, "L0018288", txtLabel);
                geoTrace.setText(geoPoint);
                Points = geoTrace.getText().toString();
                linear_state.setVisibility(View.GONE);
                linear_district.setVisibility(View.GONE);
                linear_block.setVisibility(View.GONE);
                linear_village.setVisibility(View.GONE);
                st_id_str = getIntent().getStringExtra("state_id");
                dis_id_str = getIntent().getStringExtra("district_id");
                block_id_str = getIntent().getStringExtra("block_id");
                village_id_str = getIntent().getStringExtra("village_id");
                Label = "GeoPoint";
                txtArea.setText("");
                Area_dist = txtArea.getText().toString();
                break;
        }

        // The question container stays empty until a land type is chosen.
        viewProductLayout.removeAllViews();


        // Choose landtype (form name) listener
        choose_landtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Changing the land type discards the photos gathered for the previous form, both
                // in memory and in photo_description, before the new form is built.
                image_array.clear();
                mi_array.clear();

                try {
                    SQLiteDatabase db = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
                    db.execSQL("DELETE FROM photo_description WHERE  formid='999';");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SQLiteDatabase db = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
                    db.execSQL("DELETE FROM photo_description WHERE  formid='9999';");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    viewProductLayout.removeAllViews();
                    String.valueOf(land_type_des.get(position));
                    try {
                        // The three parallel lists are read at the same position, and uigeneration
                        // runs only after land_type, surveyname and form_name are set.
                        land_type = String.valueOf(land_type_id.get(position));
                        surveyname = String.valueOf(survey_name_id.get(position));
                        form_name = String.valueOf(land_type_des.get(position));
                        uigeneration();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (Exception e) {

                }
            }
        });
        //***************** end
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first to block a second tap while saving. Every exit
                // re-enables it, and the final call re-enables it even after a successful save.
                next.setEnabled(false);

                //************************* photo array
                getImageArray();
                // These two calls run just before the flag check below, which reads image_boolean
                // and multi_image_boolean.
                getmultiImageArray();

//**************************************** end
                System.out.println(checked4);
                System.out.println(flag);
                System.out.println(flag1);
                System.out.println(flag_number);
                System.out.println(sign_boolean);
                System.out.println(image_boolean);
                System.out.println(multi_image_boolean);


                // Both validators must pass, and then all eight flags must be true. Either failure
                // shows the same mandatory-field toast.
                if (validateFields() && allspinnerValidation()) {
                    if (checked4 == true && flag == true && flag1 == true && flag_number == true && sign_boolean == true && multi_image_boolean == true && image_boolean == true && date_boolean==true) {

                        try {

                            state = spState.getText().toString();
                            // Category 6 forces every location id to "OTHER" and leaves the level
                            // names as they are.
                            if (flag_category == 6) {

                                st_id_str = "OTHER";
                                dis_id_str = "OTHER";
                                block_id_str = "OTHER";
                                village_id_str = "OTHER";
                            } else {
                                // Each level checks its own dropdown for "OTHER"; when it matches,
                                // that level and all below take the typed text and the id "OTHER".
                                // For example, a real state and district with block "OTHER" keep
                                // their clicked ids, read block and village from edtBlock and
                                // edtVillage, and store both of those ids as "OTHER".
                                if (state.equals("OTHER")) {
                                    state = edtState.getText().toString();
                                    district = edtDistrict.getText().toString();
                                    block = edtBlock.getText().toString();
                                    village = edtVillage.getText().toString();
                                    st_id_str = "OTHER";
                                    dis_id_str = "OTHER";
                                    block_id_str = "OTHER";
                                    village_id_str = "OTHER";




                                } else {
                                    state = spState.getText().toString();
                                }

                                try {
                                    district = spDistrict.getText().toString();
                                    if (district.equals("OTHER")) {
                                        district = edtDistrict.getText().toString();
                                        block = edtBlock.getText().toString();
                                        village = edtVillage.getText().toString();

                                        dis_id_str = "OTHER";
                                        block_id_str = "OTHER";
                                        village_id_str = "OTHER";
                                    } else {
                                        district = spDistrict.getText().toString();
                                    }
                                } catch (Exception e) {
                                    district = edtDistrict.getText().toString();
                                    block = edtBlock.getText().toString();
                                    village = edtVillage.getText().toString();

                                    dis_id_str = "OTHER";
                                    block_id_str = "OTHER";
                                    village_id_str = "OTHER";
                                    e.printStackTrace();
                                }
                                try {
                                    block = spBlock.getText().toString();
                                    if (block.equals("OTHER")) {
                                        block = edtBlock.getText().toString();
                                        village = edtVillage.getText().toString();

                                        block_id_str = "OTHER";
                                        village_id_str = "OTHER";
                                    } else {
                                        block = spBlock.getText().toString();
                                    }
                                } catch (Exception e) {
                                    block = edtBlock.getText().toString();
                                    village = edtVillage.getText().toString();

                                    block_id_str = "OTHER";
                                    village_id_str = "OTHER";
                                    e.printStackTrace();
                                }
                                try {
                                    village = spVillage.getText().toString();
                                    if (village.equals("OTHER")) {
                                        village = edtVillage.getText().toString();

                                        village_id_str = "OTHER";
                                    } else {
                                        village = spVillage.getText().toString();
                                    }
                                } catch (Exception e) {
                                    village_id_str = "OTHER";
                                    village = edtVillage.getText().toString();
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // If the selected text equals the second entry, the index is 1,
                                // giving id "0" and form_type from key "L0018226" via
                                // getOriginalLabel. Text that matches no entry gives -1, so get
                                // throws and is caught, and form_type_id_str and form_type keep
                                // their prior values.
                                int collectionTypeIndex = form_type_arr.indexOf(spDataCollectionType.getText().toString());
                                System.out.println("collectionTypeIndex:" + collectionTypeIndex);
                                form_type_id_str = String.valueOf(form_type_id.get(collectionTypeIndex));

                                form_type = Config.getOriginalLabel(form_type_labels_uids.get(collectionTypeIndex).toString(), dynamic_form.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }



                        // getFields runs after the location is resolved and before hm is
                        // serialised.
                        getFields();
                        ArrayList<String> lang = new ArrayList<String>();
                        lang.addAll(Arrays.asList(surveyname.split(",")));
                        // For example, "Crop Land" becomes "Crop_Land_". The result of method then
                        // gets "_" and the GetDateTime.datetime value appended.
                        form_name = form_name.replace(" ", "_");
                        form_name = form_name + "_";
                        GetDateTime ob = new GetDateTime();
                        String FULL_date = ob.datetime();
                        form_name = method(form_name);

                        form_name = form_name + "_" + FULL_date;



                        ContentValues cv = new ContentValues();
                        try{
                            if (getForm_id != null && !getForm_id.equals("")) {
                                // ref_id is added only when a non-empty form_id extra arrived, so
                                // the new answers carry that id.
                                hm.put("ref_id",getForm_id);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }



                        hm.toString();

                        JSONObject hmJsonObject = new JSONObject(hm);

                        next.setEnabled(false);
                        // Two formats are used: date (yyyy-MM-dd HH:mm:ss) goes into form_ans1,
                        // and date1 (dd-MM-yyyy) goes into the geometry table row.
                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date = s.format(new Date());

                        SimpleDateFormat dppt = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        String date1 = dppt.format(new Date());

                        // The replacement "\\_" is the text \_, which replaceAll reads as a
                        // literal underscore, so "river's edge" becomes "river_s edge". Inside the
                        // try, a null value throws and the replacements after it are skipped.
                        land_type = land_type.replaceAll("'", "\\_");
                        form_name = form_name.replaceAll("'", "\\_");
                        try{
                            state = state.replaceAll("'", "\\_");

                            district = district.replaceAll("'", "\\_");
                            block = block.replaceAll("'", "\\_");
                            village = village.replaceAll("'", "\\_");
                            Label = Label.replaceAll("'", "\\_");
                            block = block.replaceAll("'", "\\_");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // The form_ans1 row carries the names, ids, geometry, answers JSON and
                        // photo path, with sync_flag set to "0".
                        cv.put("form_type", land_type);
                        form_name = form_name.replaceAll("'", "_");
                        cv.put("formname", form_name);
                        cv.put("state", state);
                        cv.put("state_id", st_id_str);
                        cv.put("district", district);
                        cv.put("district_id", dis_id_str);
                        cv.put("block", block);
                        cv.put("block_id", block_id_str);
                        cv.put("village", village);
                        cv.put("village_id", village_id_str);
                        cv.put("values_form", hmJsonObject.toString());
                        cv.put("date", date);
                        cv.put("category", Label);
                        cv.put("area", Area_dist);
                        System.out.println("image path==" + image_path);
                        cv.put("photo_uri", image_path);
                        cv.put("geopoint", Points);
                        cv.put("sync_flag", "0");
                        cv.put("data_type", form_type);
                        cv.put("data_type_id", form_type_id_str);

                        SharedPreferences keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);

                        String user_ids = String.valueOf(keyUSERdetails.getInt("user_id", 0));
                        String f_name = keyUSERdetails.getString("name", "");
                        String l_name = keyUSERdetails.getString("lname", "");

                        // cv1 is the summary row for the geometry table. Its formid is added only
                        // after the form_ans1 insert returns the new row id.
                        ContentValues cv1 = new ContentValues();
                        cv1.put("form_name", form_name);
                        cv1.put("geopoint", Points);
                        cv1.put("username", f_name+" "+l_name);
                        cv1.put("date", date1);
                        cv1.put("photo_uri",image_path);
                        cv1.put("user_id", user_ids);
                        cv1.put("dbname", "FRA_TOOL");
                        cv1.put("tablename", "form_ans1");

                        try {
                            SQLITEDATABASE = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
                            // insert returns the new rowid, or -1 when it fails, and that value is
                            // stored as formid.
                            Long id = SQLITEDATABASE.insert("form_ans1", null, cv);

                            cv1.put("formid", String.valueOf(id));


                            // GeoPoint entries go to the geopoint table, and every other label,
                            // polygon and polyline alike, goes to polygon.
                            if (Label.equals("GeoPoint")) {
                                SQLITEDATABASE.insert("geopoint", null, cv1);
                            } else if (Label.equals("Polygon")) {
                                Long id1 = SQLITEDATABASE.insert("polygon", null, cv1);
                                System.out.println("polygon entry inserted" + id1);
                            } else {
                                Long id1 = SQLITEDATABASE.insert("polygon", null, cv1);
                                System.out.println("polygon entry inserted" + id1);
                            }

                            ContentValues cv3 = new ContentValues();
                            // Pending photo rows are retagged with the final form_name, so the
                            // photo_description query below finds them. Each update has its own
                            // guard.
                            cv3.put("formid", form_name);

                            SQLITEDATABASE = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
                            try {
                                SQLITEDATABASE.update("photo_description", cv3, "formid='999'", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                SQLITEDATABASE.update("photo_description", cv3, "formid='9999'", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Config.saveToCounter(getApplicationContext(), "survey_counter", "1", "commonDB");

                            // ja is built from get_json(form_name), then a JSON object with
                            // user_id, ANDROID_ID and form_type, then the image array read back
                            // from photo_description.
                            JSONArray ja = get_json(form_name);
                            GetValueFromDatabase get = new GetValueFromDatabase();
                            String query = "SELECT * FROM photo_description WHERE formid='" + form_name + "'";
                            JSONArray jaimages = new JSONArray();
                            jaimages = get.getimages(getApplicationContext(), query);
                            SharedPreferences user_id_share = getSharedPreferences("Registration", Context.MODE_PRIVATE);
                            String user_id = String.valueOf(user_id_share.getInt("user_id", 0));
                            String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            JSONObject json3 = new JSONObject();

                            json3.put("user_id", user_id);
                            json3.put("device_id", androidId);
                            json3.put("form_type", land_type);

                            System.out.println("user_id" + user_id);

                            ja.put(json3);
                            ja.put(jaimages);



                            // *************** custom dialog box
                            final Dialog dialog = new Dialog(dynamic_form.this);
                            // The confirmation dialog cannot be cancelled and shows the saved
                            // name. Its button opens GeoTrace and finishes this activity.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.dialog_box);
                            TextView title_txt = (TextView) dialog.findViewById(R.id.text_formname);
                            title_txt.setText("Form name saved as :");
                            TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                            text.setText(form_name);
                            // Button declare
                            Button backbtn = (Button) dialog.findViewById(R.id.btn_dialog);
                            // if button is clicked, close the custom dialog
                            backbtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(dynamic_form.this, GeoTrace.class);
                                    startActivity(i);
                                    finish();
                                    dialog.dismiss();
                                    next.setEnabled(true);

                                }
                            });

                            dialog.show();

                            // ********** end of custom dialog box
                        }catch (Exception e){
                            next.setEnabled(true);
                            e.printStackTrace();
                        }


                    } else {
                        next.setEnabled(true);
                        Toast.makeText(context, "All * marked fields are mandatory", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    next.setEnabled(true);
                    Toast.makeText(context, "All * marked fields are mandatory", Toast.LENGTH_SHORT).show();
                    next.setEnabled(true);
                }
                next.setEnabled(true);
            }

        });


        //*****************camera click listener
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can take pictures, and in that case the
                // tap does nothing.
                if (i.resolveActivity(getPackageManager()) != null) {
                    // Inserting a MediaStore entry titled temp.jpg first gives a URI, and
                    // EXTRA_OUTPUT tells the camera app to write the full-size image there.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                    mCapturedImageURI = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    startActivityForResult(i, 2);
                }
            }
        });

    }

}
