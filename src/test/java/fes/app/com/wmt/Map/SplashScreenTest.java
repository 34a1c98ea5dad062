/*
 * Tests the splash screen's first-run preparation and its choice of next screen. The start helper
 * grants storage permission, runs the activity and advances the main looper 2000 ms, then returns
 * the intent the splash started. A fresh install must fill the questiondata preferences, create
 * the data and offline-layer folders, and open registration. A user_flag of 2 in Registration
 * instead opens GeoTrace and records the start in the counter.
 */
package fes.app.com.wmt.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fes.app.com.wmt.pointline.GeoTrace;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent start(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs any main-thread work due within 2000 ms, by which time the splash is expected to be
        // finishing and to have started its successor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newInstallSeedsTheFormCacheAndOpensRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = start(app);

        SharedPreferences cache = app.getSharedPreferences("questiondata", Context.MODE_PRIVATE);
        assertTrue(cache.getBoolean("isdatadownloaded", false));
        assertTrue(cache.getString("form", "").contains("\"Well Monitoring\""));
        assertTrue(new File(app.getExternalFilesDir(""), "Download/FES/data/com.fes.data").isDirectory());
        assertTrue(new File(app.getExternalFilesDir(""), "FES_CLART/OfflineLayers").isDirectory());
        assertEquals(User_Registration.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserOpensHomeAndCountsTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Registration", Context.MODE_PRIVATE).edit().putInt("user_flag", 2).commit();
        Intent next = start(app);

        assertEquals(GeoTrace.class.getName(), next.getComponent().getClassName());
        // After this single start the counter is stored as the string 1.
        assertEquals("1", Config.getFromPreferences(app, "counter", "commonDB"));
    }
}
