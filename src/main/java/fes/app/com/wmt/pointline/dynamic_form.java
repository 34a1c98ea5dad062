/*
 * Refreshes a dynamic survey form screen each time it resumes, rebuilding its photo grid and its
 * language list from two local SQLite databases. Photo rows come from the query held in
 * query_for_photos, run on "dynamic_question_fra_tool". Each row becomes a MyImage item with a
 * file path and description, and its question_id is collected in the same order. Both lists are
 * handed to ImageAdapter, which backs gridView. Languages are then read from the "languages" table
 * of "WM_TOOL", and the first id becomes the selected language.
 */
package fes.app.com.wmt.pointline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.SubMenu;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.button.MaterialButton;
import fes.app.com.wmt.DATA.ImageAdapter;
import fes.app.com.wmt.DATA.MyImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import com.google.android.material.textfield.TextInputLayout;
import fes.app.com.wmt.DATA.GetDateTime;
import fes.app.com.wmt.DATA.GetValueFromDatabase;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.Map.User_Registration;
import fes.app.com.wmt.R;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.google.android.material.textfield.TextInputEditText;
import java.util.List;
import java.util.Locale;
import android.app.Activity;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.Spinner;
import fes.app.com.wmt.DATA.Validation;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import javax.net.ssl.HttpsURLConnection;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import androidx.core.content.FileProvider;
import com.bumptech.glide.Glide;
import org.json.JSONException;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.WindowManager;
import com.github.gcacace.signaturepad.views.SignaturePad;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Activity for the form; most fields hold form, location and input state, and onResume below is
 * the step that refills the shared lists.
 */
