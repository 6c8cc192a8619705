/*
 * Finds a pre-downloaded web resource in a directory by naming the file after the MD5 of its URL,
 * through one shared instance.
 */
package unnamed;

import java.io.File;

/**
 * 预先下载到磁盘目录中的网页资源: 文件名为地址的 MD5.
 */
public final class DiskCacheStore {

    private static final DiskCacheStore INSTANCE = new DiskCacheStore();

    private DiskCacheStore() {
    }

    public static DiskCacheStore getInstance() {
        return INSTANCE;
    }

    /** 该地址在目录中的缓存文件, 不存在时返回 null. */
    public File getCacheFile(File directory, String url) {
        if (directory == null || url == null) {
            return null;
        }
        File file = new File(directory, Md5Utils.md5(url));
        // Returns null when nothing exists at that path or the path is not a regular file, such as
        // a directory.
        return file.isFile() ? file : null;
    }
}
