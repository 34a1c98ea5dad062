/*
 * Drives the app without a device under Robolectric. It grants every requested permission and sets
 * a fixed ANDROID_ID before the first screen starts. It then loops thirty times, each time
 * advancing the main looper, running started services through Host, printing any newly shown
 * dialog, and building the next activity the application asked to start. Each screen is built from
 * the captured Intent, so its extras arrive as the app set them.
 */
package fes.app.com.wmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fes.app.com.wmt.Map.Host;
import fes.app.com.wmt.Map.SplashScreen;
import stubs.server.LocalServer;

/**
 * The start command (README): the host's part only. Starts SplashScreen with the local server running,
 * then builds each activity the app starts and runs each service it starts, printing every screen it
 * reaches with its visible texts. Not a test: Surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Granting everything up front lets permission checks pass, so the flow does not stop at a
        // request dialog.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device");

        Activity screen = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print(screen);
        Dialog shown = null;
        for (int step = 0; step < 30; step++) {
            // Each step advances the simulated clock by three seconds so that delayed posts fire.
            // The real sleep gives background threads and the local server time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(500);
            Host.runStartedServices(app);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Comparing against shown keeps an open dialog from being printed again on every later
            // step.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("[dialog]");
                texts(dialog.getWindow().getDecorView());
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only one started activity is taken per step, so further queued starts wait for later
            // steps.
            if (next == null) continue;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("[screen] " + screen.getClass().getSimpleName()
                + (screen.getTitle() == null ? "" : " \"" + screen.getTitle() + "\""));
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so input screens still show what they ask
            // for.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
