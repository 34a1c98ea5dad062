/*
 * Tests the MapSettings preference screen against a Multilingual.db filled before each test and a
 * question date stored in "questiondata". The helpers open the activity, advance the main looper
 * by 100 ms after each action so posted work runs, and take the next started activity while
 * skipping permission-request intents. The tests cover versions and language switching, the
 * feedback dialog's checks and mail chooser, and the user guide's link to PdfViewer. The last test
 * covers the update check: it queues a newer APK in DownloadManager, and after completion the file
 * must be deleted with nothing started.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fes.app.com.wmt.R;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MapSettings settings;

    // Translation data as the registration screen stores it: English (8) and Hindi (1).
    @Before
    public void labels() {
        // Mode 0 is MODE_PRIVATE, and the columns are declared without types.
        SQLiteDatabase db = app.openOrCreateDatabase("Multilingual.db", 0, null);
        db.execSQL("CREATE TABLE Language(id, name)");
        db.execSQL("CREATE TABLE Label(label_uid, labelname, ref_type, ref_id)");
        db.execSQL("CREATE TABLE Translation(label_uid, ref_type, ref_id, lang_id, translation)");
        db.execSQL("INSERT INTO Language VALUES ('8','English'),('1','Hindi')");
        // Each entry is uid:English name, which split(":") turns into the two bound parameters.
        String[] labels = {"L0018221:App version", "L0018220:Question version", "L0018283:Feedback", "L0018336:Change Language",
                "L0018216:Suggestion", "L0018285:Complaint", "L0018286:Query", "L0018287:Other"};
        for (String l : labels) db.execSQL("INSERT INTO Label VALUES (?, ?, 'label', '')", l.split(":"));
        // Only L0018336 gets a Hindi row, under lang_id 1.
        db.execSQL("INSERT INTO Translation VALUES ('L0018336', 'label', '', '1', 'भाषा बदलें')");
        // The question version title must show this date.
        app.getSharedPreferences("questiondata", 0).edit().putString("date", "2024-06-01").commit();
    }

    private void open() {
        settings = Robolectric.buildActivity(MapSettings.class).setup().get();
        idle();
    }

    private static void idle() {
        // idleFor advances the paused main looper by 100 ms, running tasks posted with delays up
        // to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The next screen started, past the permission request of the update check.
    private Intent next() {
        Intent started = shadowOf(settings).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action. The
        // update check makes such requests, so they are skipped to reach the screen's own next
        // activity.
        while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) {
            started = shadowOf(settings).getNextStartedActivity();
        }
        return started;
    }

    private String title(String key) {
        return settings.findPreference(key).getTitle().toString();
    }

    private void tap(int keyString) {
        Preference p = settings.findPreference(settings.getString(keyString));
        // The click listener is called directly, standing for a tap on the preference.
        p.getOnPreferenceClickListener().onPreferenceClick(p);
        idle();
    }

    @Test
    public void showsVersionsAndChangesTheLanguageOfItsLabels() throws Exception {
        open();
        String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version title has a space after the colon and the question title has none, so both
        // strings must match exactly.
        assertEquals("App version: " + versionName, title("pref_app_version"));
        assertEquals("Question version:2024-06-01", title("pref_que_version"));
        assertEquals("Change Language", title(settings.getString(R.string.change_language)));

        tap(R.string.change_language);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(1)).setChecked(true);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1", app.getSharedPreferences("Language", 0).getString("id", null));
        // The screen is rebuilt from the intent it started, and its change-language title must now
        // be the Hindi row from Translation.
        settings = Robolectric.buildActivity(MapSettings.class, next()).setup().get();
        assertEquals("भाषा बदलें", title(settings.getString(R.string.change_language)));
    }

    @Test
    public void feedbackNeedsTypeAndCommentThenOpensTheMailChooser() {
        open();
        tap(R.string.feedback);
        Spinner type = ShadowDialog.getLatestDialog().findViewById(R.id.type_suggestion);
        EditText comment = ShadowDialog.getLatestDialog().findViewById(R.id.et1);
        comment.setText("Depth field is too small");
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog);
        // With a comment but no type chosen, the toast must ask for both fields.
        submit.performClick();
        assertEquals("Both are mendatory fields.", ShadowToast.getTextOfLatestToast());
        // Spinner position 2 must give type Complaint, as the mail text checked below shows.
        type.setSelection(2);
        comment.setText("");
        submit.performClick();
        // With a type but an empty comment, no activity must start.
        assertNull(next());
        comment.setText("Depth field is too small");
        submit.performClick();

        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is also the failure message. Only its start is fixed, so the lines after the
        // comment may vary.
        assertTrue(text, text.startsWith("Feedback/Suggestion Type: Complaint\nComment: Depth field is too small\n"));
    }

    @Test
    public void userGuideOpensTheManualInThePdfViewer() {
        open();
        tap(R.string.user_guide);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_manual).performClick();
        Intent pdf = next();
        assertEquals(PdfViewer.class.getName(), pdf.getComponent().getClassName());
        assertEquals("user_manual", pdf.getStringExtra("type"));
    }

    @Test
    public void newerServedVersionIsDownloadedAndRefusedWithoutTheAppsSigner() throws Exception {
        LocalServer.start();
        open();
        ShadowActivity shadow = shadowOf(settings);
        // This polls up to 100 times, 100 ms apart (about 10 s), for the version check to request
        // a permission.
        for (int i = 0; i < 100 && shadow.getLastRequestedPermission() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // Request code 23 is answered with the storage permission granted, after which a download
        // must be queued.
        assertEquals(23, shadow.getLastRequestedPermission().requestCode);
        settings.onRequestPermissionsResult(23, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // The host's DownloadManager fetches the served url to the requested destination.
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        String url = queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI));
        assertEquals("https://apps.updates.example/files/wmt-update.apk", url);
        // The APK goes to the public Downloads directory under this name.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Well_monitoring_TOOL.apk");
        apk.getParentFile().mkdirs();
        // The test copies the served file there itself, then broadcasts completion with the queued
        // download's id.
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        idle();
        // After completion the APK must be deleted, and no next screen may start.
        assertFalse(apk.exists());
        assertNull(next());
    }
}
