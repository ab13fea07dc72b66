/*
 * Shows a two-tab pager with an image-status page and a text-status page, both built for the same
 * category and language. onCreate sets the toolbar title from the "title" extra and reads cat_id
 * and lang_id from the launching intent, keeping "1" for any id that is missing. It then builds
 * the pager adapter and binds the tab strip to it. The ids must be read before setupViewPager
 * runs, because that is where they are copied into the fragments' argument Bundle.
 */
package com.talsavan.funnyvideo.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.talsavan.funnyvideo.R;
import com.talsavan.funnyvideo.fragments.ImageStatusFragment;
import com.talsavan.funnyvideo.fragments.TextStatusFragment;
import com.talsavan.funnyvideo.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AllTypeStatusActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    MyApplication app ;
    /**
     * Defaults used when the intent has no cat_id or lang_id extra; onCreate replaces them before
     * setupViewPager reads them.
     */
    String catId = "1" , langId = "1" ;
    String tag = "adAllTypetatusA";
    /**
     * Keeps pages and tab titles in two parallel lists, so index i of fragments always pairs with
     * index i of titles. Pages appear in the order addFragment was called.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // fragment for the page at the position
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Adds to both lists together to keep them the same length; getCount counts fragments, and
         * getPageTitle indexes titles with the same position.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        // number of pages
        @Override
        public int getCount() {
            return fragments.size();
        }

        // tab title for the page at the position
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // The same Bundle goes to both fragments, so both receive identical cat_id and lang_id
        // values.
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putString("lang_id", langId);

        ImageStatusFragment imageFragment = new ImageStatusFragment();
        imageFragment.setArguments(args);
        // Position 0 is the image page and position 1 the text page, which fixes the tab order.
        adapter.addFragment(imageFragment, "Images");

        TextStatusFragment textFragment = new TextStatusFragment();
        textFragment.setArguments(args);
        adapter.addFragment(textFragment, "Text");

        viewPager.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_type_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = "Status Dp" ;
        // Falls back to "Status Dp" only when the extra is absent; an extra that is present but
        // holds null gives a null title.
        if(getIntent().hasExtra("title")) {
            title = getIntent().getExtras().getString("title");
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // This must come before setupViewPager below, which copies catId and langId into the
        // fragment arguments.
        if(getIntent().hasExtra("cat_id")){
            catId = getIntent().getExtras().getString("cat_id");
        }
        if(getIntent().hasExtra("lang_id")){
            langId = getIntent().getExtras().getString("lang_id");
        }
        app = (MyApplication) getApplication();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from the adapter's getPageTitle, so the adapter must be set on the
        // pager first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
