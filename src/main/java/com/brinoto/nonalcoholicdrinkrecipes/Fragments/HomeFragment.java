/*
 * Reads the bundled recipes from assets into memory each time the view is created, then rebuilds a
 * RecyclerView of titles on every resume from those that shows() accepts. Subclasses change only
 * shows(), and because filtering re-runs on resume, it picks up flags changed while another screen
 * was on top. A tapped row starts RecipeDetailActivity with the matching RecipeModel passed as the
 * Serializable extra "model".
 */
package com.brinoto.nonalcoholicdrinkrecipes.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.nonalcoholicdrinkrecipes.Adapters.AddDataAdapter;
import com.brinoto.nonalcoholicdrinkrecipes.Models.AddDataModel;
import com.brinoto.nonalcoholicdrinkrecipes.Models.RecipeModel;
import com.brinoto.nonalcoholicdrinkrecipes.RecipeDetailActivity;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class HomeFragment extends Fragment {

    RecyclerView recipesRecycler;
    List<RecipeModel> recipes;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The recipes bundled with the app.
        recipes = new ArrayList<>();
        try (InputStream in = requireContext().getAssets().open("recipes.json")) {
            // With the \\A delimiter, Scanner returns the whole stream as one token, so the full
            // JSON text is parsed at once. Any failure is only printed, and recipes keeps whatever
            // was added before it, possibly nothing.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                recipes.add(new RecipeModel(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is a bare RecyclerView built in code with no layout file. onResume sets its
        // adapter.
        recipesRecycler = new RecyclerView(requireContext());
        recipesRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        return recipesRecycler;
    }

    @Override
    public void onResume() {
        super.onResume();
        // shown and titles are filled in step, so a row's position indexes both lists; the click
        // handler depends on this to find the recipe.
        List<RecipeModel> shown = new ArrayList<>();
        List<AddDataModel> titles = new ArrayList<>();
        for (RecipeModel model : recipes) {
            if (shows(model)) {
                shown.add(model);
                titles.add(new AddDataModel(model.getTitle()));
            }
        }
        // A fresh adapter is set on each resume, so the rows always match the current filter.
        recipesRecycler.setAdapter(new AddDataAdapter(titles, requireContext()) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The listener is set on every bind because rows are reused, and it captures this
                // bind's position.
                holder.itemView.setOnClickListener(v -> startActivity(
                        new Intent(getContext(), RecipeDetailActivity.class).putExtra("model", shown.get(position))));
            }
        });
    }

    // Whether this list shows the recipe: this one shows them all.
    boolean shows(RecipeModel model) {
        return true;
    }
}
