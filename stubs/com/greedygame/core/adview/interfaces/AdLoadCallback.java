/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core.adview.interfaces;

import com.greedygame.core.adview.modals.AdRequestErrors;

public interface AdLoadCallback {
    void onAdLoaded();

    void onAdLoadFailed(AdRequestErrors cause);

    void onUiiOpened();

    void onUiiClosed();

    void onReadyForRefresh();
}
