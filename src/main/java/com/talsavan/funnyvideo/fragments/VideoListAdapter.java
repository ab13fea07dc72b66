/*
 * Feeds a list of RelatedVideo items to a RecyclerView as video rows or native ad rows, chosen
 * only by whether any title is present. Each row is a VideoItemView inside GenericViewHolder. Ad
 * rows request their ad once while being constructed and are skipped in onBindViewHolder. Video
 * rows get, in bind, an alternating divider colour, a Glide thumbnail, an HTML title and an ad
 * label. Taps go to the ItemClickListener with the card view and the item at the bound position.
 */
package com.talsavan.funnyvideo.fragments;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.listeners.ItemClickListener;
import com.talsavan.funnyvideo.models.RelatedVideo;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<RelatedVideo> items;
    /**
     * visibleItems is the same list object as items and as the caller's list, so later changes to
     * that list change the row count and what gets bound.
     */
    ArrayList<RelatedVideo> visibleItems;
    ItemClickListener clickListener;
    MyApplication app;
    public VideoListAdapter(Context context, ArrayList<RelatedVideo> items, ItemClickListener clickListener,MyApplication application) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.visibleItems = items;
        this.app  = application;
    }
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }
    /**
     * The parent is ignored. The view is built from the adapter's context and the type returned by
     * getItemViewType.
     */
    public GenericViewHolder<VideoItemView> createHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder<VideoItemView>(new VideoItemView(VideoListAdapter.this, context, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        VideoItemView view = (VideoItemView) holder.itemView;
        // Type 0 rows already requested their ad in the constructor, so binding leaves them alone,
        // and a recycled ad row keeps its loaded ad.
        switch (holder.getItemViewType()) {
            case 0: {
                break;
            }
            case 1: {
                view.bind(holder, position);
                break;
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        RelatedVideo mediaItem = visibleItems.get(position);
        boolean hasDetails;
        if(mediaItem.getDetails()==null)
            hasDetails = false;
        else
            hasDetails = true;
        // Examples: details titled "x" give 1, no details with title "y" give 1, and untitled
        // details with a null title give 0, which makes the row an ad.
        if (!(hasDetails && mediaItem.getDetails().getTitle() != null) && mediaItem.getTitle() == null ) {
            // No title to show: native ad slot
            return 0;
        } else {
            // Regular item
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
    private class VideoItemView extends FrameLayout{
        ImageView thumbnail;
        TextView titleView;
        View divider;
        TextView adLabel;
        CardView card;

        LinearLayout container;
        FrameLayout adFrame;
        String adTag = "adSearchListAdp";
        /**
         * Video rows set thumbnail, divider, titleView, adLabel and card. Ad rows set container,
         * and adFrame only when priority is 2, so bind must only ever run on type-1 views.
         */
        public VideoItemView(VideoListAdapter videoListAdapter, final Context context, int viewType) {
            super(context);
            switch (viewType) {
                case 1:
                    inflate(context, R.layout.item_view, this);
                    thumbnail = (ImageView) findViewById(R.id.imgThumbnail);
                    divider = (View)findViewById(R.id.devider);
                    titleView = (TextView) findViewById(R.id.txtTitle);
                    adLabel = (TextView)findViewById(R.id.txtAd);
                    card = (CardView)findViewById(R.id.mainCard);
                    break;
                case 0:
                    inflate(context, R.layout.list_item_native_ads, this);
                    container=(LinearLayout) findViewById(R.id.mainContainer);
                    container.setVisibility(VISIBLE);
                    TextView tempBg = (TextView) findViewById(R.id.temp_bg);
                    // A native priority of 2 makes adFrame visible and loads through
                    // loadFacebookNativeAdInFrame. Any other value passes the container to
                    // loadNativeAdByPriority.
                    if(app.getNativePriority()==2){
                        adFrame = (FrameLayout) findViewById(R.id.native_ad_frame);
                        adFrame.setVisibility(VISIBLE);
                        app.loadFacebookNativeAdInFrame(null,tempBg,context,adFrame,container,0);
                    } else{
                        app.loadNativeAdByPriority(null,tempBg,context,container);
                    }
                    break;
            }

        }


        public void bind(final RecyclerView.ViewHolder holder, final int position) {
            // Colours alternate by adapter position, ad rows included: position 0 is yellow, 1 is
            // purple and 2 is yellow. The number of ad rows above a video row therefore shifts
            // which colour it gets.
            if(position%2==0)
                divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            else
                divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
            // The item is re-read by position and must be the entry getItemViewType classed as a
            // video row.
            final RelatedVideo mediaItem = visibleItems.get(position);
            boolean hasDetails;
            if(mediaItem.getDetails()==null)
                hasDetails = false;
            else
                hasDetails = true;
            try{
                DrawableRequestBuilder<String> load;
                // The image comes from the details thumbnail URL when details exist. Otherwise it
                // comes from getThumbnailUrl, or, when that is null, from an image URL built from
                // getVideoId.
                if(hasDetails)
                    load = Glide.with(context).load(mediaItem.getDetails().getThumbnails().getThumbnail().getUrl()).centerCrop().crossFade();
                else
                {
                    String url = mediaItem.getThumbnailUrl()==null?"https://i.ytimg.com/vi/"+mediaItem.getVideoId()+"/hqdefault.jpg":mediaItem.getThumbnailUrl();
                    load = Glide.with(context).load(url).centerCrop().crossFade();
                }
                // An exception from the image request clears the thumbnail, so a recycled row does
                // not keep the previous item's image.
                load.into(thumbnail);
            }
            catch (Exception e)
            {
                Glide.clear(thumbnail);
            }
            // A title in details takes precedence over the top-level title. Either one passes
            // through Html.fromHtml, so markup and entities are rendered.
            if(hasDetails && mediaItem.getDetails().getTitle()!=null)
                titleView.setText(Html.fromHtml(mediaItem.getDetails().getTitle()));
            else
                titleView.setText(Html.fromHtml(mediaItem.getTitle()));

            // Both branches set the visibility so that a recycled row never carries over the label
            // state of its previous item.
            if(mediaItem.getAdInfo()!=null)
                adLabel.setVisibility(VISIBLE);
            else
                adLabel.setVisibility(GONE);

            // Each bind replaces the listener. The captured position is used to fetch the item
            // from visibleItems at tap time.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRelatedVideoClick(card,visibleItems.get(position));
                }
            });
        }
    }
}
