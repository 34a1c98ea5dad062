/*
 * Static helpers that the screens call directly; they share no state except the databases and
 * SharedPreferences files that each call opens. Label lookups go through findLabel, which opens
 * Multilingual.db, tries the Translation table for the language id saved in the "Language"
 * preferences, and falls back to the English labelname in Label. getEnglishLanguage seeds that
 * preference so later lookups have a language. The preference helpers store values as Strings,
 * getFromPreferences_int excepted, and the permission helpers request their whole set at once when
 * any one permission is missing.
 */
package fes.app.com.wmt.Map;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens: labels from Multilingual.db, preferences, network and
 * permission checks, and the wmt database update URL.
 */
public class Config {

    // GET; "?date=..." is appended for the update check, so the URL itself carries no query.
    public static final String wmt_data_url = "https://cwb.dataportal.example/api/check-wmt-update";

    // Label rows are found by label_uid (the L00182xx keys) or by ref_id and ref_type (form,
    // Question or Option ids); Label.labelname is the English text.
    public static String get_Label(Context context, String key) {
        // The language id is read from preferences on each call, so a language chosen later takes
        // effect on the next lookup.
        return findLabel(context, "label_uid=?", new String[]{key}, selectedLanguage(context));
    }

    public static void set_Label(Context context, String key, TextView textView) {
        textView.setText(get_Label(context, key));
    }

    public static void set_Hint(Context context, String key, TextInputLayout layout) {
        layout.setHint(get_Label(context, key));
    }

    public static void setBtnText(Context context, String key, Button button) {
        button.setText(get_Label(context, key));
    }

    public static String getLabelByToolReferenceID(Context context, String id, String kind) {
        // Both id and kind are bound as query arguments, so their values need no quoting.
        return findLabel(context, "ref_id=? AND ref_type=?", new String[]{id, kind}, selectedLanguage(context));
    }

    public static String getEnglishLabelByToolReferenceID(Context context, String id, String kind) {
        // Passing a null language skips the Translation query, so only Label.labelname is read.
        return findLabel(context, "ref_id=? AND ref_type=?", new String[]{id, kind}, null);
    }

    public static String getOriginalLabel(String key, Context context) {
        // This is the same lookup as get_Label, with the key given first and the translation step
        // skipped.
        return findLabel(context, "label_uid=?", new String[]{key}, null);
    }

    // Chooses English in the "Language" preferences when no language is chosen yet.
    public static void getEnglishLanguage(Context context) {
        SharedPreferences languagePreference = context.getSharedPreferences("Language", Context.MODE_PRIVATE);
        // The method returns early once any id is stored, so it never replaces a language the user
        // already picked.
        if (languagePreference.getString("id", null) != null) {
            return;
        }
        SQLiteDatabase db = context.openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = db.rawQuery("SELECT id, name FROM Language WHERE name=?", new String[]{"English"});
            if (cursor.moveToFirst()) {
                // The row's id and name are written together. If no English row exists, nothing is
                // written, selectedLanguage keeps returning null, and findLabel goes straight to
                // Label.
                languagePreference.edit().putString("name", cursor.getString(1)).putString("id", cursor.getString(0)).commit();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    private static String selectedLanguage(Context context) {
        return context.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("id", null);
    }

    // The translation in langId, else the labelname, else "" (also while the tables are missing).
    private static String findLabel(Context context, String where, String[] args, String langId) {
        SQLiteDatabase db = context.openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE, null);
        String label = "";
        try {
            if (langId != null) {
                String[] translationArgs = new String[args.length + 1];
                // The where clause's own arguments are copied first and langId is put last,
                // matching the placeholder order in the query below; for example, args
                // {"12","Option"} with langId "3" become {"12","Option","3"}.
                System.arraycopy(args, 0, translationArgs, 0, args.length);
                translationArgs[args.length] = langId;
                // The where text is always one of the fixed clauses passed by the callers in this
                // class, and every value goes through the bound arguments.
                Cursor cursor = db.rawQuery("SELECT translation FROM Translation WHERE " + where + " AND lang_id=?", translationArgs);
                // A missing row and a null translation both leave label empty, and an empty label
                // is what triggers the fallback below.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    label = cursor.getString(0);
                }
                cursor.close();
            }
            // An empty translation string also falls through to labelname, because the test is on
            // emptiness rather than on whether a row was found.
            if (label.isEmpty()) {
                Cursor cursor = db.rawQuery("SELECT labelname FROM Label WHERE " + where, args);
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    label = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return label;
    }

    public static void saveToPreferences(Context context, String key, String value, String preferenceFile) {
        // commit blocks until the preferences file is written, unlike apply.
        context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    // Adds value to the count stored under key (kept as a String, like saveToPreferences).
    public static void saveToCounter(Context context, String key, String value, String preferenceFile) {
        // A missing key counts as "0"; for example, a stored "4" plus a value of "3" saves "7". A
        // stored value or a value that is not a number makes parseInt throw NumberFormatException,
        // which is not caught here.
        int count = Integer.parseInt(getFromPreferences(context, key, preferenceFile, "0"));
        saveToPreferences(context, key, String.valueOf(count + Integer.parseInt(value)), preferenceFile);
    }

    public static String getFromPreferences(Context context, String key, String preferenceFile) {
        // A missing key reads as an empty string rather than null.
        return getFromPreferences(context, key, preferenceFile, "");
    }

    private static String getFromPreferences(Context context, String key, String preferenceFile, String defaultValue) {
        return context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getFromPreferences_int(Context context, String key, String preferenceFile) {
        // A missing key gives 0. The entry has to be stored as an int, whereas saveToPreferences
        // stores strings.
        return context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is still connecting, counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    // API 33 and above: media permissions replace the storage ones.
    public static boolean getAllPermission(Activity activity) {
        return checkOrRequest(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_AUDIO});
    }

    // Below API 33.
    public static boolean getAllPermission1(Activity activity) {
        return checkOrRequest(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    private static boolean checkOrRequest(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The first missing permission triggers a single request for the whole array with
                // request code 1, and false is returned at once. The user's answer arrives later
                // through the activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, permissions, 1);
                return false;
            }
        }
        // True only when every permission in the array is already granted.
        return true;
    }

    // A chooser of the apps that handle mailto:, each given a copy of the source intent.
    public static Intent createEmailOnlyChooserIntent(Context context, Intent source, CharSequence chooserTitle) {
        List<Intent> intents = new ArrayList<>();
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Only the package names of apps that handle mailto: are used. Each copy of source is
        // pinned to one of those packages, so share targets that are not mail apps drop out.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(mailto, 0)) {
            Intent target = new Intent(source);
            target.setPackage(resolveInfo.activityInfo.packageName);
            intents.add(target);
        }
        if (intents.isEmpty()) {
            // With no mail app found, a plain chooser over source is returned instead of an empty
            // one.
            return Intent.createChooser(source, chooserTitle);
        }
        // The first targeted intent becomes the chooser's main target and the rest go into
        // EXTRA_INITIAL_INTENTS. Removing it from the list first keeps it from being offered
        // twice.
        Intent chooser = Intent.createChooser(intents.remove(0), chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[0]));
        return chooser;
    }
}
