/*
 * Offers the monthly subscription. The continue button launches the billing flow for
 * helperClass.product_monthly as a SUBS item, and the purchase listener records the result under
 * the same key in UserDefaults. It then sets helperClass.is_paid_version from that stored value
 * and closes the screen on success, so RecipeDetailActivity's onResume can reveal the recipe.
 */
package com.brinoto.nonalcoholicdrinkrecipes;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.UserDefaults;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.helperClass;

public class PurchaseActivity extends AppCompatActivity {

    BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        findViewById(R.id.ac_purchase_cancel_button).setOnClickListener(v -> finish());
        // mBillingClient is assigned later in onCreate. A click can only arrive after onCreate
        // returns, so the field is set by then.
        findViewById(R.id.ac_purchase_continue_button).setOnClickListener(v -> {

            BillingFlowParams.Builder builder = BillingFlowParams
                    .newBuilder()
                    .setSku(helperClass.product_monthly)
                    .setType(BillingClient.SkuType.SUBS);

            mBillingClient.launchBillingFlow(PurchaseActivity.this,builder.build());
        });

        mBillingClient = BillingClient
                .newBuilder(PurchaseActivity.this)
                .setListener((responseCode, purchases) -> {
                    // A null list is treated as a failed purchase, and nothing is stored.
                    if (purchases != null){
                        for (Purchase p : purchases){
                            if (p.getSku().equals(helperClass.product_monthly)){
                                UserDefaults.standard().putBoolean(helperClass.product_monthly, true);
                            }
                        }
                        // The value is read back from the store, so a subscription recorded by an
                        // earlier run also counts as success even when this batch lacks the SKU.
                        helperClass.is_paid_version = UserDefaults.standard().getBoolean(helperClass.product_monthly, false);

                        if (helperClass.is_paid_version){
                            Toast.makeText(PurchaseActivity.this, "Purchase Successful" , Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else{
                            Toast.makeText(PurchaseActivity.this, "Something went Wrong while purchasing...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(PurchaseActivity.this, "Failed to purchase", Toast.LENGTH_SHORT).show();
                    }
                })
                .build();

        // The connection is started so that launchBillingFlow has a service to talk to. Both
        // callbacks are empty, so setup results are not checked.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }
}
