/*
 * Attaches photos to form questions and exports saved form answers as JSON. A yes/no dialog sends
 * the user either to gallery picking or to camera capture. onActivityResult then stores the chosen
 * photo's URI as a row in the photo_description table of the dynamic_question_fra_tool database.
 * The dialog and capture methods save the question id, question type, target view and button in
 * fields before the result arrives, because onActivityResult reads them from there. get_json turns
 * matching rows of form_ans1 in the WM_TOOL database into a JSON array, readFile loads an asset as
 * one string, and Back always returns to GeoTrace.
 */
package fes.app.com.wmt.pointline;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import fes.app.com.wmt.Map.Config;
import fes.app.com.wmt.R;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener  {
    final Context context = this;
    /**
     * Holds the query opened by get_json; it is a field, so each call replaces the previous one.
     */
    Cursor cursor;
    Cursor cursor1;
    /**
     * Reassigned by every get_json call through openOrCreateDatabase, which creates WM_TOOL if it
     * does not exist yet.
     */
    SQLiteDatabase SQLITEDATABASE;

    // Gallery param
    private Uri pick_fle;
    /**
     * Read only by the request code 2 branch of onActivityResult, both as the image to query and
     * as the image to display.
     */
    private Uri mCapturedImageURI;
    String picturePath;
    String image_location;
    /**
     * Set to true once a request code 2 result has been loaded into imgView.
     */
    boolean getImage;
    ImageView imgView;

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
     * The label of this button tells the result handler whether the question already has a photo.
     */
    MaterialButton b_image;
    /**
     * Kept in fields because onActivityResult receives only the request code, result code and
     * intent, not the question being answered.
     */
    private String question_temp_id;
    private String question_temp_type;
    /**
     * Records the question id and type, then shows the yes/no dialog with message ms. Yes calls
     * activeGallery and No calls captureImage, each with the same view and button, and the dialog
     * is dismissed after the call. This variant keeps the button labels from the layout.
     */
    public void showInternetDialog1(String ms, String question_temp_id, final GridView gv, final String question_type, final MaterialButton b_image) {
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
    public void showInternetDialog1(String ms, String question_temp_id, final ImageView gv, final String question_type, final MaterialButton b_image) {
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
     * After a capture both hold the same content URI. fileUri gives the file name and the stored
     * "uri" value, while common_uri_for_captured is the one displayed.
     */
    private Uri fileUri, common_uri_for_captured;
    GridView gridView;

    /**
     * Creates a timestamped file under the app-specific Pictures folder and exposes it through the
     * FileProvider authority "<package>.provider". The camera writes the photo there via
     * EXTRA_OUTPUT. The type and button are saved before startActivityForResult so that the
     * request code 100 branch can read them.
     */
    private void captureImage(final GridView gv, String question_type, MaterialButton b_image) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // media type 1: image
        fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(1, getApplicationContext()));
        common_uri_for_captured = fileUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Lets the receiving camera app open the content URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        question_temp_type = question_type;
        gridView = gv;
        this.b_image = b_image;
        startActivityForResult(intent, 100);
    }

    ImageView imag_p;

    /**
     * Same as the GridView overload, except that it stores the view in imag_p, which the
     * image-question branch of onActivityResult loads into.
     */
    private void captureImage(ImageView ig, String question_type, MaterialButton b_image) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // media type 1: image
        fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getOutputMediaFile(1, getApplicationContext()));
        common_uri_for_captured = fileUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        question_temp_type = question_type;
        imag_p = ig;
        this.b_image = b_image;
        startActivityForResult(intent, 100);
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
        if (type == 1) {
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
        if (type == 1) {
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
        if (requestCode == 100) {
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
        if (requestCode == 2 && resultCode == RESULT_OK) {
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
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // This local variable shadows the picturePath field, so the field keeps its
                // earlier value.
                String picturePath = cursor.getString(columnIndex);
                System.out.println(picturePath + " picturePath");
                pick_fle = FileProvider.getUriForFile(this, context.getApplicationContext().getPackageName() + ".provider", new File(picturePath));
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
}
