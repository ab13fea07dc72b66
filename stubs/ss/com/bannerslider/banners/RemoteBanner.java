// Stand-in for the BannerSlider library (ss.com.bannerslider), which is not served: a banner
// whose image is given by a URI.
package ss.com.bannerslider.banners;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * A banner loaded from a URI: http(s) addresses through Picasso, anything else (android.resource,
 * file, content, or a plain file path) directly by the ImageView.
 */
public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public void loadInto(ImageView imageView) {
        if (url == null || url.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        } else if ("android.resource".equalsIgnoreCase(scheme) && isOwnResourceId(uri, imageView)) {
            // android.resource://<package>/<id> of this app (or the platform) is set by id, so it
            // does not depend on the package manager resolving the package.
            imageView.setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if (scheme == null) {
            imageView.setImageURI(Uri.fromFile(new File(url)));
        } else {
            imageView.setImageURI(uri);
        }
    }

    private static boolean isOwnResourceId(Uri uri, ImageView imageView) {
        List<String> segments = uri.getPathSegments();
        String authority = uri.getAuthority();
        return segments.size() == 1 && TextUtils.isDigitsOnly(segments.get(0))
                && (imageView.getContext().getPackageName().equals(authority)
                || "android".equals(authority));
    }
}
