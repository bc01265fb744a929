/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core;

import android.content.Context;

public class AppConfig {
    private final String appId;

    private AppConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder(Context context) {
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(appId);
        }
    }
}
