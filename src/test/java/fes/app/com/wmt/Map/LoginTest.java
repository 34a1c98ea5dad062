/*
 * Exercises Login end to end. logIn grants every requested permission, fills in the ID and
 * password, and clicks login. home then uses Host.until to run the main looper and every started
 * service until Login starts its next activity. The successful tests check the unpacked databases
 * under Download/FES/data/com.fes.data, the offline tile layer and the Translation table's
 * columns, and one test continues into GeoTrace and the survey form. Files in the external
 * directory persist between steps, so a village_data.db made in advance stays in place.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fes.app.com.wmt.R;
import fes.app.com.wmt.pointline.GeoTrace;
import fes.app.com.wmt.pointline.dynamic_form;
import stubs.server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The unpacked databases are expected in this directory.
     */
    private final File data = new File(app.getExternalFilesDir(""), "Download/FES/data/com.fes.data");

    private Login logIn(String password) throws Exception {
        LocalServer.start();
        // Every permission the manifest requests is granted, so no permission prompt interrupts
        // the login flow.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.userID)).setText("tester");
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // The click only starts the work; the results are read once the looper and services have
        // run.
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    private Intent home(Login login) throws Exception {
        // peek leaves the intent queued, so it can be taken after the wait.
        Host.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void wrongPasswordIsRefusedWithItsDialog() throws Exception {
        Login login = logIn("wrong");
        // The refusal must show both the dialog message and the toast. user_flag stays 0, and no
        // activity starts.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Incorrect ID Or Password", message.getText().toString());
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.getSharedPreferences("Registration", Context.MODE_PRIVATE).getInt("user_flag", 0));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightPasswordDownloadsDatabasesTilesAndTranslationsThenOpensHome() throws Exception {
        Intent next = home(logIn("secret123"));

        assertEquals(GeoTrace.class.getName(), next.getComponent().getClassName());
        // The stored user_id must be 101 for this account.
        assertEquals(101, app.getSharedPreferences("Registration", Context.MODE_PRIVATE).getInt("user_id", 0));
        // Sizes are compared in KiB, and more than 20000 KiB means a full database rather than a
        // partial file.
        assertTrue(new File(data, "village_data.db").length() / 1024 > 20000);
        assertTrue(new File(data, "wmt.db").length() / 1024 > 20000);
        assertTrue(new File(app.getExternalFilesDir(""), "FES_CLART/OfflineLayers/GWdata.mbtiles").length() > 0);
        Cursor translation = app.openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT * FROM Translation", null);
        // The column names and their order must be exactly these.
        assertEquals("[label_uid, labelname, ref_type, ref_id, lang_id, lang_name, translation]",
                Arrays.toString(translation.getColumnNames()));
    }

    @Test
    public void surveyFormAfterLogInShowsTheServersLabelsAndEachLanguageOnce() throws Exception {
        GeoTrace home = Robolectric.buildActivity(GeoTrace.class, home(logIn("secret123"))).setup().get();
        // A GPS location is simulated before the save click that leads to the survey form.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        home.findViewById(R.id.geopoint_save).performClick();
        dynamic_form form = Robolectric.buildActivity(dynamic_form.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("Survey Form", form.getSupportActionBar().getTitle().toString());
        assertEquals("All * marked fields are mandatory", ((TextView) form.findViewById(R.id.mandatotyText)).getText().toString());
        // Language holds exactly two rows, so the downloads during login added no duplicates.
        assertEquals(2, DatabaseUtils.queryNumEntries(app.openOrCreateDatabase("Multilingual.db", Context.MODE_PRIVATE, null), "Language"));
    }

    @Test
    public void villageDatabaseOfTodayIsKeptAndTheRestFollows() throws Exception {
        data.mkdirs();
        try (RandomAccessFile village = new RandomAccessFile(new File(data, "village_data.db"), "rw")) {
            // 20,500,000 bytes is 20019.5 KiB, just above the 20000 KiB mark. Login must keep this
            // file at exactly that length while still fetching wmt.db.
            village.setLength(20_500_000);
        }
        Intent next = home(logIn("secret123"));

        assertEquals(GeoTrace.class.getName(), next.getComponent().getClassName());
        assertEquals(20_500_000, new File(data, "village_data.db").length());
        assertTrue(new File(data, "wmt.db").length() / 1024 > 20000);
    }

    @Test
    public void truncatedZipIsNotTakenForTheDatabase() throws Exception {
        // The activity is built without logging in, so only unpackZip runs.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.mProgressDialog = new ProgressDialog(login);
        File zip = new File(app.getExternalFilesDir(""), "Download/FES/TEMP_wmt.zip");
        zip.getParentFile().mkdirs();
        byte[] whole = Files.readAllBytes(new File("target/server/wmt.zip").toPath());
        // Only the first half of the served zip is written. For example, a 2000-byte zip keeps
        // 1000 bytes and loses the central directory stored at its end.
        Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
        // The directory is passed with a trailing slash, and the file name is passed separately.
        login.unpackZip(zip.getParent() + "/", zip.getName());

        // The "db" flag in commonDB must stay false, and the user must see the not-found dialog.
        assertFalse(app.getSharedPreferences("commonDB", Context.MODE_PRIVATE).getBoolean("db", false));
        assertEquals("DB was not found on server.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_dialog)).getText().toString());
    }
}
