/*
 * Lists forms stored in the form_ans1 table of the WM_TOOL database and lets the user edit, view,
 * delete or upload the checked ones. The launching intent's "type" extra picks the rows: sync_flag
 * '0' when it is "saved", sync_flag '1' otherwise. ShowSQLiteDBdata fills four parallel lists
 * whose positions match the ListView rows, and every button handler reads them by checked
 * position. Sending copies one row into shared fields, then insert() reads those fields, posts
 * them as form data over HTTPS and sets Flag from the JSON reply. Only when Flag is true is the
 * row marked synced and dropped from the lists.
 */
package fes.app.com.wmt.pointline;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

import fes.app.com.wmt.DATA.GetValueFromDatabase;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.R;
import fes.app.com.wmt.view.view_forms;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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

/**
 * Row state lives in instance fields rather than locals, because the send runnable fills them and
 * insert() reads them afterwards; both run on the main thread, one form at a time.
 */
public class Savedform_mapping extends AppCompatActivity {

    ListView list;
    /**
     * Number of list rows when onCreate finished, stored in the "Listview_count" preferences.
     */
    private int counter;
    private int userid;
    String values_form, formname, form_id, photo_uri, date, geopoint,encodedScreenshot,id_2,ref_id;
    MaterialButton btnsend, btnedit, btnview, btndelete;
    /**
     * Column in form_ans1 that holds the form name shown in each list row.
     */
    private String KEY_ID = "formname";
    SQLiteDatabase SQLITEDATABASE;
    byte[] byteImage_photo, byteImage_photo1;
    boolean isDeleted;
    /**
     * Bare form names, one per row, used as the key for lookups and deletes.
     */
    ArrayList ID_ArrayList = new ArrayList();
    /**
     * Display text for each row, "Form name : <name>" and "Saved at : <date>" on two lines; this
     * is the list the adapter shows.
     */
    ArrayList VID_ArrayList = new ArrayList();
    /**
     * Saved dates, kept at the same positions as the other three lists.
     */
    ArrayList date_arraylist = new ArrayList();
    /**
     * Values of the id column of form_ans1, at the same positions as the other lists.
     */
    ArrayList form_array_id = new ArrayList();
    String state,district,block,village,category,area,data_type,block_id,state_id,district_id,village_id,data_type_id;
    InputStream inputStream = null;
    String result = null;
    String line = null;
    static JSONObject json_data;
    String status;
    String successStatus="success";
    Cursor cursor;
    ArrayAdapter adapter;
    /**
     * Boxed Boolean that starts out null; the send handler sets it to false before each upload, so
     * the later Flag==true test never unboxes null.
     */
    Boolean Flag;
    private String user_id;
    SharedPreferences keyUSERdetails;
    private String android_id;
    private String type_form;
    private String encodedPhoto;

