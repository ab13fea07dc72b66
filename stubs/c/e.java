// Stand-in for an outside rate-this-app dialog library that is not rebuilt: a builder and a plain
// AlertDialog with the title, a rate button (the store page) and a later button.
package c;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

public class e {
    /** Initialises the library: nothing to do here. */
    public static void a(Context context) {
    }

    /** The dialog's builder. */
    public static class a_2 {
        private boolean cancelable = true;
        private String title;
        private Integer titleColor;
        private Integer rateColor;
        private Integer laterColor;

        /** Whether back or a tap outside closes the dialog. */
        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        /** Colour of the title. */
        public a_2 c(int color) {
            titleColor = color;
            return this;
        }

        /** Colour of the rate button. */
        public a_2 d(int color) {
            rateColor = color;
            return this;
        }

        /** Colour of the later button. */
        public a_2 e(int color) {
            laterColor = color;
            return this;
        }

        /** A setting of the library's star rating; the plain dialog has no stars. */
        public a_2 b(int value) {
            return this;
        }

        /** A setting of the library's star rating; the plain dialog has no stars. */
        public a_2 a(int value) {
            return this;
        }

        public RateDialog a() {
            return new RateDialog(this);
        }
    }

    /** The built dialog. */
    public static class RateDialog {
        private final a_2 settings;

        RateDialog(a_2 settings) {
            this.settings = settings;
        }

        /** Shows the dialog over the activity and returns it. */
        public AlertDialog a(final Activity activity) {
            TextView titleView = new TextView(activity);
            titleView.setText(settings.title);
            titleView.setTextSize(20);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, pad / 2);
            if (settings.titleColor != null) {
                titleView.setTextColor(settings.titleColor);
            }
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(titleView)
                    .setCancelable(settings.cancelable)
                    .setPositiveButton("Rate", (d, which) -> openStorePage(activity))
                    .setNegativeButton("Later", null)
                    .create();
            dialog.show();
            if (settings.rateColor != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(settings.rateColor);
            }
            if (settings.laterColor != null) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(settings.laterColor);
            }
            return dialog;
        }

        private static void openStorePage(Activity activity) {
            String id = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException noStore) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
        }
    }
}
