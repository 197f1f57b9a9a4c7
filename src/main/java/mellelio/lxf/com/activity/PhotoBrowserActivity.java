/*
 * Shows the imageUrls extra in a ViewPager with one full-size ImageView per page, loaded through
 * MyApplication's image loader. A "n/total" label is updated on every page change. The start page
 * is the first index whose entry equals curImageUrl, or 0 when none matches or the extra is
 * missing.
 */
package mellelio.lxf.com.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mellelio.lxf.com.BaseActivity;
import mellelio.lxf.com.MyApplication;
import mellelio.lxf.com.R;

/**
 * Pages through the images of a question or text, starting at the tapped one. The imageUrls
 * extra is a String[] and curImageUrl one of its entries; tapping an image closes the viewer.
 */
public class PhotoBrowserActivity extends BaseActivity {
    private ViewPager photo_pager;
    private TextView photo_index;
    private String[] imageUrls;

    @Override
    public int getContentViewLayoutResources() {
        return R.layout.activity_photo_browser;
    }

    @Override
    public void initResource(Bundle savedInstanceState) {
        photo_pager = (ViewPager) findViewById(R.id.photo_pager);
        photo_index = (TextView) findViewById(R.id.photo_index);
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // A missing extra becomes an empty array: no pages, and the label keeps its layout text.
        if (imageUrls == null) {
            imageUrls = new String[0];
        }
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        int start = 0;
        // The first match wins and null entries are skipped, so [a, b, a] with curImageUrl a
        // starts at 0.
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] != null && imageUrls[i].equals(curImageUrl)) {
                start = i;
                break;
            }
        }
        photo_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object is the ImageView itself, so identity marks the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made per page; destroyItem removes pages that leave the
                // ViewPager's kept range.
                ImageView imageView = new ImageView(PhotoBrowserActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view is added to the container before loading, so it is already in place
                // when the image arrives.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                MyApplication.getImageLoader(PhotoBrowserActivity.this).displayImage(imageUrls[position], imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        photo_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // For start 0 no page change happens, so the label is set directly below; with 3 images
        // and start 1 it reads "2/3".
        photo_pager.setCurrentItem(start);
        showIndex(start);
    }

    private void showIndex(int position) {
        // Skipped when there are no images, which would otherwise give "1/0".
        if (imageUrls.length > 0) {
            photo_index.setText((position + 1) + "/" + imageUrls.length);
        }
    }
}
