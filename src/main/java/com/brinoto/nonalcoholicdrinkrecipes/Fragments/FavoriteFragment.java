/*
 * Reuses HomeFragment's loading and list and overrides only the filter. The filter reads a boolean
 * stored under the recipe's id, and a missing key counts as not favourite.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Fragments;

import com.brinoto.nonalcoholicdrinkrecipes.Helpers.UserDefaults;
import com.brinoto.nonalcoholicdrinkrecipes.Models.RecipeModel;

public class FavoriteFragment extends HomeFragment {

    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }

    // Shows the recipes whose favourite flag is on.
    @Override
    boolean shows(RecipeModel model) {
        return UserDefaults.standard().getBoolean(model.getId(), false);
    }
}