public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {

    AutoCompleteTextView spDistrict;
    AutoCompleteTextView spDataCollectionType;

    ArrayAdapter adapter5;
    private String form_name, form_id, form_type;
    private String form_type_id_str;

    private String state;
    private String district;
    private String block;
    private String blockname;
    private String block_id_str;
    private String villagename;
    private String village;
    private String village_id_str;
    private LocationManager locManager;


    ArrayList taluka = new ArrayList();


    ArrayList q = new ArrayList();
    ArrayList type1 = new ArrayList();
    private String land_type;
    String picturePath;
    ArrayList val = new ArrayList();
    ArrayList mandatory_list = new ArrayList();
    TextView txtLabel, txtArea;

    LayoutInflater inflater;
    private String Label;
    private String Area_dist;

    ProgressBar pb;


    private String Points;

    private String villageID;
    private String blockID;
    private String dis_id_str;
    private String image_path;

    String photo_question_id;


    private static final int REQUEST_IMAGE_CAPTURE = 2;
    private static final int RESULT_LOAD_IMAGE = 1;


    String signature_p, image_location;

    private String question_temp_type;
    private String disname;
    private String surveyname;


    private String question_temp_id;

    /**
     * Set in onResume to the id of the first row read from the languages table, as a string.
     */
    private String id_lang_select;
    private int userid;
    private int flag_category;
    private String user_id;
    private String getForm_id;
    private String st_id_str;


    final Context context = this;
    Cursor cursor;
    Cursor cursor1;
    MaterialButton b_image;
    MaterialButton next;



    AutoCompleteTextView spPanchayat;
    AutoCompleteTextView spBlock;
    AutoCompleteTextView spVillage;
    AutoCompleteTextView choose_landtype;
    EditText edtState;
    EditText edtDistrict;
    EditText edtBlock;
    EditText edtVillage;
    EditText edtPanchayat;



    LinearLayout linear_state;
    LinearLayout linear_district;
    LinearLayout linear_block;
    LinearLayout linear_village;


    ArrayList panchayat = new ArrayList();
    AutoCompleteTextView spState;
    HashMap<String, String> hm = new HashMap<>();
    Set<String> hs = new HashSet<>();

    HashMap<String, String> conditionmap = new HashMap<>();
    /**
     * Filled with one question_id per photo row, in the same order as images, and passed to
     * ImageAdapter with it.
     */
    ArrayList delete_array = new ArrayList<>();


    SharedPreferences keyUSERdetails;
    SQLiteDatabase SQLITEDATABASE;
    SQLiteDatabase SQLITEDATABASE1;
    private String mydate;
    SubMenu sMenu;
    /**
     * Index-aligned with lang_name: entry i of each comes from the same languages row.
     */
    ArrayList lang_id = new ArrayList();
    ArrayList lang_name = new ArrayList();
    Menu menu;


    /**
     * Cleared and refilled on every resume, then shared with the ImageAdapter built there.
     */
    private ArrayList<MyImage> images;
    private static final int CAMERA_REQUEST = 1888;
    ImageAdapter imageAdapter;
    GridView gridView;

    /**
     * Run verbatim in onResume; the rows it returns must have uri, description and question_id
     * columns or getColumnIndex gives -1 and the read fails inside the catch.
     */
    private String query_for_photos;


    private String getdevice_id;
    LinearLayout ll;


    ImageView imgView;
    ImageView imag_p;
    Button btn_cam;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;

    private static final String IMAGE_DIRECTORY_NAME = "FES";
    private Uri fileUri;

    private Uri common_uri_for_captured;

    private Uri pick_fle;

    int k;
    LinearLayout viewProductLayout;
    boolean spinnerret;
    ImageButton btnCamera;

    String result1 = null;
    String line = null;
    InputStream is = null;
    String result = null;


    JSONObject jsonobject;


    RadioButton r1, r2;

    boolean checked4;


    boolean flag;
    boolean flag1;

    private String description;
    boolean a;
    TextView geoTrace;
    private Uri mCapturedImageURI;
    LinearLayout viewSection;
    boolean getImage;

    EditText editTextShowLocation;

    boolean editret;
    boolean Radioret;

    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    RadioGroup rg;

    boolean flag_number;


    boolean date_boolean;
    boolean image_boolean;
    boolean multi_image_boolean;
    boolean sign_boolean;
    // Saved answers of category 4 that show or hide other rows; uigeneration puts them back once
    // every row of the form exists.
    ArrayList<Runnable> restore_answers = new ArrayList<>();

    private ArrayList image_array = new ArrayList();
    private ArrayList mi_array = new ArrayList();
    private String uiresult = "";

    ArrayList land_type_des = new ArrayList();

    ArrayList land_type_id = new ArrayList();

    ArrayList survey_name_id = new ArrayList();

    ArrayList state_arr = new ArrayList();

    ArrayList state_id = new ArrayList();

    ArrayList dis_arr = new ArrayList();

    ArrayList dis_id = new ArrayList();

    ArrayList block_arr = new ArrayList();

    ArrayList block_id = new ArrayList();

    ArrayList village_arr = new ArrayList();

    ArrayList village_id = new ArrayList();

    ArrayList form_type_arr = new ArrayList();

    ArrayList form_type_id = new ArrayList();

    ArrayList form_type_labels_uids = new ArrayList();




    /**
     * Rebuilds the grid and language data from the databases, so changes made on other screens
     * appear when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // reload content here

        images.clear();
        delete_array.clear();
        // The language lists are appended to below, so they are emptied first; otherwise each
        // resume would add another copy of every language.
        lang_id.clear();
        lang_name.clear();

        try {
            // Redraws the grid after images was emptied; if gridView was never set, the exception
            // is printed and the reload still goes on.
            gridView.invalidateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            String query = query_for_photos;
            SQLiteDatabase photoDatabase = this.openOrCreateDatabase("dynamic_question_fra_tool", MODE_PRIVATE, null);
            Cursor cursor = photoDatabase.rawQuery(query, null);
            Uri uri;
            // Reads rows until isLast; on an empty result moveToFirst fails, the first getString
            // throws, the catch swallows it and no new adapter is set.
            for (cursor.moveToFirst(); ; cursor.moveToNext()) {

                uri = Uri.parse(cursor.getString(cursor.getColumnIndex("uri")));
                // get the file path now
                MyImage obj_item = new MyImage();

                String imagePath = new File(uri.getPath()).getAbsolutePath().toString();

                obj_item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                // Appended in step with images.add below, so position n in the grid and in
                // delete_array refer to the same row.
                delete_array.add(cursor.getString(cursor.getColumnIndex("question_id")));

                obj_item.setPath(imagePath);
                images.add(obj_item);

                if (cursor.isLast()) {
                    break;
                }
            }

            cursor.close();
            photoDatabase.close();
            // A new adapter is built on every resume instead of updating the old one, so the grid
            // always reflects the freshly read lists.
            imageAdapter = new ImageAdapter(this, images, delete_array);
            imageAdapter.notifyDataSetChanged();
            gridView.setAdapter(imageAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            String query_for_language = "SELECT * FROM languages";
            SQLiteDatabase languageDatabase = this.openOrCreateDatabase("WM_TOOL", MODE_PRIVATE, null);
            // Same read pattern as the photo loop; an empty languages table throws on the first
            // read, so lang_id.get(0) is never reached and id_lang_select keeps its earlier value.
            Cursor cursor1 = languageDatabase.rawQuery(query_for_language, null);


            for (cursor1.moveToFirst(); ; cursor1.moveToNext()) {
                String id = cursor1.getString(cursor1.getColumnIndex("id"));
                String nname = cursor1.getString(cursor1.getColumnIndex("language_name"));

                lang_id.add(id);
                lang_name.add(nname);

                if (cursor1.isLast()) {
                    break;
                }

            }
            // Closed only once the loop completes; if a read throws part way, the catch is reached
            // and this close is skipped.
            cursor1.close();
            languageDatabase.close();
            // the first language is the default selection
            id_lang_select = String.valueOf(lang_id.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Keeps what the camera or gallery result needs, for when the system recreates this screen
     * while the other app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
        outState.putString("question_temp_type", question_temp_type);
        outState.putString("question_temp_id", question_temp_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
            common_uri_for_captured = fileUri;
            question_temp_type = savedInstanceState.getString("question_temp_type");
            question_temp_id = savedInstanceState.getString("question_temp_id");
        }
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
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SQLiteDatabase db = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM photo_description WHERE  formid='9999';");
            db.close();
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
        // The save writes one summary row per entry into geopoint (points) or polygon (the rest).
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS geopoint(form_name VARCHAR,geopoint TEXT,username VARCHAR,date VARCHAR,photo_uri VARCHAR,user_id VARCHAR,dbname VARCHAR,tablename VARCHAR,formid VARCHAR);");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS polygon(form_name VARCHAR,geopoint TEXT,username VARCHAR,date VARCHAR,photo_uri VARCHAR,user_id VARCHAR,dbname VARCHAR,tablename VARCHAR,formid VARCHAR);");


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
        // The stored "date" value, empty if never written, is passed to loadForms together with the
        // list address.
        final String date = key.getString("date", "");



        // The dialog cannot be cancelled. It is dismissed only after loadForms returns inside the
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
                // stays up until loadForms finishes.
                loadForms("https://survey-service.example/1.0/form/list-forms.json",date,form_type_id);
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
                Label = "Polygon";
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
                // the user_id extra. setState and setDistrict receive names, while setBlock and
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

                setState(get_state_);
                setDistrict(get_state_id, get_district_);

                System.out.println("calling 4 setblock");
                setBlock(get_dis_id, get_block);
                setVillage(get_block_id, get_village);
                st_id_str = get_state_id;
                dis_id_str = get_dis_id;
                block_id_str = get_block_id;
                village_id_str = getValue(user_id, "village_id");
                int data_type_index = form_type_id.indexOf(getValue(user_id, "data_type_id"));
                if (data_type_index >= 0) {
                    spDataCollectionType.setText(String.valueOf(form_type_arr.get(data_type_index)), false);
                }

                Label = getValue(user_id, "category");
                txtArea.setText("");
                Area_dist = getValue(user_id, "area");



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
                    if (statename != null) {
                        setState(statename);
                        setDistrict(stateid, distname);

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

                                // A level already typed because a level above was "OTHER" keeps its typed text.
                                if (!"OTHER".equals(dis_id_str))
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
                                if (!"OTHER".equals(block_id_str))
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
                                if (!"OTHER".equals(village_id_str))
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
                        // For example, "Crop Land" becomes "Crop_Land_". The result of removeLastChar
                        // then gets "_" and the GetDateTime.datetime value appended.
                        form_name = form_name.replace(" ", "_");
                        form_name = form_name + "_";
                        GetDateTime ob = new GetDateTime();
                        String FULL_date = ob.datetime();
                        form_name = removeLastChar(form_name);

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
                    startActivityForResult(i, REQUEST_IMAGE_CAPTURE);
                }
            }
        });

    }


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
        c.close();
        SQLDATABASE.close();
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
                            SQLDB.close();
                            return true;
                        }
                    }
                    {cursor.close();
                    SQLDB.close();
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
                        SQLDB.close();
                        return  true;
                    }
                    cursor.close();
                    SQLDB.close();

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
        SQLDATABASE.close();
        // The adapter wraps state_arr itself, which keeps positions aligned with state_id.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,state_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spState.setAdapter(dataAdapter);
    }

    /**
     * Same loading as setState(), and then puts the given state text into spState.
     */
    public void setState(String state){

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
        SQLDATABASE.close();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,state_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spState.setAdapter(dataAdapter);
        // Uses setText without the filter flag, so unlike setBlock and setVillage it can start the
        // AutoCompleteTextView's filtering.
        if(state != null) {
            spState.setText(state);
        }
    }
    /**
     * Loads the districts of one state and then writes the given district text into spDistrict.
     */
    public void setDistrict(String state_id,String district) {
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
        SQLDATABASE.close();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown,dis_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);

        spDistrict.setAdapter(dataAdapter);
        if(district != null) {
            spDistrict.setText(district);

        }
    }
    /**
     * Same query as setDistrict(state_id, district), but without setting any text in spDistrict.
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
        SQLDATABASE.close();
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
        SQLDATABASE.close();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown, block_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spBlock.setAdapter(dataAdapter);
        System.out.println("comparevalue"+block);
        // An empty block string leaves the field as it is; setText with false fills it without
        // opening the filtered suggestion list.
        if((block != null)&&(!block.equals(""))){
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
        SQLDATABASE.close();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.dropdown, village_arr);

        dataAdapter.setDropDownViewResource(R.layout.dropdown);
        spVillage.setAdapter(dataAdapter);
        if((village != null)&&(!village.equals(""))) {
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
        int saved_position = -1;
        try {
            land_type_des.clear();
            land_type_id.clear();
            if(cursor1.getCount()>0){
                cursor1.moveToFirst();
                do {
                    String id=cursor1.getString(cursor1.getColumnIndex("id"));
                   System.out.println("id is" + id);
                   if (id.equals(form_id)) {
                        // The saved form of category 4 is chosen below, as when the user picks it.
                        saved_position = land_type_id.size();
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
        if (saved_position >= 0) {
            choose_landtype.setText(String.valueOf(land_type_des.get(saved_position)), false);
            choose_landtype.getOnItemClickListener().onItemClick(null, null, saved_position, saved_position);
        }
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
        for (Runnable restore : restore_answers) {
            try {
                restore.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        restore_answers.clear();
    }

    /**
     * Builds the row for one question. que_id must parse as an int: the row, its label and its
     * input all take it as their id. A non-numeric id throws NumberFormatException out of ui
     * before anything is attached. options holds '#'-separated choices for radio, checkbox and
     * multi-select, or the input kind for edittext. item_options holds '#'-separated option ids
     * that Config turns into labels. mode 4 puts saved_value back into the row of every
     * answering type, and the saved photos and signature into theirs. extra_value_5 and
     * extra_value_7 aren't read here.
     */
    public void ui(final String type, final String options, final String item_options, final String question, final String que_id, final String dependency, LinearLayout viewProductLayout, LinearLayout.LayoutParams params, String extra_value_5,
                   final String condition , String extra_value_7, final String hint, final String mandatory, String saved_value, int mode){
        // Every case puts its views into this vertical row. Because the row carries the question
        // id, a search of the form by that id reaches the row before any of its children, and the
        // show/hide logic depends on that.
        ll  = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setId(Integer.parseInt(que_id));
        LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // params1 gives the inputs it is applied to a 10 px margin above and below. The row itself
        // is attached with the caller's params.
        params1.setMargins(0, 10 , 0, 10);
        // Most cases share one label pattern. With an empty hint the label sits alone in the row.
        // Otherwise it shares a horizontal strip with an info icon whose click passes hint to
        // showInternetDialog. A mandatory string of exactly "1" adds a trailing " *" to the label
        // text.
        switch(type)
        {
            // text rows show a floating-hint field with a plain-text keyboard. No watcher is
            // attached in this case, so typed text reaches neither hm nor any flag.
            case "text":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final ImageView text_iv = new ImageView(this);
                final TextView questionView;
                if(hint.equals(""))
                {
                    questionView = new TextView(this);
                    questionView.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView.setId(Integer.parseInt(que_id));
                    questionView.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView.setText(question+" *");
                    }
                    else
                    {
                        questionView.setText(question);
                    }
                    ll.addView(questionView);
                }
                else
                {
                    // The second setLayoutParams replaces the first, so the strip ends with full
                    // width and height and weight 1. The label inside gets weight 0.1 and the icon
                    // 0.9.
                    LinearLayout ll_question_hint = new LinearLayout(context);
                    ll_question_hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView = new TextView(this);
                    questionView.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView.setId(Integer.parseInt(que_id));
                    questionView.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView.setText(question+" *");
                    }
                    else
                    {
                        questionView.setText(question);
                    }
                    questionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,0.1f));

                    text_iv.setBackgroundResource(R.drawable.i_ic);
                    text_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    text_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint.addView(questionView);
                    ll_question_hint.addView(text_iv);
                    ll.addView(ll_question_hint);

                }

                // The text_input_layout resource must contain a TextInputEditText with id
                // editText. The label is hidden and its text, star included, becomes the floating
                // hint, so the question is shown inside the field until it gains focus.
                final TextInputLayout input_et1 = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView.setVisibility(View.GONE);
                input_et1.setHint(questionView.getText());
                final TextInputEditText text = input_et1.findViewById(R.id.editText);
                final TextView customOptionsName = questionView;
                // The question label is only shown while the field has focus; otherwise the hint shows it
                text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName.setVisibility(View.VISIBLE);
                            // The icon copies the label's visibility. It starts visible, but after
                            // the first focus change it shows and hides together with the label.
                            text_iv.setVisibility(customOptionsName.getVisibility());
                            input_et1.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName.setVisibility(View.GONE);
                            text_iv.setVisibility(customOptionsName.getVisibility());
                            input_et1.setHintEnabled(true);
                        }
                    }
                });

                // The edit text also takes the question id, so row, label and field share one id.
                // Lookups by that id from the form find the row first, because the row is searched
                // before its children.
                text.setId(Integer.parseInt(que_id));
                text.setInputType(InputType.TYPE_CLASS_TEXT);
                if(mode==4)
                {
                    text.setText(saved_value);
                }
                ll.addView(input_et1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // edittext rows differ from text rows in three ways: a saved-value prefill, a keyboard
            // chosen from options, and a watcher that validates and stores the answer and reveals
            // dependent rows.
            case "edittext":
                final ImageView edittext_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView1;
                if(hint.equals(""))
                {
                    questionView1 = new TextView(this);
                    questionView1.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView1.setId(Integer.parseInt(que_id));
                    questionView1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView1.setText(question+" *");
                    }
                    else
                    {
                        questionView1.setText(question);
                    }
                    ll.addView(questionView1);
                }
                else
                {
                    LinearLayout ll_question_hint_edit = new LinearLayout(context);
                    ll_question_hint_edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_edit.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_edit.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView1 = new TextView(this);
                    questionView1.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView1.setId(Integer.parseInt(que_id));
                    questionView1.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView1.setText(question+" *");
                    }
                    else
                    {
                        questionView1.setText(question);
                    }
                    questionView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    edittext_iv.setBackgroundResource(R.drawable.i_ic);
                    edittext_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    edittext_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_edit.addView(questionView1);
                    ll_question_hint_edit.addView(edittext_iv);
                    ll.addView(ll_question_hint_edit);

                }
                final TextInputLayout input_et = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView1.setVisibility(View.GONE);
                input_et.setHint(questionView1.getText());
                final TextInputEditText et = input_et.findViewById(R.id.editText);
                final TextView customOptionsName_edit = questionView1;
                et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_edit.setVisibility(View.VISIBLE);
                            edittext_iv.setVisibility(customOptionsName_edit.getVisibility());
                            input_et.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_edit.setVisibility(View.GONE);
                            edittext_iv.setVisibility(customOptionsName_edit.getVisibility());
                            input_et.setHintEnabled(true);
                        }
                    }
                });
                // The prefill happens before the watcher is attached further down, so a restored
                // value doesn't trigger it. hm, flag and the dependent rows stay unchanged until
                // the user edits the field.
                if(mode==4)
                {
                    if(!saved_value.equals("")) {
                        et.setText(saved_value);
                    }
                }
                et.setId(Integer.parseInt(que_id));
                // options picks the keyboard: number, text, mobile or number_decimal. Any other
                // value leaves whatever input type the layout resource set.
                switch (options) {
                    case "number":
                        et.setInputType(InputType.TYPE_CLASS_NUMBER);
                        break;
                    case "text":
                        et.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case "mobile":
                        et.setInputType(InputType.TYPE_CLASS_PHONE);
                        break;
                    case "number_decimal":
                        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                }
                // The field is added with params1, giving it the 10 px vertical margins. Unlike
                // the text, decimal and number rows, this row doesn't get setMargins.
                ll.addView(input_et,params1);
                viewProductLayout.addView(ll,params);
                et.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs after every edit. A mandatory field with an empty value shows
                        // "Value required" and clears flag; any other value clears the error and
                        // sets flag. Non-mandatory fields always set flag, whatever they hold.
                        String value = et.getText().toString();
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et.setError(null);
                                flag = true;
                            } else {
                                et.setError("Value required");
                                flag = false;
                            }
                        } else {
                            flag=true;
                        }
                        String temp1 =  et.getText().toString();
                        // The replacement "\\_" is a regex-escaped underscore, so every apostrophe
                        // becomes '_' and "it's" is stored as "it_s". The value is stored even
                        // when empty, so clearing the field leaves an empty entry under que_id
                        // rather than removing the key.
                        temp1	=    temp1.replaceAll("'","\\_");
                        hm.put(que_id, temp1);
                        // Any input reveals the dependent questions listed in "dependency"
                        try{
                            ArrayList<String> dependency1 = new ArrayList<>();
                            // dependency is split on the literal word delimit. "14delimit15" shows
                            // rows 14 and 15 on every edit, even one that empties the field, and
                            // this watcher never hides them again. An empty dependency yields a
                            // single empty id whose parse fails and lands in the catch.
                            dependency1.addAll(Arrays.asList(dependency.split("delimit")));
                            int con_size = dependency1.size();

                            for(int p=0; p<con_size; p++){
                                String selected_condition = dependency1.get(p);
                                // The outer lookup searches the form for the first view with that
                                // id. That view is the target row, since a view matches its own id
                                // before its children are searched. The inner lookup on that row
                                // returns the row itself, so the whole row changes visibility. If
                                // no row has the id, the first lookup returns null and the catch
                                // below reports it.
                                viewProductLayout.findViewById(Integer.parseInt(selected_condition)).findViewById(Integer.parseInt(selected_condition)).setVisibility(View.VISIBLE);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;

            // decimal rows are built like edittext rows, but the keyboard is fixed to signed
            // decimal and the watcher only updates flag_number. The typed value isn't put in hm,
            // and no rows are revealed.
            case "decimal":
                final ImageView decimal_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView2;
                if(hint.equals(""))
                {
                    questionView2 = new TextView(this);
                    questionView2.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView2.setId(Integer.parseInt(que_id));
                    questionView2.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView2.setText(question+" *");
                    }
                    else
                    {
                        questionView2.setText(question);
                    }
                    ll.addView(questionView2);
                }
                else
                {
                    LinearLayout ll_question_hint_decimal = new LinearLayout(context);
                    ll_question_hint_decimal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_decimal.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_decimal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView2 = new TextView(this);
                    questionView2.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView2.setId(Integer.parseInt(que_id));
                    questionView2.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView2.setText(question+" *");
                    }
                    else
                    {
                        questionView2.setText(question);
                    }
                    questionView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    decimal_iv.setBackgroundResource(R.drawable.i_ic);
                    decimal_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    decimal_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_decimal.addView(questionView2);
                    ll_question_hint_decimal.addView(decimal_iv);
                    ll.addView(ll_question_hint_decimal);

                }
                final TextInputLayout input_number1 = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView2.setVisibility(View.GONE);
                input_number1.setHint(questionView2.getText());
                final TextInputEditText et_number1 = input_number1.findViewById(R.id.editText);
                final TextView customOptionsName_decimal = questionView2;
                et_number1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_decimal.setVisibility(View.VISIBLE);
                            decimal_iv.setVisibility(customOptionsName_decimal.getVisibility());
                            input_number1.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_decimal.setVisibility(View.GONE);
                            decimal_iv.setVisibility(customOptionsName_decimal.getVisibility());
                            input_number1.setHintEnabled(true);
                        }
                    }
                });
                if(mode==4)
                {
                    if(!saved_value.equals("")) {
                        et_number1.setText(saved_value);
                    }
                }
                et_number1.setId(Integer.parseInt(que_id));
                // The combined flags accept digits with an optional leading sign and decimal
                // point, so an entry such as -3.5 can be typed.
                et_number1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                ll.addView(input_number1,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_number1.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number1.getText().toString();
                        // flag_number is shared with every number and decimal row. Whichever of
                        // them was edited last decides its value, so an empty mandatory field can
                        // be masked by a later edit elsewhere.
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number1.setError(null);
                                flag_number = true;
                            } else {
                                et_number1.setError("Value required");
                                flag_number = false;
                            }
                        } else {
                            flag_number=true;
                        }
                    }
                });
                break;
            // number rows match decimal rows, including the shared flag_number, except that they
            // have no saved-value prefill and accept plain digits only.
            case "number":
                final ImageView number_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView3;
                if(hint.equals(""))
                {
                    questionView3 = new TextView(this);
                    questionView3.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView3.setId(Integer.parseInt(que_id));
                    questionView3.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView3.setText(question+" *");
                    }
                    else
                    {
                        questionView3.setText(question);
                    }
                    ll.addView(questionView3);
                }
                else
                {
                    LinearLayout ll_question_hint_number = new LinearLayout(context);
                    ll_question_hint_number.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_number.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_number.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView3 = new TextView(this);
                    questionView3.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView3.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView3.setId(Integer.parseInt(que_id));
                    questionView3.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView3.setText(question+" *");
                    }
                    else
                    {
                        questionView3.setText(question);
                    }
                    questionView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    number_iv.setBackgroundResource(R.drawable.i_ic);
                    number_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    number_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_number.addView(questionView3);
                    ll_question_hint_number.addView(number_iv);
                    ll.addView(ll_question_hint_number);

                }
                final TextInputLayout input_number = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView3.setVisibility(View.GONE);
                input_number.setHint(questionView3.getText());
                final TextInputEditText et_number = input_number.findViewById(R.id.editText);
                final TextView customOptionsName_number = questionView3;
                et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_number.setVisibility(View.VISIBLE);
                            number_iv.setVisibility(customOptionsName_number.getVisibility());
                            input_number.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_number.setVisibility(View.GONE);
                            number_iv.setVisibility(customOptionsName_number.getVisibility());
                            input_number.setHintEnabled(true);
                        }
                    }
                });
                et_number.setId(Integer.parseInt(que_id));

                et_number.setInputType(InputType.TYPE_CLASS_NUMBER);
                if(mode==4)
                {
                    et_number.setText(saved_value);
                }

                ll.addView(input_number,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_number.addTextChangedListener(new TextWatcher() {
                    boolean ret=true;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = et_number.getText().toString();
                        if(mandatory.equals("1")) {
                            if (!value.equals("")) {
                                et_number.setError(null);
                                flag_number = true;
                            } else {
                                et_number.setError("Value required");
                                flag_number = false;
                            }
                        } else {
                            flag_number=true;
                        }
                    }
                });
                break;

            // radio rows build one RadioButton per '#'-separated entry of options and store the
            // chosen button's text. The selection can also show or hide other rows according to
            // condition or dependency.
            case "radio":
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView4 = new TextView(this);
                    questionView4.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView4.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView4.setId(Integer.parseInt(que_id));
                    questionView4.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView4.setText(question+" *");
                    }
                    else
                    {
                        questionView4.setText(question);
                    }
                    ll.addView(questionView4);
                }
                else
                {
                    LinearLayout ll_question_hint_radio = new LinearLayout(context);
                    ll_question_hint_radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_radio.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_radio.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView5 = new TextView(this);
                    questionView5.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView5.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView5.setId(Integer.parseInt(que_id));
                    questionView5.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView5.setText(question+" *");
                    }
                    else
                    {
                        questionView5.setText(question);
                    }
                    questionView5.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView info_iv = new ImageView(context);
                    info_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_info_icon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    info_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_radio.addView(questionView5);
                    ll_question_hint_radio.addView(info_iv);
                    ll.addView(ll_question_hint_radio);

                }
                RadioGroup radiogroup = new RadioGroup(this);
                radiogroup.setId(Integer.parseInt(que_id));
                // An empty options leaves the group without buttons or a listener, so the row
                // shows only its label. "Red#Green#Blue" gives three buttons in that order, each
                // added with params1.
                if (options.length() != 0) {
                    List<String> elephantList = Arrays.asList(options.split("#"));
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(elephantList);
                    int j = arrayList.size();
                    for (int i = 0; i < j; i++) {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(arrayList.get(i));
                        radioButton.setTextSize(25);
                        radiogroup.addView(radioButton,params1);
                    }
                    radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // The checked id is read back from the group, and the button is looked
                            // up inside that group. The button's text is both the value compared
                            // against the conditions and the answer stored at the end.
                            int selectedId = group.getCheckedRadioButtonId();
                            RadioButton radioButton = group.findViewById(selectedId);
                            String selected_option = radioButton.getText().toString();
                            try {
                                // "dependency" holds "option,id[delimit id...]" entries separated by "/"
                                if(condition.contains("delimit")) {
                                    ArrayList<String> dependency1 = new ArrayList<>();
                                    // Which branch runs depends on condition containing the word
                                    // delimit, while the entries themselves are read from
                                    // dependency.
                                    dependency1.addAll(Arrays.asList(dependency.split("/")));

                                    int con_size = dependency1.size();
                                    // Example: with dependency "Yes,12delimit13/No,14" and Yes
                                    // chosen, the first entry shows rows 12 and 13 and the second
                                    // hides row 14; choosing No reverses both. An entry without a
                                    // comma makes split[1] throw, and the catch skips the
                                    // remaining entries.
                                    for(int p=0; p<con_size; p++){
                                        String individual_data = dependency1.get(p);
                                        String[] split = individual_data.split(",");
                                        String selected_condition = split[0];
                                        ArrayList<String> con_data = new ArrayList<>();
                                        if(split[1].contains("delimit")) {
                                            con_data.addAll(Arrays.asList(split[1].split("delimit")));
                                            if (selected_option.equals(selected_condition)) {
                                                for(int q=0; q< con_data.size(); q++) {
                                                    String id = con_data.get(q);
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                            }
                                            else {
                                                for(int q=0; q< con_data.size(); q++) {
                                                    String id = con_data.get(q);
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        else {
                                            String id = split[1];
                                            if (selected_option.equals(selected_condition)) {
                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                            }
                                            else {
                                                viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                else {
                                    // "condition" is "id#option"
                                    String[] split = condition.split("#");
                                    String id = split[0];
                                    // With condition "12#Yes", choosing Yes shows row 12 and any
                                    // other choice hides it. A condition without '#' makes
                                    // split[1] go out of range, so no row changes.
                                    if (selected_option.equals(split[1])) {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            // Storing runs after the try, so a failed lookup or a malformed
                            // condition doesn't stop the choice from being recorded. Apostrophes
                            // become underscores here as in the edittext rows.
                            selected_option	=  selected_option.replaceAll("'","\\_");
                            hm.put(que_id, selected_option);
                        }
                    });
                }
                if(mode==4)
                {
                    restoreChoice(radiogroup, saved_value);
                }
                // Radio, section and label rows get the border_for_forms background. The group is
                // added with params1 and then given a 10 px bottom margin through setMargins.
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(radiogroup,params1);
                setMargins(radiogroup,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // yesno rows take their button labels from item_options ids, each passed to
            // Config.getLabelByToolReferenceID with the kind "Option". Conditions are compared
            // against these displayed labels.
            case "yesno":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView15 = new TextView(this);
                    questionView15.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView15.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView15.setId(Integer.parseInt(que_id));
                    questionView15.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView15.setText(question+" *");
                    }
                    else
                    {
                        questionView15.setText(question);
                    }
                    ll.addView(questionView15);
                }
                else
                {
                    LinearLayout ll_question_hint_yesno = new LinearLayout(context);
                    ll_question_hint_yesno.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_yesno.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_yesno.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView16 = new TextView(this);
                    questionView16.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView16.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView16.setId(Integer.parseInt(que_id));
                    questionView16.setBackgroundColor(Color.WHITE);
                    questionView16.setText(question);
                    questionView16.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView yesno_iv = new ImageView(context);
                    yesno_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_yesno = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    yesno_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_yesno.addView(questionView16);
                    ll_question_hint_yesno.addView(yesno_iv);
                    ll.addView(ll_question_hint_yesno);

                }
                RadioGroup radiogroup_yesno = new RadioGroup(this);
                radiogroup_yesno.setId(Integer.parseInt(que_id));
                // The guard tests a constant non-empty string, so buttons and listener are built
                // whenever this case runs. An empty item_options still passes one empty id to the
                // label lookup, giving one button.
                if ("Yes#No".length() != 0) {
                    List<String> yesno_items_id = Arrays.asList(item_options.split("#"));
                    ArrayList<String> yesno_items = new ArrayList<>();
                    for (int i = 0; i < yesno_items_id.size(); i++) {
                        yesno_items.add(Config.getLabelByToolReferenceID(this, yesno_items_id.get(i), "Option"));
                    }
                    ArrayList<String> yesno_list = new ArrayList<>();
                    yesno_list.addAll(yesno_items);
                    int yesno_count = yesno_list.size();
                    for (int i = 0; i < yesno_count; i++) {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setText(yesno_list.get(i));
                        radioButton.setTextSize(25);
                        radiogroup_yesno.addView(radioButton,params1);
                    }
                    radiogroup_yesno.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            int selectedId = group.getCheckedRadioButtonId();
                            RadioButton radioButton = group.findViewById(selectedId);
                            String selected_option = radioButton.getText().toString();
                            String[] split = new String[0];
                            try {
                                // "id1,id2#option" toggles several questions together
                                if(condition.contains(",")) {
                                    String[] condition_data = condition.split("#");
                                    String ids = condition_data[0];
                                    String value = condition_data[1];
                                    ArrayList<String> id_list = new ArrayList<>();
                                    id_list.addAll(Arrays.asList(ids.split(",")));
                                    // Example: condition "12,13#Yes" shows rows 12 and 13 when the
                                    // chosen label equals Yes and hides both otherwise. The outer
                                    // loop repeats the same pass once per id, which leaves the
                                    // same end state.
                                    for(int p=0; p< id_list.size(); p++) {
                                        if (selected_option.equals(value)) {
                                            for(int q=0; q< id_list.size(); q++) {
                                                String section_id = id_list.get(q);
                                                viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.VISIBLE);
                                            }
                                        }
                                        else {
                                            for(int q=0; q< id_list.size(); q++) {
                                                String section_id = id_list.get(q);
                                                viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                                else {
                                    // A single target uses "id#label". A condition without '#'
                                    // leaves split with one element, so split[1] is out of range;
                                    // the outer catch reports it and the answer is still stored
                                    // below.
                                    try {
                                        split = condition.split("#");
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = split[0];
                                    if (selected_option.equals(split[1])) {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            selected_option	=  selected_option.replaceAll("'","\\_");
                            hm.put(que_id, selected_option);
                        }
                    });
                }
                if(mode==4)
                {
                    restoreChoice(radiogroup_yesno, saved_value);
                }
                setMargins(radiogroup_yesno,0,0,0,10);
                ll.addView(radiogroup_yesno,params1);
                viewProductLayout.addView(ll,params);
                break;

            // checkbox rows show the label and one CheckBox per '#'-separated option, so "A#B"
            // gives two boxes. There is no hint icon. Each change stores the checked labels joined
            // with commas in hm, as multi-select does; no flag is touched.
            case "checkbox":
                final TextView questionView17 = new TextView(this);
                questionView17.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView17.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView17.setId(Integer.parseInt(que_id));
                questionView17.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    questionView17.setText(question+" *");
                }
                else
                {
                    questionView17.setText(question);
                }
                ll.addView(questionView17);
                List<String> checkbox_options = Arrays.asList(options.split("#"));
                ArrayList<String> checkbox_list = new ArrayList<>();
                checkbox_list.addAll(checkbox_options);
                int checkbox_count = checkbox_list.size();
                final LinearLayout checkbox_ll = ll;
                for (int i = 0; i < checkbox_count; i++) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(String.valueOf(checkbox_list.get(i)));
                    checkBox.setTextSize(25);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            final StringBuilder result = new StringBuilder();
                            for (int k = 0; k < checkbox_ll.getChildCount(); k++) {
                                if (checkbox_ll.getChildAt(k) instanceof CheckBox && ((CheckBox) checkbox_ll.getChildAt(k)).isChecked()) {
                                    if (result.length() > 0)
                                        result.append(",");
                                    result.append(((CheckBox) checkbox_ll.getChildAt(k)).getText());
                                }
                            }
                            hm.put(que_id, result.toString().replaceAll("'","\\_"));
                        }
                    });
                    ll.addView(checkBox);
                    if (mode == 4 && Arrays.asList(saved_value.split(",")).contains(checkBox.getText().toString())) {
                        checkBox.setChecked(true);
                    }
                }
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // multi-select rows show a tappable "Select Answer" text. Tapping it opens a
            // multi-choice dialog over the '#'-separated options, and the checked items are stored
            // joined with commas.
            case "multi-select":
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView6 = new TextView(this);
                    questionView6.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView6.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView6.setId(Integer.parseInt(que_id));
                    questionView6.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView6.setText(question+" *");
                    }
                    else
                    {
                        questionView6.setText(question);
                    }
                    ll.addView(questionView6);
                }
                else
                {

                    LinearLayout ll_question_hint_multiselect = new LinearLayout(context);
                    ll_question_hint_multiselect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_multiselect.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_multiselect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView7 = new TextView(this);
                    questionView7.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView7.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView7.setId(Integer.parseInt(que_id));
                    questionView7.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView7.setText(question+" *");
                    }
                    else
                    {
                        questionView7.setText(question);
                    }
                    questionView7.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView multiselect_iv = new ImageView(context);
                    multiselect_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_multiselect = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    multiselect_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_multiselect.addView(questionView7);
                    ll_question_hint_multiselect.addView(multiselect_iv);
                    ll.addView(ll_question_hint_multiselect);

                }

                final RelativeLayout homeSearchRadioButton_tv = new RelativeLayout(this);
                final TextView tv = new TextView(this);
                tv.setTop(10);
                tv.setText("Select Answer");
                tv.setTextSize(25);
                if(mode==4 && !saved_value.equals(""))
                {
                    tv.setText(saved_value);
                    tv.setTextColor(Color.BLACK);
                    hm.put(que_id, saved_value);
                    if(condition.contains("#")) {
                        final String[] saved_condition = condition.split("#");
                        restore_answers.add(new Runnable() {
                            @Override
                            public void run() {
                                viewProductLayout.findViewById(Integer.parseInt(saved_condition[0])).setVisibility(saved_value.contains(saved_condition[1]) ? View.VISIBLE : View.GONE);
                            }
                        });
                    }
                }
                homeSearchRadioButton_tv.addView(tv,params1);
                // The options array is split once, when the row is built, and reused by every
                // dialog opened from this row.
                final String[] array = options.split("#");
                homeSearchRadioButton_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(dynamic_form.this);
                        builder.setTitle(question);
                        // A fresh all-false array is passed on each open, so earlier choices
                        // aren't pre-checked. The item listener is empty, and the list view's own
                        // checked state is what the OK handler reads.
                        builder.setMultiChoiceItems(array, new boolean[array.length], new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            }
                        });
                        // OK is the negative button and Cancel the positive one. Only the OK
                        // handler reads the selection.
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ListView list = ((AlertDialog) dialog).getListView();
                                final StringBuilder result = new StringBuilder();
                                // Both branches join the checked items in list order with commas.
                                // With options "A#B#C" and A and C checked, the result is "A,C";
                                // with nothing checked it is empty.
                                if (list.isItemChecked(list.getCount() - 1)) {
                                    for (int i = 0; i < list.getCount(); i++) {
                                        if (list.isItemChecked(i)) {
                                            if (result.length() > 0)
                                                result.append(",");
                                            result.append(list.getItemAtPosition(i));
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < list.getCount(); i++) {
                                        if (list.isItemChecked(i)) {
                                            if (result.length() > 0)
                                                result.append(",");
                                            result.append(list.getItemAtPosition(i));
                                        }
                                    }
                                }
                                // An empty selection restores "Select Answer" and leaves any
                                // earlier hm entry in place. It clears checked4 only when the row
                                // is mandatory.
                                if(mandatory.equals("1"))
                                {
                                    if (result.toString().trim().equals("")) {
                                        tv.setText("Select Answer");
                                        result.setLength(0);
                                        checked4 = false;
                                    }
                                    else
                                    {
                                        tv.setText(result);
                                        tv.setTextColor(Color.BLACK);
                                        result.toString().replaceAll("'","\\_");
                                        hm.put(que_id,result.toString());
                                        checked4 = true;

                                        try {
                                            String multi_select_result = String.valueOf(result);
                                            // Example: condition "12#B" shows row 12 when the
                                            // joined text contains B as a substring, so "A,BC"
                                            // also matches. Any result without it hides row 12. A
                                            // condition without '#' touches no row.
                                            if(condition.contains("#")) {
                                                String[] split = condition.split("#");
                                                String id = split[0];
                                                if(multi_select_result.contains(split[1])) {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                                else {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        catch ( Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                else
                                {
                                    if (result.toString().trim().equals("")) {
                                        tv.setText("Select Answer");
                                        result.setLength(0);
                                        checked4 = true;
                                    } else {
                                        tv.setText(result);
                                        tv.setTextColor(Color.BLACK);
                                        // Optional answers have apostrophes turned into
                                        // underscores before being stored under que_id.
                                        String temp =result.toString().replaceAll("'","\\_");
                                        hm.put(que_id,temp);
                                        checked4 = true;

                                        try {
                                            String multi_select_result = String.valueOf(result);
                                            if(condition.contains("#")) {
                                                String[] split = condition.split("#");
                                                String id = split[0];
                                                if(multi_select_result.contains(split[1])) {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);
                                                }
                                                else {
                                                    viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                        catch ( Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // checked4 ends true for any optional answer, whether or not
                                    // anything was checked.
                                    checked4 = true;
                                }

                            }
                        });
                        // Cancel only resets the shown text. hm and checked4 keep the values from
                        // the last OK, so a stored answer stays even though the row reads "Select
                        // Answer".
                        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv.setText("Select Answer");
                            }
                        });
                        //create and show the alert dialog
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                ll.addView(homeSearchRadioButton_tv,params1);
                LinearLayout ll_horizontalaLine = new LinearLayout(context);
                ll_horizontalaLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                ll_horizontalaLine.setBackgroundColor(getResources().getColor(R.color.grey));
                ll.addView(ll_horizontalaLine);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // date rows show the label and an orange "Select date" text. Tapping that text opens a
            // date picker, and the chosen date replaces the text.
            case "date":

                ll.setId(Integer.parseInt(que_id));
                final TextView questionView8 = new TextView(this);
                questionView8.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView8.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView8.setId(Integer.parseInt(que_id));
                questionView8.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    questionView8.setText(question+" *");
                }
                else
                {
                    questionView8.setText(question);
                }
                ll.addView(questionView8);
                LinearLayout ll_date = new LinearLayout(context);
                ll_date.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                ll_date.setOrientation(LinearLayout.HORIZONTAL);
                ll_date.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                final TextView customOptionsName1;
                customOptionsName1 = new TextView(this);
                customOptionsName1.setTextColor(Color.parseColor("#FFFFFF"));
                customOptionsName1.setId(Integer.parseInt(que_id));
                customOptionsName1.setBackgroundColor(Color.parseColor("#d35400"));
                customOptionsName1.setText("Select date");
                if(mode==4 && !saved_value.equals(""))
                {
                    customOptionsName1.setText(saved_value);
                    hm.put(que_id, saved_value);
                }
                customOptionsName1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                final ImageView date_iv = new ImageView(context);

                setMargins(ll_date,0,10,0,0);

                ll_date.addView(customOptionsName1);
                ll.addView(ll_date);

                // The text was just set to "Select date", so this sets date_boolean false for a
                // mandatory row and true otherwise. The field is shared, so the row built last
                // decides it until a date is picked.
                if(customOptionsName1.getText().toString().equals("Select date") && mandatory.equals("1"))
                {
                    date_boolean= false;
                }
                else
                {
                    date_boolean = true;
                }



                // Each row has its own calendar that keeps its last picked date, so the picker
                // reopens on that date. Before any pick it starts at the date the row was built.
                final Calendar myCalendar = Calendar.getInstance();
                DialogInterface.OnCancelListener dialogInterface = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        customOptionsName1.setText("Select date");
                    }
                };
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Formatting uses dd/MM/yyyy in Locale.US. monthOfYear is zero-based, and
                        // Calendar.MONTH takes it as is, so day 5 with monthOfYear 2 displays as
                        // 05/03 followed by the four-digit year.
                        String myFormat = "dd/MM/yyyy";
                        SimpleDateFormat    sdf = new SimpleDateFormat(myFormat, Locale.US);
                        customOptionsName1.setText(sdf.format(myCalendar.getTime()));
                        hm.put(que_id, customOptionsName1.getText().toString());
                        date_boolean = true;

                    }

                };
                // A new picker is built on each tap, using the row's listener and the calendar's
                // current year, month and day.
                customOptionsName1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        DatePickerDialog dat = new DatePickerDialog(dynamic_form.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        dat.show();
                    }
                });
                setMargins(ll,0,0,0,10);

                viewProductLayout.addView(ll,params);
                // All three callbacks recompute flag. beforeTextChanged sees the old text and
                // afterTextChanged has the final say, so flag is true once a mandatory row shows a
                // picked date. onDateSet puts the date into hm.
                customOptionsName1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String value = customOptionsName1.getText().toString();
                        if(mandatory.equals("1"))
                        {
                            if (!customOptionsName1.getText().toString().equals("Select date"))
                            {
                                flag = true;

                            }
                            else
                            {
                                flag = false;
                            }
                        }
                        else
                        {
                            flag=true;
                        }
                    }
                });
                break;

            // mobile rows use a phone keyboard and check the number after each edit. Nothing is
            // stored in hm or in a flag.
            case "mobile":
                ImageView mobile_iv = new ImageView(this);
                ll.setId(Integer.parseInt(que_id));
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView9;
                if(hint.equals(""))
                {
                    questionView9 = new TextView(this);
                    questionView9.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView9.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView9.setId(Integer.parseInt(que_id));
                    questionView9.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView9.setText(question+" *");
                    }
                    else
                    {
                        questionView9.setText(question);
                    }
                    ll.addView(questionView9);
                }
                else
                {

                    LinearLayout ll_question_hint_mobile = new LinearLayout(context);
                    ll_question_hint_mobile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_mobile.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_mobile.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    questionView9 = new TextView(this);
                    questionView9.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView9.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView9.setId(Integer.parseInt(que_id));
                    questionView9.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView9.setText(question+" *");
                    }
                    else
                    {
                        questionView9.setText(question);
                    }
                    questionView9.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    mobile_iv.setBackgroundResource(R.drawable.i_ic);
                    mobile_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    mobile_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_mobile.addView(questionView9);
                    ll_question_hint_mobile.addView(mobile_iv);
                    ll.addView(ll_question_hint_mobile);

                }
                final TextInputLayout input_mobile = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.text_input_layout,null);
                questionView9.setVisibility(View.GONE);
                input_mobile.setHint(questionView9.getText());
                final TextInputEditText et_mobile = input_mobile.findViewById(R.id.editText);
                final TextView customOptionsName_mobile = questionView9;
                et_mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_mobile.setVisibility(View.VISIBLE);
                            mobile_iv.setVisibility(customOptionsName_mobile.getVisibility());
                            input_mobile.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_mobile.setVisibility(View.GONE);
                            mobile_iv.setVisibility(customOptionsName_mobile.getVisibility());
                            input_mobile.setHintEnabled(true);
                        }
                    }
                });
                et_mobile.setId(Integer.parseInt(que_id));
                et_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
                if(mode==4)
                {
                    et_mobile.setText(saved_value);
                }
                ll.addView(input_mobile,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                et_mobile.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Ten digits, not starting with 0 or 1
                        if(!et_mobile.getText().toString().matches("^[2-9]{1}[0-9]{1}[0-9]{8}$")){
                            // Example: "9876543210" passes, while "1234567890" or any partial
                            // entry fails. On failure the error is set and focus is pulled back to
                            // the field, after every edit until the pattern matches.
                            et_mobile.setError("Enter Valid Number");
                            et_mobile.requestFocus();
                        }
                    }
                });
                break;
            // section and label rows show only the question text, on the secondPrimary background
            // inside a bordered row. They take no input and store nothing.
            case "section":
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView10  = new TextView(this);
                questionView10.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView10.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView10.setId(Integer.parseInt(que_id));
                questionView10.setBackgroundColor(getResources().getColor(R.color.secondPrimary));
                questionView10.setGravity(4);
                if(mandatory.equals("1"))
                {
                    questionView10.setText(question+" *");
                }
                else
                {
                    questionView10.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(questionView10);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            case "label":
                ll.setId(Integer.parseInt(que_id));
                final TextView questionView14  = new TextView(this);
                questionView14.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                questionView14.setTextColor(getResources().getColor(R.color.colorPrimary));
                questionView14.setId(Integer.parseInt(que_id));
                // This later call overrides the primary colour set two lines above, so label text
                // is white.
                questionView14.setTextColor(Color.WHITE);
                questionView14.setBackgroundColor(getResources().getColor(R.color.secondPrimary));
                questionView14.setGravity(4);
                if(mandatory.equals("1"))
                {
                    questionView14.setText(question+" *");
                }
                else
                {
                    questionView14.setText(question);
                }
                ll.setBackgroundResource(R.drawable.border_for_forms);
                ll.addView(questionView14);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // image rows hold the label, a 150 px preview and a button. Only mandatory rows
            // register their id in image_array.
            case "image":
                ll.setId(Integer.parseInt(que_id));
                TextView question_photo_add = new TextView(this);
                question_photo_add.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                question_photo_add.setTextColor(getResources().getColor( R.color.colorPrimary));
                question_photo_add.setId(Integer.parseInt(que_id));
                question_photo_add.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1"))
                {
                    question_photo_add.setText(question+" *");
                }
                else
                {
                    question_photo_add.setText(question);
                }
                ll.addView(question_photo_add);
                // This local preview shadows the field of the same name and is created with the
                // application context. It is what gets handed to showImageSourceDialog along with
                // the button.
                final ImageView imag_p = new ImageView(this.getApplicationContext());
                imag_p.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150));
                ll.addView(imag_p);
                photo_question_id =que_id;
                if(mandatory.equals("1"))
                {
                    image_array.add(que_id);
                }
                final MaterialButton btn_cam = (MaterialButton) LayoutInflater.from(this).inflate(R.layout.button_layout,null);
                ll.addView(btn_cam);
                // The button text comes from Config.setBtnText with a reference key. The message
                // passed on click comes from Config.get_Label in the same way.
                Config.setBtnText(this,"L0018328",btn_cam);
                ArrayList<String> saved_photos = mode == 4 ? copySavedPhotos("9999", que_id) : new ArrayList<String>();
                if (!saved_photos.isEmpty()) {
                    Glide.with(getApplicationContext()).load(Uri.parse(saved_photos.get(saved_photos.size() - 1))).into(imag_p);
                    Config.setBtnText(this, "L0018332", btn_cam);
                }
                btn_cam.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These shared fields are written before showImageSourceDialog runs, so
                        // they name the question whose button was clicked last.
                        question_temp_id = que_id;
                        question_temp_type = type;
                        showImageSourceDialog(Config.get_Label(dynamic_form.this,"L0018329"), que_id,imag_p, type,btn_cam);

                    }

                });
                setMargins(btn_cam,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;

            // multi-image rows add a two-column GridView above a 150 px preview and an "Add photo"
            // button. Mandatory ids go into mi_array.
            case "multi-image":
                final GridView gv = new GridView(this.getApplicationContext());
                ll.setId(Integer.parseInt(que_id));
                TextView question_photo_add_multi = new TextView(this);
                question_photo_add_multi.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                question_photo_add_multi.setTextColor(getResources().getColor(R.color.colorPrimary));
                question_photo_add_multi.setId(Integer.parseInt(que_id));
                question_photo_add_multi.setBackgroundColor(Color.WHITE);
                if(mandatory.equals("1")) {
                    question_photo_add_multi.setText(question+" *");
                    mi_array.add(que_id);
                    System.out.println(mi_array.toString() + "added to multiarray");
                } else {
                    question_photo_add_multi.setText(question);
                }

                ll.addView(question_photo_add_multi);
                gv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                gv.setNumColumns(2);
                try {
                    ll.addView(gv);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                photo_question_id = que_id;
                final ImageView imag_p1 = new ImageView(this.getApplicationContext());
                imag_p1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,150));
                ll.addView(imag_p1);


                final MaterialButton btn_cam1 = (MaterialButton) LayoutInflater.from(this).inflate(R.layout.button_layout,null);
                ll.addView(btn_cam1);
                btn_cam1.setText("Add photo");
                if(mode==4)
                {
                    ArrayList<MyImage> saved_images = new ArrayList<>();
                    for (String saved_uri : copySavedPhotos("999", que_id)) {
                        MyImage saved_image = new MyImage();
                        saved_image.setPath(new File(Uri.parse(saved_uri).getPath()).getAbsolutePath());
                        saved_images.add(saved_image);
                    }
                    gv.setAdapter(new ImageAdapter(this, saved_images, delete_array));
                }
                btn_cam1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        question_temp_id = que_id;
                        // Each click opens the app-private database and counts this question's
                        // rows in photo_description with formid 999. With 0 or 1 stored photos
                        // another may be added; with 2 or more the toast is shown instead.
                        SQLiteDatabase mydatabase = openOrCreateDatabase("dynamic_question_fra_tool", MODE_PRIVATE, null);
                        String project2 = "SELECT * FROM photo_description WHERE  formid='" + 999 + "' AND question_id='" + que_id + "'";
                        Cursor c2 = mydatabase.rawQuery(project2, null);
                        // At most two photos per question
                        if(c2.getCount() < 2) {
                            // The query is kept in query_for_photos. The grid, not the preview, is
                            // passed on together with the button.
                            query_for_photos = project2;
                            showImageSourceDialog("From where you want to add image?", que_id, gv, type, btn_cam1);
                        } else {
                            Toast.makeText(dynamic_form.this,"You can add two images only!!",Toast.LENGTH_SHORT).show();
                        }
                    }

                });
                setMargins(btn_cam1,0,0,0,10);
                viewProductLayout.addView(ll,params);

                break;
            // signature rows show the label, an optional hint icon and an "Attach signature"
            // button. The button's click calls getsignature with the button, the question id and
            // the mandatory string.
            case "signature":
                ll.setId(Integer.parseInt(que_id));
                if(hint.equals(""))
                {
                    final TextView questionView11 = new TextView(this);
                    questionView11.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView11.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView11.setId(Integer.parseInt(que_id));
                    questionView11.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView11.setText(question+" *");
                    }
                    else
                    {
                        questionView11.setText(question);
                    }
                    ll.addView(questionView11);
                }
                else
                {
                    LinearLayout ll_question_hint_signature = new LinearLayout(context);
                    ll_question_hint_signature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_signature.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_signature.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1));

                    final TextView questionView12 = new TextView(this);
                    questionView12.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView12.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView12.setId(Integer.parseInt(que_id));
                    questionView12.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView12.setText(question+" *");
                    }
                    else
                    {
                        questionView12.setText(question);
                    }
                    questionView12.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    final ImageView signature_iv = new ImageView(context);
                    signature_iv.setBackgroundResource(R.drawable.i_ic);
                    LinearLayout.LayoutParams params_signature = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f);
                    signature_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_signature.addView(questionView12);
                    ll_question_hint_signature.addView(signature_iv);
                    ll.addView(ll_question_hint_signature);

                }
                final Button b = new Button(this);
                b.setId(Integer.parseInt(que_id));
                b.setText("Attach signature");
                // The text has just been set, so the first test fails and the second enables the
                // button.
                if(!(b.getText().equals("Attach signature")))
                {
                    b.setEnabled(false);
                }
                if(b.getText().equals("Attach signature"))
                {
                    b.setEnabled(true);
                }
                // A mandatory signature holds the save back until its confirmed save sets
                // sign_boolean true again; a saved form's signature (category 4) is kept.
                ArrayList<String> saved_signature = mode == 4 ? copySavedPhotos("999", que_id) : new ArrayList<String>();
                if(!saved_signature.isEmpty())
                {
                    b.setText(Uri.parse(saved_signature.get(0)).getPath());
                    b.setEnabled(false);
                }
                else if(mandatory.equals("1"))
                {
                    sign_boolean = false;
                }
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getsignature(b, que_id, mandatory);

                    }
                });
                ll.addView(b,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // spinner rows use an AutoCompleteTextView inside a TextInputLayout. Its entries are
            // item_options ids resolved to labels, and the chosen item's English label drives both
            // storage and visibility.
            case "spinner":
                ll.setId(Integer.parseInt(que_id));
                final ImageView spinner_iv = new ImageView(this);

                final TextView questionView13;
                if(hint.equals(""))
                {

                    questionView13 = new TextView(this);
                    questionView13.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView13.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView13.setId(Integer.parseInt(que_id));
                    questionView13.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView13.setText(question+" *");
                    }
                    else
                    {
                        questionView13.setText(question);
                    }
                    ll.addView(questionView13);
                }
                else
                {

                    LinearLayout ll_question_hint_spinner = new LinearLayout(context);
                    ll_question_hint_spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll_question_hint_spinner.setOrientation(LinearLayout.HORIZONTAL);
                    ll_question_hint_spinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));

                    questionView13 = new TextView(this);
                    questionView13.setTextSize(getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                    questionView13.setTextColor(getResources().getColor(R.color.colorPrimary));
                    questionView13.setId(Integer.parseInt(que_id));
                    questionView13.setBackgroundColor(Color.WHITE);
                    if(mandatory.equals("1"))
                    {
                        questionView13.setText(question+" *");
                    }
                    else
                    {
                        questionView13.setText(question);
                    }
                    questionView13.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,.1f));

                    spinner_iv.setBackgroundResource(R.drawable.i_ic);
                    spinner_iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(com.intuit.sdp.R.dimen._15sdp),.9f));
                    spinner_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showInternetDialog(hint);
                        }
                    });

                    ll_question_hint_spinner.addView(questionView13);
                    ll_question_hint_spinner.addView(spinner_iv);
                    ll.addView(ll_question_hint_spinner);

                }


                // items stays parallel to items_id, so position i in the adapter maps back to
                // items_id.get(i) in the click handler.
                List<String> items_id = Arrays.asList(item_options.split("#"));
                ArrayList<String> items = new ArrayList<>();

                for (int i = 0; i < items_id.size(); i++) {
                    items.add(
                            Config.getLabelByToolReferenceID(this,items_id.get(i),"Option")           );
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dropdown, items);
                adapter.setDropDownViewResource(R.layout.simple_dropdown_item_1line);
                // The autocomplete_textview layout must contain an AutoCompleteTextView with id
                // autoComplete. The label is hidden and becomes the floating hint, as in the text
                // rows.
                final TextInputLayout input_spinner = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.autocomplete_textview,null);
                questionView13.setVisibility(View.GONE);
                input_spinner.setHint(questionView13.getText());
                final  AutoCompleteTextView spinner = input_spinner.findViewById(R.id.autoComplete);
                final TextView customOptionsName_spinner = questionView13;
                spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if(hasFocus)
                        {
                            customOptionsName_spinner.setVisibility(View.VISIBLE);
                            spinner_iv.setVisibility(customOptionsName_spinner.getVisibility());
                            input_spinner.setHintEnabled(false);
                        }

                        else
                        {
                            customOptionsName_spinner.setVisibility(View.GONE);
                            spinner_iv.setVisibility(customOptionsName_spinner.getVisibility());
                            input_spinner.setHintEnabled(true);
                        }
                    }
                });
                spinner.setId(Integer.parseInt(que_id));
                spinner.setBackgroundResource(R.drawable.border_for_spinner);
                spinner.setAdapter(adapter);
                // The saved answer is "<english label>delimit<option id>": the option with that id
                // is shown, the answer kept in hm for the next save, and once every row exists the
                // rows it shows are shown; an unknown id shows nothing.
                if(mode==4)
                {
                    if (!saved_value.equals("") && !(saved_value.equals(null))) {
                        String[] saved = saved_value.split("delimit");
                        int position = items_id.indexOf(saved[saved.length - 1]);
                        if (position >= 0) {
                            spinner.setText(adapter.getItem(position), false);
                            hm.put(que_id, saved_value);
                            final int saved_position = position;
                            restore_answers.add(new Runnable() {
                                @Override
                                public void run() {
                                    spinner.getOnItemClickListener().onItemClick(null, spinner, saved_position, saved_position);
                                }
                            });
                        }
                    }
                }
                spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        try {
                            System.out.println("spinner selected");
                            // Mandatory rows set flag1, and hm gets the answer when the English
                            // label isn't empty. Optional rows set flag1 and store the answer in
                            // the same form.
                            if(mandatory.equals("1"))
                            {
                                if ((spinner != null) && (spinner.getText() != null)) {
                                    String english_label = Config.getEnglishLabelByToolReferenceID(dynamic_form.this,items_id.get(i),"Option");
                                    if(!english_label.equals(""))
                                    {

                                        flag1 = true;
                                        // Stored as "<english label>delimit<option id>"
                                        String temp = english_label;

                                        // Example: the English label "Men's" with option id 7 is
                                        // stored as "Men_sdelimit7".
                                        temp = temp.replaceAll("'","\\_");
                                        temp = temp + "delimit"+items_id.get(i);
                                        hm.put(que_id, temp);

                                    }
                                }
                                else
                                {
                                    flag1=false;
                                }
                            }
                            else
                            {

                                flag1=true;
                                hm.put(que_id, Config.getEnglishLabelByToolReferenceID(dynamic_form.this,items_id.get(i),"Option").replaceAll("'","\\_") + "delimit" + items_id.get(i));
                            }
                            System.out.println("check 1");
                        }

                        catch(Exception e)
                        {
                            e.printStackTrace();
                            // A failure here returns before the visibility step, so no rows are
                            // toggled for that click.
                            return;
                        }
                        try {
                            System.out.println("check 2");
                            // Conditions are compared against the English label, not the displayed
                            // one, so condition values have to be written as English labels.
                            String size_varient_name  = Config.getEnglishLabelByToolReferenceID(dynamic_form.this,items_id.get(i),"Option");
                            if (condition.contains(",")) {
                                System.out.println("check 3 ,");
                                // Example: condition "12,13#Small" shows rows 12 and 13 when the
                                // English label is Small and hides them otherwise. The outer loop
                                // repeats the same pass once per id.
                                String[] split = condition.split("#");
                                String id = split[0];
                                String value = split[1];


                                List<String> elephantList = Arrays.asList(id.split(","));
                                ArrayList<String> arrayList = new ArrayList<>();
                                arrayList.addAll(elephantList);
                                for(int j=0; j< arrayList.size(); j++) {
                                    if (size_varient_name.equals(value)) {
                                        for(int k=0; k< arrayList.size(); k++) {
                                            String section_id = arrayList.get(k);
                                            viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.VISIBLE);
                                        }
                                    }
                                    else {
                                        for(int k=0; k< arrayList.size(); k++) {
                                            String section_id = arrayList.get(k);
                                            viewProductLayout.findViewById(Integer.parseInt(section_id)).findViewById(Integer.parseInt(section_id)).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                            else {
                                System.out.println("check 3 delimit"+condition);
                                // Several "id#value" pairs joined by " delimit "
                                if(condition.contains(" delimit ")) {
                                    // Example: condition "12#Small delimit 14#Large" with Large
                                    // chosen hides row 12 and shows row 14. The spaces around
                                    // delimit matter: without them this branch is skipped and the
                                    // string is read as one pair whose value won't match.
                                    ArrayList<String> eleph_data_id = new ArrayList<>(Arrays.asList(condition.split(" delimit ")));
                                    for (int p = 0; p < eleph_data_id.size(); p++) {
                                        String[] split = String.valueOf(eleph_data_id.get(p)).split("#");
                                        String id = split[0];
                                        String eleph_value = split[1];
                                        System.out.println("check id" + id);
                                        System.out.println("check value" + eleph_value);
                                        System.out.println("variant name"+size_varient_name);
                                        ArrayList<String> sectionId = new ArrayList<>(Arrays.asList(id.split("delimit")));
                                        if (size_varient_name.equals(eleph_value)) {
                                            System.out.println("check 3 delimit inside"+size_varient_name+"=="+eleph_value);

                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);

                                        } else {
                                            System.out.println(eleph_value+"check else value" + id);
                                            viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);

                                        }

                                    }
                                }
                                else {
                                    System.out.println("check 3 #");
                                    // Example: condition "12#Small" shows row 12 for Small and
                                    // hides it for anything else. A condition without '#' fails on
                                    // split[1], and the empty catch below drops the error.
                                    String[] split = condition.split("#");
                                    String id = split[0];
                                    String eleph_value = split[1];
                                    ArrayList<String> sectionId = new ArrayList<>(Arrays.asList(id.split("delimit")));
                                    if (size_varient_name.equals(eleph_value)) {
                                        System.out.println(eleph_value+"check if value" + id);
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.VISIBLE);

                                    } else {
                                        viewProductLayout.findViewById(Integer.parseInt(id)).findViewById(Integer.parseInt(id)).setVisibility(View.GONE);
                                    }

                                }
                            }
                        }
                        catch (Exception e){
                        }

                    }
                });

                ll.addView(input_spinner,params1);
                setMargins(ll,0,0,0,10);
                viewProductLayout.addView(ll,params);
                break;
            // formname and any unrecognised type add nothing. ll is created with the id but never
            // attached to the form.
            case "formname":
            default:
                break;
        }
    }

    /**
     * Shows a modal "Add New Group?" dialog that neither the Back key nor an outside touch can
     * close, because both the builder and the dialog disable cancelling. The "Yes" label sits on
     * the negative button and sets a to true, while "No" sits on the positive button, sets a to
     * false and cancels the dialog.
     */
    public boolean dialog()
    {
        // Cleared first so an answer from an earlier showing does not carry over.
        a = false;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("Add New Group?");
        builder
                .setCancelable(false)
                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        a = true;
                    }
                })
                .setPositiveButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // close the dialog box
                        a = false;
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        return a;
    }




    /**
     * Builds an untitled dialog from dialog_box_info that shows msg beside the i_ic icon; it
     * cannot be cancelled, so only btn_dialog dismisses it.
     */
    public void showInternetDialog(String msg) {
        final Dialog dialog = new Dialog(dynamic_form.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box_info);
        ImageView img=(ImageView)dialog.findViewById(R.id.a);
        img.setImageResource(R.drawable.i_ic);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Runs the HTTPS POST, the stream read and the JSON parse one after another on the calling
     * thread; each step has its own catch, so a failure in one step lets the later steps run on
     * the shared fields. getarray(formTypeId) is called after both the online and the offline
     * branch. formsUrl is not read: the POST goes to its own fixed address.
     */
    public void loadForms(String formsUrl, String date, String formTypeId) {
        if (isNetworkAvailable()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new BasicNameValuePair("date", date));
            try {
                // The browser-compatible verifier is set on the socket factory used by this client
                // and also as the process-wide default for HttpsURLConnection, so it affects every
                // such connection the app opens.
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier(hostnameVerifier);
                registry.register(new Scheme("https", socketFactory, 443));
                // The registry sends https on port 443 through the socket factory above; the
                // second client is built on this manager and reuses the first client's parameters.
                SingleClientConnManager mgr = new SingleClientConnManager(defaultHttpClient.getParams(), registry);
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, defaultHttpClient.getParams());
                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
                HttpPost httpPost = new HttpPost("https://api.example/1.0/form/list-forms.json");
                httpPost.addHeader("Content-type", "application/x-www-form-urlencoded");
                httpPost.addHeader("Accept", "application/json");
                // The request body is the single field date=<date>, URL-encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(arrayList, "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                Log.e("pass 1", "connection success ");
            } catch (Exception e) {
                Log.e("Fail 1", e.toString());
                // Any failure to connect shows this toast. The field is then keeps its earlier
                // value, which is null on the first call, and in that case the read below fails
                // and is only logged.
                Toast.makeText(getApplicationContext(), "Invalid IP Address",
                        Toast.LENGTH_LONG).show();
            }

            try {
                // Reads the body as ISO-8859-1 text and ends every line with "\n", so result1
                // holds the whole reply with uniform line endings.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();

                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result1 = sb.toString();

                System.out.println("forms" + result1);
                Log.e("pass 2", "connection success ");
            } catch (Exception e) {
                Log.e("Fail 2", e.toString());
            }
            try {
                System.out.println("json" + result1.toString());
                // If parsing fails, insertQuestion runs here from the cache. The block below then
                // reads the previous jsonobject, and if that is null the NullPointerException is
                // logged as "Fail 3".
                jsonobject = new JSONObject(result1);
            } catch (Exception e) {
                insertQuestion();
                e.printStackTrace();
            }

            try {
                // status is compared as text, so only the string "true" stores the reply. msg is
                // read only to check it is there, because a missing key throws and skips the whole
                // switch.
                String status = jsonobject.getString("status");
                jsonobject.getString("msg");

                switch (status) {
                    case "true":
                        String formDate = jsonobject.getString("form-date");

                        // commit() writes synchronously, so the insertQuestion call just below
                        // already reads the new "form" text and date.
                        SharedPreferences pref = getSharedPreferences("questiondata", 0);
                        SharedPreferences.Editor editor = pref.edit();
                        //set content
                        editor.putString("form", result1.toString());
                        editor.putString("date", formDate);
                        editor.putBoolean("isdatadownloaded", true);
                        editor.commit();
                        insertQuestion();
                        break;
                    default:
                        insertQuestion();
                        break;
                }
                Log.d("typerie", result1);
            } catch (Exception e) {
                Log.e("Fail 3", e.toString());
            }
        } else {
            // With no network, the database is rebuilt from the form cached by an earlier
            // successful download.
            insertQuestion();
        }
        // Called whether or not the download succeeded.
        getarray(formTypeId);
    }


    /**
     * Expects the cached "form" text to hold a "data" member containing "forms", "languages" and
     * "questions" arrays. Each of these is read as text and parsed again. languages is emptied and
     * refilled, while rows are only appended to forms and dynamic_ui, and those two tables are not
     * created in this method.
     */
    public void insertQuestion() {
        SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        // Dropping languages before recreating it means the table holds only the languages from
        // the current cache.
        SQLITEDATABASE1.execSQL("drop table languages");
        SQLITEDATABASE1.execSQL("CREATE TABLE IF NOT EXISTS languages(id INTEGER,language_name VARCHAR);");

        SharedPreferences pref = getSharedPreferences("questiondata", 0);
        // With no cached form the default "" fails to parse, and the outer catch returns. By then
        // the languages table has already been emptied, and forms and dynamic_ui are left
        // untouched.
        String form = pref.getString("form", "");
        Log.d("form", form);
        String data = null, forms = null, languages = null, questions = null;

        try {
            JSONObject jsonObject = new JSONObject(form);
            data = jsonObject.getString("data");
            JSONObject object = new JSONObject(data);
            try {
                // The "language" member is optional; if it is missing, only a stack trace is
                // printed.
                object.getString("language");
            } catch (Exception e) {
                e.printStackTrace();
            }
            forms = object.getString("forms");
            languages = object.getString("languages");
            questions = object.getString("questions");


            try {
                // An error partway through the array leaves the earlier language rows inserted and
                // moves on to forms.
                JSONArray jsonArray = new JSONArray(languages);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object_language = jsonArray.getJSONObject(i);

                    ContentValues insertValues = new ContentValues();
                    insertValues.put("id", object_language.getString("id"));
                    insertValues.put("language_name", object_language.getString("language_name"));
                    SQLITEDATABASE1.insert("languages", null, insertValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each form supplies id, name, position and survey_name, all stored as text.
                JSONArray jsonArray = new JSONArray(forms);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object_forms = jsonArray.getJSONObject(i);
                    ContentValues insertValues = new ContentValues();
                    insertValues.put("id", object_forms.getString("id"));
                    insertValues.put("name", object_forms.getString("name"));
                    insertValues.put("position", object_forms.getString("position"));
                    insertValues.put("survey_name", object_forms.getString("survey_name"));
                    SQLITEDATABASE1.insert("forms", null, insertValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A missing forms, languages or questions member ends the method here, before any
            // question is written.
            return;
        }


        try {
            // position must be numeric text, because parseInt throws on anything else. An
            // exception stops the loop, but rows inserted before it stay in the table.
            JSONArray jsonArray = new JSONArray(questions);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                String que_id = object.getString("que_id");
                String form_id = object.getString("form_id");
                int position = Integer.parseInt(object.getString("position"));
                String question = object.getString("question");
                String type = object.getString("type");
                String value = object.getString("value");
                String value_id = object.getString("value_id");
                String value_required = object.getString("value_required");
                String dependency_flag = object.getString("dependency_flag");
                String condition = object.getString("condition_123");
                String hint = object.getString("hint");
                String mandatory = object.getString("mandatory");
                String language = object.getString("language");
                ContentValues insertValues = new ContentValues();
                insertValues.put("id", que_id);
                insertValues.put("form_id", form_id);
                insertValues.put("position", position);
                insertValues.put("question", question);
                insertValues.put("type", type);
                insertValues.put("value", value);
                insertValues.put("value_id", value_id);
                insertValues.put("value_required", value_required);
                insertValues.put("dependency_flag", dependency_flag);
                insertValues.put("condition_123", condition);
                insertValues.put("hint", hint);
                insertValues.put("mandatory", mandatory);
                insertValues.put("language", language);
                // SQLiteDatabase.insert reports a failed insert by returning -1 instead of
                // throwing, so a rejected row does not stop the loop.
                SQLITEDATABASE1.insert("dynamic_ui", null, insertValues);

                String formdate = pref.getString("date", "");

                insertValues.put("formdate", formdate);

                // Runs once per question row and makes the activity rebuild its options menu.
                refreshMenu(dynamic_form.this);

            }

        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }



    /**
     * invalidateOptionsMenu makes the activity create its options menu again the next time it is
     * needed.
     */
    public static void refreshMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }


    /**
     * Writes sBody to a file named sFileName in the Mapping folder of external storage, creating
     * the folder if needed and replacing any earlier file. An IOException is only printed.
     */
    public void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Mapping");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When linear_state is shown, the state, district, block, village and data collection type
     * must all be filled; otherwise only the data collection type is required, unless
     * flag_category is 6. Every rejection, including any exception thrown while checking, shows
     * the same toast and returns false.
     */
    public boolean allspinnerValidation() {

        try {

            if (linear_state.getVisibility() == View.VISIBLE) {

                // a state typed into the "OTHER" field is accepted
                boolean otherStateValid = spState != null && spState.getText().toString().equals("OTHER") && !spState.getText().toString().isEmpty() && Validation.istext(edtState, true);
                // Rejects a state that is missing, empty or "OTHER", unless the "OTHER" case was
                // accepted above. For example, "OTHER" with a typed state passes, while "OTHER"
                // with edtState failing Validation.istext gives the toast.
                if (!otherStateValid && (spState == null || spState.getText() == null || spState.getText().toString().equals("OTHER") || spState.getText().toString().isEmpty())) {
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Each of district, block and village passes if either its dropdown text or its
                // edit field is filled, but the data collection type can only come from its
                // dropdown.
                if ((spDistrict != null && spDistrict.getText() != null && !spDistrict.getText().toString().isEmpty() || Validation.istext(edtDistrict, true))
                        && (spBlock != null && spBlock.getText() != null && !spBlock.getText().toString().isEmpty() || Validation.istext(edtBlock, true))
                        && (spVillage != null && spVillage.getText() != null && !spVillage.getText().toString().isEmpty() || Validation.istext(edtVillage, true))
                        && (spDataCollectionType != null && spDataCollectionType.getText() != null && !spDataCollectionType.getText().toString().isEmpty())) {
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {

                // With the location row hidden and flag_category equal to 6, nothing is checked at
                // all.
                if (flag_category == 6) {
                    return true;

                } else if ((spDataCollectionType != null && spDataCollectionType.getText() != null && !spDataCollectionType.getText().toString().isEmpty())) {

                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
            return false;
        }

    }



    // validating dynamic fields are filled or not
    public boolean validateFields() {

        // Any empty mandatory field sets this to false, but the loops carry on so that every empty
        // field gets its error marker in one pass.
        boolean flag = true;
        for (int i = 0; i < viewProductLayout.getChildCount(); i++) {

            // Every row is cast to LinearLayout, so a row of any other type throws; the field ll
            // is overwritten on each pass.
            ll = (LinearLayout) viewProductLayout.getChildAt(i);

            for (int j = 0; j < ll.getChildCount(); j++) {
                View view3 = ll.getChildAt(j);
                // Whether a row is mandatory depends on its index alone; row i uses mandatory_list
                // entry i.
                String mandatory1 = String.valueOf(mandatory_list.get(i));
                // Hidden rows are skipped, so a mandatory question that is not shown never blocks
                // the form.
                if(viewProductLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                if(mandatory1.equals("1")) {
                    // Text and dropdown questions sit two levels down, as TextInputLayout, then
                    // FrameLayout, then the input view, and every child at each level is searched.
                    if (view3 instanceof TextInputLayout) {
                        TextInputLayout text = (TextInputLayout) view3;
                        for (int k = 0; k < text.getChildCount(); k++) {
                            View view4 = text.getChildAt(k);
                            if (view4 instanceof FrameLayout) {
                                FrameLayout frame = (FrameLayout) view4;
                                for (int l = 0; l < frame.getChildCount(); l++) {
                                    View view5 = frame.getChildAt(l);
                                    if (view5 instanceof TextInputEditText) {
                                        TextInputEditText editText = (TextInputEditText) view5;
                                        String editTextValue = editText.getText().toString();
                                        System.out.println("EDITTEXT:" + editTextValue);
                                        if (editTextValue.equals("")) {
                                            flag = false;
                                            editText.setError("Value Required");
                                        } else {
                                            // Clearing the error removes the marker left by an
                                            // earlier failed check once the field has been filled.
                                            editText.setError(null);
                                        }
                                    }else if(view5 instanceof AutoCompleteTextView){

                                        AutoCompleteTextView spinnerNoEdit = (AutoCompleteTextView) view5;
                                        try {
                                            String select_text = spinnerNoEdit.getText().toString();
                                            System.out.println("Spinner:" + select_text);
                                            if (select_text.isEmpty()) {
                                                flag = false;
                                                spinnerNoEdit.setError("Value Required");
                                            } else {
                                                spinnerNoEdit.setError(null);
                                            }
                                        } catch (Exception e) {
                                            flag = false;
                                        }
                                    }
                                }
                            }
                        }

                    } else if (view3 instanceof RadioGroup) {

                        RadioGroup rg = (RadioGroup) view3;
                        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById
                        // returns null and getText throws, and the catch turns that into a failed
                        // check.
                        RadioButton radioButton = rg.findViewById(rg.getCheckedRadioButtonId());
                        try {
                            String rd_value = radioButton.getText().toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            flag = false;
                        }
                    } else if ((view3 instanceof TextView)) {
                        TextView textView = (TextView) view3;

                        String textView_value = textView.getText().toString();

                    } else if (view3 instanceof Spinner) {
                        Spinner spinner = (Spinner) view3;
                        try {
                            // A Spinner with no selection returns null here, and the exception it
                            // causes marks the form invalid.
                            String spinner_value = spinner.getSelectedItem().toString();
                        } catch (Exception e) {
                            flag = false;
                        }
                    }
                }
            }
            }


        }

        return flag;
    }

    /**
     * Copies the answers from visible rows into hm, keyed by view id as a string: the text of a
     * TextInputEditText, or the label of the checked radio button. Only the first child of each
     * TextInputLayout and of its FrameLayout is looked at, so dropdowns are not stored. hm is
     * never cleared, so values from earlier calls remain.
     */
    public void getFields(){
        flag = true;
        for (int i = 0; i < viewProductLayout.getChildCount(); i++) {
            ll = (LinearLayout) viewProductLayout.getChildAt(i);

            for (int j = 0; j < ll.getChildCount(); j++) {
                View view = ll.getChildAt(j); // get view of every field
                if(viewProductLayout.getChildAt(i).getVisibility() == View.VISIBLE){
                if (view instanceof TextInputLayout) {
                    TextInputLayout text = (TextInputLayout) view;

                    View view3 = text.getChildAt(0);

                    if (view3 instanceof FrameLayout) {
                        FrameLayout frame = (FrameLayout) view3;

                        View view4 = frame.getChildAt(0);

                        if (view4 instanceof TextInputEditText) {
                            TextInputEditText editText = (TextInputEditText) view4;
                            String _id = String.valueOf(editText.getId());
                            String editTextValue = editText.getText().toString();
                            hm.put(_id, editTextValue);
                        }
                    }
                }

                if (view instanceof RadioGroup) {
                    RadioGroup rg = (RadioGroup) view;
                    String _id = String.valueOf(rg.getId());
                    RadioButton radioButton = rg.findViewById(rg.getCheckedRadioButtonId());
                    try {
                        String rd_value = radioButton.getText().toString();
                        // Replaces each apostrophe with an underscore, because the backslash
                        // escapes "_" in the replacement; for example, "Farmer's" becomes
                        // "Farmer_s".
                        String s = rd_value.replaceAll("'", "\\_");
                        hm.put(_id, s);
                    } catch (Exception e) {
                        // When no button is checked, the exception is printed and no entry is
                        // stored for this group.
                        e.printStackTrace();
                    }
                }
            }else{
                    if (view instanceof MaterialButton) {
                        MaterialButton button = (MaterialButton) view;
                        String _id = String.valueOf(button.getId());
                        try {
                            String btn_value = button.getText().toString();
                            String s = btn_value.replaceAll("'", "\\_");
                        } catch (Exception e) {

                        }
                    }
                }

            }
        }
    }



   /**
    * Binds form_temp_id as a LIKE argument, so % or _ inside it act as wildcards; without them
    * only rows whose formname equals it match. Each row becomes one JSONObject with sixteen keys,
    * in cursor order. No rows gives an empty array, and any exception is printed and the rows
    * gathered so far are returned.
    */
   public JSONArray get_json(String form_temp_id) {
        String formid_name = "select * from form_ans1 WHERE formname LIKE ?";
        SQLITEDATABASE = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        JSONArray resultSet1 = new JSONArray();
        try {
            cursor = SQLITEDATABASE.rawQuery(formid_name, new String[]{String.valueOf(form_temp_id)});
            // Returning here keeps moveToFirst and the column reads away from an empty cursor.
            if (cursor.getCount() == 0)
                return resultSet1;
            cursor.moveToFirst();
            // Handles the current row first and advances afterwards, so the last row is still
            // added before moveToNext returns false; three rows give three objects.
            while (true) {
                JSONObject rowObject1 = new JSONObject();
                String formid_name1 = cursor.getString(cursor.getColumnIndex("form_type"));
                String formname1 = cursor.getString(cursor.getColumnIndex("formname"));
                String formans1 = cursor.getString(cursor.getColumnIndex("values_form"));
                String date1 = cursor.getString(cursor.getColumnIndex("date"));
                String photo1_uri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                String geopoint1 = cursor.getString(cursor.getColumnIndex("geopoint"));
                String area1 = cursor.getString(cursor.getColumnIndex("area"));
                String category1 = cursor.getString(cursor.getColumnIndex("category"));
                String state1 = cursor.getString(cursor.getColumnIndex("state"));
                String sid1 = cursor.getString(cursor.getColumnIndex("state_id"));
                String dist1 = cursor.getString(cursor.getColumnIndex("district"));
                String did1 = cursor.getString(cursor.getColumnIndex("district_id"));
                String block_1 = cursor.getString(cursor.getColumnIndex("block"));
                String bid1 = cursor.getString(cursor.getColumnIndex("block_id"));
                String vill1 = cursor.getString(cursor.getColumnIndex("village"));
                String Vid1 = cursor.getString(cursor.getColumnIndex("village_id"));

                try {
                    // The form_type column is exported under the key "id"; every other value keeps
                    // its column name as its key.
                    rowObject1.put("id", formid_name1);
                    rowObject1.put("formname", formname1);
                    rowObject1.put("values_form", formans1);
                    rowObject1.put("date", date1);
                    rowObject1.put("photo_uri", photo1_uri);
                    rowObject1.put("geopoint", geopoint1);
                    rowObject1.put("area", area1);
                    rowObject1.put("category", category1);
                    rowObject1.put("state", state1);
                    rowObject1.put("state_id", sid1);
                    rowObject1.put("district", dist1);
                    rowObject1.put("district_id", did1);
                    rowObject1.put("block", block_1);
                    rowObject1.put("block_id", bid1);
                    rowObject1.put("village", vill1);
                    rowObject1.put("village_id", Vid1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                resultSet1.put(rowObject1);
                if (!cursor.moveToNext())
                    break;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultSet1;
    }

    /**
     * Starts GeoTrace and then finishes, so Back never returns to the screen that opened this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(dynamic_form.this, GeoTrace.class));
        finish();
    }



    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null, and also when a network exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Lines are appended without separators, so an asset holding "a" and "b" on two lines comes
     * back as "ab". Every exception is swallowed: a missing asset gives an empty string, and a
     * read failure gives the text read up to that point.
     */
    private String readFile(String file, Context context) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getResources().getAssets().open(file);
            try {
                isr = new InputStreamReader(is);
            } catch (Exception e) {
                e.getMessage();
            }
            br = new BufferedReader(isr);

            String line;
            try {
                while (null != (line = br.readLine())) {
                    sb.append(line);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Close all streams.
            try {
                if (isr != null) {
                    isr.close();
                }

                if (is != null) {
                    is.close();
                }

                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return sb.toString();
    }
    /**
     * Records the question id and type, then shows the yes/no dialog with message ms. Yes calls
     * activeGallery and No calls captureImage, each with the same view and button, and the dialog
     * is dismissed after the call. This variant keeps the button labels from the layout.
     */
    public void showImageSourceDialog(String ms, String question_temp_id, final GridView gv, final String question_type, final MaterialButton b_image) {
        // custom dialog
        this.question_temp_id = question_temp_id;
        question_temp_type = question_type;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        // set the custom dialog components - text, image and button
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(ms);
        MaterialButton yes = (MaterialButton) dialog.findViewById(R.id.btn_dialog_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeGallery(gv, question_type, b_image);
                dialog.dismiss();
            }
        });
        MaterialButton no = (MaterialButton) dialog.findViewById(R.id.btn_dialog_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage(gv, question_type, b_image);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Works like the GridView variant, but first sets both button labels through Config.setBtnText
     * using text keys. Its captureImage path stores the ImageView in imag_p, the view the result
     * handler loads the photo into.
     */
    public void showImageSourceDialog(String ms, String question_temp_id, final ImageView gv, final String question_type, final MaterialButton b_image) {
        // custom dialog
        this.question_temp_id = question_temp_id;
        question_temp_type = question_type;
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_box_yes_no);
        // set the custom dialog components - text, image and button
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(ms);
        final MaterialButton yes = dialog.findViewById(R.id.btn_dialog_yes);
        final MaterialButton no = dialog.findViewById(R.id.btn_dialog_no);
        Config.setBtnText(this, "L0018330", yes);
        Config.setBtnText(this, "L0018331", no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeGallery(gv, question_type, b_image);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage(gv, question_type, b_image);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Creates a timestamped file under the app-specific Pictures folder and exposes it through the
     * FileProvider authority "<package>.provider". The camera writes the photo there via
     * EXTRA_OUTPUT. The type and button are saved before startActivityForResult so that the
     * request code 100 branch can read them.
     */
    private void captureImage(final GridView gv, String question_type, MaterialButton b_image) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(MEDIA_TYPE_IMAGE, getApplicationContext()));
        common_uri_for_captured = fileUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Lets the receiving camera app open the content URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        question_temp_type = question_type;
        gridView = gv;
        this.b_image = b_image;
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }


    /**
     * Same as the GridView overload, except that it stores the view in imag_p, which the
     * image-question branch of onActivityResult loads into.
     */
    private void captureImage(ImageView ig, String question_type, MaterialButton b_image) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(MEDIA_TYPE_IMAGE, getApplicationContext()));
        common_uri_for_captured = fileUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        question_temp_type = question_type;
        imag_p = ig;
        this.b_image = b_image;
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Uses the one-argument getOutputMediaFile, so the file goes to the shared Pictures/FES
     * folder, not the app-specific one.
     */
    public Uri getOutputMediaFileUri(int type) {
        return FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(type));
    }

    /**
     * Returns null when the folder cannot be created or when type is not 1. Names follow
     * IMG_yyyyMMdd_HHmmss.jpg with seconds resolution, so two captures within the same second get
     * the same name.
     */
    private static File getOutputMediaFile(int type, Context context) {
        // getExternalFilesDir("") resolves to the app's own external files root, and "/Pictures/"
        // is appended as text.
        File mediaStorageDir = new File(context.getExternalFilesDir("") + "/Pictures/");

        // Create the FES directory if it doesn't exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("FES", "Oops! Failed create " + "FES" + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /**
     * Uses the same naming and null rules as the overload above, but in a FES folder under the
     * shared public Pictures directory.
     */
    private static File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FES");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("FES", "Oops! Failed create " + "FES" + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    /**
     * Does nothing unless the view's layout params carry margins; requestLayout makes new margins
     * take effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Calls create_photo_gallery for every result, whatever the request code. Request code 100 is
     * the camera capture started above, 2 uses mCapturedImageURI, and 1 reads a picked image from
     * the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        create_photo_gallery();
        String innerFileName = "";
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The file name is the last URI segment; for example, ".../Pictures/IMG_x.jpg"
                // gives "IMG_x.jpg".
                String temp_crt_uri = fileUri.toString();
                int position = temp_crt_uri.lastIndexOf("/");
                innerFileName = temp_crt_uri.substring(position + 1);
                // When savefile returns true, a File built from the URI's path is deleted; a false
                // result leaves it in place.
                boolean dele = savefile(fileUri, innerFileName);
                if (dele)
                {
                    File file_del = new File(fileUri.getPath());
                    file_del.delete();
                }
                try {
                    // The returned bitmap is discarded, and an IOException is only printed.
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), common_uri_for_captured);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                ContentValues cv = new ContentValues();

                    // For "image" questions, a button still labelled "Add photo" means this is the
                    // first photo. Any other label calls deleteTitle with the question id before
                    // the new photo is shown. Both cases relabel the button through Config and
                    // store formid "9999", while any other question type stores "999".
                    if (question_temp_type.equals("image")) {
                        if (b_image.getText().toString().equals("Add photo")) {
                            Glide.with(getApplicationContext()).load(common_uri_for_captured).into(imag_p);
                            Config.setBtnText(dynamic_form.this, "L0018332", b_image);
                            cv.put("formid", "9999");
                        } else {
                            boolean val=  deleteTitle(question_temp_id);
                            System.out.println("image is deleted==="+val);
                            Glide.with(getApplicationContext()).load(common_uri_for_captured).into(imag_p);
                            Config.setBtnText(dynamic_form.this, "L0018332", b_image);
                            cv.put("formid", "9999");
                        }

                } else
                    cv.put("formid","999");

                // Stored as the locale date-time, then "%%", then the question id, for example
                // "<date time>%%Q7". syn_flag starts at "0".
                String time = (DateFormat.getDateTimeInstance().format(new Date()))+ "%%" +question_temp_id ;
                cv.put("time", time);
                cv.put("uri", String.valueOf(fileUri));
                cv.put("syn_flag", "0");
                cv.put("question_id", question_temp_id);

                // The photo database is opened again on every result, and the row id returned by
                // insert is not checked.
                SQLiteDatabase photoDatabase = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
                photoDatabase.insert("photo_description", null, cv);
                // Holds the URI of the most recent stored photo.
                image_location = String.valueOf(common_uri_for_captured);
                Toast.makeText(getApplicationContext(), "Photo Stored", Toast.LENGTH_LONG).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                //If you cancel photo clicking functionality
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
        // Looks up the DATA column (the file path) for mCapturedImageURI, keeps it in picturePath,
        // shows it in a toast and loads the image into imgView.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(mCapturedImageURI, projection, null, null, null);
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            picturePath = cursor.getString(column_index_data);
            Toast.makeText(getApplicationContext(), picturePath, Toast.LENGTH_LONG).show();
            getImage = true;
            Glide.with(getApplicationContext()).load(mCapturedImageURI).into(imgView);
        }
        // Resolves the picked content URI to a file path through its DATA column, then wraps that
        // path in a FileProvider URI. From there it follows the camera branch, except that
        // savefile's result is ignored and no "Photo Stored" toast is shown.
        if (requestCode == GALLERY_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // This local variable shadows the picturePath field, so the field keeps its
                // earlier value.
                String picturePath = null;
                try {
                    picturePath = cursor.getString(columnIndex);
                    System.out.println(picturePath + " picturePath");
                    pick_fle = FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", new File(picturePath));
                } catch (Exception e) {
                    // A pick with no file path (no DATA column, or DATA null) or one outside the
                    // provider's folders keeps the picked uri itself.
                    pick_fle = selectedImage;
                }
                String temp_crt_uri = pick_fle.toString();
                int position = temp_crt_uri.lastIndexOf("/");
                innerFileName = temp_crt_uri.substring(position + 1);
                savefile(pick_fle, innerFileName);
                try {
                    MediaStore.Images.Media.getBitmap(this.getContentResolver(), pick_fle);


                } catch (IOException e) {
                    e.printStackTrace();
                }
                ContentValues cv = new ContentValues();

                    if (question_temp_type.equals("image")) {
                        if (b_image.getText().toString().equals("Add photo")) {
                            Glide.with(getApplicationContext()).load(pick_fle).into(imag_p);
                            Config.setBtnText(dynamic_form.this, "L0018332", b_image);
                            cv.put("formid", "9999");
                        } else {
                            boolean val=  deleteTitle(question_temp_id);
                            System.out.println("image is deleted==="+val);
                            Glide.with(getApplicationContext()).load(pick_fle).into(imag_p);
                            Config.setBtnText(dynamic_form.this, "L0018332", b_image);
                            cv.put("formid", "9999");
                        }
                } else
                    cv.put("formid", "999");

                // Uses the same "<date time>%%question id" layout and syn_flag "0" as the camera
                // branch.
                String time = (DateFormat.getDateTimeInstance().format(new Date()))+ "%%" +question_temp_id ;
                cv.put("time", time);
                cv.put("uri", String.valueOf(pick_fle));
                cv.put("syn_flag", "0");
                cv.put("question_id", question_temp_id);

                SQLiteDatabase photoDatabase = openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
                photoDatabase.insert("photo_description", null, cv);
                image_location = String.valueOf(pick_fle);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                //If you cancel photo clicking functionality
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }








    }
    private static final int GALLERY_PICTURE = 1;

    /**
     * Removes every photo_description row with this question_id and returns true only if at least
     * one row went. Signature rows keep their question id inside the time column, so this does not
     * match them.
     */
    public boolean deleteTitle(String ques_id) {
        return openOrCreateDatabase("dynamic_question_fra_tool", 0, null).delete(
                "photo_description", "question_id" + "=?", new String[]{ques_id}) > 0;

    }

    /**
     * Sends an ACTION_PICK for external images. The view and button are stored first so they are
     * in place when the result returns.
     */
    private void activeGallery(ImageView imageView, String question_type, MaterialButton imageButton) {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        this.question_temp_type = question_type;
        this.imag_p = imageView;
        b_image = imageButton;
        startActivityForResult(intent, GALLERY_PICTURE);
    }

    /**
     * Same pick as the ImageView overload but records a GridView target instead; imag_p keeps
     * whatever it held before.
     */
    private void activeGallery(GridView gridView, String question_type, MaterialButton imageButton) {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        this.question_temp_type = question_type;
        this.gridView = gridView;
        b_image = imageButton;
        startActivityForResult(intent, GALLERY_PICTURE);
    }

    // Copies the picked file into FES/Photos and keeps a provider uri to the copy;
    // returns false when the copy fails.
    boolean savefile(Uri sourceuri, String name) {
        String sourceFilename = sourceuri.getPath();
        File path = new File(
                Environment.getExternalStorageDirectory().getAbsoluteFile(),
                "FES" + "/" + "Photos" + "/");
        if (!path.exists())
            path.mkdirs();

        // Spaces become underscores, e.g. "my photo.jpg" becomes "my_photo.jpg". A repeated name
        // overwrites the earlier copy because the output opens with append false.
        String spname = name.replace(" ", "_");

        String destinationFilename = Environment
                .getExternalStorageDirectory().getPath()
                + File.separatorChar
                + "FES"
                + "/"
                + "Photos"
                + "/"
                + "" + spname.toString() + "";

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(
                    new FileInputStream(sourceFilename));
            bos = new BufferedOutputStream(new FileOutputStream(
                    destinationFilename, false));
            byte[] buf = new byte[1024];
            // The first read happens before the do-while so its chunk is written on the first
            // pass. The len > 0 guard covers an empty source whose first read returns -1.
            int len = bis.read(buf);

            do {
                if (len > 0)
                    bos.write(buf, 0, len);
                // Recomputed on every chunk, but it always points at the same destination file.
                common_uri_for_captured = FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", new File(destinationFilename));
            } while ((len = bis.read(buf)) != -1);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    void create_photo_gallery()
    {
        // IF NOT EXISTS makes this safe to repeat. It must run before any insert into or delete
        // from photo_description.
        openOrCreateDatabase("dynamic_question_fra_tool", 0, null).execSQL(
                "CREATE TABLE IF NOT EXISTS photo_description(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT" + " NOT NULL," + "uri VARCHAR," +
                        "description VARCHAR," + "time VARCHAR," + "syn_flag VARCHAR," + "formid VARCHAR,question_id VARCHAR);");
    }

    /**
     * Joins the lan_2 values of all values_item rows whose val_id contains data, separated by "#".
     * LIKE with % on both sides means "1" also matches "10" and "21". Rows "A" and "B" give
     * "A#B#", which is trimmed to "A#B". Returns "" when nothing matches.
     */
    public String getvalues_from_table(String data, String quesid) {
        String value = "";
        String selectQuery = "SELECT * FROM values_item where val_id like ?";


        Cursor c = openOrCreateDatabase("dynamic_question_fra_tool", 0, null).rawQuery(selectQuery, new String[]{"%" + data + "%"});

        if (c.getCount() != 0) {
            if (c.moveToFirst()) {
                do {
                    String lang_1 = c.getString(c.getColumnIndex("lan_1"));
                    String lang_2 = c.getString(c.getColumnIndex("lan_2"));

                    value = value + lang_2 + "#";

                    System.out.println("value is " + value);
                }
                while (c.moveToNext());
                // Safe to trim here because every row has appended a "#", so value is never empty.
                value = removeLastChar(value);

                System.out.println("val after " + value);

            }

        }
        c.close();

        return value;
    }


    /**
     * Drops the final character. It needs a non-empty string, since substring(0, -1) would throw.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }


    /**
     * Category 4: copies the saved form's photo rows of one question (the question id follows
     * "%%" in time) as pending rows under pending_formid, so they count and are saved with the
     * edit. Returns their uris.
     */
    private ArrayList<String> copySavedPhotos(String pending_formid, String que_id) {
        ArrayList<String> uris = new ArrayList<>();
        String[] args = {user_id, "%\\%\\%" + que_id};
        SQLiteDatabase photoDatabase = openOrCreateDatabase("dynamic_question_fra_tool", MODE_PRIVATE, null);
        photoDatabase.delete("photo_description", "formid=? AND time LIKE ? ESCAPE '\\'", new String[]{pending_formid, args[1]});
        Cursor c = photoDatabase.rawQuery("SELECT * FROM photo_description WHERE formid=? AND time LIKE ? ESCAPE '\\'", args);
        while (c.moveToNext()) {
            ContentValues cv = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, cv);
            cv.remove("id");
            cv.put("formid", pending_formid);
            photoDatabase.insert("photo_description", null, cv);
            uris.add(c.getString(c.getColumnIndex("uri")));
        }
        c.close();
        return uris;
    }

    /**
     * Category 4: once every row exists, checks the button of group whose text is the saved
     * answer, so its listener stores it and shows the rows it shows.
     */
    private void restoreChoice(final RadioGroup group, String saved_value) {
        for (int i = 0; i < group.getChildCount(); i++) {
            final RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().replaceAll("'", "\\_").equals(saved_value)) {
                restore_answers.add(new Runnable() {
                    @Override
                    public void run() {
                        group.check(button.getId());
                    }
                });
            }
        }
    }

    /**
     * Shows the pad dialog. Save writes a JPEG and asks for confirmation, and only a confirmed
     * save records the row and locks the button.
     */
    public void getsignature(Button button, String que_id, String mandatory)
    {
        signature_p ="Attach signature";
        Dialog dialog = new Dialog(this);
        dialog.setTitle("Please add claimant's signature here");
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog's current attributes so only width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(R.layout.signaturepad);
        final SignaturePad sp = (SignaturePad) dialog.findViewById(R.id.signature_pad);
        Button clear = (Button) dialog.findViewById(R.id.clear);
        Button save = (Button) dialog.findViewById(R.id.save);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signature_p ="Attach signature";
                button.setText(signature_p);
                if (mandatory.equals("1")) {
                    sign_boolean = false;
                } else {
                    sign_boolean = true;
                }
                sp.clear();

            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap signatureBitmap = sp.getSignatureBitmap();
                // The name is "Signature_" plus the GetDateTime value. It sits in a one-element
                // array so the inner listener can replace it with the full path.
                final String name = new GetDateTime().datetime();
                final String[] split = {"Signature_" + name};
                // The confirmation dialog appears only when the JPEG was written; otherwise the
                // label and flag are reset.
                if (addJpgSignatureToGallery(signatureBitmap, split[0])) {
                    LayoutInflater factory = LayoutInflater
                            .from(context);

                    final View promptView = factory
                            .inflate(R.layout.prompt_save, null);
                    androidx.appcompat.app.AlertDialog.Builder ab = new androidx.appcompat.app.AlertDialog.Builder(context
                            );
                    ab.setView(promptView);
                    ab
                            .setCancelable(false)

                            .setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Rebuilds the same path addJpgSignatureToGallery wrote, e.g.
                                    // Signature_X becomes <external
                                    // storage>/Mapping/Signature/Signature_X.jpg.
                                    split[0] = Environment.getExternalStorageDirectory() + "/Mapping/Signature/" + split[0] + ".jpg";

                                    signature_p = split[0];
                                    button.setText(signature_p);
                                    // Disabling the button stops the signature being redone after
                                    // it is confirmed.
                                    button.setEnabled(false);
                                    Toast.makeText(dynamic_form.this, "Signature saved into the Gallery", Toast.LENGTH_SHORT).show();
                                    try {
                                        //claimant_signature_code
                                        ContentValues cv = new ContentValues();
                                        cv.put("formid", "999");
                                        String datetime = DateFormat.getDateTimeInstance().format(new Date());
                                        // The question id is stored after a "%%" separator inside
                                        // time, and the question_id column is left unset.
                                        cv.put("time", datetime + "%%" + que_id);
                                        cv.put("uri", String.valueOf(Uri.fromFile(new File(split[0]))));
                                        // A new row starts with syn_flag "0".
                                        cv.put("syn_flag", "0");
                                        openOrCreateDatabase("dynamic_question_fra_tool", 0, null).insert("photo_description", null, cv);

                                        Toast.makeText(dynamic_form.this, "Signature saved into the Gallery", Toast.LENGTH_SHORT).show();
                                        if (mandatory.equals("1")) {
                                            sign_boolean = true;
                                        } else {
                                            sign_boolean = true;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }
                            })

                            .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    sp.clear();

                                    signature_p ="Attach signature";
                                    button.setText(signature_p);
                                    if (mandatory.equals("1")) {
                                        sign_boolean = false;
                                    } else {
                                        sign_boolean = true;
                                    }
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert = ab.create();

                    alert.setCanceledOnTouchOutside(true);
                    alert.setCancelable(true);
                    alert.show();

                } else {


                    signature_p ="Attach signature";
                    button.setText(signature_p);
                    if (mandatory.equals("1")) {
                        sign_boolean = false;
                    } else {
                        sign_boolean = true;
                    }
                    Toast.makeText(dynamic_form.this, "Signature not saved into the Gallery", Toast.LENGTH_SHORT).show();

                }
                // The pad dialog closes whether or not the save worked; the confirmation dialog is
                // separate.
                dialog.dismiss();
            }
        });
        dialog.show();
        // The size attributes are applied after show().
        dialog.getWindow().setAttributes(lp);


    }

    public File getAlbumStorageDir(String albumName)
    {
// Get the directory for the user's public pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs also returns false when the folder already exists, so this logs in that case too.
        // The File is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Creates the Mapping/Signature folder, writes fileName.jpg, then asks for a media scan. Any
     * IOException gives false, and a repeated name overwrites the earlier file.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature, String fileName) {
        boolean result = false;

        File photo = new File(Environment.getExternalStorageDirectory(), "/Mapping/Signature/");
        if (!photo.exists()) {
            photo.mkdirs();
        }
        try {
            photo = new File(Environment.getExternalStorageDirectory(), "/Mapping/Signature/" + fileName + ".jpg");
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // The signature is drawn over a white ARGB_8888 canvas because JPEG has no alpha channel,
        // so transparent pad areas come out white. It is compressed at quality 80.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Broadcasts a scan request so the media scanner indexes the new file and gallery apps can
     * list it.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        dynamic_form.this.sendBroadcast(mediaScanIntent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // One item per language read in onResume; item i+1 selects lang_id entry i.
        for (int i = 0; i < lang_name.size(); i++) {
            menu.add(0, i + 1, i, String.valueOf(lang_name.get(i)));
        }
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle item selection
        switch (item.getItemId()) {
            // Each language choice clears viewProductLayout before uigeneration runs, so the old
            // views are removed first.
            case 1:
                Toast.makeText(context, item.getTitle().toString(), Toast.LENGTH_SHORT).show();
                id_lang_select = String.valueOf(lang_id.get(0));
                viewProductLayout.removeAllViews();
                uigeneration();
                return true;
            case 2:
                id_lang_select = String.valueOf(lang_id.get(1));
                viewProductLayout.removeAllViews();
                uigeneration();
                return true;
            // The toolbar home item behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                id_lang_select = String.valueOf(lang_id.get(0));
                viewProductLayout.removeAllViews();
                uigeneration();
                return true;
        }
    }
    /**
     * Reads columnName from the first form_ans1 row in the WM_TOOL database whose formname equals
     * createdBy. Returns "" when no row matches or any exception occurs.
     */
    public String getValue(String createdBy, String columnName) {
        String CreadtedBy = "";
        try {
            Cursor cursor = openOrCreateDatabase("WM_TOOL", 0, null).rawQuery("SELECT * FROM form_ans1" + " WHERE formname=?;", new String[]{String.valueOf(createdBy)});
            if (cursor != null && cursor.moveToFirst()) {
                CreadtedBy = cursor.getString(cursor.getColumnIndex(columnName));
            }
            cursor.moveToNext();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CreadtedBy;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }



}
