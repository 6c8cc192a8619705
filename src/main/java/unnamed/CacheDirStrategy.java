package unnamed;

import java.io.File;

/**
 * 决定缓存文件存放位置: 下载中的临时文件与完成后的文件.
 * 子类覆写 {@link #getTempFile}/{@link #getImageFile}, 或其另一组名字
 * {@link #getCacheFileForRequest}/{@link #getCacheFile}.
 */
public abstract class CacheDirStrategy {

    /** 下载中的临时文件. */
    public File getTempFile(CacheKey key) {
        return getCacheFileForRequest(key);
    }

    /** 下载完成后的文件. */
    public File getImageFile(CacheKey key) {
        return getCacheFile(key);
    }

    public File getCacheFileForRequest(CacheKey key) {
        return null;
    }

    public File getCacheFile(CacheKey key) {
        return null;
    }
}
