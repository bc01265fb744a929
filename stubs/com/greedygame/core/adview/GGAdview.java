/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.greedygame.core.adview.interfaces.AdLoadCallback;
import com.greedygame.core.adview.modals.AdRequestErrors;

public class GGAdview extends FrameLayout {
    public GGAdview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final AdLoadCallback callback) {
        post(() -> callback.onAdLoadFailed(new AdRequestErrors("No ad served")));
    }
}
