/*
 * Runs the app's sign-in screen and then a fixed chain of downloads that prepares offline data. A
 * click on the login button posts the credentials synchronously and saves the returned user record
 * in the "Registration" preferences. startDownload then steps through the village database zip,
 * the wmt database zip and a ground-water mbtiles file. The field flag holds which step is
 * current, and DownloadReceiver, unpackZip and DownloadReceiver_data read and advance it as each
 * download service reports back. The last step runs LanguageDownloadTask, which rebuilds the
 * Language, Label and Translation tables of Multilingual.db from JSON, adds fixed English and
 * Hindi rows and opens GeoTrace.
 */
package fes.app.com.wmt.Map;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;

import fes.app.com.wmt.DATA.GetDateTime;
import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback and receiver below changes shared fields of this activity, such as flag,
 * type_down, db_version and mProgressDialog. The download chain therefore only works while this
 * one instance stays alive until GeoTrace is started.
 */
public class Login extends AppCompatActivity {

    TextInputEditText userID;
    TextInputEditText password;
    TextView registraionText, forgotPasswordText;
    MaterialButton login;
    /**
     * Holds the raw body of the last check response from downloadDB, or "" after a request error;
     * nothing in this class reads it back.
     */
    String dbCheckResponse = null;
    /**
     * Filled from the last user record parsed in doLogin; uid must hold an integer string, because
     * it is stored with Integer.parseInt.
     */
    String uid, uname, mobile;
    String  deviceid;
    /**
     * url_link and db_version come from the last check response whose status was "true";
     * db_version names the village zip and is written to the "version" preference.
     */
    private String url_link;
    /**
     * type_down records the type given to the most recent downloadDB call ("village", "wmt" or
     * "update"), and DownloadReceiver reads it to decide whether to unpack the wmt zip.
     */
    private String type_down,db_version;
    /**
     * Download step: 1 means the village database, 2 the wmt database and 3 the mbtiles file.
     * unpackZip moves it from 1 to 2 and from 2 to 3, and startDownload jumps straight to 2 when a
     * usable village database is already on disk.
     */
    int flag=1;
    /**
     * Holds the dialog built by showInternetDialogDownload so that its button listener can dismiss
     * it.
     */
    private Dialog dialog_db;

    SharedPreferences keyUserDetails;

    ProgressDialog mProgressDialog;

    /**
     * Scratch state of jsonTotable; it is reset at the start of each call, so no value carries
     * over between tables.
     */
    String cre_table = "";
    String data = "";
    String key_value = "";

