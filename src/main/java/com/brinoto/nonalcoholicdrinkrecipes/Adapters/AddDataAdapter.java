/*
 * Adapts a list of AddDataModel lines to a RecyclerView: each row is inflated from row_text, and
 * its text is set from the item at the same position. HomeFragment subclasses it to add click
 * handling.
 */
package com.brinoto.nonalcoholicdrinkrecipes.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoto.nonalcoholicdrinkrecipes.Models.AddDataModel;
import com.brinoto.nonalcoholicdrinkrecipes.R;

import java.util.List;

public class AddDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AddDataModel> list;
    Context context;

    public AddDataAdapter(List<AddDataModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. attachToRoot is false because the RecyclerView adds the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_text, parent, false)) {};
    }

    /**
     * This relies on row_text's root being a TextView, or the cast throws ClassCastException. Rows
     * are reused, so the text is set again on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
