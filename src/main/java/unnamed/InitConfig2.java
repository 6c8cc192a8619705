/*
 * Immutable holder of an app id, built through its Builder. build copies the id, so later Builder
 * changes do not affect an instance already built, and an unset id stays null.
 */
package unnamed;

/**
 * 内容/广告 SDK 初始化参数
 */
public class InitConfig2 {
    private final String appId;

    private InitConfig2(Builder builder) {
        this.appId = builder.appId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public InitConfig2 build() {
            return new InitConfig2(this);
        }
    }
}
