/*
 * Stand-in for the GreedyGame ad SDK (com.greedygame.core), which no package registry here serves.
 * It holds only what MainActivity calls, and serves no ad: every load reports a failure.
 */
package com.greedygame.core.adview.modals;

public class AdRequestErrors {
    private final String reason;

    public AdRequestErrors(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
