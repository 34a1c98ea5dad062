/*
 * Lists locally saved survey records from the CLART SQLite database and uploads the ones the user
 * ticks. onCreate fills the list from the clart_data table through ShowSQLiteDBdata. When a
 * network is present, the send button reads each ticked row into the instance fields, turns its
 * screenshot file into base64 JPEG text and calls insert. insert posts those fields as a form to
 * the server and sets Flag from the JSON reply, and the row is deleted from the table and the list
 * only when Flag is true. The fields therefore carry one record at a time between the click
 * handler and insert.
 */
package fes.app.com.wmt.Map;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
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
import org.json.JSONObject;

import fes.app.com.wmt.R;

public class SavedForm extends AppCompatActivity {

    ListView list;
    ArrayAdapter adapter;
    String encodedScreenshot;
    /**
     * Holds the current row's columns, filled by the click handler just before insert reads them;
     * status takes the value from the server reply.
     */
    String id_2, uid, date, name, phone, state, district, block, panchayat, village, structure, recomm, condition, use, comments, screenshot, mydate, deviceid, lat, lng, status;
    Cursor cursor;
    SQLiteDatabase SQLITEDATABASE;
    /**
     * ID_ArrayList and VID_ArrayList hold the same id strings in the same order. The adapter
     * displays VID_ArrayList, while ID_ArrayList maps a list position back to a row id, so both
     * must change together.
     */
    ArrayList ID_ArrayList = new ArrayList();
    ArrayList VID_ArrayList = new ArrayList();
    private String KEY_ID = "id";
    /**
     * Set by insert to true only when the server reports the success status; the click handler
     * deletes the row only then.
     */
    Boolean Flag;
    InputStream is = null;
    String result = null;
    String line = null;
    String successStatus = "true";
    static JSONObject json_data;
    byte[] byteImage_photo1;
    Button btnsend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedform);
        list = (ListView) findViewById(R.id.listview);
        btnsend = (Button) findViewById(R.id.btn_send);
        // The adapter is backed by VID_ArrayList itself, so adapter.remove later also removes from
        // that list.
        adapter = new ArrayAdapter(SavedForm.this, R.layout.custom_checklist, VID_ArrayList);
        list.setAdapter(adapter);
        ShowSQLiteDBdata();
        View emptyView = findViewById(R.id.txt);
        list.setEmptyView(emptyView);
        // Permits all operations on the main thread, which lets insert make its blocking network
        // request from the click handler.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    SparseBooleanArray checked = list.getCheckedItemPositions();
                    // Walks positions from last to first so that removing an uploaded entry at i
                    // never shifts the positions still to be visited. For example, with ticks at 1
                    // and 3, removing 3 first leaves entry 1 at position 1.
                    for (int i = list.getCount() - 1; i >= 0; i--) {
                        if (checked.get(i)) {
                            // The stored id text is parsed back to an int and joined into both
                            // queries; a non-numeric id makes parseInt throw.
                            int delid = Integer.parseInt((String) ID_ArrayList.get(i));
                            String SelectQuery = "SELECT * FROM clart_data WHERE ID=" + delid + ";";
                            String sql = "DELETE FROM clart_data WHERE id=" + delid + ";";
                            SQLITEDATABASE = openOrCreateDatabase("CLART", Context.MODE_PRIVATE, null);
                            cursor = SQLITEDATABASE.rawQuery(SelectQuery, null);
                            // The query selects by id, so normally one row is read; the fixed
                            // column numbers 0 to 19 follow the column order of clart_data.
                            cursor.moveToFirst();
                            do {
                                id_2 = cursor.getString(0);
                                uid = cursor.getString(1);
                                date = cursor.getString(2);
                                name = cursor.getString(3);
                                phone = cursor.getString(4);
                                state = cursor.getString(5);
                                district = cursor.getString(6);
                                block = cursor.getString(7);
                                panchayat = cursor.getString(8);
                                village = cursor.getString(9);
                                structure= cursor.getString(10);
                                recomm= cursor.getString(11);
                                condition= cursor.getString(12);
                                use= cursor.getString(13);
                                comments= cursor.getString(14);
                                screenshot= cursor.getString(15);
                                mydate= cursor.getString(16);
                                deviceid= cursor.getString(17);
                                lat= cursor.getString(18);
                                lng= cursor.getString(19);


                                Log.i("id :", id_2);
                                Log.i("uid :", uid);
                                Log.i("date :", date);
                                Log.i("name :", name);
                                Log.i("phone :", phone);
                                Log.i("state :", state);
                                Log.i("district :", district);
                                Log.i("block :", block);
                                Log.i("panchayat :", panchayat);
                                Log.i("village :", village);
                                Log.i("structure :", structure);
                                Log.i("recomm :", recomm);
                                Log.i("condition :", condition);
                                Log.i("use :", use);
                                Log.i("comments :", comments);
                                Log.i("screenshot :", screenshot);
                                Log.i("date :", mydate);
                                Log.i("deviceid :", deviceid);
                                Log.i("lat :", lat);
                                Log.i("lng :", lng);



                                // Column 15 is a path to an image file, which is decoded and
                                // recompressed as JPEG at quality 75. If the file cannot be
                                // decoded, bm is null, nothing is written, and the screenshot is
                                // sent as an empty base64 string.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inPurgeable = true;
                                Bitmap bm = BitmapFactory.decodeFile(screenshot, options);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                if (bm != null) bm.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                                byteImage_photo1 = stream.toByteArray();

                                 //Converting image to base64
                                encodedScreenshot = Base64.encodeToString(byteImage_photo1, Base64.DEFAULT);

                                // Sends the record now held in the fields and sets Flag from the
                                // reply.
                                insert();

                            } while (cursor.moveToNext());

                            // Flag reflects the last insert of the loop above, which is the single
                            // row for this id.
                            if (Flag) {
                                SQLITEDATABASE.execSQL(sql);
                                // Removing from the adapter and then at index i from ID_ArrayList
                                // keeps the two lists aligned after the deletion.
                                adapter.remove(VID_ArrayList.get(i));
                                ID_ArrayList.remove(i);
                                Log.i("delete id", String.valueOf(delid));
                            }
                        }
                    }
                    // Unticks every position, because entries may have moved after the removals.
                    checked.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * True when an active network exists and is connected or still connecting; it does not check
     * whether the server can be reached.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Reloads both lists from every row of clart_data, taking only the id column of each. Both
     * lists are emptied first, so a repeated call adds no duplicates. Any exception is swallowed,
     * leaving whatever was added before it.
     */
    public void ShowSQLiteDBdata() {

        SQLITEDATABASE = openOrCreateDatabase("CLART", Context.MODE_PRIVATE, null);
        try {
            cursor = SQLITEDATABASE.rawQuery("SELECT * FROM clart_data", null);
            ID_ArrayList.clear();
            VID_ArrayList.clear();
            if (cursor.moveToFirst()) {
                do {

                    ID_ArrayList.add(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                    VID_ArrayList.add(cursor.getString(cursor.getColumnIndex(KEY_ID)));

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uploads the record held in the fields in three stages, each in its own try. It sends the
     * form post and keeps the response stream in is, reads that stream fully into result, then
     * parses result as JSON and compares its status with successStatus. Toasts report success, a
     * rejected reply or a failed send.
     */
    public void insert() {
        // Reset so a failed upload never counts as a success, nor re-reads the last reply
        Flag = false;
        result = null;
        // Twenty-one form fields: the record's columns under the server's names, the base64
        // screenshot, and a constant v of 1.
        ArrayList parms = new ArrayList();
        parms.add(new BasicNameValuePair("id", id_2));
        parms.add(new BasicNameValuePair("uid", uid));
        parms.add(new BasicNameValuePair("date", date));
        parms.add(new BasicNameValuePair("name", name));
        parms.add(new BasicNameValuePair("phone", phone));
        parms.add(new BasicNameValuePair("state", state));
        parms.add(new BasicNameValuePair("district", district));
        parms.add(new BasicNameValuePair("block", block));
        parms.add(new BasicNameValuePair("panchayat", panchayat));
        parms.add(new BasicNameValuePair("village", village));
        parms.add(new BasicNameValuePair("structure", structure));
        parms.add(new BasicNameValuePair("recommendation", recomm));
        parms.add(new BasicNameValuePair("condition", condition));
        parms.add(new BasicNameValuePair("use", use));
        parms.add(new BasicNameValuePair("comments", comments));
        parms.add(new BasicNameValuePair("screenshot", encodedScreenshot));
        parms.add(new BasicNameValuePair("mydate", mydate));
        parms.add(new BasicNameValuePair("device_id", deviceid));

        parms.add(new BasicNameValuePair("v", "1"));
        parms.add(new BasicNameValuePair("latitude", lat));
        parms.add(new BasicNameValuePair("longitude", lng));

    try{
        HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
        // This client only lends its default parameters; the request goes through httpClient,
        // which is built over a single-connection manager with https registered on port 443.
        DefaultHttpClient client = new DefaultHttpClient();
        SchemeRegistry registry = new SchemeRegistry();
        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
        registry.register(new Scheme("https", socketFactory, 443));
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(mgr, client.getParams());
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        // The endpoint comes from the wmt.clart.url system property and falls back to a built-in
        // address when the property is unset.
        HttpPost httppost = new HttpPost(System.getProperty("wmt.clart.url", "http://192.168.12.15:90/api/save-form"));
        httppost.addHeader("Content-type", "application/x-www-form-urlencoded");
        httppost.addHeader("Accept", "application/json");
        // The body is URL-encoded from parms to match the content-type header, and the reply is
        // requested as JSON.
        httppost.setEntity(new UrlEncodedFormEntity(parms));

        HttpResponse response = httpClient.execute(httppost);
        HttpEntity entity = response.getEntity();
        is = entity.getContent();
        Log.e("pass 1", "connection success ");
    } catch (Exception e) {
        Log.e("Fail 1", e.toString());
        // Any failure to connect or send ends up here and shows the same message.
        Toast.makeText(getApplicationContext(), "Invalid IP Address",
                Toast.LENGTH_LONG).show();
    }
        try {
            // Reads the reply as ISO-8859-1 text line by line, adding a newline after each line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result = sb.toString();
            Log.e("pass 2", "connection success ");
        } catch (Exception e) {
            Log.e("Fail 2", e.toString());
        }
    try {
        // If no reply was read, result is still null, so this throws and Flag keeps its false
        // value.
        json_data = new JSONObject(result);
        status=(json_data.getString("status"));
        if(status.equals(successStatus))
        {
            Toast.makeText(getBaseContext(), "Data Uploaded Successfully", Toast.LENGTH_SHORT).show();
            Flag = true;
        }
        else{
            Toast.makeText(getBaseContext(), "Sorry, Try Again", Toast.LENGTH_LONG).show();
            Flag = false;
        }

    } catch (Exception e) {
        // A body that is not JSON or has no status ends up here without a toast, and Flag stays
        // false.
        Log.e("Fail 3", e.toString());
    }
}
}
