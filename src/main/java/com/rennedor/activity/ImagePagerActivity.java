/*
 * Full-screen pager over the static photo path list owned by PlaybackActivity, opened at the index
 * passed in the intent. Each page decodes its photo scaled down toward the screen size, so large
 * camera images are not loaded whole. A delete edits both shared lists in place and then either
 * closes the screen or makes the pager rebuild every page.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.john.enjoy.R;

import java.io.File;

/**
 * Full-screen photos: swipes through PlaybackActivity.photoList from the tapped "position";
 * delete removes the shown photo and tells the gallery with ACTION_DELETE_PHOTO.
 */
public class ImagePagerActivity extends Activity {

    private ViewPager vp_image;
    private TextView tv_back, tv_delete;
    private ImagePagerAdapter mAdapter;
    /**
     * Display size in pixels, read once in onCreate; decodePhoto compares image bounds with it.
     */
    private int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pager);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        vp_image = findViewById(R.id.vp_image);
        tv_back = findViewById(R.id.tv_back);
        tv_delete = findViewById(R.id.tv_delete);
        tv_back.setOnClickListener(clickListener);
        tv_delete.setOnClickListener(clickListener);
        mAdapter = new ImagePagerAdapter();
        vp_image.setAdapter(mAdapter);
        // Set after the adapter, so the pager can bound the index by the list's size; without the
        // extra it starts at the first photo.
        vp_image.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.tv_delete:
                    deletePhoto();
                    break;
            }
        }
    };

    /**
     * Deletes the shown photo; photoList and photosLists are index-aligned, so both lose the same
     * entry. The gallery's receiver refreshes its grid.
     */
    private void deletePhoto() {
        int position = vp_image.getCurrentItem();
        // The pager's current index is used directly on both static lists, so they must still
        // match what the adapter last reported.
        File file = new File(PlaybackActivity.photoList.get(position));
        file.delete();
        PlaybackActivity.photoList.remove(position);
        PlaybackActivity.photosLists.remove(position);
        Intent intent = new Intent(PlaybackActivity.ACTION_DELETE_PHOTO);
        // The gallery registered its receiver as not exported: send within the app
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // With no photos left getCount would be 0, so the screen closes instead of showing an
        // empty pager.
        if (PlaybackActivity.photoList.size() == 0) {
            finish();
        } else {
            // Without this the pager would keep showing pages built for the old list.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Decodes a photo halved (inSampleSize) while it stays at least the screen's size.
     */
    private Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only the width and height in options; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The factory doubles while the halved image would still cover the screen in both
        // dimensions; e.g. a 4000x3000 photo on a 1920x1080 screen: 2000x1500 passes, 1000x750
        // fails, so it decodes with sampleSize 2 at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= screenWidth
                && options.outHeight / (sampleSize * 2) >= screenHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second decode reads the pixels; if the file cannot be decoded the page gets a null
        // bitmap and stays blank.
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PlaybackActivity.photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, since instantiateItem returns the view it
            // added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Decoding runs on the UI thread each time the pager creates a page, including the
            // pages rebuilt after a delete.
            imageView.setImageBitmap(decodePhoto(PlaybackActivity.photoList.get(position)));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // After a delete every page is built again from the shortened list
            return POSITION_NONE;
        }
    }
}
