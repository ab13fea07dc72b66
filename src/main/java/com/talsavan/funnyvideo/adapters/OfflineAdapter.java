/*
 * Lists video thumbnails with ad rows, where a null path marks an ad row. getItemViewType maps
 * each entry to 1 or 0. onCreateViewHolder builds an OfflineItemView that inflates either the
 * thumbnail layout or the native-ad layout, and starts loading an ad right away for an ad view.
 * onBindViewHolder binds thumbnail rows only. Tapping a thumbnail opens the player with the path,
 * the whole list and the row's position.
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

public class OfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    ArrayList<String> videoPaths;
    MyApplication app ;

    public OfflineAdapter(Context context, ArrayList<String> mVideoPaths,MyApplication app) {
        this.context = context;
        this.videoPaths = mVideoPaths;
        this.app = app ;
    }

    // number of rows
    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    // binds a video row; ad rows are filled when created
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder wraps an OfflineItemView as the holder's item
        // view.
        OfflineItemView mItemHolder = (OfflineItemView) holder.itemView;
        if (holder.getItemViewType() == 1) {
            mItemHolder.bindVideo(holder, position);
        }
    }

    // 1 for a video row, 0 for an ad row
    @Override
    public int getItemViewType(int position) {
        if(videoPaths.get(position) != null) {
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OfflineItemView mItemView = new OfflineItemView(this, context, viewType);
        return new GenericViewHolder<>(mItemView);    }



    /**
     * The view type passed in as layout picks which layout to inflate. Ads are requested once,
     * when the view is created, not on each bind, so a recycled ad row keeps the ad it loaded.
     */
    private class OfflineItemView extends FrameLayout{
        ImageView thumbnail;
        FrameLayout adFrame;
        LinearLayout adContainer;
        String tag = "adOfflineVAdp";

        public OfflineItemView(OfflineAdapter offlineAdapter, Context context, int layout) {
            super(context);
            if(layout == 1) {
                inflate(context, R.layout.activity_image_status_item, this);
                thumbnail = (ImageView) findViewById(R.id.imgThumbnail);
            }else{
                inflate(context, R.layout.list_item_native_ads, this);
                adContainer = (LinearLayout) this.findViewById(R.id.mainContainer);
                adContainer.setVisibility(View.VISIBLE);
                TextView temp_bg = (TextView) this.findViewById(R.id.temp_bg) ;
                // A native priority of 2 loads into the separate ad frame; any other value uses
                // the priority-based loader on the container.
                if(app.getNativePriority() == 2) {
                    adFrame = (FrameLayout) this.findViewById(R.id.native_ad_frame);
                    adFrame.setVisibility(View.VISIBLE);
                    app.loadFacebookNativeAdInFrame(null, temp_bg, context, adFrame, adContainer, 0);
                }else{
                    app.loadNativeAdByPriority(null, temp_bg, context, adContainer);
                }
            }

        }

        /**
         * Exceptions thrown while starting the Glide load are caught and ignored.
         */
        public void bindVideo(RecyclerView.ViewHolder holder, final int position) {
            try {
                Glide.with(context).load(videoPaths.get(position)).into(thumbnail);
            }catch (Exception e){

            }

            // The listener is replaced on every bind, so the captured position always belongs to
            // the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The list passed on still holds the null ad entries, and position indexes
                        // that same list.
                        context.startActivity(new Intent(context, OfflineVideoPlayActivity.class)
                                .putExtra("videoPath", videoPaths.get(position))
                                .putExtra("datumArrayList", videoPaths)
                                .putExtra("position", position)
                        );

                    } catch (android.content.ActivityNotFoundException ex) {
                        // Only the case where no activity can handle the intent is caught; it
                        // shows a toast.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
