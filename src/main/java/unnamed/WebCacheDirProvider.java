/*
 * Resolves web cache files inside a decoded subdirectory of the app's external cache directory, or
 * of the internal cache directory when external storage is unavailable. Both lookups build the
 * same path, a decoded prefix joined to the key. When that file does not yet exist, they delete
 * the whole subdirectory and then recreate it empty.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录提供器
 */
public class WebCacheDirProvider extends CacheDirStrategy {

    private File resolveCacheDir() {
        Context context = AppContextHolder.getInstance().getContext();
        File externalCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not mounted, hence the internal
        // fallback.
        if (externalCacheDir == null) {
            externalCacheDir = context.getCacheDir();
        }
        return new File(externalCacheDir, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public File getCacheFile(CacheKey key) {
        File cacheDir = resolveCacheDir();
        File cacheFile = new File(cacheDir, StringDecoder.decode(new byte[]{}, new byte[]{}) + key.getKey());
        if (!cacheFile.exists()) {
            FileUtil.deletePath(resolveCacheDir().getAbsolutePath());
        }
        cacheDir.mkdirs();
        return cacheFile;
    }

    @Override
    public File getCacheFileForRequest(CacheKey key) {
        File cacheDir = resolveCacheDir();
        File cacheFile = new File(cacheDir, StringDecoder.decode(new byte[]{}, new byte[]{}) + key.getKey());
        if (!cacheFile.exists()) {
            FileUtil.deletePath(resolveCacheDir().getAbsolutePath());
        }
        cacheDir.mkdirs();
        return cacheFile;
    }
}
