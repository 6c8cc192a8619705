/*
 * Holds the setup values for one named SDK and a flag recording whether it was initialized.
 * setTimeout and setVersion return this so they can be chained, but setContext returns nothing.
 * init marks the initializer done only once a context has been set.
 */
package unnamed;

import android.content.Context;

/**
 * 第三方内容 SDK 的初始化参数（名称、超时、版本）与初始化
 */
public class SdkInitializer {
    private final String name;
    private int timeout;
    private String version;
    private Context context;
    private boolean initialized;

    SdkInitializer(String name) {
        this.name = name;
    }

    public SdkInitializer setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public SdkInitializer setVersion(String version) {
        this.version = version;
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** 有上下文时完成初始化，返回是否已初始化 */
    public boolean init() {
        // Without a context the flag keeps its last value, and nothing resets it, so after one
        // successful init later calls keep returning true.
        if (context != null) {
            initialized = true;
        }
        return initialized;
    }

    public String getName() {
        return name;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getVersion() {
        return version;
    }
}
