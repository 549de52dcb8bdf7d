/*
 * Replaces the stub store's purchases with one per sku given. It sits in that package to reach
 * them.
 */
package com.android.billingclient.api;

// Test code alone puts purchases into the billing stand-in's store.
public class TestStore {

    public static void hold(String... skus) {
        BillingClient.held.clear();
        for (String sku : skus) {
            BillingClient.held.add(new Purchase(sku));
        }
    }
}
