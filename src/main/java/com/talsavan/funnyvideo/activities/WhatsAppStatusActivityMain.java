/*
 * Reuses the pager adapter and setUpTabs of SavedStatusActivityMain, so this screen differs from
 * the saved-status screen only in its fragment class and its title.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.fragments.StatusListFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The statuses in "<external storage>/WhatsApp/Media/.Statuses", in an "Images" tab and a
 * "Videos" tab, each a StatusListFragment with its "type" argument.
 */
public class WhatsAppStatusActivityMain extends AppCompatActivity {
    String adTag = "adWhatsAppStatusA";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SavedStatusActivityMain.TabPagerAdapter adapter = new SavedStatusActivityMain.TabPagerAdapter(getSupportFragmentManager());
        // The same "Image" and "Video" type arguments as on the saved-status screen, here given to
        // StatusListFragment.
        adapter.addFragment(new StatusListFragment(), "Image", getString(R.string.tab_images));
        adapter.addFragment(new StatusListFragment(), "Video", getString(R.string.tab_videos));
        SavedStatusActivityMain.setUpTabs(this, getString(R.string.title_whatsapp_status), adapter);
    }
}
