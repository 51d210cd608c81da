/*
 * Shows a black full-screen ViewPager whose adapter makes one ImageDetailFragment per image URL
 * from the extras. Each page gets its index, the page count, its URL and the caption at the same
 * index, if there is one. With no URL list the pager is empty. The start page is set only on first
 * creation; after a rotation the pager restores its own page.
 */
package com.belnotra.news.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnotra.news.R;
import com.belnotra.news.fragments.ImageDetailFragment;

import java.util.ArrayList;

/**
 * Full-screen gallery: one ImageDetailFragment page per image URL handed in (ENCLOSURE_URLS),
 * with the caption at the same position (GALLERY_DESCRIPTION), opened at the position
 * "extra_image" (-1 opens the first image).
 */
public class ImageDetailActivity extends FragmentActivity {

    private ArrayList<String> mImageUrls;
    private ArrayList<String> mDescriptions;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Missing extras or lists give null here; a null URL list becomes empty, so getCount
        // returns 0.
        mImageUrls = extras != null ? (ArrayList<String>) extras.getSerializable("ENCLOSURE_URLS") : null;
        mDescriptions = extras != null ? (ArrayList<String>) extras.getSerializable("GALLERY_DESCRIPTION") : null;
        if (mImageUrls == null) {
            mImageUrls = new ArrayList<>();
        }

        ViewPager pager = new ViewPager(this);
        // The pager keeps its pages by its id across a rotation.
        pager.setId(R.id.pager);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new ImagePagerAdapter());
        if (savedInstanceState == null) {
            // Math.max turns -1, or any negative value, into 0, the first page.
            pager.setCurrentItem(Math.max(0, getIntent().getIntExtra("extra_image", 0)));
        }
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter() {
            // Off-screen pages are kept started but are not resumed; only the page shown is.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // With fewer captions than images the rest get null; for example, 3 URLs and 2
            // captions give page 2 no caption.
            String title = mDescriptions != null && position < mDescriptions.size() ? mDescriptions.get(position) : null;
            return ImageDetailFragment.newInstance(position, mImageUrls.size(), mImageUrls.get(position), title);
        }

        @Override
        public int getCount() {
            return mImageUrls.size();
        }
    }
}
