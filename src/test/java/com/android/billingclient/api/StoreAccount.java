package com.android.billingclient.api;

/** Test-only: lets a test make the billing stand-in's store account own a product. */
public final class StoreAccount {
    private StoreAccount() {
    }

    public static void own(String sku) {
        BillingClient.ownedPurchases.add(new Purchase(sku, "token-" + sku));
    }

    public static void reset() {
        BillingClient.ownedPurchases.clear();
    }
}
