/*
 * Shows status categories as image tiles mixed with native ad slots, where an item with a null
 * name is an ad slot. getItemViewType returns 1 or 0, and the holder view inflates the tile or the
 * ad layout from that. Ad slots request their ad through MyApplication when they are constructed.
 * A bound tile shows the item's image and name, and a tap opens AllTypeStatusActivity for that
 * category in the adapter's language.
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
import com.talsavan.funnyvideo.activities.AllTypeStatusActivity;
import com.talsavan.funnyvideo.fragments.GenericViewHolder;
import com.talsavan.funnyvideo.models.ImageStatusItem;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

public class StatusCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    ArrayList<ImageStatusItem> items = new ArrayList<>();
    Context context;
    /**
     * One language id for the whole adapter, set at construction and sent with every tap,
     * whichever row is chosen.
     */
    String langId;
    MyApplication app;

    public StatusCategoryAdapter(Context context, ArrayList<ImageStatusItem> items, String langId,MyApplication myApplication) {
        this.items = items;
        this.context = context;
        this.langId = langId;
        this.app = myApplication;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int i) {
        // The cast holds because onCreateViewHolder always wraps a StatusCategoryViewHolder, and
        // ad rows are not bound because they lack the image and title views.
        StatusCategoryViewHolder view = (StatusCategoryViewHolder) genericViewHolder.itemView;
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
        // The view type comes in as i, so the holder view knows at construction whether it is a
        // tile or an ad slot.
        return new GenericViewHolder<>(new StatusCategoryViewHolder(context, i));
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class StatusCategoryViewHolder extends FrameLayout {
        ImageView imageView;
        TextView titleView;
        LinearLayout mainContainer;
        FrameLayout nativeAdFrame;

        public StatusCategoryViewHolder(Context context, int i) {
            super(context);
            // Type 1 inflates the same category tile layout that CategoryAdapter uses and returns
            // before the ad code.
            if (i == 1) {
                inflate(context, R.layout.item_category, this);
                imageView = (ImageView) findViewById(R.id.image_view_item_section_image);
                titleView = (TextView) findViewById(R.id.text_view_item_category_title);
                return;
            }
            inflate(context, R.layout.list_item_native_ads, this);
            mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
            mainContainer.setVisibility(View.VISIBLE);
            TextView temp_view = (TextView) findViewById(R.id.temp_bg);

            // Priority 2 shows the ad frame and passes it with the container to
            // loadFacebookNativeAdInFrame, and any other value passes only the container to
            // loadNativeAdByPriority.
            if(app.getNativePriority()== 2){
                nativeAdFrame = (FrameLayout) findViewById(R.id.native_ad_frame);
                nativeAdFrame.setVisibility(VISIBLE);
                app.loadFacebookNativeAdInFrame(null, temp_view, context, nativeAdFrame,mainContainer,0);
            }else {
                app.loadNativeAdByPriority(null,temp_view,context,mainContainer);
            }

        }

        public void bind(RecyclerView.ViewHolder genericViewHolder, final int i) {
            final ImageStatusItem item = StatusCategoryAdapter.this.items.get(i);
            // The placeholder drawable also stands in when loading fails, and dontAnimate drops
            // the transition when the image arrives.
            Glide.with(StatusCategoryAdapter.this.context).load(item.getImageUrl()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).dontAnimate().into(this.imageView);
            titleView.setText(item.getName());
            genericViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is looked up again by the bound index when the tap happens, so
                        // the tap uses whatever item sits there then.
                        ImageStatusItem item = StatusCategoryAdapter.this.items.get(i);
                        // Sends the name as title, the item's category id under cat_id and the
                        // adapter's langId as lang_id, which differs from the catid key
                        // CategoryAdapter sends to ListingActivity.
                        StatusCategoryAdapter.this.context.startActivity(new Intent(StatusCategoryAdapter.this.context, AllTypeStatusActivity.class).putExtra("title", item.getName()).putExtra("cat_id", item.getCatId()).putExtra("lang_id", StatusCategoryAdapter.this.langId));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(StatusCategoryAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
