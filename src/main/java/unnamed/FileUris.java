/*
 * Builds file Uris and fills Intents so that another app can open a local file. On API 24 (N) and
 * above it uses a FileProvider content Uri and adds the read flag, plus the write flag when
 * isWritable is true. Below that level it uses a plain file Uri and adds no flags.
 * setFileDataAndType combines the work of toUri and addGrantFlags in a single call. createFile
 * prepares the file on disk, along with its parent directories.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 以上版本，如果需要访问文件，系统要求使用一个Uri封装的安全路径，不能直接将文件的 path 传递给其他App
 * */
public class FileUris {

    private FileUris(){}

    /** 设置 Uri 和 Type */
    public static void setUriDataAndType(Intent intent, String type, Uri uri, boolean isWritable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 可读
            if (isWritable) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); // 可写
        }
        intent.setDataAndType(uri, type);
    }

    /** 获取/构建 File Uri */
    public static Uri toUri(Context context, File file) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? getFileProviderUri(context, file) : Uri.fromFile(file);
    }

    /** 增加可读，可写标识 */
    public static void addGrantFlags(Intent intent, boolean isWritable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWritable) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /** 设置文件 Uri */
    public static void setFileDataAndType(Context context, Intent intent, String type, File file, boolean isWritable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(getFileProviderUri(context, file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isWritable) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }

    /** 获取 File Uri */
    public static Uri getFileProviderUri(Context context, File file) {
        // The authority is the package name followed by a decoded suffix. It has to match the
        // authority declared for the FileProvider, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{}), file);
    }

    /** 创建文件，必要时同时创建父目录 */
    public static File createFile(String dir, String name) {
        // For example, dir "/data/x" and name "a/b.txt" give "/data/x/a/b.txt". The missing "a"
        // directory is then created by mkdirs below.
        File file = new File(dir + File.separator + name);
        if (!file.exists()) {
            try {
                File parent = file.getParentFile();
                if (parent!=null && !parent.exists()) parent.mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
