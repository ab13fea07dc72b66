/*
 * Lists quotes as colored cards with copy, share and favorite buttons, and shows ad rows for
 * entries whose text is null. getItemViewType maps each entry to 1 or 0. QuoteItemView inflates
 * either the quote row or the ad layout when it is created, and only quote rows are bound. Each
 * bound quote takes the next background color from a static index shared by all adapter instances.
 * Its favorite state is read from, and toggled in, a FavoriteStore keyed by the quote id.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.fragments.GenericViewHolder;
import com.talsavan.funnyvideo.models.QuoteItem;
import com.talsavan.funnyvideo.utils.FavoriteStore;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class QuoteAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> implements Filterable {
    /**
     * Static, so the color sequence continues across every QuoteAdapter instance. A row's color
     * depends on the order of binds, not on its position, so a row scrolled back into view can get
     * a different color.
     */
    static int colorIndex=0;
    static int sharedCounter = 0;
    ArrayList<QuoteItem> items;
    Context context;
    MyApplication app ;
    String label;
    int[] noColors = new int[0];
    /**
     * Seven colors, so colorIndex stays between 0 and 6.
     */
    int[] colors = {
            Color.parseColor("#e91e63"),Color.parseColor("#2196f3"),Color.parseColor("#00bcd4"),
            Color.parseColor("#4caf50"),Color.parseColor("#ffc107"),Color.parseColor("#ff9800"),Color.parseColor("#ff5722")
    };

    public QuoteAdapter(Context context, List<QuoteItem> items, String label, MyApplication app) {
        // The caller must pass an ArrayList; any other List implementation fails this cast with a
        // ClassCastException.
        this.items = (ArrayList<QuoteItem>) items;
        this.context = context;
        this.label = label;
        this.app = app ;
    }

    // number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // binds a quote row; ad rows are filled when created
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        QuoteAdapter.QuoteItemView mItemHolder = (QuoteAdapter.QuoteItemView) holder.itemView;
        if (holder.getItemViewType() == 1) {
            mItemHolder.bindQuote(holder, position);
        }
    }

    // 1 for a quote row, 0 for an ad row
    @Override
    public int getItemViewType(int position) {
        // An entry whose text is null becomes an ad row; the entry itself must not be null.
        if(items.get(position).getText() != null) {
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuoteAdapter.QuoteItemView mItemView = new QuoteAdapter.QuoteItemView(this, context, viewType);
        return new GenericViewHolder<>(mItemView);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    private class QuoteItemView extends FrameLayout {
        TextView quoteText;
        LinearLayout copyButton , likeButton , shareButton;
        ImageView likeImage;
        RelativeLayout quotesParent ;
        RelativeLayout container ;
        FrameLayout adFrame;
        LinearLayout adContainer;
        String tag = "adTextStatusListAdp";

        /**
         * As in the other adapters, the ad is requested once here, when the view is created, so
         * rebinding does not load it again.
         */
        public QuoteItemView(QuoteAdapter quoteAdapter, Context context, int layout) {
            super(context);
            if(layout == 1) {
                View vg = inflate(context, R.layout.row_layout, this);
                quotesParent = (RelativeLayout) vg.findViewById(R.id.quotes_parent_view);
                container = (RelativeLayout) vg.findViewById(R.id.container);
                likeImage = (ImageView) vg.findViewById(R.id.list_item_quote_like_imageview) ;
                likeButton = (LinearLayout) vg.findViewById(R.id.list_item_quote_like) ;
                copyButton = (LinearLayout) vg.findViewById(R.id.list_item_quote_copy) ;
                shareButton = (LinearLayout) vg.findViewById(R.id.list_item_quote_share) ;
                quoteText = (TextView) vg.findViewById(R.id.textView);
            }else{
                inflate(context, R.layout.list_item_native_ads, this);
                adContainer = (LinearLayout) this.findViewById(R.id.mainContainer);
                adContainer.setVisibility(View.VISIBLE);
                TextView temp_bg = (TextView) this.findViewById(R.id.temp_bg) ;
                if(app.getNativePriority() == 2) {
                    adFrame = (FrameLayout) this.findViewById(R.id.native_ad_frame);
                    adFrame.setVisibility(View.VISIBLE);
                    app.loadFacebookNativeAdInFrame(null, temp_bg, context, adFrame, adContainer, 0);
                }else{
                    app.loadNativeAdByPriority(null, temp_bg, context, adContainer);
                }
            }

        }

        public void bindQuote(RecyclerView.ViewHolder holder, final int position) {

            final QuoteItem quoteItem = items.get(position);

            // The quote text is treated as HTML. The resulting Spanned is what gets displayed,
            // copied and shared.
            final Spanned text = Html.fromHtml(quoteItem.getText());

            FavoriteStore favoriteStore = new FavoriteStore(context);

            // Any count of 1 or more shows the filled heart.
            if (favoriteStore.getFavoriteCount(String.valueOf(quoteItem.getId()))  >= 1) {
                likeImage.setImageResource(R.drawable.ic_favorite_red);
            } else {
                likeImage.setImageResource(R.drawable.ic_favorite_border);
            }

            // cycle through the background colors, one per bound row
            if(colorIndex == colors.length-1){
                colorIndex = 0;
                quotesParent.setBackgroundColor(colors[colorIndex]);
            }else{
                colorIndex += 1 ;
                quotesParent.setBackgroundColor(colors[colorIndex]);
            }
            quoteText.setBackgroundResource((R.drawable.ic_quote));
            quoteText.setTextColor(Color.BLACK);
            // The typeface is loaded from the "hindi.ttf" asset again on every bind.
            quoteText.setTypeface(Typeface.createFromAsset(context.getAssets(), "hindi.ttf"));
            quoteText.setText(text);

            copyButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", text );
                        // An empty quote is not copied and shows no toast.
                        if(text.length() > 0){
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "Text Copied in clipboard" , Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            shareButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text ends with a store link built from the package name,
                    // lowercased with the English locale so the result does not depend on the
                    // device locale.
                    intent.putExtra(Intent.EXTRA_TEXT, text+"\n\n https://play.google.com/store/apps/details?id="+context.getPackageName().toLowerCase(Locale.ENGLISH));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(Intent.createChooser(intent, "Share With"));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Something wrong happended !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            likeButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The store is read again at click time, so the toggle acts on the current
                    // saved state and not on the state seen at bind time.
                    FavoriteStore favoriteStore = new FavoriteStore(context);

                    // A count of exactly 1 removes the favorite; any other count, including 0,
                    // adds it. The icon and the toast change only when the store call returns
                    // true.
                    if (favoriteStore.getFavoriteCount(String.valueOf(quoteItem.getId()))  == 1) {
                        if(favoriteStore.removeFavorite(String.valueOf(quoteItem.getId()))){
                            likeImage.setImageResource(R.drawable.ic_favorite_border);
                            Toast.makeText(context, "Removed from favourite", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if(favoriteStore.addFavorite(quoteItem.getText(),"1",String.valueOf(quoteItem.getId()))) {
                            likeImage.setImageResource(R.drawable.ic_favorite_red);
                            Toast.makeText(context, "Added to favourite", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }
}
