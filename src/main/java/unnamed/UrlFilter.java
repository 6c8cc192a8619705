/*
 * A single-method filter on a url string, so a lambda can implement it.
 */
package unnamed;

/**
 * 判断某个地址的资源是否可以缓存.
 */
public interface UrlFilter {
    boolean accept(String url);
}
