package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syvetor.drama.JobTestSupport;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Crash reporting (UMCrash, Bugly) and the file logs. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    /** AppInitializer.initCrashReporting, run by the start after consent. */
    @Test
    public void crashReportsCarryTheBuildNumberAndBuglyWaitsForItsHiddenAppId() throws Exception {
        ConsentedStart.run();
        Field callback = UMCrash.class.getDeclaredField("mUMCrashCallback");
        callback.setAccessible(true);
        // the extra text of each crash report: a hidden label and the build number
        assertEquals(String.valueOf(AppConfig4.BUILD_NO), ((UMCrashCallback) callback.get(null)).onCallback());
        // CrashHelper reads Bugly's app id from the manifest under a hidden (empty) name: Bugly is not started
        assertEquals("unknown", CrashReport.getAppChannel());
    }

    /** LogFileWriter builds its file name from hidden tag markers: the writer thread fails before writing. */
    @Test
    public void fileLogStopsOnItsHiddenTagMarkers() throws Exception {
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith("unnamed.LogFileWriter"))) {
                failure.set(e);
            }
        });
        try {
            LogFileWriter.getInstance().logMessage("http://host/path", "answer");
            assertTrue(ConsentedStart.await(() -> failure.get() != null, 5000));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertTrue(failure.get() instanceof StringIndexOutOfBoundsException);
        assertTrue(Arrays.stream(failure.get().getStackTrace()).anyMatch(frame -> frame.getMethodName().equals("combineTag")));
    }

    /** The download-folder log is kept in debug builds only. */
    @Test
    public void downloadLogIsWrittenInDebugBuildsOnly() throws Exception {
        DownloadLogWriter.saveLog("tag", "release");
        assertEquals(0, shadowOf(app.getContentResolver()).getInsertStatements().size());
        System.setProperty(DebugConfig.PROPERTY, "true");
        try {
            DownloadLogWriter.saveLog("tag", "debug");
            assertTrue(ConsentedStart.await(() -> shadowOf(app.getContentResolver()).getInsertStatements().size() == 1, 5000));
        } finally {
            System.clearProperty(DebugConfig.PROPERTY);
        }
    }
}
