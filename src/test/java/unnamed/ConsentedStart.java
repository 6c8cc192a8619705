package unnamed;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start once the user has agreed (AppInitializer.start, run by AppForegroundMonitor when the main activity
 * comes up). App.onCreate stops earlier, in setLaunchConfig (DisplayHelper.init, hidden service name), after it has set
 * the launch configuration; the tests go on from there.
 */
final class ConsentedStart {

    private ConsentedStart() {
    }

    static void run() throws Exception {
        AppInitializer initializer = AppInitializer.getInstance();
        try {
            initializer.setLaunchConfig(new InitConfig());
        } catch (NullPointerException expected) {
            // DisplayHelper.init: getSystemService(hidden name) is null
        }
        Field initialized = AppInitializer.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        // UMCrash puts in its own handler, which ends the process on any later uncaught exception: keep the test JVM's
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            initializer.start();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /** Runs the main looper until the condition holds or the time is up (work on other threads takes real time). */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }
}
