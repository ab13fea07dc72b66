/*
 * Builds a two-page tab screen of SavedStatusFragment instances that differ only in their "type"
 * argument. The pager adapter keeps fragments and titles in two parallel lists filled by
 * addFragment. setUpTabs inflates the tab layout, sets up the toolbar and banner, attaches the
 * adapter to the pager and links the tabs to it. The adapter is filled before setUpTabs, since the
 * tabs take their count and titles from it when they are linked.
 */
package com.talsavan.funnyvideo.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.fragments.SavedStatusFragment;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The statuses saved in the app folder, in an "Images" tab and a "Videos" tab, each a
 * SavedStatusFragment with its "type" argument.
 */
public class SavedStatusActivityMain extends AppCompatActivity {
    String adTag = "adSavedStatusA";

    /**
     * Pages in the order addFragment is called, each with its tab title.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Index i of this list and of titles belong to the same page; only addFragment adds to
         * them, so both lists stay the same length.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /** Adds fragment with the argument "type" set to type. */
        void addFragment(Fragment fragment, String type, String title) {
            // A fresh Bundle replaces any arguments the fragment had. This has to happen before
            // the fragment is attached, which is why every addFragment call comes before the
            // adapter reaches the pager.
            Bundle args = new Bundle();
            args.putString("type", type);
            fragment.setArguments(args);
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Sets up the toolbar, the banner and the tabs of activity_status_tabs; shared with
     * WhatsAppStatusActivityMain.
     */
    static void setUpTabs(final AppCompatActivity activity, String title, TabPagerAdapter adapter) {
        // The layout is set first because every findViewById below looks up a view in it.
        activity.setContentView(R.layout.activity_status_tabs);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the activity that was passed in, since the listener is created
                    // inside a static method.
                    activity.finish();
                }
            });
        }
        MyApplication app = (MyApplication) activity.getApplication();
        app.loadBannerByPriority(null, null, activity, (LinearLayout) activity.findViewById(R.id.banner_container));
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        app.prepareActivityAds(activity);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Page 0 gets type "Image" and page 1 gets "Video"; the tab order follows the order of
        // these calls.
        adapter.addFragment(new SavedStatusFragment(), "Image", getString(R.string.tab_images));
        adapter.addFragment(new SavedStatusFragment(), "Video", getString(R.string.tab_videos));
        setUpTabs(this, getString(R.string.title_saved_status), adapter);
    }
}
