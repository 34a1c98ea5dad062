/*
 * Runs the launch screen: it prepares storage folders, stores a default survey form the first time
 * the app runs, and after a short delay moves on to the map tracing screen or to registration.
 * onCreate first calls isStoragePermissionGranted, which either creates the folders or asks for
 * write permission. It then stores the built-in form JSON in the questiondata preferences once,
 * guarded by a flag, and reads user_flag from the Registration preferences. Finally it posts a
 * delayed task that picks the next activity and finishes this one.
 */
package fes.app.com.wmt.Map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;

import java.io.File;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before moving on, so the splash layout stays up for two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private static final String TAG = "WMT";
    SharedPreferences keyUSERdetails;
    /**
     * Read once in onCreate; the value 2 leads to GeoTrace, and any other value leads to
     * registration.
     */
    private int user_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        // The theme must supply an action bar, because the returned bar is used without a null
        // check.
        getSupportActionBar().hide();
        // The result is ignored here. When permission is missing, no folders are made on this
        // launch and the permission request appears over the splash.
        isStoragePermissionGranted();
        // Default form definition: one form with seven questions, each with a position, an input
        // type and a mandatory flag. Spinner questions list their options and the matching ids
        // joined by '#', in the same order in value and value_id.
        String data = "{\n" +
                "    \"form-date\": \"2020-09-15\",\n" +
                "    \"status\": \"true\",\n" +
                "    \"msg\": \"Data has been successfully retrieved\",\n" +
                "    \"data\": {\n" +
                "        \"forms\": [\n" +
                "            {\n" +
                "                \"id\": 13,\n" +
                "                \"name\": \"Well Monitoring\",\n" +
                "                \"position\": null,\n" +
                "                \"survey_name\": \"\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"questions\": [\n" +
                "            {\n" +
                "                \"que_id\": 45,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 1,\n" +
                "                \"question\": \"Habitation Name\",\n" +
                "                \"type\": \"edittext\",\n" +
                "                \"value\": \"\",\n" +
                "                \"value_id\": \"\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"0\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"0\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 126,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 2,\n" +
                "                \"question\": \"Name of the well owner/the well\",\n" +
                "                \"type\": \"edittext\",\n" +
                "                \"value\": \"\",\n" +
                "                \"value_id\": \"\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"0\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 38,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 3,\n" +
                "                \"question\": \"Type of Well\",\n" +
                "                \"type\": \"spinner\",\n" +
                "                \"value\": \"Bore Well#Open Well\",\n" +
                "                \"value_id\": \"10#9\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"0\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 127,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 4,\n" +
                "                \"question\": \"Is there water in the well?\",\n" +
                "                \"type\": \"spinner\",\n" +
                "                \"value\": \"Yes#No\",\n" +
                "                \"value_id\": \"82#83\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"0\",\n" +
                "                \"condition_123\": \"47#Yes delimit 129#No\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 47,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 5,\n" +
                "                \"question\": \"Depth to water level from ground (m)\",\n" +
                "                \"type\": \"decimal\",\n" +
                "                \"value\": \"\",\n" +
                "                \"value_id\": \"\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"1\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 129,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 6,\n" +
                "                \"question\": \"Depth of the well (m)\",\n" +
                "                \"type\": \"decimal\",\n" +
                "                \"value\": \"\",\n" +
                "                \"value_id\": \"\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"1\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            },\n" +
                "            {\n" +
                "                \"que_id\": 128,\n" +
                "                \"form_id\": 13,\n" +
                "                \"position\": 7,\n" +
                "                \"question\": \"Photograph of Well\",\n" +
                "                \"type\": \"image\",\n" +
                "                \"value\": \"\",\n" +
                "                \"value_id\": \"\",\n" +
                "                \"hint\": \"\",\n" +
                "                \"value_required\": \"\",\n" +
                "                \"dependency_flag\": \"0\",\n" +
                "                \"condition_123\": \"\",\n" +
                "                \"mandatory\": \"1\",\n" +
                "                \"language\": 1\n" +
                "            }\n" +
                "        ],\n" +
                "        \"languages\": [\n" +
                "            {\n" +
                "                \"id\": 1,\n" +
                "                \"language_name\": \"English\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";

        // Form data lives in the private questiondata preferences file; the editor is created up
        // front but committed only when the default is stored.
        SharedPreferences preferences = getSharedPreferences("questiondata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // The default is stored only while isdatadownloaded is false, so any form already stored
        // under the form key is kept on later launches.
        if (!preferences.getBoolean("isdatadownloaded", false)) {
            editor.putString("form", data);
            // The date key gets a fixed value stored next to the form.
            editor.putString("date", "2019-01-20");
            editor.putBoolean("isdatadownloaded", true);
            // commit writes all three values together, synchronously, on the main thread.
            editor.commit();
        }
        keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        // A device that has never stored user_flag gets the default 0 and so goes to registration.
        user_flag = keyUSERdetails.getInt("user_flag", 0);

        // The Handler is created on the main thread, so the task runs there once the delay has
        // passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                System.out.println("ISLogin" + user_flag);
                if (user_flag == 2) {
                    // Before GeoTrace opens, Config.saveToCounter is called with counter set to 1
                    // under commonDB.
                    Config.saveToCounter(getApplicationContext(), "counter", "1","commonDB");
                    Intent mainIntent = new Intent(SplashScreen.this, GeoTrace.class);
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent(SplashScreen.this, User_Registration.class);
                    startActivity(mainIntent);
                }
                // close this activity
                finish();
            }

        }, SPLASH_TIME_OUT);
    }
    /**
     * Returns true and creates the app's folders when write access to external storage is already
     * granted. Otherwise it requests that access with request code 1 and returns false without
     * making any folder. mkdirs also creates missing parent folders, and folders that already
     * exist are left alone.
     */
    public  boolean isStoragePermissionGranted() {
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission is granted");
            // Main FES Folder
            File FesMainDirectory = new File(Environment.getExternalStorageDirectory(), "FES_CLART");
            // Only this first folder logs a failed creation; the other mkdirs results are ignored.
            if (!FesMainDirectory.exists()){
                if (!FesMainDirectory.mkdirs()) {
                    Log.d("App", "failed to create directory");
                }
            }

            // Offline layers folder
            File WmtDirectory = new File(Environment.getExternalStorageDirectory() + "/FES_CLART", "OfflineLayers");
            // Created inside the FES_CLART folder made just above, at the root of shared storage.
            if (!WmtDirectory.exists()){
                WmtDirectory.mkdirs();
            }

            // The remaining three folders sit in the app's own external files directory rather
            // than the shared root, and each path is built from getExternalFilesDir with an empty
            // type.
            File mapMyIndiaData = new File(getApplicationContext().getExternalFilesDir("") + "/Download/FES/data","com.fes.data");
            if (!mapMyIndiaData.exists()){
                mapMyIndiaData.mkdirs();
            }

            File fileDir3 = new File(getApplicationContext().getExternalFilesDir("") + "/", "Pictures/");
            if (!fileDir3.exists()){
                fileDir3.mkdirs();
            }
            // Repeats the FES_CLART/OfflineLayers layout of the shared root inside the
            // app-specific directory.
            File offLineLayer = new File(getApplicationContext().getExternalFilesDir("") + "/", "FES_CLART/OfflineLayers/");
            if (!offLineLayer.exists()){
                offLineLayer.mkdirs();
            }

            // true means the permission was present when this ran; failures to create the later
            // folders are not reported.
            return true;
        } else {

            Log.v(TAG,"Permission is revoked");
            // Asks for this one permission with request code 1; the answer arrives asynchronously,
            // after this method has already returned false.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }
}
