/*
 * Shows one recipe, passed in as the Serializable extra "model": its title, description, image and
 * the ingredient and instruction lists. A heart icon toggles a boolean in UserDefaults keyed by
 * the recipe id, which is how a recipe is marked as a favorite. The recipe body is hidden behind a
 * subscribe button unless helperClass.is_paid_version is true, and that check is redone in
 * onResume so the body appears after returning from a successful purchase.
 */
package com.brinoto.nonalcoholicdrinkrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoto.nonalcoholicdrinkrecipes.Adapters.AddDataAdapter;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.UserDefaults;
import com.brinoto.nonalcoholicdrinkrecipes.Helpers.helperClass;
import com.brinoto.nonalcoholicdrinkrecipes.Models.AddDataModel;
import com.brinoto.nonalcoholicdrinkrecipes.Models.RecipeModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Everything in onCreate dereferences this model, so the launching intent must carry the
     * "model" extra.
     */
    RecipeModel defaultModel;
    TextView titleText, descriptionText;
    AddDataAdapter instructionAdapter, ingredientsAdapter;
    RecyclerView instructionRecycler, ingredientsRecycler;
    /**
     * Both adapters are given these same list objects. Filling a list and then calling
     * notifyDataSetChanged is what updates each RecyclerView.
     */
    List<AddDataModel> instructionList = new ArrayList<>();
    List<AddDataModel> ingredientsList = new ArrayList<>();
    ImageView recipeImage, favoriteRecipeImageBtn;
    MaterialButton subscribeBtn;
    LinearLayout recipeLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_detail);

        defaultModel = (RecipeModel) getIntent().getSerializableExtra("model");

        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // UserDefaults is pointed at the application context before the favorite lookup below.
        UserDefaults.setContext(getApplicationContext());

        recipeImage = findViewById(R.id.recipeImage);
        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.titleDescription);
        instructionRecycler = findViewById(R.id.instructionsRecyclerView);
        ingredientsRecycler = findViewById(R.id.ingredientsRecyclerView);
        favoriteRecipeImageBtn = findViewById(R.id.favoriteRecipeImageBtn);
        subscribeBtn = findViewById(R.id.subscribeBtn);
        recipeLay = findViewById(R.id.recipeLay);

        // With nested scrolling turned off, both lists scroll together with the enclosing page
        // instead of scrolling on their own.
        ingredientsRecycler.setNestedScrollingEnabled(false);
        instructionRecycler.setNestedScrollingEnabled(false);

        instructionRecycler.setLayoutManager(new LinearLayoutManager(this));
        instructionAdapter = new AddDataAdapter(instructionList, this);
        instructionRecycler.setAdapter(instructionAdapter);

        ingredientsRecycler.setLayoutManager(new LinearLayoutManager(this));
        ingredientsAdapter = new AddDataAdapter(ingredientsList, this);
        ingredientsRecycler.setAdapter(ingredientsAdapter);

        titleText.setText(defaultModel.getTitle());
        descriptionText.setText(defaultModel.getDescription());

        // The adapters are created over empty lists first. Data is then added and announced, so
        // the lists fill on the first layout pass.
        ingredientsList.addAll(defaultModel.getIngredientsModel());
        ingredientsAdapter.notifyDataSetChanged();

        instructionList.addAll(defaultModel.getInstructionsModel());
        instructionAdapter.notifyDataSetChanged();

        // The favorite flag is stored under the recipe id and defaults to false, so a recipe that
        // was never toggled shows the outline icon.
        if (UserDefaults.standard().getBoolean( defaultModel.getId(), false )){
            Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_favorite_24).into(favoriteRecipeImageBtn);
        }
        else{
            Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_favorite_border_24).into(favoriteRecipeImageBtn);
        }

        // Image-loading exceptions are only printed. If loading fails, the image view stays empty
        // and the screen still opens.
        try{
            Glide.with(RecipeDetailActivity.this).load(defaultModel.getImage()).into(recipeImage);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Each tap reads the stored flag, writes its opposite and swaps the icon. For example, a
        // stored true becomes false and the outline icon is shown.
        favoriteRecipeImageBtn.setOnClickListener(v -> {

            if (UserDefaults.standard().getBoolean( defaultModel.getId(), false )){
                UserDefaults.standard().putBoolean(defaultModel.getId(), false);
                Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_favorite_border_24).into(favoriteRecipeImageBtn);
            }
            else{
                UserDefaults.standard().putBoolean(defaultModel.getId(), true);
                Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_favorite_24).into(favoriteRecipeImageBtn);
            }
        });
        // On return from PurchaseActivity, onResume re-reads is_paid_version.
        subscribeBtn.setOnClickListener(v -> startActivity(new Intent(RecipeDetailActivity.this,PurchaseActivity.class)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Always returns true, so every menu item counts as handled, not just the home button.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs in onResume rather than onCreate so the change takes effect when the user
        // comes back from PurchaseActivity, where the flag may have been set to true.
        if (helperClass.is_paid_version){
            subscribeBtn.setVisibility(View.GONE);
            recipeLay.setVisibility(View.VISIBLE);
        }
        else{
            recipeLay.setVisibility(View.GONE);
            subscribeBtn.setVisibility(View.VISIBLE);
        }

    }
}
