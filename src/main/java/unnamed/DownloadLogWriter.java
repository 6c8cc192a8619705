/*
 * Appends log lines, only in debug builds, to a text file under the device's Downloads folder,
 * writing on a single background thread. On Android 10 and later it goes through MediaStore: it
 * reads the existing file into memory, then rewrites it as the old content plus the new line. On
 * older versions it appends straight to a File, deleting it first once it exceeds MAX_LOG_SIZE.
 * The file name includes the time the class was loaded, so each process run writes to its own
 * file.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadLogWriter {
    /**
     * Relative path under Downloads: the app folder, then a decoded subdirectory; only the
     * MediaStore branch uses it.
     */
    private static final String logDir;
    private static final String fileName;
    /**
     * 512 × 1024 × 1024 = 536,870,912 bytes, the size cap checked in both branches.
     */
    public static final long MAX_LOG_SIZE = 512 * 1024 * 1024L;
    private static ExecutorService executor;
    private static final int BUFFER_SIZE = 512 * 1024; // 512KB缓存

    static {
        logDir = Environment.DIRECTORY_DOWNLOADS +
                File.separator + AppConfig4.appFolder + File.separator +
                StringDecoder.decode(new byte[]{}, new byte[]{});
        fileName = StringDecoder.decode(new byte[]{}, new byte[]{})
                + System.currentTimeMillis()
                + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Outside debug builds nothing is queued; otherwise the line is tagged with a decoded prefix.
     */
    public static void saveLog(String tag, String message){
        // 只有 debug 环境才保存日志
        if (!DebugConfig.isDebug()) {
            return; // 非 debug 环境直接返回，不执行任何操作
        }
        writeLogAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, message);
    }

    // 异步写入日志
    private static void writeLogAsync(String prefix, String tag, String message) {
        // 单线程执行，避免并发写入
        if (executor == null) {
            // Created on first write; the single thread runs tasks one at a time in submission
            // order, so lines keep their order in the file.
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 获取/创建 下载目录 URI
                    String subDir = logDir;
                    Uri uri = MediaStoreHelper.getOrInsertDownloadUri(
                            fileName, fileName, subDir, StringDecoder.decode(new byte[]{}, new byte[]{})
                    );
                    // When MediaStore gives no entry, this line is dropped.
                    if (uri == null) return;

                    ContentResolver resolver = AppUtils2.getApplication().getContentResolver();
                    Reader reader = null;
                    OutputStreamWriter writer = null;

                    // 读取原文件 + 大小检查
                    InputStream is = null;
                    // When the existing file is at or above MAX_LOG_SIZE, or cannot be read,
                    // reader stays null, so the rewrite below writes only the new line.
                    try {
                        is = resolver.openInputStream(uri);
                        // 文件过大时不读取原内容；先整个读出，下面的写入会清空文件
                        if (is != null && is.available() < MAX_LOG_SIZE) {
                            // 使用 UTF-8 编码
                            reader = new StringReader(ConvertUtils.inputStream2String(is, StandardCharsets.UTF_8.name()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 写入新日志，使用 UTF-8 编码
                    try {
                        writer = new OutputStreamWriter(
                                new BufferedOutputStream(resolver.openOutputStream(uri)),
                                StandardCharsets.UTF_8
                        );
                    } catch (Exception e) {
                    }
                    // When the output cannot be opened, the line is dropped.
                    if (writer == null) return;

                    // The line is built from a decoded pattern filled with the timestamp, prefix,
                    // tag and message, in that order.
                    String content = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), formatTimestamp(), prefix, tag, message);
                    try {
                        // 先写回原文件内容
                        char[] buffer = new char[BUFFER_SIZE];  // 512KB char 缓存
                        int len;
                        // Copies the old content back in 512K-char chunks before the new line, so
                        // the file keeps its earlier lines.
                        if (reader != null) {
                            while ((len = reader.read(buffer)) != -1) {
                                writer.write(buffer, 0, len);
                            }
                        }
                        writer.write(content);
                    } catch (IOException e) {
                    } finally {
                        try {
                            // Closing flushes the buffered stream; without it the written text
                            // could stay in memory.
                            writer.close();
                        } catch (IOException e) {
                        }
                        if (reader != null){
                            try {
                                reader.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // On older versions the file sits directly in the app folder, without the
                    // decoded subdirectory used above.
                    File logFile = new File(Environment.getExternalStorageDirectory()
                            + File.separator + Environment.DIRECTORY_DOWNLOADS
                            + File.separator + AppConfig4.appFolder
                            + File.separator + fileName
                    );
                    // getFileSize returns -1 for anything that is not a regular file, so a
                    // directory at this path is never deleted.
                    if (logFile.exists() && getFileSize(logFile) > MAX_LOG_SIZE) {
                        FileUtils.delete(logFile);
                    }
                    String content = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), formatTimestamp(), prefix, tag, message);

                    // 追加写入日志，不读取原内容
                    FileIOUtils.writeFileFromString(logFile, content, true);
                }
            }
        );
    }

    /**
     * A value with fewer than 13 digits is treated as seconds and scaled to milliseconds, e.g.
     * 123456789 becomes 123456789000.
     */
    private static String formatTimestamp() {
        long timestamp = System.currentTimeMillis();
        if (String.valueOf(timestamp).length() < 13) {
            timestamp *= 1000;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sdf.format(new Date(timestamp));
    }

    /**
     * -1 when the path is missing or is not a regular file.
     */
    private static long getFileSize(File file) {
        if (!FileUtils.isFile(file)) return -1;
        return file.length();
    }
}
