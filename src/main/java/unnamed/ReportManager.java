/*
 * Process-wide crash reporter. init stores a context, and start installs a default
 * uncaught-exception handler. On a crash, the handler writes a text file with the thread name,
 * OAID status, extras and stack trace, then passes the exception to the previously installed
 * handler. The other fields are set and read through plain getters and setters.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.syvetor.basis.crashreport.ReportingInteractionMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 崩溃报告: 启动后接管未捕获异常, 把异常堆栈与附加信息写入应用目录的 crash 文件夹, 再交给原处理器.
 */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private Context context;
    private Uri reportUri;
    private ReportingInteractionMode interactionMode = ReportingInteractionMode.SILENT;
    private Bundle extras = new Bundle();
    private int oaidStatus;
    private Thread.UncaughtExceptionHandler previousHandler;
    private boolean started;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setReportUri(Uri reportUri) {
        this.reportUri = reportUri;
    }

    public Uri getReportUri() {
        return reportUri;
    }

    public void setInteractionMode(ReportingInteractionMode interactionMode) {
        this.interactionMode = interactionMode;
    }

    public ReportingInteractionMode getInteractionMode() {
        return interactionMode;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    /** OAID 获取状态 (3 成功, 4 失败), 随报告记录. */
    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public synchronized void start() {
        // Does nothing until init has given a context, and does nothing on repeated calls once
        // started.
        if (started || context == null) {
            return;
        }
        started = true;
        // The earlier handler is saved so the crash still reaches it, for example the platform's
        // own handler, after the report is written.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            if (started) {
                writeReport(thread, throwable);
            }
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            }
        });
    }

    public synchronized void disable() {
        // Stops file writing only. The installed handler stays in place and still forwards crashes
        // to the previous handler.
        started = false;
    }

    private void writeReport(Thread thread, Throwable throwable) {
        File dir = new File(context.getFilesDir(), "crash");
        // If the crash folder can't be created, no report is written, but the caller still
        // forwards to the previous handler.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file name is the crash time in milliseconds, so a crash at time t ms goes to
        // crash/t.txt.
        File file = new File(dir, System.currentTimeMillis() + ".txt");
        // Runs on the crashing thread. IOExceptions are ignored so that writing the report never
        // stops the crash from being forwarded.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("thread: " + thread.getName() + "\n");
            writer.write("oaidStatus: " + oaidStatus + "\n");
            for (String key : extras.keySet()) {
                writer.write(key + ": " + extras.get(key) + "\n");
            }
            writer.write(Log.getStackTraceString(throwable));
        } catch (IOException ignored) {
        }
    }
}
