/*
 * Shows a list of categories in which each row is either a category tile or a native ad slot,
 * depending on whether the item has a name. getItemViewType turns that into 1 or 0, and
 * RecyclerView passes it to onCreateViewHolder. The holder view then inflates the matching layout
 * and, for ads, starts loading the ad right away. onBindViewHolder fills in only category rows,
 * and a tap on one opens ListingActivity for that category. The MyApplication given to the
 * constructor must be set before any holder is created, because ad rows call it from their
 * constructor.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.activities.ListingActivity;
import com.talsavan.funnyvideo.fragments.GenericViewHolder;
import com.talsavan.funnyvideo.models.Category;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Category items in display order, where an entry whose name is null stands for an ad slot.
     * The constructor replaces this empty list with the caller's list, so changes the caller makes
     * to that list are what this adapter shows.
     */
    ArrayList<Category> items = new ArrayList<>();
    Context context;
    MyApplication app;

    public CategoryAdapter(Context context, ArrayList<Category> items, MyApplication myApplication) {
        this.items = items;
        this.context = context;
        this.app = myApplication;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int i) {
        // The holder's itemView is the CategoryViewHolder built in onCreateViewHolder, so this
        // cast holds for every row.
        CategoryViewHolder view = (CategoryViewHolder) genericViewHolder.itemView;
        // Ad rows are skipped because their layout has no image or title view, and their ad was
        // already requested when the view was built.
        if (genericViewHolder.getItemViewType() == 1) {
            view.bind(genericViewHolder, i);
        }
    }

    // Items without a name are native ad slots (type 0)
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).getName() != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type arrives as i and picks the layout, and the frame view is wrapped in
        // GenericViewHolder so RecyclerView gets a ViewHolder.
        return new GenericViewHolder<>(new CategoryViewHolder(context, i));
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class CategoryViewHolder extends FrameLayout {
       String tag = "adCatListAdp";
        ImageView imageView;
        LinearLayout mainContainer;
        TextView titleView;
        FrameLayout nativeAdFrame;

        public CategoryViewHolder(Context context, int i) {
            super(context);
            // getItemViewType returns only 0 and 1, so i > 0 means a category row, which inflates
            // the tile and returns before any ad code runs.
            if (i > 0) {
                inflate(context, R.layout.item_category, this);
                this.imageView = (ImageView) findViewById(R.id.image_view_item_section_image);
                this.titleView = (TextView) findViewById(R.id.text_view_item_category_title);
                return;
            }
            inflate(context, R.layout.list_item_native_ads, this);
            mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
            mainContainer.setVisibility(View.VISIBLE);
            TextView temp_view = (TextView) findViewById(R.id.temp_bg);

            // With native priority 2 the ad frame is shown and handed to
            // loadFacebookNativeAdInFrame along with the container; any other value passes only
            // the container to loadNativeAdByPriority.
            if(app.getNativePriority()== 2){
                nativeAdFrame = (FrameLayout) findViewById(R.id.native_ad_frame);
                nativeAdFrame.setVisibility(VISIBLE);
                app.loadFacebookNativeAdInFrame(null, temp_view, context, nativeAdFrame,mainContainer,0);
            }else {
                app.loadNativeAdByPriority(null,temp_view,context,mainContainer);
            }
        }

        public void bind(RecyclerView.ViewHolder genericViewHolder, final int i) {
            final Category item = CategoryAdapter.this.items.get(i);
            // The same loading drawable serves as placeholder and error image, and dontAnimate
            // shows the result without a transition.
            Glide.with(CategoryAdapter.this.context).load(item.getImage()).placeholder(R.drawable.video_loading).error(R.drawable.video_loading).dontAnimate().into(this.imageView);
            titleView.setText(item.getName());
            genericViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is read again by the bound index when the tap happens, so the
                        // tap opens whatever item sits at that index then.
                        Category item = CategoryAdapter.this.items.get(i);
                        // Both the title and the QUERY extras carry the category name, and FLAG
                        // and IS_FULL_SCREEN are sent as the string "0", not as numbers.
                        CategoryAdapter.this.context.startActivity(new Intent(CategoryAdapter.this.context, ListingActivity.class).putExtra("catid", item.getCatId()).putExtra("title", item.getName()).putExtra("QUERY", item.getName()).putExtra("FLAG", "0").putExtra("IS_FULL_SCREEN", "0"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(CategoryAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
