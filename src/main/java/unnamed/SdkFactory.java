/*
 * Builds a new SdkInitializer for the given name on every call, caching nothing.
 */
package unnamed;

/**
 * 按名称创建第三方内容 SDK 的初始化器
 */
public class SdkFactory {
    public static SdkInitializer create(String name) {
        return new SdkInitializer(name);
    }
}