    /**
     * Checks permissions, removes a stale village database, creates the storage folders and wires
     * the three click listeners. No network work starts until the login button is pressed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        // With permitAll, StrictMode no longer rejects network access on the main thread, which
        // the synchronous HTTP call in doLogin, made from a click handler, depends on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());

        // Devices newer than API 32 go through getAllPermission and older ones through
        // getAllPermission1, so each Android version uses its own permission set.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            Config.getAllPermission(this);
        }
        else {
            Config.getAllPermission1(this);
        }

        // If this file does not exist, lastModified returns 0, which formats to the 1970 epoch
        // date. The date test below then fails, and delete simply returns false without throwing.
        File villagesData_db = new File(this.getApplicationContext().getExternalFilesDir("") +"/Download/FES/data/com.fes.data/village_data.db");

        Date lastModDate = null;
        lastModDate = new Date(villagesData_db.lastModified());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        String dateString = formatter.format(lastModDate);
        // the village database is only kept for the day it was downloaded
        if(!new GetDateTime().datetime2().equals(dateString))
        {
            try {
                villagesData_db.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The folders are only created when the permission check returns true, so on a first run
        // without granted permissions they wait until a later onCreate. Both branches create the
        // same six folders.
        if(Build.VERSION.SDK_INT >= 33)
        {
            if(Config.getAllPermission(this))
            {
                // FES_CLART/OfflineLayers receives the mbtiles download, and
                // Download/FES/data/com.fes.data receives the unpacked database files.
                File dir = new File(this.getApplicationContext().getExternalFilesDir("") ,"FES_CLART");
                if(!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                File obj = new File(this.getApplicationContext().getExternalFilesDir("") +"/FES_CLART", "OfflineLayers");
                if( !obj.exists()) {
                    obj.mkdirs();
                }
                File fesData = new File(this.getApplicationContext().getExternalFilesDir("") +"/Download/FES/data", "com.fes.data");
                if( !fesData.exists()) {
                    fesData.mkdirs();
                }
                File pictures = new File(this.getApplicationContext().getExternalFilesDir("") +"/", "Pictures/");
                if( !pictures.exists()) {
                    pictures.mkdirs();
                }

                File livphotoDir = new File(this.getApplicationContext().getExternalFilesDir("") +"/", "FES_CLART/OfflineLayers/");
                if( !livphotoDir.exists()) {
                    livphotoDir.mkdirs();
                }

                // This folder sits in shared external storage and not in the app-specific
                // directory used by the others.
                File photosDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),"FES/Photos/");
                if( !photosDir.exists()) {
                    photosDir.mkdirs();
                }


            }
        }
        else
        {
            if(Config.getAllPermission1(this))
            {
                File dir = new File(this.getApplicationContext().getExternalFilesDir("") ,"FES_CLART");
                if(!dir.exists()) {
                    if (!dir.mkdirs()) {
                        Log.d("App", "failed to create directory");
                    }
                }
                File obj = new File(this.getApplicationContext().getExternalFilesDir("") +"/FES_CLART", "OfflineLayers");
                if( !obj.exists()) {
                    obj.mkdirs();
                }
                File fesData = new File(this.getApplicationContext().getExternalFilesDir("") +"/Download/FES/data", "com.fes.data");
                if( !fesData.exists()) {
                    fesData.mkdirs();
                }
                File pictures = new File(this.getApplicationContext().getExternalFilesDir("") +"/", "Pictures/");
                if( !pictures.exists()) {
                    pictures.mkdirs();
                }

                File livphotoDir = new File(this.getApplicationContext().getExternalFilesDir("") +"/", "FES_CLART/OfflineLayers/");
                if( !livphotoDir.exists()) {
                    livphotoDir.mkdirs();
                }
                File photosDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),"FES/Photos/");
                if( !photosDir.exists()) {
                    photosDir.mkdirs();
                }

            }
        }
        // The view lookups must come after setContentView, because the ids belong to
        // activity_login.
        login = findViewById(R.id.loginBtn);
        userID = findViewById(R.id.userID);
        password = findViewById(R.id.password);
        registraionText = findViewById(R.id.registrationText);
        forgotPasswordText = findViewById(R.id.forgotPasswordText);


        // Registration and password recovery open the same New_Registration screen; only the
        // "type" extra ("registration" or "forgot") tells them apart, and a network check comes
        // first.
        registraionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                boolean isConnected = Config.isNetworkAvailable(Login.this);
                if(isConnected)
                {
                    Intent i = new Intent(Login.this,New_Registration.class);
                    i.putExtra("type","registration");
                    startActivity(i);
                }else
                    showInternetDialog("Internet Required",0);
            }
        });


        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                boolean isConnected = Config.isNetworkAvailable(Login.this);
                if(isConnected) {
                    Intent i = new Intent(Login.this,New_Registration.class);
                    i.putExtra("type","forgot");
                    startActivity(i);
                }else
                    showInternetDialog("Internet Required",0);
            }
        });


        // The login click validates that both fields are filled and logs in on the UI thread. It
        // only starts the download chain when doLogin reports that a user record was saved.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                boolean isConnected = Config.isNetworkAvailable(Login.this);
                if(isConnected)
                {
                    if(userID.getText().toString().isEmpty())
                    {
                        Toast.makeText(Login.this, "Please Enter User-id", Toast.LENGTH_LONG).show();
                    }
                    else if(password.getText().toString().isEmpty())
                    {
                        Toast.makeText(Login.this, "Please Enter Password", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String userIdText = userID.getText().toString();
                        String userPasswordText = password.getText().toString();
                        // doLogin blocks the UI thread until the server answers or the request
                        // fails.
                        boolean status = doLogin(userIdText, userPasswordText);

                        /*
                        * status logged in check
                        * true ==> Login SuccessFull
                        * false ==> Login Failed
                        * */
                        if(status)
                        {
                            startDownload();
                        }else
                        {
                            Toast.makeText(Login.this, "Login Failed", Toast.LENGTH_LONG).show();
                        }

                    }
                }else
                    showInternetDialog("Internet Required",0);
            }
        });
    }

    /**
     * Starts the download chain after a successful login, choosing the first step from the state
     * of the local village database file.
     */
    public void startDownload()
    {
        boolean isConnected = Config.isNetworkAvailable(getApplicationContext());
        if (isConnected)
        {
            // This dialog cannot be cancelled and stays up across all download steps; it is closed
            // on an error path or in LanguageDownloadTask.onPostExecute.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Downloading database and layers...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // The four counters in the "commonDB" preferences are reset to "0" on every
            // login-triggered download.
            Config.saveToPreferences(getApplicationContext(), "counter", "0", "commonDB");
            Config.saveToPreferences(getApplicationContext(), "survey_counter", "0", "commonDB");
            Config.saveToPreferences(getApplicationContext(), "sync_counter", "0", "commonDB");
            Config.saveToPreferences(getApplicationContext(), "mbtile_counter", "0", "commonDB");

            File villages_db = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/village_data.db");
            // Size in kilobytes from integer division, for example 25,000,000 bytes / 1024 = 24414
            // KB, which passes the 20000 KB test below; a missing file has length 0 and fails it.
            int file_size = Integer.parseInt(String.valueOf(villages_db.length() / 1024));
            // A village database over about 20000 KB is treated as already present. Note that
            // db_version may still be null at this point, because only a downloadDB response sets
            // it.
            if (villages_db.exists() && file_size>20000)
            {
                Date lastModDate = new Date(villages_db.lastModified());
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String dateString1 = formatter1.format(lastModDate);
                SharedPreferences sharedPreferences1 = getSharedPreferences("commonDB", MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences1.edit();
                myEdit.putBoolean("db", true);
                Log.d("db_verion", String.valueOf(db_version));
                myEdit.putString("version", db_version);
                myEdit.commit();

            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("commonDB", MODE_PRIVATE);
                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putBoolean("db", false);
                myEdit.putString("version", "");
                myEdit.commit();
            }

            // The "db" flag is read back from the preferences just written, so the branch below
            // follows the size test above.
            SharedPreferences sharedPreferences1 = getSharedPreferences("commonDB", MODE_PRIVATE);
            Boolean get_db = sharedPreferences1.getBoolean("db", false);

            // Without a usable village database the chain starts at step 1 with the village check.
            // Otherwise flag jumps to 2 and only the wmt database is requested.
            if(!get_db) {
                downloadDB("https://db.service.example/api/check-db-update", "village");
            } else {
                flag=2;
                downloadDB(Config.wmt_data_url, "wmt");
            }

        } else showInternetDialog("Internet Required",0);

    }


    /**
     * Posts the user id and password as a form and reads the JSON reply. It returns true only if
     * the last element of the "text" array was saved to preferences. An empty array, a network or
     * parse error, or a responseType other than "1" gives false; only the last case also shows a
     * dialog.
     */
    public boolean doLogin(String userIdText, String userPasswordText)
    {
        InputStream is=null;
        // The Apache HttpClient call runs on the calling thread; here that is the UI thread, which
        // the StrictMode policy set in onCreate permits.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://login.portal.example/User/getAppLogin");
        boolean loginStatus = false;

        try
        {
            /*
            * HTTP Posting....
            * */
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // The form fields are "userid" and "password", sent URL-encoded in the POST body.
            nameValuePairs.add(new BasicNameValuePair("userid", userIdText));
            nameValuePairs.add(new BasicNameValuePair("password", userPasswordText));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse resp = httpclient.execute(httppost);
            System.out.println("RESPONSE:" + resp);
            HttpEntity entity = resp.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();

            String str = sb.toString();
            System.out.println("RESULT" + str);
            // The body must be a JSON object with "responseType", and with "text" when that type
            // is "1"; any other shape throws and is caught below, leaving false.
            JSONObject jsonObject = new JSONObject(str);
            String respType = jsonObject.getString("responseType");
            if (respType.equals("1")) {
                String text = jsonObject.getString("text");

                System.out.println("TEXT:" + text);
                // "text" holds a JSON array serialized as a string, so it is parsed a second time.
                JSONArray txtArray = new JSONArray(text);
                for (int i = 0; i < txtArray.length(); i++) {
                    try {
                        // Each field is read from a fresh parse of the same element; a missing key
                        // throws JSONException into the catch below.
                        uname = new JSONObject(String.valueOf(txtArray.get(i))).getString("name");
                        mobile = new JSONObject(String.valueOf(txtArray.get(i))).getString("mob_number");
                        uid = new JSONObject(String.valueOf(txtArray.get(i))).getString("id");

                        String userID = new JSONObject(String.valueOf(txtArray.get(i))).getString("user_id");

                        String email = new JSONObject(String.valueOf(txtArray.get(i))).getString("email");
                        // ANDROID_ID is stored with the user record as "device_id".
                        deviceid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


                        //Saving user details
                        keyUserDetails = getApplicationContext().getSharedPreferences("Registration", MODE_PRIVATE);
                        SharedPreferences.Editor edit = keyUserDetails.edit();
                        edit.putString("name", uname);
                        edit.putString("phone", mobile);
                        // "id" must be an integer string; otherwise parseInt throws and the
                        // element counts as a failure.
                        edit.putInt("user_id", Integer.parseInt(uid) );
                        edit.putString("email", email);
                        edit.putString("device_id", deviceid);
                        edit.putInt("user_flag", 2);
                        // commit writes synchronously and returns whether the write succeeded,
                        // which becomes the login result for this element.
                        boolean result_value = edit.commit();

                        // Elements are handled in order and each one overwrites the stored details
                        // and the status. With two elements where the second throws, the result is
                        // false even though the first was saved.
                        if (result_value) {
                            loginStatus = true;
                        }

                        System.out.println("UNAME:" + uname);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed element sets the status back to false, so a later success is
                        // needed to report a login.
                        loginStatus = false;
                    }
                }
            }
            else
            {
                // A wrong id or password shows a dialog and leaves loginStatus false, so the
                // caller also shows its "Login Failed" toast.
                showError("Error", "Incorrect ID Or Password");
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return loginStatus;
    }


    /**
     * Step 3 of the chain: fetches the ground-water mbtiles file through DownloadService, and
     * DownloadReceiver_data handles the reports.
     */
    private void downloadMBTile()
    {
        File gwFile = new File(getApplicationContext().getExternalFilesDir("") +"/FES_CLART/OfflineLayers/GWdata.mbtiles");
        int file_size = Integer.parseInt(String.valueOf(gwFile.length() / 1024));
        // Any earlier copy is deleted first, so the service writes a fresh file.
        if (gwFile.exists()) {
            gwFile.delete();
        }

        mProgressDialog.setMessage("Downloading Ground water assessment file");
        mProgressDialog.setCancelable(false);
        // The service gets the source address, the base name "GWdata" and a receiver that posts
        // its results through a Handler on this thread.
        final Intent msgIntent = new Intent(this, DownloadService.class);
        msgIntent.putExtra("url", "http://tiles.service.example/GIS/WMTgridIndia/GWdata.mbtiles");
        msgIntent.putExtra("filename", "GWdata");
        msgIntent.putExtra("receiver", new DownloadReceiver_data(new Handler()));

        startService(msgIntent);

    }


    //Datadb Check and Download URL
    private void downloadDB(final String downhttpurl, final String type) {

        // Saved before the request is sent, so DownloadReceiver sees the type of the most recent
        // call even while the reply is pending.
        type_down = type;

        // Asks a check endpoint for a JSON object with "status", "url" and "version". When status
        // is "true", it starts DownloadDBService for that url and attaches a DownloadReceiver that
        // continues the chain.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, downhttpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dbCheckResponse = response;
                System.out.println("response is "+response);
                try {
                    String url = "", version="";
                    JSONObject jsonObject = new JSONObject(response);
                    // status is compared as the string "true", so a JSON boolean true also
                    // matches, because getString converts it.
                    if(jsonObject.getString("status").equals("true")) {
                        url = jsonObject.getString("url");
                        version = jsonObject.getString("version");
                        System.out.println("wmt url=="+url);
                        // db_version is set before the service starts, so DownloadReceiver and
                        // unpackZip can build "TEMP_" + db_version + ".zip" from it.
                        url_link = url;
                        db_version = version;

                        final Intent msgIntent = new Intent(Login.this, DownloadDBService.class);
                        msgIntent.putExtra("url", url);

                        // The wmt download always uses the base name "wmt", matching the
                        // TEMP_wmt.zip that DownloadReceiver unpacks. The village and update
                        // downloads use the version string instead.
                        if(type.equals("wmt"))
                        {
                            msgIntent.putExtra("filename", "wmt");
                        }
                        else
                        {
                            msgIntent.putExtra("filename", version);
                        }

                        // Each request makes a new receiver, but they all share the activity's
                        // fields, so flag decides what happens on completion.
                        msgIntent.putExtra("receiver", new DownloadReceiver(new Handler()));
                        startService(msgIntent);

                    }
                    else if(!type.equals("update"))
                    {
                        // A "false" status ends the chain here for the village and wmt steps. For
                        // "update" the dialog is left for the running language step to close.
                        mProgressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley reports network failures here; the message may be null for some error
                // types.
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                // As in the success path, an "update" request does not close the dialog, because
                // the language download still owns it.
                if(!type.equals("update")) mProgressDialog.dismiss();

                dbCheckResponse = "";
            }
        }) {
            // GET requests ignore getParams in Volley, so the empty map has no effect on the
            // query.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //no parameter is needed
                return new HashMap<>();
            }
        };

        // The request runs asynchronously on the shared Volley queue, and the listeners above run
        // on the main thread.
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Shows a simple dialog with no buttons; it can be dismissed by tapping outside or with back.
     */
    private void showError(String title, String msg) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this);
        materialAlertDialogBuilder.setTitle(title);
        materialAlertDialogBuilder.setMessage(msg);
        materialAlertDialogBuilder.show();
    }


    /**
     * The parameter flag shadows the field flag. With 0 the OK button only closes the dialog; with
     * 1 it finishes this activity and starts it again with the same intent, which restarts the
     * whole login flow. The dialog cannot be cancelled, so OK is the only way out.
     */
    public void showInternetDialog(String text,final int flag){
        Dialog dialog = new Dialog(Login.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_box);

        ImageView Image = (ImageView) dialog.findViewById(R.id.a);
        Image.setImageResource(R.drawable.ic_error);

        TextView Text = (TextView) dialog.findViewById(R.id.text_dialog);
        Text.setText(text);


        Button ok = (Button) dialog.findViewById(R.id.btn_dialog);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flag==0) {
                    dialog.dismiss();
                } else if(flag==1){
                    Login.this.finish();
                    startActivity(getIntent());
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    //Unzip Download File
    public void unpackZip(String path, String zipname) {
        // Extracts a downloaded zip into Download/FES/data/com.fes.data, records the database as
        // present with db_version, and then advances the chain using flag.
        Log.d("FLAG_DOWN", String.valueOf(flag));
        InputStream is;
        ZipInputStream zis;
        try {
            String filename;
            is = new FileInputStream(path + zipname);
            // An IOException from opening the zip, or from reading it outside the per-entry block,
            // goes to the outer catch, which shows the restart dialog.
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            // Directory entries are created relative to path, while file entries are written under
            // newPath below. Zip files that depend on the folder layout therefore only work if
            // they also include matching file paths.
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    File fmd = new File(path + filename);
                    // Directory entries whose canonical path would leave path, for example
                    // "../x/", are logged and skipped.
                    if (isInsideDir(new File(path), fmd)) {
                        fmd.mkdirs();
                    } else {
                        Log.w("unZIp", "Skipping entry outside target folder: " + filename);
                    }
                    continue;
                }

                // The target folders are recreated for every file entry, so extraction still works
                // if they were removed after onCreate.
                File dir = new File ( getApplicationContext().getExternalFilesDir(""),"Download/FES/data/com.fes.data/");
                if( !dir.exists()) {
                    dir.mkdirs();
                }
                File obj = new File(getApplicationContext().getExternalFilesDir(""), "FES_CLART/OfflineLayers/");
                if( !obj.exists()) {
                    obj.mkdirs();
                }

                try {
                    FileOutputStream fout;
                    final String newPath = getApplicationContext().getExternalFilesDir("") + "/Download/FES/data/com.fes.data/";
                    File file = new File(newPath, filename);
                    // A file entry such as "../../evil.db" resolves outside newPath and is
                    // skipped; the entry is closed first so the stream moves to the next one.
                    if (!isInsideDir(new File(newPath), file)) {
                        Log.w("unZIp", "Skipping entry outside target folder: " + filename);
                        zis.closeEntry();
                        continue;
                    }
                    // Nested entries like "sub/a.db" get their parent folders created before
                    // writing.
                    File parent = file.getParentFile();

                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    Log.d("unZIp", file.getPath());
                    // Copies the current entry in 1024-byte chunks until read returns -1 at the
                    // end of that entry.
                    fout = new FileOutputStream(file);
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();

                } catch (Exception e) {
                    // A failure while writing one entry is logged, and extraction goes on with the
                    // next entry.
                    e.printStackTrace();
                }
                // Closing the entry moves the stream to the start of the next one, even after a
                // failed write.
                zis.closeEntry();

            }

            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any unreadable or missing zip cancels the chain, and the dialog's flag 1 restarts
            // the activity.
            mProgressDialog.dismiss();
            showInternetDialog("DB was not found on server.",1);
            return;
        }

        // The "db" flag is set to true after every successful extraction, including the wmt one,
        // and the version saved is the last db_version received.
        SharedPreferences sharedPreferences1 = getSharedPreferences("commonDB", MODE_PRIVATE);
        SharedPreferences.Editor myEdit = sharedPreferences1.edit();
        myEdit.putBoolean("db", true);
        Log.d("db_verion", db_version);
        myEdit.putString("version", db_version);
        myEdit.commit();


        // Step 1 done moves on to the wmt database (flag 2). Step 2 done moves on to the mbtiles
        // file (flag 3). With flag 3 nothing further is started here.
        if(flag==1)
        {
            flag=2;
            downloadDB(Config.wmt_data_url, "wmt");
        }
        else if(flag==2)
        {
            // flag must be set to 3 before downloadMBTile, because later reports from any
            // DownloadReceiver then match neither unpack branch.
            flag=3;
            downloadMBTile();
        }
    }



    /**
     * Compares canonical paths, which resolves ".." and symbolic links. The separator is appended
     * so that a sibling such as ".../com.fes.data2" is not treated as inside ".../com.fes.data".
     * Either call to getCanonicalPath may throw IOException.
     */
    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Receives reports from DownloadDBService for the village, wmt and update downloads. Progress
     * 100 means the zip is ready and 999 means it failed; other values are only printed.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // progress update sent by the download service
            if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                // The progress value is read from the "progress" key of the result bundle.
                int progress = resultData.getInt("progress");
                System.out.println("result progress is"+progress);
                if(progress==100)
                {
                    // At step 1 the village zip name is rebuilt from db_version, so db_version
                    // must not change between the download request and this report.
                    if(flag==1)
                    {
                        // unpackZip is called with the folder and file name as separate arguments,
                        // and it joins them with a plain string join.
                        unpackZip(getApplicationContext().getExternalFilesDir("") + "/Download/FES/", "TEMP_"+db_version+".zip");
                    }
                    else if(flag==2 && type_down.equals("wmt"))
                    {
                        System.out.println("unzip wmt");

                        // At step 2 the zip is only unpacked if it exists and the last request
                        // type was "wmt". A report from an "update" request at this step does
                        // nothing.
                        File temp_db = new File(getApplicationContext().getExternalFilesDir("") +"/Download/FES/TEMP_wmt.zip");
                        if (temp_db.exists()) {
                            Log.e("UNZIP", "Temp_wmt exits!");
                            unpackZip(getApplicationContext().getExternalFilesDir("") + "/Download/FES/", "TEMP_wmt.zip");
                        }
                    }

                }

                // Any failure report closes the progress dialog and offers a restart through
                // showInternetDialog with flag 1.
                if(progress==999)
                {
                    mProgressDialog.dismiss();
                    showInternetDialog("DB was not found on server.",1);
                }

            }
        }
    }


    /**
     * Receives reports for the mbtiles download; on success it starts the final update check and
     * the language tables.
     */
    private class DownloadReceiver_data extends ResultReceiver {
        public DownloadReceiver_data(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // progress update sent by the download service
            if (resultCode == DownloadDBService.UPDATE_PROGRESS) {
                // Progress 100 is the only value that moves on; 999 closes the dialog, and other
                // values are ignored.
                int progress = resultData.getInt("progress");
                if (progress == 100)
                {
                    File villagesData_db = new File(getApplicationContext().getExternalFilesDir("") +"/Download/FES/data/com.fes.data/village_data.db");

                    Date lastModDate = null;
                    lastModDate = new Date(villagesData_db.lastModified());

                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                    String dateString = formatter.format(lastModDate);

                    // The "update" type keeps the progress dialog open if this check fails. With
                    // flag now 3, DownloadReceiver unpacks nothing that this request might
                    // download.
                    downloadDB("https://db.service.example/api/check-db-update/01-01-1970","update");

                    Log.d("db_verion", db_version);

                    mProgressDialog.setMessage("Downloading translation data");

                    // The language tables are built off the UI thread, and the task's
                    // onPostExecute closes the dialog and opens GeoTrace.
                    LanguageDownloadTask task = new LanguageDownloadTask(Login.this);
                    task.execute();

                }


                // A failed mbtiles download only closes the dialog; unlike the database steps it
                // offers no restart.
                if (progress == 999) {
                    mProgressDialog.dismiss();

                }
            }
        }

    }


    /**
     * Shows a success dialog whose OK button requests either an incremental update or a full
     * download of the wmt database, depending on the local file.
     */
    public void showInternetDialogDownload(String text) {
        System.out.println("calling dialog");
        dialog_db = new Dialog(Login.this);
        dialog_db.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_db.setCancelable(false);
        dialog_db.setContentView(R.layout.dialog_box);

        ImageView Image = (ImageView) dialog_db.findViewById(R.id.a);
        Image.setImageResource(R.drawable.ic_ok);

        TextView Text = (TextView) dialog_db.findViewById(R.id.text_dialog);
        Text.setText(text);


        Button ok = (Button) dialog_db.findViewById(R.id.btn_dialog);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("type:"+type_down);
                // The wmt database is expected at this fixed path inside the unpack folder.
                File wmtDb = new File(getApplicationContext().getExternalFilesDir("") +"/Download/FES/data/com.fes.data/wmt.db");

                // Kilobytes by integer division, as in startDownload; a missing file gives 0.
                int file_size = Integer.parseInt(String.valueOf(wmtDb.length() / 1024));

                System.out.println("file size is "+file_size);

                // A wmt database of at least 20000 KB gets an incremental check carrying its
                // last-modified date in yyyy-MM-dd form, for example ?date=2020-05-31. A smaller
                // or missing file triggers a full "wmt" download instead.
                if(wmtDb.exists() && file_size>=20000) {
                    Date lastModDate = new Date(wmtDb.lastModified());
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString1 = formatter1.format(lastModDate);
                    downloadDB(Config.wmt_data_url + "?date=" + dateString1, "update");
                    dialog_db.dismiss();
                }else{
                    // A full "wmt" download is only unpacked by DownloadReceiver while flag is 2.
                    downloadDB(Config.wmt_data_url,"wmt");
                    dialog_db.dismiss();
                }


            }
        });

        dialog_db.show();
    }


    /**
     * Fetches a JSON list from url and rebuilds the table base_name in db_name from it. Columns
     * come from the keys of the first element plus the keys of that element's first "translation"
     * entry. Rows are inserted per element, or once per translation entry. Network and JSON errors
     * propagate to the caller, except those caught around the request body and the translation
     * keys.
     */
    public void jsonTotable(String base_name, String db_name, String url, String REQUEST_METHOD, String data) throws IOException, JSONException {

        // Resets the scratch fields, so the cre_table test below always finds an empty string and
        // takes the rebuild branch.
        cre_table ="";
        this.data = "";
        key_value="";

        // The connection is opened with the given method; the tasks in this class pass "GET" and a
        // null body.
        URL url1 = new URL(url);

        //REQUEST_METHOD can be GET,POST or PUT
        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
        // With a null data argument, data.getBytes() throws NullPointerException, which the catch
        // below logs, so no body is written.
        conn.setRequestMethod(REQUEST_METHOD);
        try {

            OutputStream os = conn.getOutputStream();
            os.write(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The table is built from this connection's response stream. The HttpClient POST below
        // only has its entity object printed.
        InputStream responseStream = conn.getInputStream();

        HttpClient httpClient = new DefaultHttpClient();
        String strURL=url1.toString();
        HttpPost httppost= new HttpPost(strURL);
        HttpResponse r=httpClient.execute(httppost);
        HttpEntity entity=r.getEntity();
        System.out.println("RESPONSE:"+entity.toString());


        BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
        StringBuilder out = new StringBuilder();
        String inputStr;
        while ((inputStr = reader.readLine()) != null)
            out.append(inputStr).append("\n");
        System.out.println(out.toString());
        String str = out.toString();
        System.out.println("RESULT:"+str);
        // The body must be an object whose "text" field is a JSON array encoded as a string; a
        // missing "text" throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(str);
        String text = jsonObject.getString("text");
        JSONArray objArray = new JSONArray(text);
        // Column names come from the first element only. An empty array makes get(0) throw, so
        // nothing is created.
        JSONArray keyArray = new JSONObject(String.valueOf(objArray.get(0))).names();
        JSONArray translationKeys = new JSONArray();

        // Elements without a "translation" array leave translationKeys empty, and the exception is
        // only logged.
        try
        {
            String tran_str = new JSONObject(String.valueOf(objArray.get(0))).getString("translation");
            System.out.println("TRAN:"+tran_str);
            JSONArray translationArray = new JSONArray(tran_str);
            translationKeys = new JSONObject(String.valueOf(translationArray.get(0))).names();
            System.out.println("keys:"+translationKeys);
        }
        catch (Exception e1 ) {
            e1.printStackTrace();
        }

        // The database is opened in the app's private database folder under db_name, and the same
        // name is shared across the three calls.
        SQLiteDatabase OUTPUTDatabases = openOrCreateDatabase(db_name, MODE_PRIVATE, null);

        if(cre_table.isEmpty())
        {
            String values = "";
            try
            {
                // Dropping the table first means each call replaces the earlier contents instead
                // of appending to them.
                OUTPUTDatabases.execSQL("DROP TABLE IF EXISTS "+base_name);
            }
            catch (Exception e1 ) {
                e1.printStackTrace();
            }
            // For keys id, name, description the built list is "(id,name text,description text)";
            // the first column gets no declared type, which SQLite accepts.
            values="(" + keyArray.get(0);
            // "translation" is left out of the columns because its contents are spread into
            // separate columns below.
            for (int i = 1; i < keyArray.length(); i++)
            {
                if(!keyArray.get(i).equals("translation")) {
                    String AP =  "," + keyArray.get(i) + " text";
                    System.out.println("AP:" + AP);
                    values = values + AP;
                }
            }
            try {
                // Translation keys are appended after the element keys, for example ",lang_id
                // text,translation text".
                for (int i = 0; i < translationKeys.length(); i++)
                {

                    String AP = "," + translationKeys.get(i) + " text";
                    System.out.println("AP:" + AP);
                    values = values + AP;
                }
            }
            catch (Exception e ) {
                e.printStackTrace();
            }
            values = values+ ")";
            // Any brackets or double quotes that ended up in the column list become spaces, so the
            // statement only keeps names, commas and types.
            values = values.replace(']',' ');
            values = values.replace('[',' ');
            values = values.replace('"',' ');
            System.out.println("TABLE:"+values);
            // For base_name "Language" this gives "CREATE TABLE IF NOT EXISTS Language(id,name
            // text,description text)".
            cre_table =  "CREATE TABLE IF NOT EXISTS "+base_name+values;
        }
        else
        {
            cre_table =  "";
        }
        // execSQL runs the statement built above; a column name that SQL does not accept throws
        // SQLException to the caller.
        OUTPUTDatabases.execSQL(cre_table);

        // One row per element; an element with a translation array gives one row per translation entry.
        ContentValues cv = new ContentValues();
        // cv is reused and never cleared, so each row overwrites the same keys. A key missing from
        // a later element makes getString throw, which stops the loop with the earlier rows
        // already inserted.
        for (int i = 0; i < objArray.length(); i++)
        {
            JSONObject row = new JSONObject(String.valueOf(objArray.get(i)));
            for (int j = 0; j < keyArray.length(); j++)
            {
                if(!keyArray.get(j).equals("translation")) {
                    // Every value is stored as a string, because the JSON is read with getString.
                    cv.put(keyArray.getString(j), row.getString(keyArray.getString(j)));
                }
            }
            if(row.has("translation")) {
                // An element with two translation entries inserts two rows that share its base
                // columns and differ in the translation columns.
                JSONArray translationArray = new JSONArray(row.getString("translation"));
                for (int k = 0; k < translationArray.length(); k++)
                {
                    for (int j = 0; j < translationKeys.length(); j++)
                    {
                        key_value = translationKeys.getString(j);
                        this.data = new JSONObject(String.valueOf(translationArray.get(k))).getString(key_value);
                        cv.put(key_value, this.data);
                    }
                    // insert returns -1 instead of throwing when a row is rejected, so rejected
                    // rows are skipped silently.
                    OUTPUTDatabases.insert(base_name, null, cv);
                }
            }
            else
            {
                // Elements without translations give exactly one row.
                OUTPUTDatabases.insert(base_name, null, cv);
            }
        }
    }


    /**
     * Builds the Language, Label and Translation tables off the UI thread, then opens GeoTrace.
     * The context field is stored but the work uses Login.this directly.
     */
    public class LanguageDownloadTask extends AsyncTask<Void, Void, Void> {
        private Context context;

        public LanguageDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Pre-task execution actions
            super.onPreExecute();
        }

        /**
         * The three tables are fetched in order, and addTempData must run after them because it
         * inserts into all three tables.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            // Perform background task here
            try {
                // The first exception skips every later step, including addTempData and
                // getEnglishLanguage, but onPostExecute still runs and opens GeoTrace.
                jsonTotable("Language", "Multilingual.db", "https://lang.portal.example/Api/getLanguages", "GET", null);
                jsonTotable("Label", "Multilingual.db", "https://lang.portal.example/Api/getToolLabels?tool_id=T0000001", "GET", null);
                jsonTotable("Translation", "Multilingual.db", "https://lang.portal.example/Api/getlabelsTranslation?tool_id=T0000001", "GET", null);
                // The fixed rows are added after the server rows so that the languages with ids 8
                // and 1 are only added when the server did not send them.
                addTempData();
                Config.getEnglishLanguage(Login.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, whether or not the table work
         * succeeded.
         */
        @Override
        protected void onPostExecute(Void result) {
            // Post-task execution actions
            super.onPostExecute(result);

            // Hide spinner or any UI element indicating progress
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // This closes the dialog opened in startDownload, which ends the download chain on
                // the screen.
                mProgressDialog.dismiss();
            }

            try {
                // finish removes the login screen from the back stack, so back from GeoTrace does
                // not return here.
                Intent inn = new Intent(Login.this, GeoTrace.class);
                startActivity(inn);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds English and Hindi language rows and five form labels, each with an English and a Hindi
     * translation, to Multilingual.db. The label and translation rows are inserted on every call
     * without a check for duplicates.
     */
    public void addTempData()
    {
        SQLiteDatabase OUTPUTDatabases = openOrCreateDatabase("Multilingual.db", MODE_PRIVATE, null);
        ContentValues cv = new ContentValues();


        // Column values are strings; the table columns created by jsonTotable are declared as
        // text, except its first column.
        cv.put("id", "8");
        cv.put("name", "English");
        cv.put("description", "");

        // A language the server already sent is not added a second time.
        Long ir = null;
        // English (id 8) is inserted only if no Language row already has id 8.
        if (DatabaseUtils.queryNumEntries(OUTPUTDatabases, "Language", "id=?", new String[]{"8"}) == 0)
            ir = OUTPUTDatabases.insert("Language", null, cv);


        // Putting the same keys again on cv replaces the English values, so the Hindi row does not
        // mix the two.
        cv.put("id", "1");
        cv.put("name", "Hindi");
        cv.put("description", "");


        // Hindi (id 1) follows the same rule as English: it is skipped if id 1 is already present.
        if (DatabaseUtils.queryNumEntries(OUTPUTDatabases, "Language", "id=?", new String[]{"1"}) == 0)
            ir = OUTPUTDatabases.insert("Language", null, cv);

        ContentValues cv1 = new ContentValues();

        ContentValues cv2 = new ContentValues();

        // Each label row has label_uid 2021 to 2025 and label_id 201 to 205; these numbers are
        // what the Translation rows below refer to.
        cv1.clear();
        cv1.put("label_uid", "2021");
        cv1.put("label_id", "201");
        cv1.put("labelname", "State Name *");

        // If the server's Label table has no column named like these keys, insert fails and
        // returns -1 without throwing.
        ir = OUTPUTDatabases.insert("Label", null, cv1);
        cv1.clear();
        cv1.put("label_uid", "2022");
        cv1.put("label_id", "202");
        cv1.put("labelname", "District Name *");

        ir = OUTPUTDatabases.insert("Label", null, cv1);

        cv1.clear();
        cv1.put("label_uid", "2023");
        cv1.put("label_id", "203");
        cv1.put("labelname", "Block Name *");

        ir = OUTPUTDatabases.insert("Label", null, cv1);

        cv1.clear();
        cv1.put("label_uid", "2024");
        cv1.put("label_id", "204");
        cv1.put("labelname", "Village Name *");

        ir = OUTPUTDatabases.insert("Label", null, cv1);

        cv1.clear();
        cv1.put("label_uid", "2025");
        cv1.put("label_id", "205");
        cv1.put("labelname", "Choose form *");

        ir = OUTPUTDatabases.insert("Label", null, cv1);





        // Each label gets two Translation rows: lang_id 8 with the English text and lang_id 1 with
        // the Hindi text.
        cv2.clear();
        cv2.put("label_uid", "2021");
        cv2.put("labelname", "State Name *");
        cv2.put("lang_id", "8");
        cv2.put("lang_name", "English");
        cv2.put("translation", "State Name *");

        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2021");
        cv2.put("labelname", "State Name *");
        cv2.put("lang_id", "1");
        cv2.put("lang_name", "Hindi");
        // The Hindi rows store their text as it is written here; the English rows repeat the label
        // name as their translation.
        cv2.put("translation", "राज्य का नाम *");

        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2022");
        cv2.put("labelname", "District Name *");
        cv2.put("lang_id", "8");
        cv2.put("lang_name", "English");
        cv2.put("translation", "District Name *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2022");
        cv2.put("labelname", "District Name *");
        cv2.put("lang_id", "1");
        cv2.put("lang_name", "Hindi");
        cv2.put("translation", "ज़िले का नाम *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2023");
        cv2.put("labelname", "Block Name *");
        cv2.put("lang_id", "8");
        cv2.put("lang_name", "English");
        cv2.put("translation", "Block Name *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2023");
        cv2.put("labelname", "Block Name *");
        cv2.put("lang_id", "1");
        cv2.put("lang_name", "Hindi");
        cv2.put("translation", "ब्लॉक का नाम *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2024");
        cv2.put("labelname", "Village Name *");
        cv2.put("lang_id", "8");
        cv2.put("lang_name", "English");
        cv2.put("translation", "Village Name *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2024");
        cv2.put("labelname", "Village Name *");
        cv2.put("lang_id", "1");
        cv2.put("lang_name", "Hindi");
        cv2.put("translation", "गांव का नाम *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);


        cv2.clear();
        cv2.put("label_uid", "2025");
        cv2.put("labelname", "Choose form *");
        cv2.put("lang_id", "8");
        cv2.put("lang_name", "English");
        cv2.put("translation", "Choose form *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);

        cv2.clear();
        cv2.put("label_uid", "2025");
        cv2.put("labelname", "Choose form *");
        cv2.put("lang_id", "1");
        cv2.put("lang_name", "Hindi");
        cv2.put("translation", "फॉर्म चुनें *");


        ir = OUTPUTDatabases.insert("Translation", null, cv2);



    }

}
