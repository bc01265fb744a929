/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core.interstitial.general;

import com.greedygame.core.adview.modals.AdRequestErrors;

public interface GGInterstitialEventsListener {
    void onAdLoaded();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdOpened();

    void onAdLoadFailed(AdRequestErrors cause);
}
