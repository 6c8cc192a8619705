/*
 * Registers a crash-report hook that, in debug builds only, writes each crash's type, message and
 * stack to a timestamped text file. uploadLog gives CrashHelper a callback that uses the
 * MediaStore Downloads route on API 29 and above and a direct external-storage file below that.
 * Each write names its file with the current millisecond time, and both routes catch every
 * Exception, so a failed write never throws into the crash callback. One shared instance is
 * reached through the holder class.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;

/**
 * 日志统一写到文件里
 */
public class LogWriter {

    /**
     * Nothing is logged until this runs; the device model and component id are sent along with the
     * caller's key, user id and channel.
     */
    public void uploadLog(String appKey, String userId, String channel) {

        CrashHelper.initCrashReport(AppUtils2.getApplication(),
                                    appKey,
                                    DeviceInfo.getComponentId(AppUtils2.getApplication()),
                                    android.os.Build.MODEL,
                                    userId,
                                    channel,
                                    DebugConfig.isDebug(), new CrashHelper.CrashCallback() {
            @Override
            public Map<String, String> buildCrashExtras(int crashType, String errorType,
                    String errorMessage, String errorStack) {
                // Release builds write nothing, and both branches return null, so this callback
                // never supplies extra report fields.
                if (!DebugConfig.isDebug()) {
                   return null;
                }
                StringBuilder message = new StringBuilder();
                message.append(errorType).append('\n').append(errorMessage).append('\n').append(errorStack).append('\n');
                // 29 is Android Q, matching the @RequiresApi guard on writeToDownloads; older
                // versions write to a path on external storage instead.
                if (Build.VERSION.SDK_INT >= 29) {
                    writeLogToDownloads(LogWriter.this, message.toString());
                } else {
                    writeLog(LogWriter.this, message.toString());
                }
                return null;
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void writeToDownloads(String content) {
        // This is a path relative to the Downloads collection that MediaStore resolves, not an
        // absolute file path.
        String sPath = Environment.DIRECTORY_DOWNLOADS + File.separator + AppConstants.APP_FOLDER_NAME + File.separator +  StringDecoder.decode(new byte[]{}, new byte[]{});
        String filename = StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});

        try {
            Uri insertUri = MediaStoreHelper.getOrInsertDownloadUri(filename, filename, sPath,
                                                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null Uri means no entry could be found or created, so the write is skipped without
            // error.
            if (insertUri == null) {
                return;
            }
            final OutputStream outputStream = AppUtils2.getApplication().getContentResolver().openOutputStream(insertUri);
            final OutputStreamWriter writer = new OutputStreamWriter(new BufferedOutputStream(outputStream), StandardCharsets.UTF_8);
            // Closing the writer in finally also closes the buffered stream and the resolver's
            // stream beneath it.
            try {
                // 头部、时间、日志内容
                writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
                writer.write(new Date().toString());
                writer.write("\n");
                writer.write(content);
                writer.flush();
            } catch (IOException e) {
            } finally {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The holder's instance is built when the holder class is first loaded, and JVM class
     * initialization makes that happen once across threads.
     */
    public static LogWriter getInstance() {
        return LogWriterHolder.getInstance();
    }

    public static class LogWriterHolder {
        private static final LogWriter INSTANCE = new LogWriter();

        private LogWriterHolder() {
        }

        public static LogWriter getInstance() {
            return INSTANCE;
        }
    }

    private static final int BUFFER_SIZE = 512 * 1024; // 512 KiB



    public static void writeLog(LogWriter logWriter, String logContent) {
        logWriter.writeToExternalFile(logContent);
    }

    public static void writeLogToDownloads(LogWriter logWriter, String logContent) {
        logWriter.writeToDownloads(logContent);
    }

    /**
     * The file opens in append mode, so two calls in the same millisecond share one file;
     * otherwise each call creates a new file.
     */
    private void writeToExternalFile(String logContent) {
        try {
            String sPath = Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_FOLDER_NAME + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{});
            File file = new File(sPath);
            // Creates any missing parent directories and the empty file before the stream opens.
            FileUtils.createOrExistsFile(file);
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            // replaceAll treats the decoded text as a regular expression and swaps each match for
            // a newline before writing.
            writeEntry(fileOutputStream, logContent.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}),"\n"));
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * The writer is flushed but not closed here; the caller closes the underlying stream. Null
     * content writes nothing, not even the header.
     */
    private void writeEntry(OutputStream outputStream, String logContent) throws IOException {

        if (logContent == null) {
            return;
        }

        // Falls back to "\n" when the decoded property key has no value.
        String lineSeparator = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (lineSeparator == null) {
            lineSeparator = "\n";
        }

        final OutputStreamWriter writer = new OutputStreamWriter(outputStream,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(new Date().toString());
        writer.write(lineSeparator);
        writer.write(logContent);
        writer.flush();
    }
}
