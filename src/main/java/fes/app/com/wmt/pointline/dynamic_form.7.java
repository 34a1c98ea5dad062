/*
 * Activity code that gathers form answers. It picks gallery images and copies them under
 * FES/Photos, and it captures a signature on a pad, saves it as a white-backed JPEG under
 * Mapping/Signature and records it in photo_description of the dynamic_question_fra_tool database.
 * The gallery pickers store the target view, question type and button in fields before launching
 * the pick, so only one pick's context is held at a time. The signature path runs getsignature,
 * then addJpgSignatureToGallery, then saveBitmapToJPG and scanMediaFile, then a confirmation
 * dialog that inserts the row and sets sign_boolean. The language menu picks an id from lang_id
 * and rebuilds the layout through uigeneration.
 */
package fes.app.com.wmt.pointline;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.button.MaterialButton;

import fes.app.com.wmt.DATA.GetDateTime;
import fes.app.com.wmt.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Also registered as a DialogInterface listener, but its own onClick does nothing.
 */
public class dynamic_form extends AppCompatActivity implements DialogInterface.OnClickListener {
    /*
     * declaring global variables*/
    GridView gridView;
    /**
     * Question type of the pending gallery pick; each activeGallery call overwrites it.
     */
    private String question_temp_type;
    /**
     * Image target of the pending pick; only the ImageView overload of activeGallery sets it.
     */
    ImageView imag_p;

    LinearLayout viewProductLayout;
    /**
     * Button of the pending pick, set by both activeGallery overloads.
     */
    MaterialButton b_image;
    /**
     * Holds the signature button's label: "Attach signature" until a save is confirmed, then the
     * full JPEG path.
     */
    String signature_p;
    Cursor cursor;

    /**
     * Set by savefile to a FileProvider uri for the copied file under FES/Photos.
     */
    private Uri common_uri_for_captured;

    /**
     * Request code shared by both activeGallery overloads, so the result cannot tell which
     * overload started the pick.
     */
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
    // copy errors are only logged and the method still returns true.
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
                c.close();
                // Safe to trim here because every row has appended a "#", so value is never empty.
                value = removeLastChar(value);

                System.out.println("val after " + value);

            }

        }

        return value;
    }


    /**
     * Drops the final character. It needs a non-empty string, since substring(0, -1) would throw.
     */
    private static String removeLastChar(String s) {
        return s.substring(0, s.length() - 1);
    }

    /**
     * Records whether the signature requirement is met. For mandatory "1" it becomes true only
     * after a confirmed save; otherwise clear and decline also leave it true.
     */
    boolean sign_boolean;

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

    /**
     * Language ids used by the menu: item 1 picks index 0, item 2 picks index 1, and any other
     * non-home item falls back to index 0.
     */
    ArrayList lang_id = new ArrayList();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * The activity itself, kept in a field so anonymous listeners can build dialogs and inflaters
     * from it.
     */
    final Context context = this;

    private String id_lang_select;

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
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CreadtedBy;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }



}
