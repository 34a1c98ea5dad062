package fes.app.com.wmt.DATA;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads photo rows back from dynamic_question_fra_tool for upload.
 */
public class GetValueFromDatabase {

    // The rows the query selects from photo_description, one JSON object of columns each; never null.
    public JSONArray getimages(Context context, String query) {
        JSONArray images = new JSONArray();
        SQLiteDatabase db = context.openOrCreateDatabase("dynamic_question_fra_tool", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                JSONObject image = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    image.put(cursor.getColumnName(i), cursor.getString(i));
                }
                images.put(image);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return images;
    }
}
