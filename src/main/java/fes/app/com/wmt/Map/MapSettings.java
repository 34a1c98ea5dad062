/*
 * Preference screen that labels its entries through Config lookups and wires them to feedback,
 * language and user-guide dialogs; it also checks for and installs app updates. onCreate fills the
 * titles, attaches the click listeners and sends a Volley request whose response decides whether
 * to ask for storage permission. The permission result calls updateApp, which reads the updateURL
 * stored by that response and queues the APK with DownloadManager. It also registers a receiver
 * that checks the signer before starting the installer. Choosing a language rewrites the
 * "Language" preferences and restarts this activity; back navigation opens GeoTrace instead of
 * returning.
 */
package fes.app.com.wmt.Map;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fes.app.com.wmt.DATA.Validation;
import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;
import fes.app.com.wmt.pointline.NothingSelectedSpinnerAdapter;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MapSettings extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
    public static final String KEY_map_basemap = "map_basemap";
    public static final String KEY_offlineLayer_URL = "oflinelayers_url";
    public static final String KEY_online_offlinePrefernce =
            "online_maps_key";
    public static String MAP_PREFERENCES = "map_prefs";
    private ListPreference basemapList;

    private CheckBoxPreference online_offlinePrefernce;
    private EditTextPreference offlineLayerUrl;

    private int listview_count;
    private AppCompatDelegate mDelegate;
    SharedPreferences keyUSERdetails;
    /**
     * versionCode and systemVersionCode hold the served and installed codes as strings and are
     * compared only after parseInt, so a served "12" against an installed "11" starts an update.
     */
    String versionCode = "";
    /**
     * Set by the update response and read later by updateApp, so updateApp depends on that
     * response having arrived first.
     */
    String updateURL = "";
    String systemVersionCode = "";
    /**
     * File name used in the public Downloads folder, plus the title and description that
     * DownloadManager shows for the update download.
     */
    String APK_FILENAME = "Well_monitoring_TOOL.apk";
    String UPDATE_TITLE = "New update for Well_monitoring tool!";
    String UPDATE_DESCRIPTION = "A new update with fixed bugs!";
    /**
     * Endpoint queried once per onCreate; its JSON is expected to carry versionCode and url.
     */
    String JSON_URL = "https://apps.updates.example/mapping/api/check-update";
    RequestQueue requestQueue;

    /**
     * Starts GeoTrace and finishes, so back leads to GeoTrace rather than to whatever screen was
     * below this one in the stack.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(MapSettings.this,GeoTrace.class);
        startActivity(i);
        finish();
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be inflated before any findPreference call below, which would
        // otherwise find nothing.
        addPreferencesFromResource(R.xml.map_preferences);

        this.setTitle(getString(R.string.app_name) + " > " + getString(R.string.map_preferences));
        setMapSettings();

        final Preference verPrefs = findPreference("pref_app_version");
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The title shows the localized label followed by the installed versionName; if the
            // package lookup fails, the title keeps its XML value.
            verPrefs.setTitle(Config.get_Label(MapSettings.this, "L0018221") + ": " + pinfo.versionName);
                  } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        final Preference quePrefs = findPreference("pref_que_version");
        SharedPreferences sharedPreferences1 = getSharedPreferences("questiondata", MODE_PRIVATE);
        // The question-set version is whatever string was saved under "date" in "questiondata";
        // when nothing was saved, only the label is shown.
        String versionNo = sharedPreferences1.getString("date", "");
        quePrefs.setTitle(Config.get_Label(MapSettings.this, "L0018220") + ":" + versionNo);

        final Preference feedback = findPreference(getString(R.string.feedback));
        feedback.setTitle(Config.get_Label(MapSettings.this,"L0018283"));
        feedback.setSummary(Config.get_Label(MapSettings.this, "L0018284"));
        feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                feedback_prompt();
                // Returning false reports the click as not handled, which leaves the default
                // preference handling to run after the dialog opens.
                return false;
            }
        });

        final Preference changeLanguage = findPreference(getString(R.string.change_language));
        changeLanguage.setTitle(Config.get_Label(MapSettings.this, "L0018336"));
        changeLanguage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                // Any exception from reading the language database or building the dialog is
                // caught here, so a missing table simply shows no dialog.
                showLanguageDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    });

        final Preference guideDocument = findPreference(getString(R.string.user_guide));
        guideDocument.setTitle(Config.get_Label(MapSettings.this, "L0018333"));
        guideDocument.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                userGuideDocument();
                return false;
            }
        });

        // Self-update check: a served versionCode above the installed one keeps its url and asks
        // for storage permission; the grant (request code 23) runs updateApp.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, JSON_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString also accepts a numeric versionCode by converting it; parseInt then
                    // throws on non-numeric text, which the catch swallows, so no update is
                    // offered.
                    versionCode = response.getString("versionCode");
                    systemVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                    if (Integer.parseInt(versionCode) > Integer.parseInt(systemVersionCode)) {
                        updateURL = response.getString("url");
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 23);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null));

    }

    /**
     * Builds a radio list from every row of the Language table, taking column 0 as the id and
     * column 1 as the name, with the saved name pre-checked; on OK it saves the choice and
     * restarts this activity.
     */
    private void showLanguageDialog()  {

            SQLiteDatabase eps_db = openOrCreateDatabase("Multilingual.db", MODE_PRIVATE, null);
            SharedPreferences sharedpreferences = getSharedPreferences("Language", Context.MODE_PRIVATE);

            Cursor cursor = eps_db.rawQuery("select * from Language", null);

            ArrayList<String> languageName = new ArrayList<>();
            ArrayList<String> languageId = new ArrayList<>();

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    languageName.add(cursor.getString(1));

                    languageId.add(cursor.getString(0));

                }

            }
            // Both lists are filled before the cursor and database close, so the dialog and its OK
            // handler work only from these in-memory copies.
            cursor.close();
            eps_db.close();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(MapSettings.this, R.style.CustomMaterialAlertDialog);

            TextView mTextView = new TextView(this);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            Config.set_Label(MapSettings.this, "L0018337", mTextView);
            mTextView.setPadding(0, 20, 0, 0);
            mTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._8sdp));
            mTextView.setBackgroundColor(getResources().getColor(R.color.white));
            builder.setCustomTitle(mTextView);
            // Not cancelable, and OK is the only button, so the dialog closes only through OK.
            builder.setCancelable(false);

            LinearLayout parentLayout = new LinearLayout(MapSettings.this);
            parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            parentLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.setPadding(50,10,50,10);

            View view = new View(MapSettings.this);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            parentLayout.addView(view);
            final RadioGroup radioGroup = new RadioGroup(MapSettings.this);
            radioGroup.setOrientation(RadioGroup.VERTICAL);

            // The default " " matches no row unless a name is a single space; matching ignores
            // case, so a saved "english" checks "English".
            String selectedItem = sharedpreferences.getString("name", " ");

            for (int i = 0; i < languageName.size(); i++) {
                System.out.println("Language Name: " + languageName.get(i) + ", Language ID: " + languageId.get(i) + ", Index: " + i);
                MaterialRadioButton radioButton = new MaterialRadioButton(MapSettings.this);
                radioButton.setPadding(20, 20, 20,20);
                radioButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.intuit.sdp.R.dimen._6sdp));
                radioButton.setText(languageName.get(i));
                if(selectedItem.equalsIgnoreCase(languageName.get(i))){
                    radioButton.setChecked(true);
                }
                // The button id is the list index, so getCheckedRadioButtonId maps straight back
                // into languageName and languageId; index 0 is a valid id and -1 means nothing is
                // checked.
                radioButton.setId(i);
                radioGroup.addView(radioButton);

            }
            parentLayout.addView(radioGroup);
            builder.setView(parentLayout);


            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int selectedId = radioGroup.getCheckedRadioButtonId();

                    if (selectedId != -1) {
                        // A radio button is selected
                        String name = languageName.get(selectedId);
                        String id = languageId.get(selectedId);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // clear() removes every other key in the "Language" file before name and
                        // id are written.
                        editor.clear();
                        // Store
                        editor.putString("name", name);
                        editor.putString("id", id);
                        // commit writes synchronously, so the values are stored before the
                        // activity restarts below.
                        editor.commit();


                        Toast.makeText(getApplicationContext(), "Selected: " + name, Toast.LENGTH_SHORT).show();

                        dialog.dismiss();

                        // finish followed by startActivity(getIntent()) recreates this screen, so
                        // onCreate runs again and re-reads every label.
                        finish();
                        startActivity(getIntent());

                    } else {
                        // No radio button is selected
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please select a language", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        AlertDialog dialog = builder.create();
            dialog.show();

    }

    /**
     * Shows a two-button chooser; each button opens PdfViewer with a "type" extra of user_manual
     * or process_flow and then closes the chooser.
     */
    public void userGuideDocument() {

        final MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(MapSettings.this);

        RelativeLayout linearLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_choose_option, null);

        Config.set_Label(MapSettings.this, "L0018333", (TextView) linearLayout.findViewById(R.id.chooseText));
        MaterialButton user_manual =linearLayout.findViewById(R.id.user_manual);
        MaterialButton process_flow =linearLayout.findViewById(R.id.processflow);
        Config.setBtnText(MapSettings.this, "L0018334", user_manual);
        Config.setBtnText(MapSettings.this, "L0018335", process_flow);

        alert.setView(linearLayout);
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();


        user_manual.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapSettings.this, PdfViewer.class);
                intent.putExtra("type", "user_manual");
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

        process_flow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MapSettings.this, PdfViewer.class);
                intent.putExtra("type", "process_flow");
                startActivity(intent);
                alertDialog.dismiss();
            }
        });

    }



    /**
     * Called after the storage permission is granted. When a connection exists, it downloads
     * updateURL to Downloads/APK_FILENAME through DownloadManager and installs the file on
     * completion only if hasSameSigner passes; when offline it only logs.
     */
    public void updateApp() {

        if (isNetworkAvailable()) {
            String destination = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + "/";
            String fileName = APK_FILENAME;
            destination += fileName;
            final String apkPath = destination;
            final Uri uri = Uri.parse("file://" + destination);

            //Delete update file if exists
            File file = new File(destination);
            // Any earlier copy is removed so that the file later checked and installed is this
            // download.
            if (file.exists())
                file.delete();

            //get url of app on server
            String url = updateURL;

            //set downloadmanager
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(UPDATE_DESCRIPTION);
            request.setTitle(UPDATE_TITLE);

            request.setDestinationUri(uri);

            // get download service and enqueue file
            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns the id that the completion receiver compares against, because
            // ACTION_DOWNLOAD_COMPLETE is broadcast for every finished download, not only this
            // one.
            final long downloadId = manager.enqueue(request);

            //set BroadcastReceiver to install app when .apk is downloaded
            BroadcastReceiver onComplete = new BroadcastReceiver() {
                public void onReceive(Context ctxt, Intent intent) {
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // An APK whose package name or signature set differs from this app is deleted
                    // and the receiver removed, without installing.
                    if (!hasSameSigner(apkPath)) {
                        new File(apkPath).delete();
                        unregisterReceiver(this);
                        return;
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                    ? FileProvider.getUriForFile(MapSettings.this, getPackageName() + ".provider", new File(apkPath)) : uri,
                            manager.getMimeTypeForDownloadedFile(downloadId));
                    startActivity(install);
                    // The receiver unregisters itself after the one matching download, and finish
                    // closes the settings screen once the installer has been launched.
                    unregisterReceiver(this);
                    finish();
                }
            };
            //register receiver for when .apk download is compete
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } else {
            Log.d("DEBUG: ", "Network is unavailable. Not checking for updates.");
        }
    }

    /**
     * Request code 23 is the one used by the update check, and grantResults[0] belongs to the
     * single permission asked for there; a denial or an empty result, as when the request is
     * interrupted, skips the update.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 23:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    updateApp();

                }
                break;
        }
    }


    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name and has a signature set equal to the installed one. Order does not matter
     * because both are compared as sets, and a failed lookup returns false.
     */
    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return new HashSet<>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; having no active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }


    private void setMapSettings() {

    }

    /**
     * Shows the new value as the summary; returning false tells the framework not to store it, so
     * the persisted value stays as it was.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        preference.setSummary((CharSequence) newValue);
        return false;
    }

    /**
     * Puts text into the body of a plain-text email to three fixed feedback addresses, with a
     * subject built from the app label, and sends it through the chooser that Config builds.
     */
    public void sendEmail(String text) {

        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact.one@feedback.example", "contact.two@feedback.example", "contact.three@feedback.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail_subject, getAppLabel()));
        email.putExtra(Intent.EXTRA_TEXT, text);
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Config.createEmailOnlyChooserIntent(this, email, getString(R.string.send_feedback_two)));


    }

    public String getAppLabel() {
        return this.getResources().getString(R.string.app_name);
    }


    /**
     * Needs a connection and otherwise only shows a toast. The dialog offers a spinner of four
     * labelled feedback types, wrapped by NothingSelectedSpinnerAdapter, and a comment field;
     * submit sends the email only when both are filled.
     */
    void feedback_prompt() {
        if (isNetworkAvailable()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_box_suggestion);

            TextView text = dialog.findViewById(R.id.text_dialog);
            Config.set_Label(this, "L0018283", text);
            final Spinner suggestion_type = dialog.findViewById(R.id.type_suggestion);
            final TextInputEditText feedback = dialog.findViewById(R.id.et1);
            TextInputLayout text_lay3 = (TextInputLayout) feedback.getParent().getParent();
            Config.set_Hint(this, "L0018217", text_lay3);
            final MaterialButton submit = dialog.findViewById(R.id.btn_dialog);
            Config.setBtnText(this, "L0018218", submit);
            final MaterialButton cancel = dialog.findViewById(R.id.btn_dialog2);
            Config.setBtnText(this, "L0018219", cancel);

            String[] suggestion = new String[]{Config.get_Label(MapSettings.this, "L0018216"), Config.get_Label(MapSettings.this, "L0018285"), Config.get_Label(MapSettings.this, "L0018286"), Config.get_Label(MapSettings.this, "L0018287")};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.dropdown, suggestion);
            adapter.setDropDownViewResource(R.layout.dropdown);
            suggestion_type.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.nothing_selected_feedback, this));

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type_sugg stays "0" if reading the selection throws, and the check below
                    // treats "0" as no type chosen.
                    String type_sugg = "0";

                    try {
                        type_sugg = suggestion_type.getSelectedItem().toString();

                    } catch (Exception e) {

                    }
                    if (Validation.istext_1(feedback, true) && !type_sugg.equals("0")) {
                        // Both buttons are disabled before sending, so a second tap cannot start
                        // another email while the chooser opens.
                        submit.setEnabled(false);
                        cancel.setEnabled(false);
                        // The body lists the chosen type, the comment, the user id and the first
                        // and last names stored in the "Registration" preferences, one item per
                        // line.
                        StringBuilder str = new StringBuilder().append("Feedback/Suggestion Type: ").append(suggestion_type.getSelectedItem().toString()).append("\n").append("Comment: ").append(feedback.getText().toString()).append("\n").append("Feedback from :").append(Config.getFromPreferences_int(getApplicationContext(), "user_id", "Registration")).append("\n").append("Username:").append(Config.getFromPreferences(getApplicationContext(), "name", "Registration")).append(" ").append(Config.getFromPreferences(getApplicationContext(), "lname", "Registration"));
                        sendEmail(str.toString());
                        dialog.dismiss();
                    } else if (!Validation.istext_1(feedback, true) || type_sugg.equals("0")) {
                        Toast.makeText(getApplicationContext(), "Both are mendatory fields.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            Toast.makeText(this, "Internet Required!!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Counts the rows of form_ans1 in WM_TOOL whose sync_flag is '0'; an empty result, a missing
     * table or any other error gives 0.
     */
    public int getListview_count() {

        int q_id = 0;
        try {
            SQLiteDatabase sdb = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
            Cursor cursor = sdb.rawQuery("SELECT * FROM form_ans1 WHERE sync_flag='0'", null);
            if (cursor.moveToFirst() && cursor != null) {
                q_id = cursor.getCount();

            }
            cursor.close();
            sdb.close();

        } catch (Exception e) {

        }
        return q_id;
    }

}
