/*
 * A plain public record of one ad source's app id, loader classes and version.
 */
package unnamed;

/**
 * 一个广告源（如快手）的注册信息：应用 id、加载器类与版本
 */
public class AdSourceInfo {
    public String appId;
    public Class<?> loaderClass;
    public Class<?> feedLoaderClass;
    public int versionCode;
    public String versionName;
}
