/*
 * Full-screen picture viewer: the paths from the intent feed a PagerAdapter that builds one
 * ImageView per page, and a page-change listener keeps a position label in step with the pager.
 * The array is read once in initDataAndView and shared by the adapter and the label, so both use
 * the same count. Tapping any picture closes the activity.
 */
package com.pridalor.yyh.ui.widget.viewimage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvafen.android.commonlib.utils.DCImageLoader;
import com.pridalor.yyh.R;
import com.pridalor.yyh.ui.base.BaseActivity;

/**
 * Full-screen pictures: extra "images" (String[] of paths or addresses) paged with a ViewPager,
 * starting at extra "showIndex"; a tap closes the screen.
 */
public class ViewImagesActivity extends BaseActivity {

    private ViewPager vpViewImages;
    private TextView tvViewImagesIndex;
    private String[] images;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_images;
    }

    @Override
    protected void initDataAndView() {
        vpViewImages = findViewById(R.id.vpViewImages);
        tvViewImagesIndex = findViewById(R.id.tvViewImagesIndex);
        images = getIntent().getStringArrayExtra("images");
        // A missing extra becomes an empty array, so getCount returns 0 and the label stays blank
        // rather than failing on null.
        if (images == null) {
            images = new String[0];
        }
        int showIndex = getIntent().getIntExtra("showIndex", 0);
        // An index outside 0..length-1 falls back to the first page; with no images it stays 0.
        if (showIndex < 0 || showIndex >= images.length) {
            showIndex = 0;
        }
        vpViewImages.setAdapter(new ImagesAdapter());
        // The listener is added before setCurrentItem, so a jump to a later starting page also
        // updates the label.
        vpViewImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        vpViewImages.setCurrentItem(showIndex, false);
        // setCurrentItem reports no selection when the page is already current, such as index 0,
        // so the label is set directly as well.
        showIndex(showIndex);
    }

    private void showIndex(int position) {
        // Positions are 0-based and the label is 1-based: page 2 of 5 images shows "3/5".
        tvViewImagesIndex.setText(images.length == 0 ? "" : (position + 1) + "/" + images.length);
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh ImageView for each page; pages the pager drops go through destroyItem, and
            // views are not reused.
            ImageView imageView = new ImageView(ViewImagesActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            DCImageLoader.loadPic(ViewImagesActivity.this, images[position], imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }
}
