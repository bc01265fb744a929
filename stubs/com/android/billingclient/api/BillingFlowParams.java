/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which no package
 * registry here serves. It holds only what MainActivity calls and answers as a store account that
 * owns nothing: setup succeeds, no purchase is found, a purchase flow buys nothing.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
