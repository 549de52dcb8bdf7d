/*
 * Robolectric tests that drive the app through launch, the navigation drawer, recipe detail,
 * favourites, subscription gating and the purchase screen. Every test starts from an empty stub
 * store, and TestStore.hold decides before a launch whether the subscription is held. The helpers
 * launch MainActivity, read rows directly off the fragment's RecyclerView, replay started Intents
 * as new activities and wait for Glide images, settling the main looper between steps.
 * helperClass.is_paid_version is static and outlives a launch, so each launch is expected to set
 * it again from the store.
 */
package com.brinoto.nonalcoholicdrinkrecipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.brinoto.nonalcoholicdrinkrecipes.Fragments.FavoriteFragment;
import com.brinoto.nonalcoholicdrinkrecipes.Fragments.HomeFragment;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.helperClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * These are the favourite heart's on and off colours, compared with the centre pixel that
     * color() reads.
     */
    static final int RED = Color.rgb(211, 47, 47), GREY = Color.rgb(158, 158, 158);

    /**
     * Clears the stub store before every test, so each test starts with no purchase held.
     */
    @Before
    public void emptyStore() {
        TestStore.hold();
    }

    // No frame is drawn here: the drawer's slide ends when it is asked to go on.
    static MainActivity idle(MainActivity main) {
        // The clock moves a second first, so the slide's time is up when computeScroll asks it to
        // continue; the last idle then runs whatever that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.mDrawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * setup runs create, start and resume, so HomeFragment's onResume has already filled the list
     * before idle settles it.
     */
    static MainActivity launch() {
        return idle(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static ViewGroup list(MainActivity main) {
        // The fragment's view is the bare RecyclerView that HomeFragment builds, so its children
        // are the laid-out rows.
        return (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    static String row(View list, int position) {
        return ((TextView) ((ViewGroup) list).getChildAt(position)).getText().toString();
    }

    static void clickNavigation(ViewGroup toolbar) {
        // Clicks every ImageButton child, which reaches the toolbar's navigation icon without
        // knowing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    // Glide loads on its own threads: waits until the image is in.
    static int color(ImageView view) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper each time
        // so Glide's result can be delivered. If no drawable arrives, the next line throws.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is compared, so a solid-colour image matches exactly, for example
        // rgb(76, 175, 80) for the first recipe's picture.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static RecipeDetailActivity openFirstRecipe(MainActivity main) {
        // Clicking row 0 runs HomeFragment's listener, which under Robolectric only records the
        // started Intent. That Intent, with the recipe as extra "model", then builds the detail
        // activity.
        list(main).getChildAt(0).performClick();
        return Robolectric.buildActivity(RecipeDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static PurchaseActivity openPurchase(RecipeDetailActivity detail) {
        detail.subscribeBtn.performClick();
        return Robolectric.buildActivity(PurchaseActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /**
     * Expects three bundled recipes with Iced Lemon Tea at index 2, so it depends on the contents
     * of recipes.json.
     */
    @Test
    public void launchListsEveryBundledRecipe() {
        MainActivity main = launch();
        assertEquals("All Recipes", main.toolbar.getTitle());
        assertTrue(main.drawerToggle.isDrawerIndicatorEnabled());
        assertEquals(3, list(main).getChildCount());
        assertEquals("Iced Lemon Tea", row(list(main), 2));
    }

    /**
     * No purchase clears a stale paid flag with no toast, a held monthly purchase sets the flag,
     * and no active network gives the offline toast.
     */
    @Test
    public void launchChecksTheSubscriptionOnlineAndWarnsOffline() {
        // The flag is set to true first, so the assertion shows that launch cleared it.
        helperClass.is_paid_version = true;
        launch();
        assertFalse(helperClass.is_paid_version);
        assertNull(ShadowToast.getTextOfLatestToast());

        TestStore.hold(helperClass.product_monthly);
        launch();
        assertTrue(helperClass.is_paid_version);

        Context app = RuntimeEnvironment.getApplication();
        // Removing the active network makes the next launch see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensAndSwitchesTheLists() {
        MainActivity main = launch();
        clickNavigation(main.toolbar);
        assertTrue(idle(main).mDrawer.isDrawerOpen(main.nvDrawer));

        // performIdentifierAction goes through the menu item's selection path, as a tap would; the
        // assertions check the swapped fragment, the title and the closed drawer.
        main.nvDrawer.getMenu().performIdentifierAction(R.id.nav_second_fragment, 0);
        assertFalse(idle(main).mDrawer.isDrawerOpen(main.nvDrawer));
        assertEquals(FavoriteFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("Favorites", main.getTitle().toString());

        main.nvDrawer.getMenu().performIdentifierAction(R.id.nav_first_fragment, 0);
        assertEquals(HomeFragment.class, idle(main).getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals("All Recipes", main.getTitle().toString());
    }

    @Test
    public void tapOpensTheRecipeScreen() throws Exception {
        RecipeDetailActivity detail = openFirstRecipe(launch());
        assertEquals("Virgin Mojito", detail.titleText.getText().toString());
        assertEquals(detail.defaultModel.getDescription(), detail.descriptionText.getText().toString());
        assertEquals(Color.rgb(76, 175, 80), color(detail.recipeImage));
        assertEquals(GREY, color(detail.favoriteRecipeImageBtn));
    }

    /**
     * The favourite flag must survive recreating MainActivity because it lives in
     * SharedPreferences, and unfavouriting must empty the Favorites list on the next resume.
     */
    @Test
    public void heartKeepsTheFavoritesList() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecipeDetailActivity detail = openFirstRecipe(controller.get());
        detail.favoriteRecipeImageBtn.performClick();
        assertEquals(RED, color(detail.favoriteRecipeImageBtn));

        // recreate rebuilds the activity, so the single Favorites row can only come from the
        // stored flag.
        MainActivity main = controller.recreate().get();
        main.nvDrawer.getMenu().performIdentifierAction(R.id.nav_second_fragment, 0);
        assertEquals(1, list(idle(main)).getChildCount());
        detail = openFirstRecipe(main);
        assertEquals(RED, color(detail.favoriteRecipeImageBtn));

        detail.favoriteRecipeImageBtn.performClick();
        assertEquals(GREY, color(detail.favoriteRecipeImageBtn));
        // Pausing and resuming re-runs FavoriteFragment's onResume, which filters again with the
        // cleared flag and gives 0 rows.
        controller.pause().resume();
        assertEquals(0, list(idle(main)).getChildCount());
    }

    /**
     * Without the subscription, the recipe body stays hidden behind subscribeBtn; with it, the
     * mojito shows 4 ingredient rows and 3 instruction rows.
     */
    @Test
    public void recipeShowsIngredientsAndInstructionsOnlyWhenPaid() {
        RecipeDetailActivity detail = openFirstRecipe(launch());
        assertEquals(View.VISIBLE, detail.subscribeBtn.getVisibility());
        assertEquals(View.GONE, detail.recipeLay.getVisibility());

        TestStore.hold(helperClass.product_monthly);
        detail = openFirstRecipe(launch());
        // Runs pending main-thread work before the laid-out rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.subscribeBtn.getVisibility());
        assertEquals(View.VISIBLE, detail.recipeLay.getVisibility());
        assertEquals(4, detail.ingredientsRecycler.getChildCount());
        assertEquals(3, detail.instructionRecycler.getChildCount());
        assertEquals("Top up with soda water and stir.", row(detail.instructionRecycler, 2));
    }

    /**
     * Walks the stub store's answers: no purchase gives the failure toast, another product gives
     * the error toast, and the monthly product gives success, the paid flag and a finishing
     * screen.
     */
    @Test
    public void purchaseScreenCancelsOrBuysThroughTheStore() {
        RecipeDetailActivity detail = openFirstRecipe(launch());
        PurchaseActivity purchase = openPurchase(detail);
        purchase.findViewById(R.id.ac_purchase_cancel_button).performClick();
        assertTrue(purchase.isFinishing());

        purchase = openPurchase(detail);
        // The same screen is reused, and each TestStore.hold changes what the next click's billing
        // flow returns.
        View buy = purchase.findViewById(R.id.ac_purchase_continue_button);
        buy.performClick();
        assertEquals("Failed to purchase", ShadowToast.getTextOfLatestToast());

        TestStore.hold("another_product");
        buy.performClick();
        assertEquals("Something went Wrong while purchasing...", ShadowToast.getTextOfLatestToast());

        TestStore.hold(helperClass.product_monthly);
        buy.performClick();
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(helperClass.is_paid_version);
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void upLeavesTheRecipeScreen() {
        RecipeDetailActivity detail = openFirstRecipe(launch());
        clickNavigation(detail.toolbar);
        assertTrue(detail.isFinishing());
    }
}
