/*
 * Maps a cache key to a temp or image file inside a named folder under the app's external cache
 * dir, falling back to internal cache. Every lookup creates the folder at once. It also queues a
 * background sweep that deletes every plain file in the folder except the name just returned. A
 * file obtained earlier for another key may therefore disappear after a later call.
 */
package unnamed;

import java.io.File;

public class ImageDiskCacheDir extends CacheDirStrategy {

    private final String directoryName;

    public ImageDiskCacheDir(String directoryName) {
        this.directoryName = directoryName;
    }

    @Override
    public File getTempFile(CacheKey cacheKey) {
        // The same name is built for the sweep filter and for the returned file, so the sweep
        // spares the file handed back.
        File cacheDir = prepareDirAndClean(buildTempName(cacheKey.getKey()));
        // Created on the caller's thread. The queued sweep may run before this, and then listFiles
        // returns null and nothing is deleted.
        cacheDir.mkdirs();
        return new File(cacheDir, buildTempName(cacheKey.getKey()));
    }

    @Override
    public File getImageFile(CacheKey cacheKey) {
        File cacheDir = prepareDirAndClean(buildImageName(cacheKey.getKey()));
        cacheDir.mkdirs();
        return new File(cacheDir, buildImageName(cacheKey.getKey()));
    }

    private File prepareDirAndClean(final String nameNeedKeep) {
        final File cacheDir = cacheDirFile(directoryName);
        TaskExecutor.getInstance().execute(() -> {
            File[] it = cacheDir.listFiles();
            if (it != null) {
                for (File child : it) {
                    // Subfolders are never removed; only plain files whose names differ from the
                    // kept one are deleted.
                    if (child.isDirectory()) continue;
                    if (!child.getName().equals(nameNeedKeep)) {
                        child.delete();
                    }
                }
            }
        });
        return cacheDir;
    }

    public static String buildTempName(String url) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
    }

    public static String buildImageName(String url) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
    }

    public static File cacheDirFile(String directoryName) {
        // External cache can be unavailable, for example with no mounted storage; internal cache
        // is used then.
        File cacheRoot = AppUtils2.getApplication().getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = AppUtils2.getApplication().getCacheDir();
        }
        return new File(cacheRoot.getAbsolutePath() + StringDecoder.decode(new byte[]{}, new byte[]{}), directoryName);
    }
}
