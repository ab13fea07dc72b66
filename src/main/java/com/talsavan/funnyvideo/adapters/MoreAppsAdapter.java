/*
 * Lists other apps by icon and name, and a tap on a row sends the user to that app's store page.
 * Holders are made by createHolder and filled by bindHolder. Each row's click calls openMarket
 * with its position, which builds a market: URI from the item's package name.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.models.MoreApp;

import java.util.ArrayList;

public class MoreAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<MoreApp> items = new ArrayList<>();
    Context context;

    public MoreAppsAdapter(Context context, ArrayList<MoreApp> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MoreAppsAdapter.MoreAppViewHolder createHolder(ViewGroup parent, int viewType) {
        return new MoreAppsAdapter.MoreAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MoreAppsAdapter.MoreAppViewHolder) holder, position);
    }

    public void bindHolder(MoreAppsAdapter.MoreAppViewHolder holderItemView, int position) {
        // The icon is loaded from its URL with Glide's defaults, with no placeholder or error
        // image set.
        Glide.with(this.context).load(this.items.get(position).getIconUrl()).into(holderItemView.iconView);
        holderItemView.nameView.setText(this.items.get(position).getAppName());
        holderItemView.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position is captured here, and openMarket looks up the item when the
                // tap happens.
                MoreAppsAdapter.this.openMarket(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    public void openMarket(int i) {
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + items.get(i).getPackageName())));

        } catch (ActivityNotFoundException e) {
            // Reached when nothing handles the market scheme.
            Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show ();
        }
    }

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both fields are found once in the constructor, so bindHolder only sets their content.
         */
        private final ImageView iconView;
        private final TextView nameView;

        MoreAppViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.imgApp);
            this.nameView = (TextView) view.findViewById(R.id.txtAppName);
        }
    }
}
