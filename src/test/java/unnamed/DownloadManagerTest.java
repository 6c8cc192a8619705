/*
 * Runs DownloadManager2 against FileDownloader's download service, bound inside the test process.
 * setUp sets FileDownloader up and answers the bind with the service's own binder. It then waits
 * until the manager is connected or has run the action it queued, and clears the server log. start
 * calls startTask and returns FileDownloader's id for the url and path, which the tests use to
 * poll the task. One test downloads from the default host, checks the saved bytes, and then runs
 * into the progress notification. The other test points at an address that does not answer and
 * expects an error with no file left behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.encode.encode24.GZEncodeUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.hostservice.AppServerStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Downloads through FileDownloader's service, with a progress notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = JobTestSupport.start();
        // what the host module does at start, and the download service answering the bind in this process
        FileDownloader.setup(app);
        Class<FileDownloadService.SeparateProcessService> service = FileDownloadService.SeparateProcessService.class;
        // Without this mapping, the bind to the separate-process service would get no binder, and
        // the manager would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.setupService(service).onBind(new Intent(app, service)));
        boolean[] ran = {false};
        DownloadManager2.getInstance().bindServiceAndRun(app, () -> ran[0] = true);
        // await idles the looper and sleeps between checks, because the service connects on other
        // threads in real time.
        assertTrue(ConsentedStart.await(() -> ran[0] || DownloadManager2.getInstance().isConnected(), 5000));
        // Cleared after binding, so received() in the tests lists only the download's own
        // requests.
        AppServerStandIn.clear();
    }

    private static int start(String url, File target) {
        assertTrue(DownloadManager2.getInstance().startTask(url, target.getAbsolutePath(), false, 10, 10, 0, true,
                null, false));
        // generateId derives the id from the url and path in the same way FileDownloader does, so
        // the id matches the task just started.
        return FileDownloadUtils.generateId(url, target.getAbsolutePath());
    }

    @Test
    public void downloadsFromTheLocalServerThenStopsAtTheProgressNotification() throws Exception {
        String url = AppConfig4.DEFAULT_HOST + "apk/update.apk";
        File target = new File(app.getCacheDir(), "update.apk");
        int id = start(url, target);
        // The wait needs both conditions: the file exists and the task has stopped running, so the
        // check below reads a finished file.
        assertTrue(ConsentedStart.await(() -> target.exists() && !DownloadManager2.getInstance().isTaskRunning(id), 10000));
        assertEquals("/apk/update.apk", AppServerStandIn.received().get(0).path);
        // The saved file holds exactly the bytes of GZEncodeUtils.aEn3("{}"), with nothing added
        // or cut off.
        assertArrayEquals(GZEncodeUtils.aEn3("{}").getBytes(StandardCharsets.UTF_8), Files.readAllBytes(target.toPath()));
        // Once finished, the task is no longer listed for this url and path.
        assertFalse(DownloadManager2.getInstance().hasTask(url, target.getAbsolutePath()));

        // the progress notification: the notification service's name is hidden, so the manager is null
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new DownloadNotificationFactory().createListener(null, activity);
            throw new AssertionError("the notification was shown");
        } catch (NullPointerException e) {
            // The top frame has to be NotificationListener, which pins the NullPointerException to
            // the listener's own code rather than to the factory or the caller.
            assertEquals("unnamed.DownloadNotificationFactory$NotificationListener", e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void downloadFromAnAddressThatDoesNotAnswerEndsInError() throws Exception {
        File target = new File(app.getCacheDir(), "none.apk");
        // Port 1 on the loopback address, where no server listens in the test, so the connection
        // fails.
        int id = start("http://127.0.0.1:1/none.apk", target);
        assertTrue(ConsentedStart.await(() -> DownloadManager2.getInstance().getStatus(id) == FileDownloadStatus.error, 10000));
        assertFalse(DownloadManager2.getInstance().isTaskRunning(id));
        // A failed download leaves no file at the target path.
        assertFalse(target.exists());
    }
}
