// Stand-in for the BannerSlider library (ss.com.bannerslider), which is not served: the base of
// the items a BannerSlider shows.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

/**
 * One slide of a BannerSlider. Each kind of banner knows how to put its image into a view.
 */
public abstract class Banner {

    /**
     * Shows this banner's image in imageView.
     */
    public abstract void loadInto(ImageView imageView);
}
