/*
 * Shows a grid of local image files by path, mixed with native ad slots that are marked by null
 * entries. getItemViewType maps a path to 1 and null to 0, and the holder view picks its layout
 * from that. Ad slots start loading their ad as soon as they are built. Bound image rows load the
 * file with Glide and, on tap, open OfflineVideoPlayActivity with the path, the whole list and the
 * index.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.activities.OfflineVideoPlayActivity;
import com.talsavan.funnyvideo.fragments.GenericViewHolder;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

public class OfflineImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * File paths in display order, with null entries as ad slots; this is the caller's list, and
     * it is passed on unchanged to the player on tap.
     */
    ArrayList<String> items;
    private final Context context;
    MyApplication app;

    public OfflineImageAdapter(Context context, ArrayList<String> items, MyApplication myApplication) {
        this.context = context;
        this.items = items;
        app = myApplication;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int i) {
        // The cast holds because every holder wraps an OfflineImageViewHolder made in
        // onCreateViewHolder, and ad rows have no image view, so they are left unbound.
        OfflineImageViewHolder offlineImageViewHolder = (OfflineImageViewHolder) genericViewHolder.itemView;
        if (genericViewHolder.getItemViewType() == 1) {
            offlineImageViewHolder.bind(genericViewHolder, i);
        }
    }

    // Null entries are native ad slots (type 0)
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GenericViewHolder<>(new OfflineImageViewHolder(context, i));
    }

    private class OfflineImageViewHolder extends FrameLayout {
        String tag = "adOfflineVAdp";
        ImageView imageView;
        LinearLayout mainContainer;
        FrameLayout nativeAdFrame;

        public OfflineImageViewHolder(Context context, int i) {
            super(context);
            // Type 1 gets the image item layout and returns, and any other type falls through to
            // the ad layout.
            if (i == 1) {
                inflate(context, R.layout.activity_image_status_item, this);
                this.imageView = (ImageView) findViewById(R.id.imgThumbnail);
                return;
            }
            inflate(context, R.layout.list_item_native_ads, this);
            mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
            mainContainer.setVisibility(View.VISIBLE);
            TextView temp_view = (TextView) findViewById(R.id.temp_bg);

            // Priority 2 shows the ad frame and passes it to loadFacebookNativeAdInFrame, while
            // any other value sends just the container to loadNativeAdByPriority.
            if(app.getNativePriority()== 2){
                nativeAdFrame = (FrameLayout) findViewById(R.id.native_ad_frame);
                nativeAdFrame.setVisibility(VISIBLE);
                app.loadFacebookNativeAdInFrame(null, temp_view, context, nativeAdFrame,mainContainer,0);
            }else {
                app.loadNativeAdByPriority(null,temp_view,context,mainContainer);
            }
        }

        public void bind(RecyclerView.ViewHolder genericViewHolder, final int position) {
            try {
                // Exceptions thrown while starting the load are caught and dropped, so the click
                // handler below is still set.
                Glide.with(OfflineImageAdapter.this.context).load(OfflineImageAdapter.this.items.get(position)).into(this.imageView);
            } catch (Exception e2) {
            }
            genericViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The list is sent as a Serializable extra with its null ad slots
                        // included, so position indexes into that same list; for [a, null, b], a
                        // tap on b sends position 2.
                        OfflineImageAdapter.this.context.startActivity(new Intent(OfflineImageAdapter.this.context, OfflineVideoPlayActivity.class).putExtra("imagePath", OfflineImageAdapter.this.items.get(position)).putExtra("datumArrayList", OfflineImageAdapter.this.items).putExtra("position", position));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(OfflineImageAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
