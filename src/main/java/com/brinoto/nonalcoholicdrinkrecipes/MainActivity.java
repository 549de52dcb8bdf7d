/*
 * Hosts the navigation drawer and swaps the home and favorites fragments into one container,
 * starting on the home list. At start-up, and only when a network is connected, it asks the
 * billing client which subscriptions the user owns and stores whether the monthly product is among
 * them under the key helperClass.product_monthly. forwardUserToMainScreen then copies that stored
 * value into the static helperClass.is_paid_version, which RecipeDetailActivity reads to decide
 * whether recipe content is shown. UserDefaults receives this activity as its context before any
 * standard() call made here.
 */
package com.brinoto.nonalcoholicdrinkrecipes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.brinoto.nonalcoholicdrinkrecipes.Fragments.FavoriteFragment;
import com.brinoto.nonalcoholicdrinkrecipes.Fragments.HomeFragment;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.UserDefaults;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.helperClass;
import com.google.android.material.navigation.NavigationView;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    DrawerLayout mDrawer;
    Toolbar toolbar;
    NavigationView nvDrawer;

    ActionBarDrawerToggle drawerToggle;

    /**
     * Assigned only inside checkIfHeIsSubscribed, so it stays null when start-up finds no network.
     */
    BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference here because setSupportActionBar has just installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Find our drawer view

        UserDefaults.setContext(MainActivity.this);
        mDrawer = findViewById(R.id.drawer_layout);
        nvDrawer = findViewById(R.id.nvView);
        // Setup drawer view

        setupDrawerContent(nvDrawer);

        // The toggle ties the drawer to the toolbar's navigation button, and syncState draws the
        // hamburger icon to match the drawer's current open or closed state.
        drawerToggle = setupDrawerToggle();
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
        // Tie DrawerLayout events to the ActionBarToggle
        mDrawer.addDrawerListener(drawerToggle);

        // The home fragment is shown on first launch. The title is set by hand because no drawer
        // item has been selected yet.
        openFragment(HomeFragment.newInstance());
        setTitle("All Recipes");

        ConnectivityManager cm = (ConnectivityManager)MainActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null test must come
        // before isConnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            // With no connection the check is skipped, and is_paid_version keeps whatever value
            // helperClass already holds.
            checkIfHeIsSubscribed();
        }
        else{
            Toast.makeText(MainActivity.this, "Internet Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkIfHeIsSubscribed() {

        // The purchase listener is empty because this screen only reads existing purchases. New
        // purchases are handled in PurchaseActivity.
        mBillingClient = BillingClient
                .newBuilder(MainActivity.this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    }
                })
                .build();

        // The connection is asynchronous, so the subscription state is settled only when the
        // callback runs, some time after onCreate returns.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    // The flag is reset to false before the query, so a subscription that no
                    // longer appears is cleared. The loop sets it back to true only when a SUBS
                    // purchase has a SKU equal to product_monthly.
                    UserDefaults.standard().putBoolean(helperClass.product_monthly, false);
                    Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);

                    List<Purchase> queryPurchases = queryPurchase.getPurchasesList();
                    for (Purchase p : queryPurchases){
                        if (p.getSku().equals(helperClass.product_monthly)){

                            UserDefaults.standard().putBoolean(helperClass.product_monthly, true);
                        }
                    }
                }
                // This runs whatever the response code. After a failed setup, is_paid_version is
                // taken from the value an earlier run stored.
                forwardUserToMainScreen();
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    private void forwardUserToMainScreen() {
        // Defaults to false when the key has never been written, for example on a first install.
        Boolean subscribed = UserDefaults.standard().getBoolean(helperClass.product_monthly, false);

        if (subscribed) {
            helperClass.is_paid_version = true;
        }
        else{
            helperClass.is_paid_version = false;
        }
    }


    private ActionBarDrawerToggle setupDrawerToggle() {
        // The two string resources are the accessibility descriptions announced when the drawer
        // opens and when it closes.
        return new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open,  R.string.drawer_close);
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {

                        // Ids that match neither case fall to default: the drawer stays open and
                        // the fragment is unchanged.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_first_fragment:
                                openFragment(HomeFragment.newInstance());
                                menuItem.setChecked(true);
                                setTitle(menuItem.getTitle());
                                mDrawer.closeDrawers();
                                break;
                            case R.id.nav_second_fragment:
                                openFragment(FavoriteFragment.newInstance());
                                menuItem.setChecked(true);
                                setTitle(menuItem.getTitle());
                                mDrawer.closeDrawers();
                                break;
                            default:
                                break;
                        }
                        // Returning true for every item marks it as handled, which lets the
                        // navigation view show it as selected.
                        return true;
                });
    }

    public void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container currently holds, so only one screen is
        // ever attached. commit applies the change asynchronously.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes the hamburger click to open or close the drawer. Any other item goes
        // to the superclass.
        if(drawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
