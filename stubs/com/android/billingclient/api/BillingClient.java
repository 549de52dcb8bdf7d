// Stand-in for the store's billing client, which no registry here serves; only the members the app calls.
// No store runs here: setup finishes OK, the store holds no purchase, and a billing flow answers with none.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
    }

    public interface SkuType {
        String SUBS = "subs";
    }

    // The purchases the store holds: none, as nothing here can buy.
    static final List<Purchase> held = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(held));
    }

    /**
     * The real client opens the store's purchase screen and answers later; this stub calls the
     * listener at once with the held purchases, or null.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(BillingResponse.OK, held.isEmpty() ? null : new ArrayList<>(held));
        return BillingResponse.OK;
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
