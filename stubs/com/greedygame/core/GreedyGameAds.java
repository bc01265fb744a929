/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core;

public class GreedyGameAds {
    private static AppConfig config;

    public static void initWith(AppConfig appConfig, Object initListener) {
        config = appConfig;
    }
}
