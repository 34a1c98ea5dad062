/*
 * Downloads a survey form definition over HTTPS and caches the raw reply in the "questiondata"
 * shared preferences. It then copies that cached JSON's languages, forms and questions into the
 * local WM_TOOL SQLite database, and it also checks and collects the answers entered in the
 * question views built at runtime. select12 fills the shared fields is, result1 and jsonobject in
 * turn, and it calls insertQuestion on every path, so the database is refilled from whatever reply
 * was last cached, even when offline. validateFields and getFields walk the rows of
 * viewProductLayout, pairing row i with entry i of mandatory_list, and getFields stores the
 * answers in hm keyed by view id.
 */
package fes.app.com.wmt.pointline;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fes.app.com.wmt.DATA.Validation;
import fes.app.com.wmt.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {


    // Answer chosen in the "Add New Group?" dialog
    boolean a;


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
     * Handle to the WM_TOOL database, which insertQuestion opens again before each insert.
     */
    SQLiteDatabase SQLITEDATABASE1;
   // Parsed server response
    JSONObject jsonobject;
    //Hashmap to store key & value pairs.
    HashMap<String, String> hm = new HashMap<String, String>();
   // InputStream of the server response
    InputStream is;
   // String to store json format result of the values
    String result1, line;
   // Linear layout for generating dynamic(xml) questions.
    LinearLayout viewProductLayout,ll;
   //AutoCompleteTextView for spinner selection in Category dropdwons.
    AutoCompleteTextView spState, spDistrict, spBlock, spVillage, spDataCollectionType;
   //Edittext for typing other option
    EditText edtState,edtDistrict,edtBlock,edtVillage;
   //Linear layout for displaying the edittext
    LinearLayout linear_state;

    /**
     * The activity itself, used as the context for the dialog builder.
     */
    final Context context = this;
    /**
     * Set to true by getFields; validateFields declares a local flag of its own instead of using
     * this one.
     */
    boolean flag;

    /**
     * When this is 6 and the location row is hidden, allspinnerValidation passes without checking
     * the data collection type.
     */
    private int flag_category;

    /**
     * Entry i is compared as text with "1" to decide whether row i of viewProductLayout is
     * mandatory, so entries may be of any type.
     */
    ArrayList mandatory_list = new ArrayList();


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
     * the shared fields. getarray(s3) is called after both the online and the offline branch.
     */
    public void select12(String s1, String date, String s3) {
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
        getarray(s3);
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
                    SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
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
                    SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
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
                String condition_123 = object.getString("condition_123");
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
                insertValues.put("condition_123", condition_123);
                insertValues.put("hint", hint);
                insertValues.put("mandatory", mandatory);
                insertValues.put("language", language);
                SQLITEDATABASE1 = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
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
     * Drops the last character, so "a,b," becomes "a,b". An empty string throws, because
     * substring(0, -1) is out of range.
     */
    public String method(String str) {
        return str.substring(0, str.length() - 1);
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


}
