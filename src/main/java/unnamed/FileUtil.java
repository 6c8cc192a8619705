/*
 * Static helpers for reading and writing text, bytes and bitmaps on local storage and for deleting
 * directory trees. Writers first call createFileIfAbsent so the parent directories and target file
 * exist before a stream opens, then report success as a boolean. Readers join lines with their
 * terminators removed and return what was read before any exception; the file and asset readers
 * return null when the path or context is missing. Most methods catch and print exceptions instead
 * of throwing, and close their streams through closeQuietly in finally blocks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

public class FileUtil {
    /**
     * Swallows close errors so a failing close in a finally block cannot replace the method's
     * result; null is accepted for streams that were never opened.
     */
    private static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the File whether it already existed or was just created, and null for an empty path
     * or when creating directories or the file throws.
     */
    public static File createFileIfAbsent(final String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return null;
        } else {
            File file = null;

            try {
                file = new File(absolutePath);
                final File parent = file.getParentFile();
                // Parents must exist first, because createNewFile throws when the parent directory
                // is absent.
                if (!parent.exists()) {
                    parent.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return file;
        }
    }

    /**
     * Empties the directory first because File.delete removes only files and empty directories;
     * for a plain file, clearDirectory returns false and the delete removes the file.
     */
    public static void deletePath(final String path) {
        try {
            clearDirectory(path);
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only if at least one subdirectory was found and removed; a directory holding
     * only files gives false even though they were deleted, and a missing path or plain file gives
     * false with nothing changed.
     */
    public static boolean clearDirectory(final String directoryPath) {
        File dirFile = new File(directoryPath);
        if (dirFile.exists()) {
            if (dirFile.isDirectory()) {
                boolean flag = false;
                String[] tempList = dirFile.list();

                // dirFile is reused for each child, and the separator check avoids doubling it:
                // "/a/" plus "b" and "/a" plus "b" both give "/a/b".
                for (String temp : tempList) {
                    if (directoryPath.endsWith(File.separator)) {
                        dirFile = new File(directoryPath + temp);
                    } else {
                        dirFile = new File(directoryPath + File.separator + temp);
                    }

                    if (dirFile.isFile()) {
                        dirFile.delete();
                    }

                    // Checked after the file branch; a deleted file no longer reports isDirectory,
                    // so each entry takes at most one branch.
                    if (dirFile.isDirectory()) {
                        clearDirectory(directoryPath + StringDecoder.decode(new byte[]{}, new byte[]{}) + temp);
                        deletePath(directoryPath + StringDecoder.decode(new byte[]{}, new byte[]{}) + temp);
                        flag = true;
                    }
                }

                return flag;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the default charset and drops line terminators, so a file holding "a\nb" comes back as
     * "ab".
     */
    public static String readFileText(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                return null;
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                Closeable in = null;
                BufferedReader br = null;

                try {
                    in = new InputStreamReader(new FileInputStream(file));
                    br = new BufferedReader((InputStreamReader) in);

                    // The loop's update clause appends each line after the null check, so the loop
                    // needs no body.
                    for (String line = null; (line = br.readLine()) != null; stringBuilder.append(line)) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly((Closeable) in);
                    closeQuietly(br);
                }

                // An exception during reading still returns the lines gathered before it, not
                // null.
                return stringBuilder.toString();
            }
        }
    }

    /**
     * Rejects a recycled bitmap, whose pixels can no longer be compressed; quality is fixed at
     * 100, which PNG ignores as a lossless format.
     */
    public static boolean saveBitmap(final Bitmap bitmap, final String path, Bitmap.CompressFormat format) {
        if (bitmap != null && !bitmap.isRecycled() && !TextUtils.isEmpty(path) && format != null) {
            FileOutputStream os = null;
            boolean isSuccess = false;

            try {
                // The returned File is not used; FileOutputStream creates a missing file itself
                // but not missing parent directories, which this call makes.
                createFileIfAbsent(path);
                os = new FileOutputStream(path);
                isSuccess = bitmap.compress(format, 100, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(os);
            }

            return isSuccess;
        } else {
            return false;
        }
    }

    /**
     * With append false an existing file is truncated first, so an empty array leaves an empty
     * file; with append true the bytes go at the end.
     */
    public static boolean writeBytesToFile(final byte[] data, final String path, boolean append) {
        if (data != null && !TextUtils.isEmpty(path)) {
            FileOutputStream fos = null;
            boolean isWriteSucceed = false;

            try {
                // If createFileIfAbsent returns null, the FileOutputStream constructor throws
                // NullPointerException, which the catch turns into false.
                File file = createFileIfAbsent(path);
                fos = new FileOutputStream(file, append);
                fos.write(data);
                fos.flush();
                isWriteSucceed = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
            }

            return isWriteSucceed;
        } else {
            return false;
        }
    }

    /**
     * Opens the path relative to the app's assets root; a missing asset throws, is printed, and
     * yields an empty string rather than null.
     */
    public static String readAssetText(Context context, String fileSourcePath) {
        if (context != null && !TextUtils.isEmpty(fileSourcePath)) {
            InputStreamReader iis = null;
            BufferedReader reader = null;
            StringBuilder stringBuilder = new StringBuilder();

            try {
                iis = new InputStreamReader(context.getResources().getAssets().open(fileSourcePath));
                reader = new BufferedReader(iis);

                for (String line = null; (line = reader.readLine()) != null; stringBuilder.append(line)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(iis);
                closeQuietly(reader);
            }
            return stringBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * Empty content is rejected, so this method cannot be used to truncate a file to zero length.
     */
    public static boolean writeTextFile(final String absolutePath, final String content, boolean append) {
        if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(content)) {
            boolean isWriteSucceed = false;
            FileWriter writer = null;

            try {
                createFileIfAbsent(absolutePath);
                // FileWriter uses the default charset; append false replaces any earlier content.
                writer = new FileWriter(absolutePath, append);
                writer.write(content);
                isWriteSucceed = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(writer);
            }

            return isWriteSucceed;
        } else {
            return false;
        }
    }

    public static String readTextFromBytes(final byte[] bytes) {
        // Arrays.copyOf pads with zeros, so a one-byte or empty input still gives two header bytes
        // and simply fails the gzip test.
        byte[] b = Arrays.copyOf(bytes, 2);
        // The mask turns the signed byte 0x8b (-117) into 139, so a gzip header gives 0x1f << 8 |
        // 0x8b = 0x1f8b; without it sign extension would set every high bit.
        int head = b[0] << 8 | b[1] & 255;
        // 0x1f8b is the GZIP magic header
        boolean isGzipStream = head == 0x1f8b;
        InputStream inputStream = null;

        StringBuilder stringBuilder = new StringBuilder();

        try {
            InputStream in = new ByteArrayInputStream(bytes);
            if (isGzipStream) {
                inputStream = new GZIPInputStream(in);
            }else {
                inputStream = in;
            }
            // InputStreamReader throws UnsupportedEncodingException for an unknown charset name,
            // and the catch then yields an empty string.
            String charsetName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String line = null;
            // 1000 is the reader's buffer size in characters.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                    inputStream, charsetName), 1000);
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            // The finally block closes again, which also covers an exception thrown before this
            // line.
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
        }

        return stringBuilder.toString();
    }

}
