package fes.app.com.wmt.Map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fes.app.com.wmt.DATA.GetDateTime;
import fes.app.com.wmt.DATA.Validation;
import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;
import fes.app.com.wmt.pointline.NothingSelectedSpinnerAdapter;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.tileprovider.IRegisterReceiver;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

@SuppressWarnings({"ALL", "deprecation"})
public class User_Registration extends AppCompatActivity implements IRegisterReceiver,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener {
    AutoCompleteTextView state, district, language_spinner;
    EditText edt_org;
    MaterialButton btn_submit;
    ProgressDialog mProgressDialog;
    TextInputLayout firstNameLayout, lastNameLayout, mobileLayout, stateLayout, districtLayout;
    TextView orgText, titleText;
    TextInputEditText edt_name, edt_lname, edt_phone;
    EditText state_other, district_other;
    // Storage permissions returned by permissions() when SDK_INT is below 33;
    // iswritePermissionGranted requests whatever permissions() returns when write access is
    // denied.
    public static String[] storage_permissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
    };//for android < 13
    // Media read permissions returned by permissions() from API 33 on, where these three take the
    // place of the read and write storage pair above.
    public static String[] storage_permissions_33 = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO,
    };
    // Chooses the set by API level: on SDK 34 it returns the three media permissions, on SDK 30
    // the two storage permissions. The static arrays are returned directly, so a caller that
    // changes an element changes the shared array.
    public static String[] permissions() {
        String p[];
        if (Build.VERSION.SDK_INT >= 33) {
            p = storage_permissions_33;
        } else {
            p = storage_permissions;
        }
        return p;
    }

    // Location state (the request flag, the Play services client, the last location and the
    // request settings) is used only by the location methods at the end of the class;
    // displayLocation fills latitude, longitude, altitude, accuracy and latlng_string from the
    // last location.
    private boolean mRequestingLocationUpdates = false;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    public Boolean gpsStatus = true;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    private LocationRequest mLocationRequest;
    // Holds the last parsed reply of select() or insert_data(); it is static, so every instance of
    // this activity shares it.
    static JSONObject json_data;
    private static int UPDATE_INTERVAL = 10000; // 10 sec
    private static int FATEST_INTERVAL = 5000; // 5 sec
    private static int DISPLACEMENT;
    double accuracy, altitude;
    double latitude;
    double longitude;
    String setaccuracy, setaltitude;
    public MyLocationNewOverlay mMyLocationOverlay;
    // Scratch holder for one translation value while insertInDatabase copies a row; it is reset to
    // "" after each put. The local char named data inside that method's read loop shadows it.
    String data = "";
    // Result of the latest regex check by any of the four TextWatchers, so it reflects only the
    // field edited last; Validate runs its own checks and does not read it.
    boolean nameValidation;
    // Parsed from the registration reply's user_id; insert_data treats zero as failure, and
    // Shared_Details saves the value.
    private int user_id;
    private String device_name, build_name, name, last_name, phone, latlng_string,
            mydate, organization, deviceid, statename, districtname, ngo_id;
    private String url = "https://apps.dataportal.example/mapping/api/register-user";
    // app_status is fixed to "3" in onCreate and app_version comes from the package info; both are
    // sent with the registration form.
    private String app_status, app_version;
    // Ids of the picked state and district, or "OTHER" when the user typed free text; districtmcID
    // holds the binMCCode column and is what select() sends to filter organizations.
    private String stateID, districtID, districtmcID;
    private String status;
    private String msg;
    private Dialog dialog_db;
    private ProgressDialog mprogressDialog;
    // Null until insert_data reads a reply; it becomes true only after a "success" status with a
    // non-zero user_id.
    Boolean registrationSucceeded;
    String successStatus = "success";
    private String ngo_name;
    // Set by downloadDB. url_link and db_version come from the check reply, and type_down is the
    // type of the most recent downloadDB call, which DownloadReceiver reads to choose the archive
    // name. db_version is also written to the commonDB "version" entry.
    private String url_link, db_version, type_down;
    // Starts at 1 and becomes 2 when the submit button passes validation; Shared_Details stores it
    // as "user_flag".
    private int flag = 1;
    // Response stream and body text shared by select() and insert_data(); line is the read-loop
    // variable for both.
    InputStream is = null;
    SharedPreferences keyUserDetails;
    Spinner org_spin;
    String result = null;
    String line = null;
    // Parallel lists: state_id matches state_arr by index, dis_id and dis_mc_id match
    // district_arr, and org_id matches org_arr. Each group is refilled together and ends with an
    // "OTHER" entry at the same index, so an index found by name in a name list is valid for its
    // id lists.
    ArrayList state_id = new ArrayList();
    ArrayList state_arr = new ArrayList();
    ArrayList dis_id = new ArrayList();
    ArrayList dis_mc_id = new ArrayList();
    ArrayList district_arr = new ArrayList();
    ArrayList org_id = new ArrayList();
    ArrayList org_arr = new ArrayList();
    String dbCheckResponse = null;
    // Filled by the worker thread in onCreate in the order Language, Label, Translation. The third
    // add happens before the runOnUiThread call that starts LoadLanguagesTask, so the task sees
    // all three files.
    ArrayList<File> languageFiles = new ArrayList<>();
    // The CREATE TABLE statement and the current translation column name being built by
    // insertInDatabase; both are reset at the start of each call.
    String cre_table = "";
    String key_value = "";
    // Prepares the screen: it drops a stale village_data.db, checks permissions and creates the
    // storage folders, downloads translation data and starts the database checks, records device
    // details, and wires the input listeners. The translation download and everything in its
    // completion callback run asynchronously, so onCreate returns without waiting for them.
    @SuppressLint("SdCardPath")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);
        // village_data.db is deleted when its last-modified day, formatted dd-MM-yyyy, differs
        // from GetDateTime.datetime2(); the two strings match only if datetime2 uses the same
        // layout. A missing file has lastModified() 0, so its date differs from today and delete()
        // simply returns false.
        File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        Date lastModDate = new Date(file.lastModified());
        SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
        String date_req = df1.format(lastModDate);
        GetDateTime obj = new GetDateTime();
        String currentdate = obj.datetime2();
        if(!currentdate.equals(date_req)){
            try{
            file.delete();}
                    catch (Exception e){};
        }
        // Both checks request any missing permissions as a side effect and return false, so while
        // any permission is missing the folders below are not created on this run.
        boolean status;
        if (Build.VERSION.SDK_INT >= 33) {
            status=isAllPermissionGranted();
        }else{
            status=isAllPermissionGranted1();
        }
        if (status) {
            File fesfolder = new File(getApplicationContext().getExternalFilesDir(""),"FES_CLART");
            if (!fesfolder.exists()) {
                boolean success = fesfolder.mkdirs();
                if (!success) {
                    Log.d("App", "failed to create directory");
                }
            }
            File fesfolder1 = new File(getApplicationContext().getExternalFilesDir("") + "/FES_CLART","OfflineLayers");
            if (!fesfolder1.exists()) {
                fesfolder1.mkdirs();
            }
            File fesfolder2 = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data", "com.fes.data");
            if (!fesfolder2.exists()) {
                fesfolder2.mkdirs();
            }
            File Pictures = new File(getApplicationContext().getExternalFilesDir("") + "/", "Pictures/");
            if (!Pictures.exists()) {
                Pictures.mkdirs();
            }
            File folder1 = new File(getApplicationContext().getExternalFilesDir("") + "/", "FES_CLART/OfflineLayers/");
            if (!folder1.exists()) {
                folder1.mkdirs();
            }
            // Unlike the other folders, FES/Photos is made under the shared external storage root
            // rather than the app-specific directory.
            File folder12 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
            if (!folder12.exists()) {
                folder12.mkdirs();
            }
        }
        btn_submit = (MaterialButton) findViewById(R.id.btn_next);
        edt_name = (TextInputEditText) findViewById(R.id.edt_name);
        edt_lname = (TextInputEditText) findViewById(R.id.edt_lname);
        edt_phone = (TextInputEditText) findViewById(R.id.edt_phone);
        edt_org = (EditText) findViewById(R.id.edt_orgname);
        state_other = (EditText) findViewById(R.id.state_other);
        district_other = (EditText) findViewById(R.id.district_other);
        state = (AutoCompleteTextView) findViewById(R.id.state);
        district = (AutoCompleteTextView) findViewById(R.id.district);
        org_spin = (Spinner) findViewById(R.id.org_spinner);
        language_spinner = findViewById(R.id.selectLanguage);

        // The cast assumes the language dropdown sits two levels inside its TextInputLayout;
        // setScreenLabels relies on the same nesting.
        Config.set_Hint(this,"L0018301", (TextInputLayout) language_spinner.getParent().getParent());


        firstNameLayout = findViewById(R.id.firstNameLayout);
        lastNameLayout = findViewById(R.id.lastNameLayout);
        mobileLayout = findViewById(R.id.mobileNumberLayout);
        stateLayout = findViewById(R.id.stateLayout);

        districtLayout = findViewById(R.id.districtLayout);
        orgText = findViewById(R.id.orgName);
        titleText = findViewById(R.id.titleText);
        // This is only a warning toast; the branch below decides whether the downloads start.
        if (!isOnline())
            Toast.makeText(getApplicationContext(), "Internet Connection Required", Toast.LENGTH_LONG).show();
        if(Config.isNetworkAvailable(getApplicationContext())){
            try{
                // Non-cancelable dialog that stays up until the language import callback runs or a
                // download throws.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading Translation Data...");
                progressDialog.setCancelable(false); // Prevent cancel
                progressDialog.show();
                // The three downloads block, so they run on a plain thread. Each jsonTotable call
                // writes a JSON file and returns it, and a failure in any of them skips the rest
                // and jumps to the catch below.
                new Thread(() -> {
                    try {
                        File file_1=jsonTotable("Language", "https://multilingual.langportal.example/Api/getLanguages?tool_id=T0000004","POST",null);
                        languageFiles.add(file_1);
                        File file2=jsonTotable("Label", "https://multilingual.langportal.example/Api/getToolLabels?tool_id=T0000004","POST",null);
                        languageFiles.add(file2);
                        File file3=jsonTotable("Translation", "https://multilingual.langportal.example/Api/getlabelsTranslation?tool_id=T0000004","POST",null);
                        languageFiles.add(file3);
                        // AsyncTask has to be executed from the main thread, so the import task is
                        // started through runOnUiThread.
                        runOnUiThread(()->{
                            new LoadLanguagesTask(this, new TaskCompleteListener() {
                                @Override
                                public void onTaskComplete() {
                                    // Task is complete; hide the progress dialog
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        // Failures while loading English text or the language list
                                        // are only logged, so the database checks below still run.
                                        Config.getEnglishLanguage(User_Registration.this);
                                        setLanguages();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The counters in the commonDB preferences are reset to "0"
                                    // each time the language import finishes.
                                    Config.saveToPreferences(getApplicationContext(),"counter","0","commonDB");
                                    Config.saveToPreferences(getApplicationContext(),"survey_counter","0","commonDB");
                                    Config.saveToPreferences(getApplicationContext(),"sync_counter","0","commonDB");
                                    Config.saveToPreferences(getApplicationContext(),"mbtile_counter","0","commonDB");
                                    // Dividing by 1024 gives the size in KiB; the database counts
                                    // as present only if it exists and exceeds 20000 KiB. For
                                    // example, a 15 MB file gives about 14648, which sets "db" to
                                    // false with an empty version, while a 30 MB file gives about
                                    // 29296 and sets it true.
                                    File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
                                    int file_size = (int) (file.length() / 1024);
                                    if (!file.exists() || file_size <= 20000) {
                                        SharedPreferences.Editor db_edit = getSharedPreferences("commonDB", Context.MODE_PRIVATE).edit();
                                        db_edit.putBoolean("db", false);
                                        db_edit.putString("version", "");
                                        db_edit.apply();
                                    }
                                    else {
                                        SharedPreferences.Editor db_edit = getSharedPreferences("commonDB", Context.MODE_PRIVATE).edit();
                                        db_edit.putBoolean("db", true);
                                        db_edit.putString("version", db_version);
                                        db_edit.apply();
                                    }
                                    // Read back from the preferences just written; apply() updates
                                    // the in-memory copy at once, so this value reflects the
                                    // branch taken above.
                                    boolean flag = getSharedPreferences("commonDB", Context.MODE_PRIVATE).getBoolean("db",false);
                                    if (!flag) {
                                        String url_indi="https://cwb.dataportal.example/api/check-db-update";
                                        // Without a usable village database, the village archive
                                        // is requested and setstate is not called here; unpackZip
                                        // loads the states once extraction succeeds.
                                        downloadDB(url_indi, "village");
                                    } else {
                                        // A missing wmt.db, or one under 20000 KiB, triggers a
                                        // full "wmt" download. Otherwise an "update" request
                                        // carries the file's last-modified time as a date query
                                        // parameter in dd-MM-yyyy HH:mm:ss form, appended as is.
                                        File wmtDb = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/wmt.db");
                                        int wmtDbSize = (int) (wmtDb.length() / 1024);
                                        if (!wmtDb.exists() || wmtDbSize < 20000) {
                                            String url_india=Config.wmt_data_url;
                                            downloadDB(url_india, "wmt");

                                        }
                                        else {
                                            Date lastModDate = new Date(wmtDb.lastModified());
                                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                            String date_req = df.format(lastModDate);
                                            String url_india=Config.wmt_data_url;
                                            downloadDB(url_india + "?date=" + date_req, "update");

                                        }
                                        // setstate lets SQLite errors from its query escape, for
                                        // example when the file lacks mst_states, and this catch
                                        // responds by requesting the village archive again.
                                        try {
                                            setstate();
                                        } catch (Exception e) {
                                            String url="https://cwb.dataportal.example/api/check-db-update";
                                            downloadDB(url, "village");
                                            e.printStackTrace();
                                        }
                                    }
                                }}
                            ).execute();
                        });
                    } catch (Exception e) {
                        // Reached when any of the three downloads throws; LoadLanguagesTask then
                        // does not run, so no database check starts from this onCreate.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            if (progressDialog.isShowing()) progressDialog.dismiss();
                            Toast.makeText(this,"Error downloading translation files",Toast.LENGTH_LONG).show();
                        });
                    }
                }).start();
                }
              catch (Exception e){
               e.printStackTrace();
            }
        }else {
            // Without a network only an error dialog is shown; the rest of onCreate still runs,
            // but nothing here fills the state list.
            showInternetDialog("Internet Required");
        }

        // ANDROID_ID identifies the device in the registration form and is saved as "device_id" by
        // Shared_Details.
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_status = "3";
        device_name = Build.MANUFACTURER + " " + Build.MODEL;

        // Takes the VERSION_CODES field at the index equal to the API level and appends its name
        // to the release string, so build_name is the release followed by that field name.
        @SuppressWarnings("deprecation")
        Field[] fields = Build.VERSION_CODES.class.getFields();
        build_name = Build.VERSION.RELEASE + " " + fields[Build.VERSION.SDK_INT].getName();
        Log.i("req- deviceid", deviceid);
        Log.i("req-appversion", app_version);
        Log.i("device name", device_name);
        Log.i("build name", build_name);
        if (!isOnline())
            Toast.makeText(getApplicationContext(), "Internet Connection Required", Toast.LENGTH_LONG).show();
        deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        @SuppressWarnings("deprecation")
        Field[] fields1 = Build.VERSION_CODES.class.getFields();
        app_status = "3";
        device_name = Build.MANUFACTURER + " " + Build.MODEL;

        build_name = Build.VERSION.RELEASE + " " + fields1[Build.VERSION.SDK_INT].getName();
        Log.i("req- deviceid", deviceid);
        Log.i("req-appversion", app_version);
        Log.i("device name", device_name);
        Log.i("build name", build_name);
        // Keeps the soft keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // permitAll lets select() and insert_data(), which run their HTTP calls on the main
        // thread, proceed without StrictMode raising NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validate marks the text fields and allspinnerValidation checks the dropdowns;
                // the form is sent only when both return true.
                if (Validate() == true &&
                        allspinnerValidation() == true) {
                    statename = state.getText().toString();
                    // For an OTHER state, every id becomes "OTHER" and the state, district and
                    // organization names come from the typed fields, since no district or
                    // organization list was loaded.
                    if (statename.equals("OTHER")) {
                        statename = state_other.getText().toString();

                        districtname = district_other.getText().toString();

                        ngo_name = edt_org.getText().toString();

                        ngo_id = "OTHER";
                        districtmcID = "OTHER";
                        districtID = "OTHER";
                        stateID = "OTHER";
                    } else {
                        statename = state.getText().toString();
                    }
                    // The district dropdown is hidden and cleared for an OTHER state; its typed names stay.
                    if (!state.getText().toString().equals("OTHER")) try {
                        districtname = district.getText().toString();

                        // An OTHER district keeps the real stateID but takes the typed district
                        // and organization names, with "OTHER" as their ids.
                        if (districtname.equals("OTHER")) {
                            districtname = district_other.getText().toString();

                            ngo_name = edt_org.getText().toString();

                            ngo_id = "OTHER";
                            districtID = "OTHER";
                            districtmcID = "OTHER";
                        } else {
                            districtname = district.getText().toString();
                        }
                    } catch (Exception e) {
                        districtname = district_other.getText().toString();

                        ngo_name = edt_org.getText().toString();


                        ngo_id = "OTHER";
                        districtID = "OTHER";
                        districtmcID = "OTHER";
                        e.printStackTrace();
                    }
                    // GetText must run before send_data, because insert_data posts the name, phone
                    // and organization fields that GetText fills.
                    flag = 2;
                    GetText();
                    send_data();
                } else {
                    System.out.println("return");
                }
            }
        });
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String name = edt_name.getText().toString();

                // Full match required: letters and whitespace, at most one literal dot, then
                // letters and whitespace. "J. Smith" passes, "J1" fails.
                nameValidation = name.matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$");
                if (!nameValidation) {
                    edt_name.setError("Enter Valid User Name");

                } else {
                    edt_name.setError(null);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_lname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String name = edt_lname.getText().toString();

                nameValidation = name.matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$");
                if (!nameValidation) {
                    edt_lname.setError("Enter Valid Last Name");

                } else {
                    edt_lname.setError(null);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String name = edt_phone.getText().toString();

                // matches() needs the whole text to fit, so only exactly ten digits pass:
                // "0123456789" is valid, while "012345678" (nine digits), "01234567890" (eleven)
                // or "01234 56789" (with a space) are rejected.
                nameValidation = name.matches("^[0-9]{10}");
                if (!nameValidation) {
                    edt_phone.setError("Enter Valid Mobile number");

                } else {
                    edt_phone.setError(null);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_org.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                String name = edt_org.getText().toString();

                // Organization names use the same letters-and-one-dot pattern as the person names.
                nameValidation = name.matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$");
                if (!nameValidation) {
                    edt_org.setError("Enter Valid Organization Name");

                } else {
                    edt_org.setError(null);


                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The position is in the typed filter's list, so the picked name gives it in
                    // state_arr, which runs parallel to state_id. Both end with "OTHER".
                    position = state_arr.indexOf(state.getText().toString());
                    stateID = String.valueOf(state_id.get(position));
                    System.out.println("stateid=" + stateID + "stateName:" + state.getText());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any state pick clears the district text and the district and organization lists,
                // so ids from the previous state can't be paired with the new one; setdistrict
                // then refills the district lists.
                try {
                    statename = state.getText().toString();
                    district.setText("");

                    dis_id.clear();
                    dis_mc_id.clear();
                    district_arr.clear();
                    org_arr.clear();
                    org_id.clear();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A real state shows the district dropdown and loads it with stateID; OTHER hides
                // it and shows the typed state, district and organization fields.
                if (statename != null) {
                    if (!statename.equals("OTHER")) {
                        state_other.setVisibility(View.GONE);
                        district_other.setVisibility(View.GONE);
                        state_other.setText("");
                        district_other.setText("");
                        district.setVisibility(View.VISIBLE);
                        // If the id lookup above threw, stateID keeps its previous value and the
                        // districts of that earlier state are loaded.
                        setdistrict(stateID);

                    } else if (statename.equals("OTHER")) {
                        state_other.setVisibility(View.VISIBLE);
                        district_other.setVisibility(View.VISIBLE);
                        district.setVisibility(View.GONE);
                        org_spin.setVisibility(View.GONE);
                        edt_org.setVisibility(View.VISIBLE);
                    }
                }
                // On a state pick, the existing GWdata.mbtiles is deleted and downloaded again
                // through DownloadService; DownloadReceiver_data moves this dialog's progress bar
                // and shows the result dialog.
                try {
                    if (statename != null || statename.equals("OTHER")) {
                        File gwFile = new File(getApplicationContext().getExternalFilesDir("") + "/FES_CLART/OfflineLayers/GWdata.mbtiles");
                        int file_size = Integer.parseInt(String.valueOf(gwFile.length() / 1024));
                        if (gwFile.exists()) {
                            gwFile.delete();
                        }
                        mProgressDialog = new ProgressDialog(User_Registration.this);
                        mProgressDialog.setMessage("Downloading Ground water assessment file");
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        Intent intent = new Intent(User_Registration.this, DownloadService.class);
                        String url1 = "http://service.dataportal.example/GIS/WMTgridIndia/GWdata.mbtiles";
                        intent.putExtra("url", url1);
                        intent.putExtra("filename", "GWdata");
                        intent.putExtra("receiver", new User_Registration.DownloadReceiver_data(new Handler()));
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {

                    // The position is in the typed filter's list; the picked name gives it in district_arr.
                    position = district_arr.indexOf(district.getText().toString());
                    districtID = String.valueOf(dis_id.get(position));
                    districtmcID = String.valueOf(dis_mc_id.get(position));
                    System.out.println("district=" + districtID + "districtName:" + district.getText());
                    try {
                        districtname = district.getText().toString();
                        org_arr.clear();
                        org_id.clear();
                        // OTHER swaps the organization dropdown for the typed field; a real
                        // district fetches its organizations using districtmcID.
                        if (districtname.equals("OTHER")) {
                            district_other.setVisibility(View.VISIBLE);
                            edt_org.setVisibility(View.VISIBLE);
                            org_spin.setVisibility(View.GONE);
                        } else {
                            org_spin.setVisibility(View.VISIBLE);
                            edt_org.setVisibility(View.GONE);
                            district_other.setText("");
                            district_other.setVisibility(View.GONE);
                            // select() blocks the main thread until the organization reply has
                            // been read and parsed.
                            select("https://wmt.langportal.example/1.0/common/organizations/filter.json", districtmcID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }
        });
        org_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                        // NothingSelectedSpinnerAdapter puts a hint row at position 0, so the list
                        // index is position - 1. Selecting the hint gives -1, which throws here and
                        // is caught.
                        ngo_id = String.valueOf(org_id.get(position - 1));
                        try {
                            ngo_name = org_spin.getSelectedItem().toString();

                            // Picking OTHER hides the dropdown and shows the typed organization
                            // field; ngo_id has already been set to "OTHER" from the last org_id
                            // entry.
                            if (ngo_name.equals("OTHER")) {
                                edt_org.setVisibility(View.VISIBLE);
                                org_spin.setVisibility(View.GONE);
                            } else {
                                org_spin.setVisibility(View.VISIBLE);
                                edt_org.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    // Posts districtmcID as the form field "district", reads the reply, and fills org_arr and
    // org_id from its "data" array. The three try blocks run in sequence and share is and result.
    // When the connection fails, the read throws on the null stream, result stays null, parsing
    // throws, and only the dialog dismissal follows. Any reply other than the exact success status
    // and message hides the dropdown, shows the typed field and sets ngo_id to "OTHER".
    public void select(String URL, String districtmcID) {

        final ProgressDialog dialog = new ProgressDialog(User_Registration.this);
        dialog.setMessage("Loading...PLease wait");
        dialog.show();
        System.out.println("district id==" + districtmcID);

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("district", districtmcID));
        is = null;
        result = null;
        try {
            // Both branches send the same form-encoded POST with a JSON Accept header; the https
            // branch builds its client on a scheme registry registered for port 443.
            if (URL.contains("https")) {
                X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
                DefaultHttpClient client = new DefaultHttpClient();
                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
                registry.register(new Scheme("https", socketFactory, 443));
                SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
                DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

                // Set verifier
                HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

                HttpPost httppost = new HttpPost(URL);
                httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
                httppost.addHeader("Accept", "application/json");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                Log.e("pass 1", "connection success ");
            } else {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL);
                httpPost.addHeader("Content-type", "application/x-www-form-urlencoded");
                httpPost.addHeader("Accept", "application/json");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                Log.e("pass 1", "connection success ");
            }

        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), "Invalid IP Address", Toast.LENGTH_LONG).show();
        }

        try {
            // The body is decoded as ISO-8859-1 and read line by line; each line gets a "\n"
            // appended, so the text ends with a newline before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();

            result = sb.toString();
            System.out.println("RESULT" + result);

            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }

        try {
            json_data = new JSONObject(result);
            System.out.println("RESULT" + json_data);
            String status = json_data.getString("status");
            String msg = json_data.getString("msg");

            // Both the status and the exact message text must match; a reworded success message
            // takes the else branch.
            if (status.equals("success") && msg.equals("Organization details have been successfully fetched")) {

                String data = json_data.getString("data");

                JSONArray json = null;
                try {
                    json = new JSONArray(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If "data" is not an array, json stays null and json.length() throws into the
                // outer catch, leaving the organization lists unchanged.
                for (int i = 0; i < json.length(); i++) {
                    JSONObject e = (JSONObject) json.get(i);
                    org_arr.add(String.valueOf(e.getString("ngo")));
                    org_id.add(String.valueOf(e.getString("id")));
                }


                // OTHER goes last in both lists, which keeps them aligned by index.
                org_id.add("OTHER");

                org_arr.add("OTHER");
                ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, org_arr);
                adapter.setDropDownViewResource(R.layout.dropdown);
                // The hint adapter adds a row before the real items, which is why the selection
                // listener subtracts one from the position.
                org_spin.setAdapter(
                        new NothingSelectedSpinnerAdapter(
                                adapter,
                                R.layout.nothing_selected_ngo,
                                this));
            } else {
                org_spin.setVisibility(View.GONE);
                edt_org.setVisibility(View.VISIBLE);
                ngo_id = "OTHER";

            }
        } catch (Exception e) {
            Log.e("Fail 3", e.toString());
        }
        dialog.dismiss();
    }

    // Fills state_id and state_arr from mst_states in village_data.db, ordered by name, and
    // appends "OTHER". Opening the database and running the query happen before the try, so a
    // missing table throws to the caller; that is why the callers catch the error and request the
    // village archive. Errors while reading rows are swallowed, leaving a partial list that still
    // gets "OTHER".
    public void setstate() {
        File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String query = "SELECT * FROM mst_states ORDER BY strstate ASC;";
        Cursor cursor = db.rawQuery(query, null);
        try {

            state_id.clear();
            state_arr.clear();
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {

                    state_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    state_arr.add(cursor.getString(cursor.getColumnIndex("strState")));

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
        }
        state_arr.add("OTHER");

        state_id.add("OTHER");
        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, state_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        state.setAdapter(adapter);


    }

    // Loads the districts of the given state id from rel_state_districts into dis_id, dis_mc_id
    // and district_arr, ordered by name, and appends "OTHER" to all three. The id is bound as a
    // query argument. As in setstate, errors from opening or querying escape to the caller, and
    // only row-reading errors are swallowed.
    private void setdistrict(String id) {
        File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        String query1 = "SELECT * FROM rel_state_districts WHERE intStateId=? ORDER BY strDistrict ASC;";
        Cursor cursor1 = db.rawQuery(query1, new String[]{String.valueOf(id)});
        try {
            dis_id.clear();
            district_arr.clear();
            dis_mc_id.clear();
            if (cursor1.getCount() > 0) {
                cursor1.moveToFirst();
                do {

                    dis_id.add(cursor1.getString(cursor1.getColumnIndex("id")));
                    dis_mc_id.add(cursor1.getString(cursor1.getColumnIndex("binMCCode")));
                    district_arr.add(cursor1.getString(cursor1.getColumnIndex("strDistrict")));

                } while (cursor1.moveToNext());
            }
            cursor1.close();

        } catch (Exception e) {
        }
        dis_id.add("OTHER");

        district_arr.add("OTHER");
        dis_mc_id.add("OTHER");
        ArrayAdapter<String> adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, district_arr);
        adapter.setDropDownViewResource(R.layout.dropdown);
        district.setAdapter(adapter);

    }

    // Required by IRegisterReceiver; there is nothing to release here.
    @Override
    public void destroy() {

    }

    // Copies the names and phone from the fields. The organization comes from the typed field when
    // ngo_id is "OTHER", and otherwise from the dropdown's selected item. ngo_id must already be
    // set by the organization dropdown or by one of the OTHER paths.
    private void GetText() {
        name = edt_name.getText().toString();
        last_name = edt_lname.getText().toString();

        phone = edt_phone.getText().toString();
        if (ngo_id.equals("OTHER")) {
            organization = edt_org.getText().toString();
        } else {
            organization = org_spin.getSelectedItem().toString();
        }


    }

    // Saves the registered user to the "Registration" preferences with commit(), so the values are
    // written before afterRegistration opens GeoTrace.
    private void Shared_Details() {
        keyUserDetails = getApplicationContext().getSharedPreferences("Registration", 0);
        SharedPreferences.Editor editor = keyUserDetails.edit();
        editor.putString("name", name);
        editor.putString("lname", last_name);
        editor.putString("phone", phone);
        editor.putString("org", organization);
        editor.putString("org_id", ngo_id);
        editor.putInt("user_id", user_id);
        editor.putInt("user_flag", flag);
        editor.putString("device_id", deviceid);
        editor.commit();
    }

    // Registration is attempted only with a network; offline it shows a toast and the form stays
    // as filled.
    public void send_data() {
        if (isOnline()) {
            insert_data();
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    // Runs after a successful registration. If no village database is recorded, it requests the
    // village archive and stays on this screen without saving. Otherwise it requests an update,
    // saves the user with Shared_Details and opens GeoTrace.
    public void afterRegistration() {
        boolean db=getSharedPreferences("commonDB", Context.MODE_PRIVATE).getBoolean("db",false);
        if (!db) {
            String url_indi="https://cwb.dataportal.example/api/check-db-update";
            downloadDB(url_indi, "village");

        } else {
            try {
                // registrationSucceeded is a Boolean that starts as null. Unboxing it before
                // insert_data() has set it throws, and the exception is caught below.
                if (registrationSucceeded == true) {
                    File villageDb = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
                    Date lastModDate = new Date(villageDb.lastModified());
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String date_req = df.format(lastModDate);
                    // downloadDB only queues the check request, so Shared_Details and the GeoTrace
                    // launch follow at once without waiting for the download.
                    String url_india="https://cwb.dataportal.example/api/check-db-update/01-01-1970";
                    downloadDB(url_india, "update");
                    Shared_Details();
                    Intent intent = new Intent(getApplicationContext(), GeoTrace.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Try Again", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Returns true while a network is connected or still connecting; a null active network means
    // offline.
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    // Returns true when a state is chosen, a district is chosen or typed, and an organization is
    // selected or typed; any failure shows the toast "All Fields Are Mandatory". For state OTHER,
    // a state_other value rejected by Validation.istext fails, because the inner check sees OTHER
    // again and takes its else branch. For an empty state text, the outer else fails at once. Any
    // exception also returns false.
    public boolean allspinnerValidation() {


        try {
            if (state != null && state.getText().toString().equals("OTHER") && !state.getText().toString().isEmpty()) {
                if (!Validation.istext(state_other, true)) {

                    if (state != null && state.getText() != null && !state.getText().toString().equals("OTHER") && !state.getText().toString().isEmpty()) {

                    } else {
                        System.out.println("return from SPINNER");
                        Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            } else if (state != null && state.getText() != null && !state.getText().toString().equals("OTHER") && !state.getText().toString().isEmpty()) {


            } else {
                System.out.println("return from SPINNER");
                Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                return false;
            }
            // When the district dropdown is hidden for OTHER, its text is empty, so district_other
            // must then pass Validation.istext.
            if (district != null && district.getText() != null && !district.getText().toString().isEmpty()) {

            } else {

                if (!Validation.istext(district_other, true)) {
                    System.out.println("return from SPINNER");
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            // A selected organization item satisfies this check; without one, the typed
            // organization field must pass Validation.istext.
            if (org_spin != null && org_spin.getSelectedItem() != null) {

            } else {

                if (!Validation.istext(edt_org, true)) {
                    System.out.println("return from SPINNER");
                    Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "All Fields Are Mandatory", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    // Returns false when a name is empty or fails the letters-and-one-dot pattern, or when the
    // phone is not exactly ten digits. It sets the "mandatory" errors only for empty fields; a
    // non-empty invalid field keeps the error its TextWatcher already set, so "J1" still shows
    // "Enter Valid User Name".
    private boolean Validate() {
        boolean flag = true;

        if (edt_name.getText().toString().trim().equals("") ||
                !edt_name.getText().toString().matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$") ||
                edt_lname.getText().toString().trim().equals("") ||
                !edt_lname.getText().toString().matches("^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$") ||
                edt_phone.getText().toString().trim().equals("") ||
                !edt_phone.getText().toString().matches("^[0-9]{10}")) {
            if ((edt_name.getText().toString().trim().equals(""))) {
                edt_name.setError("First Name is mandatory");
            }
            if ((edt_lname.getText().toString().trim().equals(""))) {
                edt_lname.setError("Last Name is mandatory");

            }
            if ((edt_phone.getText().toString().trim().equals(""))) {
                edt_phone.setError("Mobile Number is mandatory");

            }

            flag = false;
            System.out.println("return from valiadte");
            return flag;
        }

        return flag;
    }


    // Posts the registration form and reads status and user_id from the reply. Only status
    // "success" with a non-zero user_id sets registrationSucceeded and goes on to
    // afterRegistration().
    public void insert_data() {
        String URL = "https://wmt.langportal.example/1.0/app-user/create.json";
        // Form fields sent to the registration endpoint; the names, ids, device details and
        // version come from onCreate, the dropdown listeners and GetText, so all of those must
        // have run first.
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("fname", name));
        nameValuePairs.add(new BasicNameValuePair("lname", last_name));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));
        nameValuePairs.add(new BasicNameValuePair("orgname", organization));
        nameValuePairs.add(new BasicNameValuePair("org_id", ngo_id));
        nameValuePairs.add(new BasicNameValuePair("state", statename));
        nameValuePairs.add(new BasicNameValuePair("state_id", stateID));
        nameValuePairs.add(new BasicNameValuePair("district", districtname));
        nameValuePairs.add(new BasicNameValuePair("district_id", districtID));
        nameValuePairs.add(new BasicNameValuePair("device_id", deviceid));
        nameValuePairs.add(new BasicNameValuePair("version", app_version));
        nameValuePairs.add(new BasicNameValuePair("app_status", app_status));
        nameValuePairs.add(new BasicNameValuePair("devicename", device_name));
        nameValuePairs.add(new BasicNameValuePair("buildname", build_name));

        try {
            X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            DefaultHttpClient client = new DefaultHttpClient();
            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
            DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

            // Set verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

            HttpPost httppost = new HttpPost(URL);
            httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
            httppost.addHeader("Accept", "application/json");
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            Log.e("pass 1", "connection success ");


        } catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), "Invalid IP Address", Toast.LENGTH_LONG).show();
        }

        // Same reading as in select(): ISO-8859-1 decoding, a newline after each line, and the
        // text left in the shared result field.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();

            result = sb.toString();

            System.out.println("RESULT" + result);

            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }

        try {
            json_data = new JSONObject(result);

            System.out.println("RESULT" + json_data);
            status = json_data.getString("status");
            // A missing or non-numeric user_id throws here. registrationSucceeded is then left
            // unchanged.
            user_id = Integer.parseInt(json_data.getString("user_id"));
            msg = json_data.getString("msg");

            // Both conditions are needed: a "success" status with user_id 0 counts as failure and
            // shows the server's msg.
            if (status.equals(successStatus) && user_id != 0) {

                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
                registrationSucceeded = true;
                System.out.println("flag is " + registrationSucceeded);
                afterRegistration();

            } else {

                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                registrationSucceeded = false;
                System.out.println("flag is " + registrationSucceeded);
            }

        } catch (Exception e) {
            Log.e("Fail 3", e.toString());
        }
    }

    // Extracts the zip named zipname from path on a worker thread, then updates the UI on the main
    // thread. Each file entry is written into Download/FES/data/com.fes.data under its entry name,
    // and a failure while writing one entry is logged before the loop moves on. The commonDB "db"
    // flag and db_version are written whether or not extraction succeeded, but only success
    // reloads the states and shows the completion dialog.
    public void unpackZip(String path, String zipname) {
        final ProgressDialog progress = ProgressDialog.show(this, "Please wait", "Unzipping the file...", true);
        progress.setCancelable(false);
        progress.show();
        new Thread(() -> {
            boolean successful = false; // Track success or failure
            InputStream is;
            ZipInputStream zis;
            try {
                String filename;
                is = new FileInputStream(path + zipname);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                // Copies each entry in 1024-byte chunks until read returns -1 at the end of that
                // entry.
                byte[] buffer = new byte[1024];
                int count;
                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();
                    // Directory entries are created relative to path, not the data folder, and
                    // only when they resolve inside path.
                    if (ze.isDirectory()) {
                        File fmd = new File(path + filename);
                        if (isInsideFolder(new File(path), fmd)) {
                            fmd.mkdirs();
                        }
                        continue;
                    }
                    File file1 = new File(getApplicationContext().getExternalFilesDir(""), "Download/FES/data/com.fes.data/");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    // Both target folders are created again if missing before each file entry is
                    // written.
                    File file2 = new File(getApplicationContext().getExternalFilesDir(""), "FES_CLART/OfflineLayers/");
                    if (!file2.exists()) {
                        file2.mkdirs();
                    }
                    try {
                        File dataFolder = new File(getApplicationContext().getExternalFilesDir(""), "Download/FES/data/com.fes.data/");

                        if (!dataFolder.exists()) {
                            dataFolder.mkdirs();
                        }
                        File unzippedFile = new File(dataFolder, filename);
                        // Rejects entries that would land outside the data folder. An entry named
                        // "../x.db" resolves to the parent folder, so the IOException skips just
                        // that entry through the catch below, and extraction continues with the
                        // next one.
                        if (!isInsideFolder(dataFolder, unzippedFile)) {
                            throw new IOException("Zip entry outside target folder: " + filename);
                        }
                        FileOutputStream fos = new FileOutputStream(unzippedFile);

                        String unZipPath = unzippedFile.getPath();

                        Log.d("unZipPath", unZipPath);

                        while ((count = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    zis.closeEntry();

                }
                zis.close();
                // Set only when all entries were read without an IOException from the zip stream
                // itself; write errors for single entries, caught above, do not clear it.
                successful = true;


            } catch (IOException e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the main-thread lambda can read it.
            boolean success1 = successful;
            runOnUiThread(() -> {

                progress.dismiss();
                SharedPreferences.Editor db_edit = getSharedPreferences("commonDB", Context.MODE_PRIVATE).edit();
                db_edit.putBoolean("db", true);
                db_edit.putString("version", db_version);
                db_edit.commit();
                if (success1) {
                    try {
                        setstate();
                    } catch (Exception e) {
                        String url="https://cwb.dataportal.example/api/check-db-update";
                        downloadDB(url, "village");
                        e.printStackTrace();
                    }
                    // Skips the dialog while a previous completion dialog is still on screen, so
                    // two downloads finishing close together don't stack it.
                    if(dialog_db==null || !dialog_db.isShowing())
                        showInternetDialogDownload(Config.get_Label(this, "L0018299"));
                }
            });
        }).

                start();
    }

    // Compares canonical paths, which resolve ".." and symbolic links. The separator suffix stops
    // a sibling that shares the prefix from passing: with base /a/data, both /a/data/x.db and
    // /a/data itself pass, while /a/data2/x.db fails.
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
    // Receives DownloadDBService progress for a database archive and drives mProgressDialog, which
    // downloadDB created.
    private class DownloadReceiver extends ResultReceiver {
        @SuppressLint("RestrictedApi")
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // Progress updates arrive under UPDATE_PROGRESS. 100 means the download finished and
            // the archive is unzipped. 999 means the file was not found and leads to an error
            // dialog.
            if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                System.out.println("result progress is" + progress);
                mProgressDialog.setProgress(progress);
                if (progress == 100) {
                    try {

                        mProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // type_down holds the type of the latest downloadDB call: "wmt" unpacks
                    // TEMP_wmt.zip, and any other type unpacks TEMP_ plus db_version from
                    // Download/FES, for example TEMP_12.zip for version "12".
                    if (type_down.equals("wmt")) {
                        unpackZip(getApplicationContext().getExternalFilesDir("") + "/Download/FES/", "TEMP_wmt.zip");

                    } else {
                        unpackZip(getApplicationContext().getExternalFilesDir("") + "/Download/FES/", "TEMP_" + db_version + ".zip");
                    }
                }
                // 999 replaces the progress dialog with an error dialog whose button restarts this
                // activity.
                if (progress == 999) {
                    mProgressDialog.dismiss();
                    showInternetDialogdb("DB was not found on server.");
                }
            }
        }
    }
    // Receives progress for the GWdata.mbtiles download started by the state listener, and shares
    // mProgressDialog with that listener.
    private class DownloadReceiver_data extends ResultReceiver {
        @SuppressLint("RestrictedApi")
        public DownloadReceiver_data(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                int progress = resultData.getInt("progress");
                mProgressDialog.setProgress(progress);
                // Completion shows the OK dialog unless one is already up; its button then checks
                // wmt.db and may start a database download.
                if (progress == 100) {
                    mProgressDialog.dismiss();
                    if(dialog_db==null || !dialog_db.isShowing())
                        showInternetDialogDownload(Config.get_Label(User_Registration.this, "L0018300"));
                }
                // 999 means the tile file was not found on the server; the error dialog only
                // closes itself.
                if (progress == 999) {
                    mProgressDialog.dismiss();
                    showInternetDialog("MBTile was not found on server.");
                }
            }
        }
    }

    // Shows a non-cancelable OK dialog, kept in dialog_db so the receivers can tell whether it is
    // showing. Its button checks wmt.db: a missing file or one under 20000 KiB gives a full "wmt"
    // download, otherwise an "update" request dated by the file's last change. The screen labels
    // are then refreshed.
    public void showInternetDialogDownload(String message) {
        System.out.println("calling dialog");
        dialog_db = new Dialog(this);
        dialog_db.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_db.setCancelable(false);
        dialog_db.setContentView(R.layout.dialog_box);
        ImageView visit = dialog_db.findViewById(R.id.a);
        visit.setImageResource(R.drawable.ic_ok);
        TextView text = dialog_db.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogBtn = dialog_db.findViewById(R.id.btn_dialog);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                File file = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/wmt.db");
                int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                System.out.println("file size is " + file_size);
                if (!file.exists() || file_size < 20000) {
                    String url_india=Config.wmt_data_url;
                    downloadDB(url_india, "wmt");
                    dialog_db.dismiss();
                } else {
                    // The date is formatted yyyy-MM-dd here, unlike the dd-MM-yyyy HH:mm:ss form
                    // used in onCreate.
                    Date lastModDate = new Date(file.lastModified());
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String date_req = df.format(lastModDate);
                    String url_india=Config.wmt_data_url;
                    downloadDB(url_india + "?date=" + date_req, "update");
                    dialog_db.dismiss();
                }
                setScreenLabels();
            }
        });
        dialog_db.show();

    }


    // Cancels the shared progress dialog only when it exists and is showing; otherwise it just
    // logs.
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {

            mProgressDialog.cancel();
        } else {
            System.out.println("null progress basr");
        }
    }

    // Sends a Volley GET to url; when the JSON reply has status "true", it stores the reply's url
    // and version and starts DownloadDBService with a DownloadReceiver. type is stored in
    // type_down at once, before the reply arrives, so a later call changes the archive name that
    // DownloadReceiver chooses for an earlier download. Errors only show a toast and blank
    // dbCheckResponse.
    private void downloadDB(String url, String type) {
        type_down = type;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dbCheckResponse = response;
                        System.out.println("response is " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(dbCheckResponse);
                            String status = jsonObject.getString("status");
                            // getString turns a boolean true into "true", so either a string or a
                            // boolean passes. Any other value does nothing: no dialog and no
                            // message.
                            if (status.equals("true")) {
                                String url = jsonObject.getString("url");
                                String version = jsonObject.getString("version");
                                System.out.println("wmt url==" + url);
                                url_link = url;
                                db_version = version;
                                mProgressDialog = new ProgressDialog(User_Registration.this);
                                mProgressDialog.setMessage("Downloading database file");
                                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                mProgressDialog.setCancelable(false);
                                mProgressDialog.show();
                                Intent intent = new Intent(User_Registration.this, DownloadDBService.class);
                                intent.putExtra("url", url);
                                // A "wmt" download is named "wmt" and others are named by version;
                                // DownloadReceiver later looks for TEMP_ plus that same name.
                                if (type.equals("wmt")) {
                                    intent.putExtra("filename", "wmt");
                                } else {
                                    intent.putExtra("filename", version);
                                }
                                intent.putExtra("receiver", new DownloadReceiver(new Handler()));
                                startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                dbCheckResponse = "";
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<String, String>();
            }
        };
        VolleySingleton.getInstance(this).
                addToRequestQueue(stringRequest);
    }

    // Error dialog whose button finishes this activity and starts it again with the same intent,
    // which reruns onCreate.
    public void showInternetDialogdb(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);
        ImageView visit = dialog.findViewById(R.id.a);
        visit.setImageResource(R.drawable.ic_error);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogBtn = dialog.findViewById(R.id.btn_dialog);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    // Error dialog whose button only closes it.
    public void showInternetDialog(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);
        ImageView visit = dialog.findViewById(R.id.a);
        visit.setImageResource(R.drawable.ic_error);
        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(message);
        Button dialogBtn = dialog.findViewById(R.id.btn_dialog);

        dialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }



    // Back presses are ignored, so the user can't leave this screen with the back button.
    @Override
    public void onBackPressed() {
        return;
    }

    // Required by the Play services and listener interfaces; the connection, suspension, click and
    // location callbacks do nothing.
    @Override
    public void onConnected(Bundle arg0) {

    }

    @Override
    public void onConnectionSuspended(int arg0) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    // Called from LoadLanguagesTask.onPostExecute, so it runs on the main thread.
    public interface TaskCompleteListener {
        void onTaskComplete();
    }
    // Imports each file in languageFiles into Multilingual.db as a table named after the file
    // without ".json", so Language.json becomes the table Language. The loop shares one try, so a
    // failure on one file skips the remaining ones, but the listener is still called. The context
    // must be this activity, because it is cast to User_Registration.
    public class LoadLanguagesTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private TaskCompleteListener listener;

        public LoadLanguagesTask(Context context, TaskCompleteListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Perform background task
            try {
                for(int i=0;i<languageFiles.size();i++){
                    insertInDatabase("Multilingual.db",languageFiles.get(i).getName().replace(".json",""),languageFiles.get(i));
                }
                // Config.getEnglishLanguage runs here on the worker thread and again in
                // onTaskComplete on the main thread.
                Config.getEnglishLanguage((User_Registration) context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Notify the listener that the task is complete
            if (listener != null) {
                listener.onTaskComplete();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    // Returns true only when Play services report SUCCESS. A recoverable problem shows the
    // library's dialog with request code 1000; any other problem shows a toast and finishes this
    // activity.
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG).show();
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    // Asks for updates when either fine or coarse location is granted, and returns silently
    // otherwise; mGoogleApiClient and mLocationRequest must be set up before this is called.
    protected void startLocationUpdates() {
        int permissionCheck = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarselocation = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && permissionCoarselocation != PackageManager.PERMISSION_GRANTED) {

            return;
        } else {


            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);
        }
    }

    // Marks updates as requested and starts them; displayLocation calls it once a last known
    // location exists.
    private void togglePeriodicLocationUpdates() {
        mRequestingLocationUpdates = true;

        // Starting the location updates
        startLocationUpdates();

        Log.d("USER reg", "Periodic location updates started!");

    }

    // Builds the location client with this activity as the connection and failure listener;
    // connecting it is left to the caller.
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this).
                        addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    // Reads the last known location and, if there is one, formats altitude and accuracy to two
    // decimals, builds latlng_string as latitude, longitude, altitude and accuracy separated by
    // spaces, and then starts periodic updates. For example, an accuracy of 12.3456 becomes
    // "12.35". A null location is only logged.
    private void displayLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
            altitude = mLastLocation.getAltitude();
            accuracy = mLastLocation.getAccuracy();
            setaccuracy = String.format("%.2f", accuracy);
            setaltitude = String.format("%.2f", altitude);


            latlng_string = latitude + " " + longitude + " " + setaltitude + " " + setaccuracy;
            System.out.println("lat long" + latlng_string);
            togglePeriodicLocationUpdates();
        } else {
            System.out.println("null location");

        }

    }

    // Sets gpsStatus to false when the GPS provider is enabled, and leaves it untouched otherwise.
    @SuppressLint("MissingPermission")
    private void disableMyLocation() {
        {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsStatus = false;
            }
        }
    }

    // Asks the user to enable GPS: the positive button opens the location settings with request
    // code 0, and the negative one closes the dialog.
    @SuppressLint("MissingPermission")
    private void showGPSDisabledAlertToUser() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage(
                        "GPS is disabled in your device. Would you like to enable it?")
                .setCancelable(false)
                .setPositiveButton("Enable GPS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(callGPSSettingIntent, 0);

                            }
                        });

        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    // Reads the system location mode; a missing setting counts as disabled, and any mode other
    // than LOCATION_MODE_OFF counts as enabled.
    @SuppressLint("MissingPermission")
    public static boolean isLocationEnabled(Context locationProviders) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(locationProviders.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    // Returns true when coarse location is granted; otherwise it requests fine location with code
    // 99 and returns false.
    public boolean islocationPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permission is granted2");
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            return false;
        }
    }

    // First link of a chain in which each granted check calls the next: write storage, read
    // storage, camera, phone state, then location. A denied step requests its own permission and
    // stops the chain: this step requests the permissions() set with code 2, the next ones use
    // codes 3 to 5, and location uses 99. The return value reflects only this first step.
    public boolean iswritePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permission is granted2");
            isreadPermissionGranted();
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, permissions(), 2);
            return false;
        }
    }

    public boolean isreadPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permission is granted2");
            iscameraPermissionGranted();
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
            return false;
        }
    }

    public boolean iscameraPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permission is granted2");
            isphonestatePermissionGranted();
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 4);
            return false;
        }
    }

    public boolean isphonestatePermissionGranted() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permission is granted2");
            islocationPermissionGranted();
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
            return false;
        }
    }

    // For API 33 and up: checks seven permissions (both location ones, phone state, the three
    // media reads and camera) and, if any is missing, requests all seven under code 1 and returns
    // false.
    public boolean isAllPermissionGranted() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("D", "Permissions are granted");
            return true;
        } else {
            Log.v("D", "Permissions need to be requested");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.CAMERA,Manifest.permission.READ_MEDIA_AUDIO}, 1);
            return false;
        }
    }
    // For lower API levels: checks both location permissions, phone state, both storage
    // permissions and camera. If any is missing, it requests fine location, camera, phone state
    // and both storage permissions under code 1 and returns false.
    public boolean isAllPermissionGranted1() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED){
            Log.v("D", "Permission is granted2");
            return true;
        } else {
            Log.v("D", "Permission is revoked2");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }
    // Fetches url with the given method, saves the response text as fileName.json under
    // MultilingualFiles in internal storage, and returns that file. Network and read errors
    // propagate to the caller, which in onCreate leads to the "Error downloading translation
    // files" toast.
    public File jsonTotable(String fileName,String url,String method,String jsonInputText) throws IOException, JSONException {
        URL url1 = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
        connection.setRequestMethod(method);
        try{
            // When jsonInputText is null, as in the onCreate callers, getBytes throws and the
            // catch lets the request continue without a body.
            OutputStream os = connection.getOutputStream();
            os.write(jsonInputText.getBytes());
        }
        catch(Exception e){e.printStackTrace();}
        InputStream inputStream = connection.getInputStream();
        // A second POST is sent to the same URL through HttpClient, but its entity is only logged;
        // the saved text comes from the HttpURLConnection stream above.
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(String.valueOf(url1));

        HttpResponse response = httpClient.execute(httpPost);
        HttpEntity entity = response.getEntity();
        System.out.println("RESPONSE:"+entity.toString());
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line).append("\n");
        }
        System.out.println(stringBuilder.toString());
        String stringResponse = stringBuilder.toString();
        System.out.println("RESULT:"+stringResponse);
        File directory = new File(getApplicationContext().getFilesDir(), "MultilingualFiles");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Each response is saved as <fileName>.json under MultilingualFiles. The file name without
        // ".json" becomes the table name in LoadLanguagesTask, for example "Language", "Label" or
        // "Translation".
        return insertInFile(directory + "/" +fileName + ".json", stringResponse);
    }
    // Writes content to the path, replacing any earlier file, and returns the File even if writing
    // failed, so the caller may receive a missing or partial file.
    public File insertInFile(String fileName, String content) {
        // Create a File object for the given path
        File file = new File(fileName);
        try {
            FileWriter writer = new FileWriter(file);
            writer.write(content);
            writer.close();
        } catch(Exception e){e.printStackTrace();}
        return file;
    }
    // Rebuilds one table of dataBaseName from a JSON file shaped as an object whose "text" holds
    // an array of row objects. The columns are the first row's keys other than "translation", plus
    // the keys of the first element of that row's "translation" array, if there is one. The table
    // is dropped and created again, then rows are inserted: one per translation element, carrying
    // the parent's fields plus that element's values, or a single row when a row has no
    // translation array.
    public void insertInDatabase(String dataBaseName,String tableName,File jsonFile) throws Exception
    {
        cre_table = "";
        data = "";
        key_value = "";
        InputStreamReader fis = new InputStreamReader(new FileInputStream(jsonFile), "UTF-8");
        StringBuilder jsonBuilder = new StringBuilder();
        int value;
        while((value=fis.read())!=-1) {
            char data=(char) value;
            jsonBuilder.append(data);
        }
        fis.close();
        String jsonContent = jsonBuilder.toString();
        System.out.println("FileContent:" + jsonContent);
        JSONObject jsonObject=new JSONObject(jsonContent);
        // getString also returns a nested array as its JSON text, so "text" may hold either a
        // string or an array.
        String text=jsonObject.getString("text");
        JSONArray array=new JSONArray(text);
        JSONObject json=new JSONObject(String.valueOf(array.get(0)));
        JSONArray multi_values=new JSONArray();
        // Column names come from the first row only.
        JSONArray values=json.names();
        JSONArray all_keys = new JSONArray();
        // For a table without translations this throws; all_keys then stays an empty array, so no
        // extra columns or translation values are added.
        try {
            String translation = new JSONObject(String.valueOf(array.get(0))).getString("translation");
            System.out.println("TRAN:" + translation);
            JSONArray translationJSON = new JSONArray(translation);
            JSONObject translationKeyJson = new JSONObject(String.valueOf(translationJSON.get(0)));
            all_keys = translationKeyJson.names();
            System.out.println("keys:" + all_keys);
        }catch (Exception e){
            e.printStackTrace();
        }
        SQLiteDatabase dataBase=openOrCreateDatabase(dataBaseName, Context.MODE_PRIVATE,null);
        if(cre_table.isEmpty()){
            // Drop it if exists
            try
            {
                // Dropping the table first makes each import replace the earlier contents instead
                // of adding to them.
                String dropQuery ="DROP TABLE IF EXISTS "+tableName;
                dataBase.execSQL(dropQuery);
            }
            catch(Exception e){e.printStackTrace();}
            // The first key is declared without a type and the later ones as text; with keys id
            // and name this gives CREATE TABLE IF NOT EXISTS Language(id,name text). Any square
            // brackets or double quotes in the statement are turned into spaces below.
            cre_table = "CREATE TABLE IF NOT EXISTS " + tableName + "(" + values.get(0);
            for (int i = 1; i < values.length(); i++) {
                if(!values.get(i).equals("translation")) {
                    String columnName =",".concat(values.get(i) + " text");
                    System.out.println("AP:".concat(columnName));
                    cre_table = cre_table.concat(columnName);
                }
            }
            try{
                for (int i = 0; i < all_keys.length(); i++) {
                    String columnName = ",".concat(all_keys.get(i) + " text");
                    System.out.println("AP:".concat(columnName));
                    cre_table = cre_table.concat(columnName);
                }
            }catch(Exception ee)
            {
                ee.printStackTrace();
            }
            cre_table+=")";
            cre_table=cre_table.replace(']',' ');
            cre_table=cre_table.replace('[',' ');
            cre_table=cre_table.replace('"',' ');
            System.out.println("TABLE:"+cre_table);
        }else{
            cre_table="";
        }
        dataBase.execSQL(cre_table);
        // One ContentValues object is reused for all rows, so a value put for an earlier row stays
        // unless a later row overwrites the same column.
        ContentValues contentValues=new ContentValues();
        for(int i=0;i<array.length();i++)
        {
            JSONArray translation=null;
            for(int j=0;j<values.length();j++) {
                if(!values.get(j).equals("translation")) {
                    contentValues.put((String) values.get(j), new JSONObject(String.valueOf(array.get(i))).getString((String) values.get(j)));
                }
            }
            try {
                String translation_old = new JSONObject(String.valueOf(array.get(i))).getString("translation");
                translation = new JSONArray(translation_old);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Each translation element inserts its own row; a label with two translations yields
            // two rows that share the label columns.
            if(translation!=null) {
                for (int k = 0; k < translation.length(); k++) {
                    for (int j = 0; j < all_keys.length(); j++) {
                        JSONObject type_obj = new JSONObject(String.valueOf(translation.get(k)));
                        data = type_obj.getString((String) all_keys.get(j));
                        key_value = all_keys.get(j).toString();
                        System.out.println("DATA==:" + data);
                        System.out.println("KEY==" + key_value);
                        contentValues.put(key_value,data);
                        data = "";
                        key_value = "";
                    }
                    Long rid = dataBase.insert(tableName, null, contentValues);
                }
            }else{
                // A row without a translation array is inserted once, with its own columns.
                Long rid = dataBase.insert(tableName, null, contentValues);
            }
        }
    }
    // Fills the language dropdown from the Language table, taking column 1 as the name and column
    // 0 as the id by position, so it depends on the column order that insertInDatabase created.
    // Picking a language replaces the "Language" preferences with that name and id and, once the
    // commit succeeds, relabels the screen.
    public void setLanguages(){
        SQLiteDatabase db=openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE,null);
        SharedPreferences languagePreference=getSharedPreferences("Language",Context.MODE_PRIVATE);
        ArrayList language_names=new ArrayList();
        ArrayList language_ids=new ArrayList();
        Cursor languages=db.rawQuery("select * from Language",null);
        if(languages.getCount()>0) {
            while (languages.moveToNext()) {
                language_names.add(languages.getString(1));
                language_ids.add(languages.getString(0));
            }
        }else{
            Log.e("LANGUAGE","NO DATA FOUND");
        }
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.dropdown, language_names);
        adapter.setDropDownViewResource(R.layout.dropdown);
        language_spinner.setAdapter(adapter);
        language_spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences.Editor editor=languagePreference.edit();
                editor.clear();
                // The click index belongs to the filtered list, so the position comes from looking
                // up the chosen text in the adapter; it indexes the parallel language_names and
                // language_ids lists.
                int position=adapter.getPosition(language_spinner.getText().toString());
                editor.putString("name",(String) language_names.get(position));
                editor.putString("id",(String) language_ids.get(position));
                boolean committed=editor.commit();
                if(committed){
                    setScreenLabels();
                }
            }
        });
    }
    // Applies translated texts through Config, by label id, to the title, the field hints, the
    // organization label and the submit button; it is called after a language pick and from the
    // download dialog's button.
    public void setScreenLabels(){
        Config.set_Label(this,"L0018200", titleText);
        Config.set_Hint(this,"L0018201", firstNameLayout);
        Config.set_Hint(this,"L0018202", lastNameLayout);
        Config.set_Hint(this,"L0018203", mobileLayout);
        Config.set_Hint(this,"L0018204", stateLayout );
        Config.set_Hint(this,"L0018205", districtLayout);
        Config.set_Label(this,"L0018206", orgText);
        Config.setBtnText(this,"L0018207", btn_submit);
        Config.set_Hint(this,"L0018301", (TextInputLayout) language_spinner.getParent().getParent());


    }
}
