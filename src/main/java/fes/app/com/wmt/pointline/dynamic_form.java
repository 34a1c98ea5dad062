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
            // the first language is the default selection
            id_lang_select = String.valueOf(lang_id.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
