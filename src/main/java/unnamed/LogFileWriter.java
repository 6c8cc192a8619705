/*
 * Writes log text to files on external storage, grouped in one folder per day. logJson and
 * logJsonAboveThreshold filter entries by tag, by the ConfigFlags switch and (for the second) by
 * priority. They then format a line and pass it to logMessage or logEvent. Each of those tags the
 * entry with its own level string and hands off to writeLogAsync. On a background thread, that
 * method prunes old folders, makes the day folder and writes the message to a file named from the
 * combined tag and the time.
 */
package unnamed;

import android.os.Environment;

import com.syvetor.basis.utils.date.DateStyle;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Utility for persisting log entries to disk using per-day folders.
 */
public class LogFileWriter {

    /**
     * Tags whose entries are dropped before formatting; filled once in the static block.
     */
    private static final Set<String> SKIPPED_TAGS = new HashSet<>();

    static {
        SKIPPED_TAGS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SKIPPED_TAGS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        SKIPPED_TAGS.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static final int PRIORITY_THRESHOLD = 500;

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first used, and the JVM initializes
     * it once even if callers race.
     */
    public static class InstanceHolder {
        private static final LogFileWriter INSTANCE = new LogFileWriter();

        private InstanceHolder() {}

        public static LogFileWriter getInstance() {
            return INSTANCE;
        }
    }

    public static LogFileWriter getInstance() {
        return InstanceHolder.getInstance();
    }

    // Keeps only the three oldest-to-newest most recent entries of the root folder, then returns the sub folder path.
    private String prepareDirectory(String baseFolder) {
        String rootPath = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Environment.getExternalStorageDirectory());
        File rootDir = new File(rootPath);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File[] children = rootDir.listFiles();
        if (children == null) {
            return null;
        }
        // Sorts oldest first by last-modified time. It returns the sign of the long difference
        // rather than casting it to int, which could overflow and give the wrong order.
        Arrays.sort(children, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                long diff = lhs.lastModified() - rhs.lastModified();
                if (diff > 0) {
                    return 1;
                }
                return diff == 0 ? 0 : -1;
            }
        });
        int count = children.length;
        // Keeps the three newest entries: with 5 children, removable is 2 and indices 0 and 1 (the
        // oldest) are deleted. Pruning happens before the target folder is created, so a new day
        // folder can leave four entries.
        if (count > 3) {
            int removable = count - 3;
            for (int index = 0; index < removable; index++) {
                FileUtil.deletePath(children[index].getAbsolutePath());
            }
        }
        // Both branches return the absolute path, even if mkdirs fails; null comes only from
        // listFiles above.
        File target = new File(rootPath + StringDecoder.decode(new byte[]{}, new byte[]{}) + baseFolder);
        if (!target.exists()) {
            if (target.mkdirs()) {
                return target.getAbsolutePath();
            }
        }
        return target.getAbsolutePath();
    }

    private void writeLogAsync(final String level, final String tag, final String message) {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String finalTag = combineTag(level, tag);
                // The folder date comes from TimeSource, while the time in the file header below
                // uses System.currentTimeMillis.
                String logFolder = DateUtils3.formatDate(new Date(TimeSource.getInstance().currentTimeMillis()), DateStyle.YYYY_MM_DD);
                String containerDir = prepareDirectory(logFolder);
                if (containerDir != null) {
                    String header = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), finalTag,
                            DateUtils3.formatDate(new Date(System.currentTimeMillis()), DateStyle.HH_MM_SS_MERGE));
                    // The header goes through replaceInvalidChars before it becomes part of the
                    // file path.
                    FileUtil.writeTextFile(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), containerDir, replaceInvalidChars(header)), message, false);
                }
            }
        });
    }

    private String combineTag(String level, String rawTag) {
        // If both markers are present, the tag shown is the text from 5 past the first marker up
        // to the second. For example, start 2 and end 10 gives substring(7, 10). Otherwise the
        // whole raw tag is used. A null rawTag throws here.
        int start = rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String displayTag = rawTag;
        if (start != -1 && rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            displayTag = rawTag.substring(start + 5, rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        return level + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayTag;
    }

    private String extractTag(String rawTag) {
        int start = rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (start != -1 && rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) != -1) {
            // Uses an offset of 6, unlike combineTag's 5. It returns null when either marker is
            // missing.
            return rawTag.substring(start + 6, rawTag.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        return null;
    }

    private String replaceInvalidChars(String value) {
        // replaceAll treats the first argument as a regular expression, not a literal.
        return value.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private LogFileWriter() {}

    public void logJson(String taggedMessage, String logTag, JSONObject payload) {
        String rawTag = extractTag(taggedMessage);
        if (SKIPPED_TAGS.contains(rawTag)) {
            return;
        }
        if (ConfigFlags.isLogEnabled()) {
            logMessage(taggedMessage, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), taggedMessage, logTag, payload.toString()));
        }
    }

    public void logJsonAboveThreshold(String taggedMessage, String logTag, JSONObject payload) {
        String rawTag = extractTag(taggedMessage);
        if (SKIPPED_TAGS.contains(rawTag)) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric, so such payloads fall under the
        // threshold: 499 is dropped and 500 is logged.
        int priority = payload.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The skip-tag check runs before the enabled check; both must pass before anything is
        // formatted.
        if (priority < PRIORITY_THRESHOLD || !ConfigFlags.isLogEnabled()) {
            return;
        }
        logEvent(taggedMessage, String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), taggedMessage, logTag, priority));
    }

    public void logEvent(String key, String payload) {
        writeLogAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), key, payload);
    }

    public void logMessage(String key, String payload) {
        writeLogAsync(StringDecoder.decode(new byte[]{}, new byte[]{}), key, payload);
    }
}
