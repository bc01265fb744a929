/*
 * Stand-in for the Google Play Billing library (com.android.billingclient.api), which no package
 * registry here serves. It holds only what MainActivity calls and answers as a store account that
 * owns nothing: setup succeeds, no purchase is found, a purchase flow buys nothing.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
