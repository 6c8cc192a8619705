/*
 * Deletes a directory tree depth first. clean ignores a null path, and children are always removed
 * before their parent.
 */
package unnamed;

import java.io.File;

/**
 * 删除缓存目录中的文件.
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    /** 删除目录下的全部内容; deleteRoot 为 true 时连同目录本身. */
    public static void clean(String path, boolean deleteRoot) {
        if (path == null) {
            return;
        }
        deleteRecursively(new File(path), deleteRoot);
    }

    /**
     * listFiles returns null for a plain or missing file, so deleteSelf alone decides whether that
     * file goes; failed deletes are ignored.
     */
    private static void deleteRecursively(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
