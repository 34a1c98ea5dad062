package fes.app.com.wmt.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part in the server tests: runs the main looper and every service the app starts until done holds. */
public final class Host {
    static void until(BooleanSupplier done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices(app);
            Thread.sleep(50);
        }
        assertTrue("the app did not get there", done.getAsBoolean());
    }

    /** Runs each IntentService the app has started, on this thread. */
    public static void runStartedServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("[host] running service " + service.getComponent().getShortClassName());
            Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(IntentService.class), service).create().handleIntent();
        }
    }
}
