/*
 * Lists languages as plain text rows, using one view type and a standard ViewHolder.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder. A tap on a row
 * opens ListingActivity with that language's title and query.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.activities.ListingActivity;
import com.talsavan.funnyvideo.models.Category;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<Category> items = new ArrayList<>();
    Context context;

    public LanguageAdapter(Context context, ArrayList<Category> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public LanguageViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row layout params from the RecyclerView and
        // leaves attaching it to the RecyclerView.
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((LanguageAdapter.LanguageViewHolder) holder, i);
    }

    public void bindHolder(LanguageViewHolder holder, int position) {
        // The row displays getLanguageName, while the tap sends getTitle and getQuery instead,
        // both read from the list when the tap happens.
        holder.languageText.setText(this.items.get(position).getLanguageName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // No category id is sent here, unlike in CategoryAdapter; the listing gets the
                    // title, the query, and FLAG and IS_FULL_SCREEN both as the string "0".
                    LanguageAdapter.this.context.startActivity(
                            new Intent(LanguageAdapter.this.context, ListingActivity.class).putExtra("title", LanguageAdapter.this.items.get(position).getTitle()).putExtra("QUERY", LanguageAdapter.this.items.get(position).getQuery()).putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LanguageAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show ();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once in the constructor from txtSelectLanguage in the inflated row, so binding never
         * searches the view tree.
         */
        private final TextView languageText;

        LanguageViewHolder(View view) {
            super(view);
            this.languageText = (TextView) view.findViewById(R.id.txtSelectLanguage);
        }
    }
}
