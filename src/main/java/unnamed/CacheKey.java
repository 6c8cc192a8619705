/*
 * Immutable holder of the string a cache file is keyed by.
 */
package unnamed;

/**
 * 缓存文件的键 (通常为下载地址).
 */
public class CacheKey {

    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
