/*
 * Lists local media files by path, mixed with native ad slots marked by null entries, and decides
 * on tap whether each file is an image or a video. getItemViewType gives 1 for a path and 0 for
 * null, and the holder view inflates the matching layout. Ad slots request their ad when they are
 * constructed. A bound row shows a thumbnail, the path as its title and a last-changed label. A
 * tap opens OfflineVideoPlayActivity with either an imagePath or a videoPath extra, plus the whole
 * list and the index.
 */
package com.talsavan.funnyvideo.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talsavan.funnyvideo.MainActivity;
import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.activities.OfflineVideoPlayActivity;
import com.talsavan.funnyvideo.fragments.GenericViewHolder;
import com.talsavan.funnyvideo.utils.DateFormatter;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;

public class OfflineMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Paths in display order, with null for ad slots; the same list object is sent to the player
     * on tap.
     */
    ArrayList<String> items;
    private final Context context;
    MyApplication app;

    public OfflineMediaAdapter(Context context, ArrayList<String> items, MyApplication myApplication) {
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
        // The cast holds because onCreateViewHolder always wraps an OfflineMediaViewHolder, and
        // only type 1 is bound because ad rows have no divider, image or title views.
        OfflineMediaViewHolder genericViewHolder1 = (OfflineMediaViewHolder) genericViewHolder.itemView;
        if (genericViewHolder.getItemViewType() == 1) {
            genericViewHolder1.bind(genericViewHolder, i);
        }
    }

    // Null entries are native ad slots (type 0)
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GenericViewHolder<>(new OfflineMediaViewHolder(context, i));
    }

    private class OfflineMediaViewHolder extends FrameLayout {
        String tag = "adOfflineVAdp";
        ImageView imageView;
        View divider;
        TextView titleView, durationView;
        LinearLayout mainContainer;
        FrameLayout nativeAdFrame;
        CardView cardView;

        public OfflineMediaViewHolder(Context context, int i) {
            super(context);
            // Type 1 takes the media row layout and keeps its views in fields for bind, while the
            // ad branch leaves them null, which is why only type 1 rows are bound.
            if (i == 1) {
                inflate(context, R.layout.daily_motion_item, this);
                this.imageView = (ImageView) findViewById(R.id.imgThumbnail);
                this.divider = findViewById(R.id.devider);
                this.titleView = (TextView) findViewById(R.id.txtTitle);
                this.durationView = (TextView) findViewById(R.id.txtDuration);
                this.cardView = (CardView) findViewById(R.id.mainCard);
                return;
            }
            inflate(context, R.layout.list_item_native_ads, this);
            mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
            mainContainer.setVisibility(View.VISIBLE);
            TextView temp_view = (TextView) findViewById(R.id.temp_bg);

            // Priority 2 shows the ad frame and passes it with the container to
            // loadFacebookNativeAdInFrame, and other values pass only the container to
            // loadNativeAdByPriority.
            if(app.getNativePriority()== 2){
                nativeAdFrame = (FrameLayout) findViewById(R.id.native_ad_frame);
                nativeAdFrame.setVisibility(VISIBLE);
                app.loadFacebookNativeAdInFrame(null, temp_view, context, nativeAdFrame,mainContainer,0);
            }else {
                app.loadNativeAdByPriority(null,temp_view,context,mainContainer);
            }
        }

        public void bind(RecyclerView.ViewHolder genericViewHolder, final int position) {
            // Alternate divider colours between rows
            if (position % 2 == 0) {
                this.divider.setBackgroundColor(context.getResources().getColor(R.color.colorYellow));
            } else {
                this.divider.setBackgroundColor(context.getResources().getColor(R.color.colorPurple));
            }
            try {
                // centerCrop fills the thumbnail box by cropping and crossFade fades the image in;
                // exceptions from starting the load are dropped, so the row still gets its text
                // and click handler.
                Glide.with(OfflineMediaAdapter.this.context).load(OfflineMediaAdapter.this.items.get(position)).centerCrop().crossFade().into(this.imageView);
            } catch (Exception e2) {
            }
            // The full path serves as the title and is also opened as a File for its date;
            // File.lastModified returns 0 for a file that does not exist, and DateFormatter then
            // receives 0.
            String title = items.get(position);
            titleView.setText(title);
            // The label shows when the file last changed.
            durationView.setText("Upadated : " + DateFormatter.formatDate(new File(title).lastModified()) + " By Status Apps.");
            genericViewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The extension is the text from the last dot, lowercased: "/a/Clip.MP4"
                        // gives ".mp4". A path with no dot is taken whole, so it opens as a video.
                        String extension = items.get(position).substring(Math.max(0, items.get(position).lastIndexOf("."))).toLowerCase();
                        Log.e(MainActivity.TAG, "onClick: extension" + extension);
                        // Only .jpg, .jpeg and .png count as images, and a dot in a folder name
                        // counts too, so "/a.b/clip" yields ".b/clip" and opens as a video.
                        if (extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png")) {
                            Log.e(MainActivity.TAG, "onClick: ----jpg-----");
                            // Image paths go in under imagePath, with the full list and the
                            // position within that list, ad slots included.
                            OfflineMediaAdapter.this.context.startActivity(new Intent(OfflineMediaAdapter.this.context, OfflineVideoPlayActivity.class).putExtra("imagePath", OfflineMediaAdapter.this.items.get(position)).putExtra("datumArrayList", OfflineMediaAdapter.this.items).putExtra("position", position));
                        } else {
                            Log.e(MainActivity.TAG, "onClick: ----mp4-----");
                            // Every other extension, and a path with no dot, goes in under
                            // videoPath to the same activity with the same list and index.
                            OfflineMediaAdapter.this.context.startActivity(new Intent(OfflineMediaAdapter.this.context, OfflineVideoPlayActivity.class).putExtra("videoPath", OfflineMediaAdapter.this.items.get(position)).putExtra("datumArrayList", OfflineMediaAdapter.this.items).putExtra("position", position));
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(OfflineMediaAdapter.this.context, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
