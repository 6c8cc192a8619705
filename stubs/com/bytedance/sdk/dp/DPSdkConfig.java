// Stand-in for the Pangle drama/news/draw content SDK (com.bytedance.sdk.dp), not served here: only the members this app calls.
package com.bytedance.sdk.dp;

public class DPSdkConfig {

    private final boolean debug;

    private DPSdkConfig(Builder builder) {
        this.debug = builder.debug;
    }

    public static class Builder {

        private boolean debug;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
