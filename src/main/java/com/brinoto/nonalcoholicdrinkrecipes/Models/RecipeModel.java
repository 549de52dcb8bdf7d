/*
 * Builds one immutable recipe from a JSON object and turns its ingredients and instructions string
 * arrays into lists of AddDataModel lines. Being Serializable, with serializable fields, lets
 * HomeFragment pass it whole as an Intent extra.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeModel implements Serializable {

    private final String id, title, description, image;
    private final ArrayList<AddDataModel> ingredientsModel, instructionsModel;

    // One recipe of the bundled assets/recipes.json.
    public RecipeModel(JSONObject recipe) throws JSONException {
        // Every key is required: getString and getJSONArray throw JSONException when one is
        // missing, which stops HomeFragment's loop at that entry.
        id = recipe.getString("id");
        title = recipe.getString("title");
        description = recipe.getString("description");
        image = recipe.getString("image");
        ingredientsModel = lines(recipe.getJSONArray("ingredients"));
        instructionsModel = lines(recipe.getJSONArray("instructions"));
    }

    /**
     * Keeps the array's order, so lines appear in the order the JSON lists them.
     */
    private static ArrayList<AddDataModel> lines(JSONArray array) throws JSONException {
        ArrayList<AddDataModel> lines = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            lines.add(new AddDataModel(array.getString(i)));
        }
        return lines;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<AddDataModel> getIngredientsModel() {
        return ingredientsModel;
    }

    public ArrayList<AddDataModel> getInstructionsModel() {
        return instructionsModel;
    }
}
