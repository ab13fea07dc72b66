/*
 * Adapts a list of RelatedVideo items to a RecyclerView with two row kinds. An item with no title
 * in its details or on itself becomes a native ad row, and anything else becomes a video row. Each
 * row is a RelatedItemView wrapped in GenericViewHolder. Ad rows load their ad once when the view
 * is created, while video rows are filled in bind with a Glide thumbnail, an HTML-rendered title
 * and an ad label. A tap reports the card view and the item at the bound position to the
 * ItemClickListener.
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

public class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<RelatedVideo> items;
    /**
     * items and visibleItems both refer to the list that was passed in. Changes the caller later
     * makes to that list therefore show up in getItemCount and in binding.
     */
    ArrayList<RelatedVideo> visibleItems;
    ItemClickListener clickListener;
    MyApplication app;
    public RelatedAdapter(Context context, ArrayList<RelatedVideo> items, ItemClickListener clickListener, MyApplication application) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.visibleItems = items;
        this.app = application;
    }
    @Override
    public int getItemCount() {
        return visibleItems.size();
    }
    /**
     * The parent is not used. The row is built from the adapter's own context and from the view
     * type chosen by getItemViewType.
     */
    public GenericViewHolder<RelatedItemView> createHolder(ViewGroup parent, int viewType) {
        return new GenericViewHolder<RelatedItemView>(new RelatedItemView(RelatedAdapter.this, context, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder  holder, int position) {
        RelatedItemView view = (RelatedItemView) holder.itemView;
        // Ad rows need no binding because their ad was requested when the view was constructed. A
        // recycled ad row keeps whatever ad it already holds.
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
        // Examples: details with a title give 1, no details but a top-level title give 1, and
        // details without a title plus no top-level title give 0.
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
    private class RelatedItemView extends FrameLayout {
        ImageView thumbnail;
        TextView titleView,adLabel;
        CardView card;

        LinearLayout container;
        FrameLayout adFrame;
        String adTag = "adSearchListAdp";
        /**
         * The view type decides which layout is inflated and which fields are set. Video rows set
         * thumbnail, titleView, adLabel and card. Ad rows set container, and adFrame only on the
         * priority-2 branch; the other fields stay null.
         */
        public RelatedItemView(RelatedAdapter relatedAdapter, final Context context, int viewType) {
            super(context);
            switch (viewType) {
                case 1:
                    inflate(context, R.layout.item_view_related, this);
                    thumbnail = (ImageView) findViewById(R.id.imgThumbnail);
                    titleView = (TextView) findViewById(R.id.txtTitle);
                    adLabel = (TextView)findViewById(R.id.txtAd);
                    card = (CardView)findViewById(R.id.mainCard);
                    break;

                case 0:
                    inflate(context, R.layout.list_item_native_ads, this);
                    container=(LinearLayout) findViewById(R.id.mainContainer);
                    container.setVisibility(VISIBLE);
                    TextView tempBg = (TextView) findViewById(R.id.temp_bg);
                    // When the application's native priority is 2, the frame is made visible and
                    // filled through loadFacebookNativeAdInFrame. Any other value hands the
                    // container to loadNativeAdByPriority.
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
            // The item is looked up again by position, so it must be the same entry that
            // getItemViewType classed as type 1.
            final RelatedVideo mediaItem = visibleItems.get(position);
            boolean hasDetails;
            if(mediaItem.getDetails()==null)
                hasDetails = false;
            else
                hasDetails = true;
            try{
                DrawableRequestBuilder<String> load;
                // The thumbnail source is the details thumbnail URL when details exist. Otherwise
                // it is the item's own thumbnail URL, or, when that is null, an image URL built
                // from getVideoId.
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
            // The details title wins over the top-level title, and Html.fromHtml renders markup
            // and entities in either one.
            if(hasDetails && mediaItem.getDetails().getTitle()!=null)
                titleView.setText(Html.fromHtml(mediaItem.getDetails().getTitle()));
            else
                titleView.setText(Html.fromHtml(mediaItem.getTitle()));

            // The label is set on both branches because rows are recycled and would otherwise keep
            // the previous item's visibility.
            if(mediaItem.getAdInfo()!=null)
                adLabel.setVisibility(VISIBLE);
            else
                adLabel.setVisibility(GONE);

            // A fresh listener is attached on every bind. It captures this bind's position and
            // reads the item from visibleItems only when the row is tapped.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRelatedVideoClick(card,visibleItems.get(position));
                }
            });
        }
    }
}