    /**
     * Builds the screen, loads the rows, and wires the four buttons, which all act on the checked
     * positions of the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.savedform_mapping);

        ActionBar actionBar = getSupportActionBar();
        actionBar.show();

        list=findViewById(R.id.listview);
        btnsend=findViewById(R.id.btn_send);
        btnedit=findViewById(R.id.btn_edit);
        btnview=findViewById(R.id.btn_view);
        btndelete=findViewById(R.id.btn_delete);

        Config.setBtnText(Savedform_mapping.this,"L0018247",btndelete);
        Config.setBtnText(Savedform_mapping.this,"L0018245",btnview);


       Intent intent=getIntent();
        Bundle bundle =intent.getExtras();
        // The launching intent must carry a "type" string extra; without it the equals call below
        // throws and the activity fails to start.
        type_form=bundle.getString("type");
        // The "saved" mode lists unsent rows, and any other value lists rows already sent, so the
        // send button then works as a resend.
        if(type_form.equals("saved")) {
            actionBar.setTitle(Config.get_Label(Savedform_mapping.this,"L0018243"));
            btndelete.setVisibility(View.VISIBLE);
            btnsend.setVisibility(View.VISIBLE);
            Config.setBtnText(Savedform_mapping.this,"L0018246",btnsend);

        }else {
           actionBar.setTitle(Config.get_Label(Savedform_mapping.this,"L0018248"));
            btndelete.setVisibility(View.VISIBLE);
            btnsend.setVisibility(View.VISIBLE);
            btnsend.setText("Resend");
            Config.setBtnText(Savedform_mapping.this,"L0018252",btnsend);
        }

        keyUSERdetails = getSharedPreferences("Registration", Context.MODE_PRIVATE);
        // The user id defaults to 0 when registration never stored one, and it is sent as the
        // string "0".
        userid=keyUSERdetails.getInt("user_id",0);
        user_id=String.valueOf(userid);
        Log.i("USER ID",user_id);
        // Must run before the adapter is built, because the adapter wraps VID_ArrayList and shows
        // whatever it holds at that point.
        ShowSQLiteDBdata();

        adapter = new ArrayAdapter(Savedform_mapping.this, R.layout.custom_checklist,VID_ArrayList);

        list.setAdapter(adapter);

        TextView emptyText = findViewById(R.id.txt);
        Config.set_Label(Savedform_mapping.this,"L0018244",emptyText);
        list.setEmptyView(emptyText);

        // Taken after the adapter is set, so it counts the rows just loaded, for example 3 unsent
        // forms gives 3.
        counter = list.getAdapter().getCount();

        // Header labels are set inside a try, so a layout without one of these views still
        // finishes onCreate.
        try {

            TextView t1 = (TextView) findViewById(R.id.TextView1);
            TextView t2 = (TextView) findViewById(R.id.TextView3);
            TextView t4 = (TextView) findViewById(R.id.TextView4);

            Config.set_Label(Savedform_mapping.this,"L0018250",t1);
            Config.set_Label(Savedform_mapping.this,"L0018289",t2);
            t2.append(":guest");
            Config.set_Label(Savedform_mapping.this,"L0018290",t4);
            t4.append(":guest2018");

        }catch(Exception e){
            e.printStackTrace();
        }
        // This also repoints keyUSERdetails at the "Listview_count" file, so any later read
        // through that field no longer sees the "Registration" values.
        SharedPreferences.Editor newkey = (keyUSERdetails = getApplicationContext().getSharedPreferences("Listview_count", 0)).edit();
        newkey.putInt("count", counter);
        newkey.apply();

        // The permit-all policy lets insert() make its network call on the main thread, where the
        // send runnable runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit goes ahead only when at least one position is checked; otherwise a toast
                // asks for a selection.
                if (listview_checked(list)) {
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    for(int i=list.getCount()-1; i>=0; i--) {
                        if (checked.get(i)) {
                            // ID_ArrayList holds bare names, so this replace leaves the name
                            // unchanged unless the name itself contains that prefix.
                            String formname = ((String) ID_ArrayList.get(i)).replace("Form name : ", "");
                            String id =(String) form_array_id.get(i);
                            // Each getValue call runs its own query on the same form name and
                            // returns "" when no row or column matches.
                            String geopoint =getValue(formname,"geopoint");
                            String photo_uri =getValue(formname,"photo_uri");
                            String form_type =getValue(formname,"form_type");
                            System.out.println("geopoint"+geopoint);
                            Intent j=new Intent(getApplicationContext(),dynamic_form.class);
                            j.putExtra("GeoPoint",geopoint);
                            // The value 4 tells dynamic_form how it was opened; the form name
                            // travels under the "user_id" key.
                            j.putExtra("Flag",4);
                            j.putExtra("imagePath",photo_uri);
                            j.putExtra("form_id",id);
                            j.putExtra("form_type",form_type);
                            j.putExtra("user_id", formname);
                            // The two flags start dynamic_form as the root of a fresh task, so the
                            // current activity stack is cleared.
                            j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(j);
                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_LONG).show();
                }
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One confirmation dialog opens for each checked position, and each dialog holds
                // its own copy of the position in finalI.
                SparseBooleanArray checked = list.getCheckedItemPositions();

                for (int i = list.getCount() - 1; i >= 0; i--) {
                    if (checked.get(i)) {
                        isDeleted=false;
                        final Dialog dialog = new Dialog(Savedform_mapping.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dialog_main_menu);
                        ImageView image = (ImageView) dialog.findViewById(R.id.a);
                        image.setImageResource(R.drawable.ic_del);

                        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
                        Config.set_Label(Savedform_mapping.this,"L0018346",text);

                        MaterialButton dialogButton = (MaterialButton) dialog.findViewById(R.id.btn_dialog);
                        MaterialButton dialogButton2 = (MaterialButton) dialog.findViewById(R.id.btn_dialog2);

                        Config.setBtnText(Savedform_mapping.this,"L0018347",dialogButton);
                        Config.setBtnText(Savedform_mapping.this,"L0018348",dialogButton2);

                        final int finalI = i;
                        dialogButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row in form_ans1 is deleted outside any try, so a failure
                                // there stops the handler before the related rows or the lists
                                // change.
                                isDeleted=true;
                                String formname = ((String) ID_ArrayList.get(finalI)).replace("Form name : ", "");
                                String date = (String) date_arraylist.get(finalI);
                                String id =(String) form_array_id.get(finalI);
                                String sql6 = "SELECT * FROM form_ans1 WHERE formname=?;";
                                String sql7 = "DELETE FROM form_ans1 WHERE formname=?;";
                                String sql8 = "DELETE FROM photo_description WHERE formid=?;";
                                String sql9 = "DELETE FROM geopoint WHERE form_name=?;";
                                String sql10 = "DELETE FROM polygon WHERE form_name=?;";
                                if (isDeleted==true){
                                    SQLITEDATABASE = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);

                                    SQLITEDATABASE.execSQL(sql7, new Object[]{formname});
                                    try {
                                        // Photo rows live in a separate database and are keyed by
                                        // the form name in their formid column.
                                        openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null).execSQL(sql8, new Object[]{formname});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }try {
                                        SQLITEDATABASE.execSQL(sql9, new Object[]{formname});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }try {
                                        SQLITEDATABASE.execSQL(sql10, new Object[]{formname});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // All four lists drop the same position, which keeps them
                                    // aligned with the rows shown.
                                    adapter.remove(ID_ArrayList.get(finalI));
                                    ID_ArrayList.remove(finalI);
                                    VID_ArrayList.remove(finalI);
                                    date_arraylist.remove(finalI);
                                    form_array_id.remove(finalI);

                                    dialog.dismiss();
                                }
                            }
                        });
                        dialogButton2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel only closes the dialog; nothing in the database or the
                                // lists changes.
                                isDeleted=false;

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs as soon as the dialogs are shown, before any is answered, because
                // Dialog.show does not block.
                checked.clear();
                adapter.notifyDataSetChanged();
            }
        });

        // Opens view_forms for each checked row, passing its id and name with the database and
        // table to read.
        btnview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray checked = list.getCheckedItemPositions();

                // Each position that is not checked adds another "Please Select" toast.
                for (int i = list.getCount() - 1; i >= 0; i--) {
                    if (checked.get(i)) {
                        String formname = ((String) ID_ArrayList.get(i)).replace("Form name : ", "");
                        String id =(String) form_array_id.get(i);
                        Intent ig = new Intent(Savedform_mapping.this, view_forms.class);
                        ig.putExtra("formid",id);
                        ig.putExtra("formname",formname);
                        ig.putExtra("dbname","FRA_TOOL");
                        ig.putExtra("tables","form_ans1");
                        startActivity(ig);

                    }else {
                        Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Without an active network nothing is read or sent and the selection stays as it
               // is.
               if(isOnline()) {
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    // Positions are visited from the highest down, and the runnables post in that
                    // order with the same delay, so they run highest first. Removing a high
                    // position never shifts a lower one that a later runnable still uses.
                    for (int i = list.getCount() - 1; i >= 0; i--) {
                        if (checked.get(i)) {
                            String formname = ((String) ID_ArrayList.get(i)).replace("Form name : ", "");
                            String date = (String) date_arraylist.get(i);
                            String id =(String) form_array_id.get(i);
                            String sql6 = "SELECT * FROM form_ans1 WHERE formname=?;";
                            System.out.println(sql6);
                            String sql7 = "DELETE FROM form_ans1 WHERE formname=?;";
                            // Reset before each upload, so a form whose insert() fails cannot
                            // inherit true from an earlier form.
                            Flag=false;
                            // The spinner cannot be dismissed by the user and closes only at the
                            // end of the runnable, whatever the upload result.
                            final ProgressDialog myPd_ring = ProgressDialog.show(Savedform_mapping.this, "Please wait", "Syncing...", true);
                            myPd_ring.setCancelable(false);
                            myPd_ring.show();
                            final int finalI = i;
                            Handler handler=new Handler();
                            Runnable runnable=new Runnable() {
                                @Override
                                public void run() {
                                    // Reopens the database on each run, because the field may
                                    // point at a handle opened elsewhere.
                                    SQLITEDATABASE = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
                                    cursor = SQLITEDATABASE.rawQuery(sql6, new String[]{formname});

                                    if (cursor != null) {
                                        if (cursor.moveToFirst()) {
                                            do {
                                                System.out.println("cursor"+cursor.toString());
                                                // Every matching row overwrites these fields, so
                                                // insert() sends the values of the last row read.
                                                id_2 = cursor.getString(cursor.getColumnIndex("id"));
                                                form_id= cursor.getString(cursor.getColumnIndex("form_type"));
                                                Savedform_mapping.this.formname= cursor.getString(cursor.getColumnIndex("formname"));
                                                values_form  = cursor.getString(cursor.getColumnIndex("values_form"));

                                                // The string "null", not a Java null, marks a form
                                                // with no reference; insert() tests for exactly this
                                                // string.
                                                ref_id="null";
                                                // A plain text test comes before parsing. For
                                                // values_form {"ref_id":12}, the loop finds the key
                                                // and ref_id becomes "12".
                                                if(values_form.contains("ref_id")) {
                                                    try {
                                                        JSONObject jObject = new JSONObject(values_form);
                                                        // Iterate through all keys
                                                        for (String key : iterate(jObject.keys())) {
                                                            if(key.equals("ref_id")){
                                                                try {
                                                                     ref_id = String.valueOf(jObject.get(key));
                                                                } catch (JSONException e) {
                                                                    ref_id="null";
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }else{
                                                    ref_id="null";

                                                }
                                                Savedform_mapping.this.date  = cursor.getString(cursor.getColumnIndex("date"));
                                                photo_uri  = cursor.getString(cursor.getColumnIndex("photo_uri"));
                                                geopoint  = cursor.getString(cursor.getColumnIndex("geopoint"));
                                                area   = cursor.getString(cursor.getColumnIndex("area"));
                                                category  = cursor.getString(cursor.getColumnIndex("category"));
                                               // Location columns are read in a try; if one is
                                               // missing, it and the ones after it keep the values
                                               // left by the previous form, or null on the first
                                               // send.
                                               try {
                                                    state = cursor.getString(cursor.getColumnIndex("state"));
                                                    state_id = cursor.getString(cursor.getColumnIndex("state_id"));
                                                    district = cursor.getString(cursor.getColumnIndex("district"));
                                                    district_id = cursor.getString(cursor.getColumnIndex("district_id"));
                                                    block = cursor.getString(cursor.getColumnIndex("block"));
                                                    block_id = cursor.getString(cursor.getColumnIndex("block_id"));
                                                    village = cursor.getString(cursor.getColumnIndex("village"));
                                                    village_id = cursor.getString(cursor.getColumnIndex("village_id"));
                                                    data_type = cursor.getString(cursor.getColumnIndex("data_type"));
                                                    data_type_id = cursor.getString(cursor.getColumnIndex("data_type_id"));
                                                }catch (Exception e){

                                                }
                                           // A form whose photo file is missing sends no photo.
                                           encodedPhoto = null;
                                           try {
                                               // A null photo_uri throws here and is caught, so
                                               // encodedPhoto stays null and no photo is sent.
                                               File imgFile = new File(photo_uri);
                                               if (imgFile.exists()) {
                                                   Bitmap bm = MediaStore.Images.Media
                                                           .getBitmap(getContentResolver(), Uri.fromFile(imgFile));
                                                   encodedPhoto = Base64.encodeToString(getBytesFromBitmap(bm), Base64.NO_WRAP);
                                               }
                                           }catch (Exception e1){
                                               e1.printStackTrace();
                                           }
                                                cursor.close();
                                            } while (cursor.moveToNext());
                                        }
                                    }
                                    // Sends the fields just read; it must follow the loop, because
                                    // it reads nothing from the cursor itself.
                                    insert();
                                    if(Flag==true) {
                                        // This update runs only after insert() has set Flag to
                                        // true, so a rejected upload leaves the row at sync_flag
                                        // '0' and it stays in the saved list. The row is picked by
                                        // id_2, which is the id of the row read above for this
                                        // form name.
                                        String sql11 = "UPDATE form_ans1 SET sync_flag='1' WHERE sync_flag='0' AND id=" + id_2 + ";";

                                        SQLITEDATABASE.execSQL(sql11);

                                        // Positions removed here stay valid because higher
                                        // positions were handled first.
                                        adapter.remove(ID_ArrayList.get(finalI));
                                        ID_ArrayList.remove(finalI);
                                        VID_ArrayList.remove(finalI);
                                        date_arraylist.remove(finalI);
                                        form_array_id.remove(finalI);
                                        // Config stores "1" under sync_counter in commonDB;
                                        // insert() sends that key's stored value as sync_count on
                                        // later uploads.
                                        Config.saveToCounter(getApplicationContext(), "sync_counter","1","commonDB");

                                    }
                                    myPd_ring.dismiss();
                                }
                            };
                            // The runnable runs about five seconds later on the thread that
                            // created the Handler, the main thread, while the spinner covers the
                            // wait.
                            handler.postDelayed(runnable,5000);

                        } else {
                            Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Clears the selection right after posting, before any runnable has run; the
                    // runnables use their captured positions, not the checked state.
                    checked.clear();
                    adapter.notifyDataSetChanged();

                } else {
                   Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
               }
            }
        });
    }

    /**
     * True only when there is an active network that is connected or connecting; a null active
     * network counts as offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null&&activeNetwork.isConnectedOrConnecting());
    }

    /**
     * Loads rows for the current mode into the display lists, keeping SQL order, so position n of
     * each list describes the nth row.
     */
    public void ShowSQLiteDBdata() {

        SQLITEDATABASE = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);
        if(type_form.equals("saved")) {
            try {
                // Unsent rows only. Any exception is swallowed and leaves the lists holding the
                // rows read before it.
                cursor = SQLITEDATABASE.rawQuery("SELECT * FROM form_ans1 WHERE sync_flag='0'", null);
                ID_ArrayList.clear();
                VID_ArrayList.clear();
                if (cursor.moveToFirst()) {
                    do {
                        // A row named Plot7 shows as "Form name : Plot7" on the first line and
                        // "Saved at : " with its date on the second.
                        String form_name = "Form name : " + cursor.getString(cursor.getColumnIndex(KEY_ID));
                        ID_ArrayList.add(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                        String saved_at = "Saved at : " + cursor.getString(cursor.getColumnIndex("date"));
                        VID_ArrayList.add(form_name + "\n" +saved_at);
                        date_arraylist.add(cursor.getString(cursor.getColumnIndex("date")));
                        form_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            }


        }else{
            try {
                // Rows already sent. The lists are filled the same way, so the buttons work in
                // both modes.
                cursor = SQLITEDATABASE.rawQuery("SELECT * FROM form_ans1 WHERE sync_flag='1'", null);
                ID_ArrayList.clear();
                VID_ArrayList.clear();
                if (cursor.moveToFirst()) {
                    do {
                        String form_name = "Form name : " + cursor.getString(cursor.getColumnIndex(KEY_ID));
                        ID_ArrayList.add(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                        String saved_at = "Saved at : " + cursor.getString(cursor.getColumnIndex("date"));
                        VID_ArrayList.add(form_name + "\n" +saved_at);
                        date_arraylist.add(cursor.getString(cursor.getColumnIndex("date")));
                        form_array_id.add(cursor.getString(cursor.getColumnIndex("id")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            }


        }
    }
    /**
     * Writes sBody to a file named sFileName in a "Mapping" folder under the app's external files
     * directory, creating the folder when needed; an existing file is overwritten.
     */
    public  void generateNoteOnSD(Context context, String sFileName, String sBody) {
        try
        {
            File root = new File(getApplicationContext().getExternalFilesDir(""),"Mapping");
            if (!root.exists()) {
                root.mkdirs();
            }
            File gpxfile = new File(root, sFileName);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append(sBody);
            writer.flush();
            writer.close();
            // The "Saved" toast appears only after the write succeeds; an IOException is printed
            // and shows nothing.
            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
        }
        catch(IOException e)
        {
            e.printStackTrace();

        }
    }

    /**
     * Posts the current form's fields to the server and sets Flag to true only when the JSON reply
     * has status "success". Any other status, an error in the exchange or an unreadable reply
     * leaves Flag false.
     */
    public void insert() {
        // A send that fails must not read the reply of the one before.
        result = null;
        ArrayList<NameValuePair> dataToSend = new ArrayList<NameValuePair>();
        dataToSend.add(new BasicNameValuePair("id", id_2));
        dataToSend.add(new BasicNameValuePair("form_id", form_id));
        dataToSend.add(new BasicNameValuePair("name", formname));
        dataToSend.add(new BasicNameValuePair("answers", values_form));
        // Sends ref_id only for forms that reference a survey, and then takes the location ids
        // from that survey's row.
        if(!ref_id.equals("null")) {
            dataToSend.add(new BasicNameValuePair("ref_id", ref_id));
            // Opens wmt.db under the app's external files directory; the survey lookup below reads
            // from it.
            final SQLiteDatabase data1 =SQLiteDatabase.openOrCreateDatabase(new File(  getApplicationContext().getExternalFilesDir("")+ "/Download/FES/data/" +"com.fes.data/wmt.db"), null);

            String sql2 = "SELECT * FROM surveys WHERE id=?";
            try {
                // If several surveys share the id, the last row's ids win. When none match, the
                // ids read from form_ans1 stay as they were.
                Cursor c5 = data1.rawQuery(sql2,new String[]{ref_id});
                if (c5.moveToFirst()) {
                    do {

                        state_id=c5.getString(c5.getColumnIndex("state_id"));
                        district_id =c5.getString(c5.getColumnIndex("district_id"));
                        block_id =c5.getString(c5.getColumnIndex("block_id"));
                        village_id=c5.getString(c5.getColumnIndex("village_id"));
                        System.out.println("state_id"+state_id);
                        System.out.println("district_id"+district_id);
                        System.out.println("block_id"+block_id);
                        System.out.println("village_id"+village_id);
                    } while (c5.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        dataToSend.add(new BasicNameValuePair("date", date));
        dataToSend.add(new BasicNameValuePair("geolocation", geopoint));
        dataToSend.add(new BasicNameValuePair("measure", area));
        dataToSend.add(new BasicNameValuePair("category", category));
        dataToSend.add(new BasicNameValuePair("device_id", android_id));
        dataToSend.add(new BasicNameValuePair("user_id", user_id));

        // Names and ids go out as separate pairs; after a survey lookup the ids can come from the
        // survey while the names still come from the form row.
        dataToSend.add(new BasicNameValuePair("state", state));
        dataToSend.add(new BasicNameValuePair("state_id", state_id));
        dataToSend.add(new BasicNameValuePair("district", district));
        dataToSend.add(new BasicNameValuePair("district_id", district_id));
        dataToSend.add(new BasicNameValuePair("block", block));
        dataToSend.add(new BasicNameValuePair("block_id", block_id));
        dataToSend.add(new BasicNameValuePair("village", village));
        dataToSend.add(new BasicNameValuePair("village_id", village_id));
        dataToSend.add(new BasicNameValuePair("data_type", data_type));
        dataToSend.add(new BasicNameValuePair("data_type_id", data_type_id));

        // A null value when the form has no readable photo.
        dataToSend.add(new BasicNameValuePair("photo", encodedPhoto));

        JSONArray imagedataa=new JSONArray();
        final SharedPreferences sharepref = getSharedPreferences("questiondata", MODE_PRIVATE);
        // Date under "date" in the "questiondata" preferences, "" when none is stored.
        String formdate = sharepref.getString("date", "");
        GetValueFromDatabase gv=new GetValueFromDatabase();
        // sqlEscapeString quotes the name and doubles inner quotes, so O'Brien becomes 'O''Brien'
        // and cannot break the statement.
        String images_sql="SELECT * FROM photo_description WHERE formid="+DatabaseUtils.sqlEscapeString(formname);
        imagedataa=gv.getimages(getApplicationContext(),images_sql);
        dataToSend.add(new BasicNameValuePair("formdate",formdate));
        dataToSend.add(new BasicNameValuePair("images",imagedataa.toString()));
        // The four usage counters are read from the commonDB preferences through Config and sent
        // as they stand.
        dataToSend.add(new BasicNameValuePair("app_count", Config.getFromPreferences(getApplicationContext(),"counter","commonDB")));
        dataToSend.add(new BasicNameValuePair("survey_count", Config.getFromPreferences(getApplicationContext(),"survey_counter","commonDB")));
        dataToSend.add(new BasicNameValuePair("sync_count", Config.getFromPreferences(getApplicationContext(), "sync_counter","commonDB")));
        dataToSend.add(new BasicNameValuePair("mbtile_count", Config.getFromPreferences(getApplicationContext(),"mbtile_counter","commonDB")));
       String str = convertArrayListToJson(dataToSend);
        // Writes a JSON copy of the outgoing pairs to the test_sync file before posting, so the
        // file reflects the latest attempt even when the post fails.
        generateNoteOnSD(getApplicationContext(),"test_sync",str);
        try {
            // The https scheme on port 443 uses the default SSL socket factory with the
            // browser-compatible hostname verifier.
            HostnameVerifier hostnameVerifier =
                    org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

            DefaultHttpClient client = new DefaultHttpClient();

            SchemeRegistry registry = new SchemeRegistry();
            SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
            socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
            registry.register(new Scheme("https", socketFactory, 443));
            SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
            DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());

// Set verifier
            HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

            HttpPost httpPost = new HttpPost( "https://survey-server.example/1.0/survey/create.json");
            httpPost.addHeader("Content-type", "application/x-www-form-urlencoded");
            httpPost.addHeader("Accept", "application/json");
            // The pairs are URL-encoded as UTF-8 to match the Content-type header.
            httpPost.setEntity(new UrlEncodedFormEntity(dataToSend, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            inputStream = entity.getContent();
            Log.e("pass 1", "connection success ");
        }

        catch (Exception e) {
            Log.e("Fail 1", e.toString());
            Toast.makeText(getApplicationContext(), "Invalid IP Address", Toast.LENGTH_LONG).show();
        }
        try {
            // A null stream throws here, which is caught and leaves result null, so the parse
            // below fails and Flag ends false.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null)
            {
                // Each line gets a newline appended, so a one-line reply ends with "\n";
                // JSONObject ignores that trailing whitespace.
                sb.append(line + "\n");
            }
            inputStream.close();
            result = sb.toString();
            System.out.println("RESULT"+result);
            Log.e("pass 2", "connection success ");
        }

        catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }
        try {

            // A null or non-JSON result throws and sets Flag to false. A reply without "status"
            // does the same.
            json_data = new JSONObject(result);
            System.out.println("result"+result);
            status=(json_data.getString("status"));
            System.out.println("RESULT"+json_data);
            if (status.equals(successStatus)) {
                Toast.makeText(getBaseContext(), "Data Uploaded Successfully", Toast.LENGTH_SHORT).show();
                    Flag=true;


            }
              else {
                // A failure reply must carry "msg"; if it does not, the getString throws and the
                // catch below still sets Flag false.
                String msg = json_data.getString("msg");
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                Flag=false;


            }
        }

        catch (Exception e) {
            Flag=false;
            Log.e("Fail 3", e.toString());
        }



    }

    /**
     * Turns the pairs into one JSON object. A repeated name keeps its last value, and a pair whose
     * value is null leaves no key, because org.json removes a name put with null.
     */
    private String convertArrayListToJson(ArrayList<NameValuePair> list){
        JSONObject json = new JSONObject();
        try {
            for (NameValuePair pair : list)
                json.put(pair.getName(), pair.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

    /**
     * Back always goes to GeoTrace and finishes this screen, whatever screen opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, GeoTrace.class));
        finish();
    }



    /**
     * Encodes the bitmap as JPEG at quality 70, trading image detail for a smaller upload.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap)     {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }
    /**
     * Encodes s as UTF-8 bytes and reads each byte back as one ISO-8859-1 char, so "é" (two UTF-8
     * bytes) becomes two chars. Returns null if the encoding is unsupported; a null s throws.
     */
    public static String convertStringToUTF8(String s) {
        String out = null;
        try {
            out = new String(s.getBytes("UTF-8"), "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return out;
    }
    /**
     * Looks at every position of the list, on screen or not.
     */
    private boolean listview_checked(ListView list) {

        // The child count covers only the rows on screen, while the loop below checks every
        // position.
        System.out.println("child count" + list.getChildCount());
        boolean check = false;
        // Stops at the first checked position; an empty list returns false.
        for (int i = 0; i < list.getCount(); i++) {
            check = list.isItemChecked(i);
            System.out.println("check is" + check);
            if (check) {
                break;

            }


        }
        return check;
    }
    /**
     * Shows a no-title dialog with the given title text; its buttons record a choice and close it.
     */
    public boolean showInternetDialog1(String title,  String m) {
        // A one-element array, because the anonymous listeners can capture only final locals yet
        // must change the value.
        final boolean[] check = {false};

        final Dialog dialog = new Dialog(Savedform_mapping.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_main_menu);
        ImageView image = (ImageView) dialog.findViewById(R.id.a);
        image.setImageResource(R.drawable.ic_del);

        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(title);

        Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
        Button dialogButton2 = (Button) dialog.findViewById(R.id.btn_dialog2);


        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check[0] =true;
                dialog.dismiss();
            }
        });
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check[0] =false ;
                dialog.dismiss();
            }
        });
        dialog.show();
        return check[0];
    }
    /**
     * Returns the named column from the first form_ans1 row with this form name. It returns ""
     * when no row matches, and also when the column is missing or any other error is caught.
     */
    public String getValue(String formname,String column_name){
        String value="";

        try {
            SQLiteDatabase database = openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null);

            String SELECT_QUERY = "SELECT * FROM form_ans1 WHERE formname=?;";
            Cursor row = database.rawQuery(SELECT_QUERY,new String[]{formname});
            if(row!=null){
                if(row.moveToFirst()){
                    value = row.getString(row.getColumnIndex(column_name));
                }

            }
            row.moveToNext();
        }catch (Exception e){
            e.printStackTrace();

        }
        return value;
    }
    /**
     * Wraps an Iterator so a for-each loop can walk JSONObject.keys(). The result hands out the
     * same iterator each time, so it can be traversed only once.
     */
    private <T> Iterable<T> iterate(final Iterator<T> i)  {
        return new Iterable<T>() {
            public Iterator<T> iterator() { return i; }
        };
    }
}
