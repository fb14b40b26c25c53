/*
 * Shows each image URL on its own full-screen page, starting at the requested index, with an
 * "n/total" text kept in step with the page. The activity owns the URL list, and the inner adapter
 * reads it to build one Glide-loaded ImageView per page and removes that view when the pager drops
 * the page. The pager is a HackyViewPager, so touch events that make ViewPager throw are dropped.
 */
package cn.belbelor.browser_chat;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen image viewer. Extras: "images" (ArrayList of image URLs) and "image_index" (the page
 * shown first). A tap on an image closes the viewer.
 */
public class ImagePagerActivity extends BaseActivity {

    private ArrayList<String> mImages;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        // A launch without the "images" extra gets an empty list, so the adapter and the indicator
        // have a list to read.
        mImages = getIntent().getStringArrayListExtra("images");
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("image_index", 0);

        HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // ViewPager clamps an index outside 0..count-1 into range.
        pager.setCurrentItem(index);
        // Moving to the page already shown (index 0 on a fresh pager) fires no onPageSelected, so
        // the indicator is set here from the page the pager actually shows.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Positions start at 0 and the text at 1: page 0 of 3 images reads "1/3".
        mIndicator.setText((position + 1) + "/" + mImages.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The shared placeholder is shown while the URL loads and stays if the load fails.
            Glide.with(ImagePagerActivity.this).load(mImages.get(position))
                    .placeholder(R.drawable.img_home_replace).error(R.drawable.img_home_replace).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view added in instantiateItem is taken out again, so pages far from the current
            // one leave the container.
            container.removeView((View) object);
        }
    }
}
