/*
 * Tests the home screen that captures points, polylines and polygons from location fixes and
 * starts the form screen with them. Each test gets a fresh activity from the @Before method and
 * feeds fixes through the shadow LocationManager with fix. click presses a button and returns the
 * activity it started, or null if there was none. Each press of the GPS button adds one point
 * while a fix is known, and the save buttons refuse too few points with a toast. The remaining
 * tests follow intents into the saved-form list, settings, login and the form screen, which writes
 * a geopoint row.
 */
package fes.app.com.wmt.pointline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import fes.app.com.wmt.Map.Login;
import fes.app.com.wmt.Map.MapSettings;
import fes.app.com.wmt.R;

@RunWith(RobolectricTestRunner.class)
public class GeoTraceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can drive the lifecycle, such as pausing the screen.
     */
    private ActivityController<GeoTrace> shown;
    private GeoTrace home;

    @Before
    public void openHome() {
        shown = Robolectric.buildActivity(GeoTrace.class).setup();
        home = shown.get();
    }

    private void fix(String provider, double lat, double lng) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        // Returns null when the click started nothing, which the refusal tests rely on.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void asksForGpsUpdatesWhileShownAndStopsOnPause() {
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        shown.pause();
        // After the pause, no listener remains on any provider.
        assertEquals(0, gps.getLocationUpdateListeners().size());
    }

    @Test
    public void pointTakesTheNetworkFixWhenThereIsNoGpsFix() {
        // Only a last-known network location is set, with no GPS fix, so the point must come from
        // it.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(12.5);
        l.setLongitude(77.25);
        l.setAltitude(900.456);
        l.setAccuracy(4.5f);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);

        Intent form = click(R.id.geopoint_save);
        assertEquals(dynamic_form.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("Flag", 0));
        // The point string is latitude, longitude, altitude and accuracy, the last two with two
        // decimals: 900.456 becomes 900.46 and 4.5 becomes 4.50.
        assertEquals("12.5 77.25 900.46 4.50", form.getStringExtra("GeoPoint"));
    }

    @Test
    public void polygonOfASquareGivesItsAreaInHectares() {
        // A square of side 0.001 degree at the equator: on the 6371009 m sphere one side is
        // 6371009 * pi / 180 * 0.001 = 111.195 m, so the area is 12364.3 m2 = 1.24 ha.
        double[][] corners = {{0, 0}, {0, 0.001}, {0.001, 0.001}, {0.001, 0}};
        for (double[] c : corners) {
            // Each corner is one fix followed by one press of the GPS button, which adds the
            // current fix as a vertex.
            fix(LocationManager.GPS_PROVIDER, c[0], c[1]);
            click(R.id.gps_button);
        }
        Intent form = click(R.id.polygon_save);
        assertEquals(2, form.getIntExtra("Flag", 0));
        // Points are joined with semicolons. The simulated fixes set no altitude or accuracy, so
        // both print as 0.00.
        assertEquals("0.0 0.0 0.00 0.00;0.0 0.001 0.00 0.00;0.001 0.001 0.00 0.00;0.001 0.0 0.00 0.00", form.getStringExtra("GeoTrace"));
        assertEquals("1.24", form.getStringExtra("polygon_area"));
    }

    @Test
    public void polylineAlongTheEquatorGivesItsLengthInMetres() {
        // Along the equator 0.001 degree of longitude is 6378137 * pi / 180 * 0.001 = 111.3195 m
        // on the WGS84 ellipsoid; two such steps make 222.64 m.
        for (double lng : new double[]{0, 0.001, 0.002}) {
            fix(LocationManager.GPS_PROVIDER, 0, lng);
            click(R.id.gps_button);
        }
        Intent form = click(R.id.polyline_save);
        assertEquals(3, form.getIntExtra("Flag", 0));
        // Three presses give three points.
        assertEquals(3, form.getStringExtra("GeoTrace").split(";").length);
        assertEquals("222.64", form.getStringExtra("polyline_distance"));
    }

    @Test
    public void noFixOrTooFewPointsStartNothing() {
        // With no fix, the point save starts nothing and the GPS button adds nothing but a toast.
        assertNull(click(R.id.geopoint_save));
        assertNull(click(R.id.gps_button));
        assertEquals("No location fix yet", ShadowToast.getTextOfLatestToast());

        fix(LocationManager.GPS_PROVIDER, 0, 0);
        click(R.id.gps_button);
        // One point is too few for a polyline, and two are too few for a polygon.
        assertNull(click(R.id.polyline_save));
        assertEquals("A polyline needs at least 2 points", ShadowToast.getTextOfLatestToast());
        click(R.id.gps_button);
        assertNull(click(R.id.polygon_save));
        assertEquals("A polygon needs at least 3 points", ShadowToast.getTextOfLatestToast());
        click(R.id.gps_button);
        // Clearing empties the point list, so the three points no longer allow a polygon save.
        click(R.id.geotrace_clear_button);
        assertNull(click(R.id.polygon_save));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndLogOutClearsTheFlag() {
        // Logging out must write user_flag 0. The read below defaults to 2, so a removed key would
        // not pass.
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putInt("user_flag", 2).commit();
        assertEquals("saved", click(R.id.saved_form).getStringExtra("type"));
        Intent synced = click(R.id.synced_form);
        assertEquals(Savedform_mapping.class.getName(), synced.getComponent().getClassName());
        assertEquals("synced", synced.getStringExtra("type"));
        assertEquals(MapSettings.class.getName(), click(R.id.settings).getComponent().getClassName());
        assertEquals(Login.class.getName(), click(R.id.Logout).getComponent().getClassName());
        assertEquals(0, app.getSharedPreferences("Registration", Context.MODE_PRIVATE).getInt("user_flag", 2));
    }

    @Test
    public void savingAPointFormStoresItsGeopointRow() throws Exception {
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putInt("user_id", 7).putString("name", "Asha").commit();
        // The cached form definition holds one form, id 13 named Well Monitoring, with a single
        // optional text question.
        app.getSharedPreferences("questiondata", Context.MODE_PRIVATE).edit().putString("form", "{\"data\":{"
                + "\"forms\":[{\"id\":13,\"name\":\"Well Monitoring\",\"position\":null,\"survey_name\":\"\"}],"
                + "\"languages\":[{\"id\":1,\"language_name\":\"English\"}],"
                + "\"questions\":[{\"que_id\":45,\"form_id\":13,\"position\":1,\"question\":\"Habitation Name\",\"type\":\"edittext\","
                + "\"value\":\"\",\"value_id\":\"\",\"hint\":\"\",\"value_required\":\"\",\"dependency_flag\":\"0\","
                + "\"condition_123\":\"\",\"mandatory\":\"0\",\"language\":1}]}}").commit();
        // A village database whose only table is an empty mst_states is placed in the download
        // folder the app uses.
        File dir = new File(app.getExternalFilesDir(""), "Download/FES/data/com.fes.data");
        dir.mkdirs();
        SQLiteDatabase.openOrCreateDatabase(new File(dir, "village_data.db"), null)
                .execSQL("CREATE TABLE mst_states(id INTEGER, strState VARCHAR)");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fix(LocationManager.GPS_PROVIDER, 12.5, 77.25);

        // The form screen is started with the very intent the point save produced, so it receives
        // the point extras. Three seconds of idling let its delayed work finish.
        dynamic_form form = Robolectric.buildActivity(dynamic_form.class, click(R.id.geopoint_save)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AutoCompleteTextView landType = form.findViewById(R.id.chooseLandtype);
        // The first land type is chosen through its listener. Each location field then gets text
        // without filtering, so the screen has the values it needs to save.
        landType.getOnItemClickListener().onItemClick(null, null, 0, 0);
        int[] location = {R.id.select_state, R.id.select_district, R.id.select_block, R.id.select_village, R.id.select_form_data_type};
        for (int id : location) {
            ((AutoCompleteTextView) form.findViewById(id)).setText("Somewhere", false);
        }
        form.findViewById(R.id.next).performClick();

        Cursor c = form.openOrCreateDatabase("WM_TOOL", Context.MODE_PRIVATE, null)
                .rawQuery("SELECT geopoint, user_id, username, tablename, formid FROM geopoint", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // The row keeps the point string, the user id and name from Registration as strings, the
        // answer table form_ans1 and formid 1. The name is expected with a trailing space.
        assertEquals("12.5 77.25 0.00 0.00", c.getString(0));
        assertEquals("7", c.getString(1));
        assertEquals("Asha ", c.getString(2));
        assertEquals("form_ans1", c.getString(3));
        assertEquals("1", c.getString(4));
    }
}
