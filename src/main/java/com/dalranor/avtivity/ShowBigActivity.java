/*
 * Displays one or more images full-screen from URLs passed in the "bundle" extra, as an "imgurl"
 * list with a starting "position". A single image goes into a plain ImageView. Several images go
 * into a pager whose page count is effectively unbounded; each page index is mapped back to an
 * image by taking it modulo the list size, so swiping wraps around. A counter shows the current
 * image as "n/total". With an empty list, neither view is filled.
 */
package com.dalranor.avtivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.dalranor.R;
import com.dalranor.fragment.PictrueFragment;
import com.dalranor.utils.ImageUtils;
import com.dalranor.widgit.HackyViewPager;
import com.dalranor.widgit.PhotoTextView;

import java.util.ArrayList;
import java.util.List;

public class ShowBigActivity extends AppCompatActivity {

    private PhotoTextView textView;
    private ImageLoader imageLoader;
    private HackyViewPager viewPager;
    private RelativeLayout image_back;
    private List<String> list;
    private int mposition, mTotal;
    private RelativeLayout show_vp_image;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big);
        initView();
        imageLoader = ImageLoader.getInstance();
        list = new ArrayList<String>();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Replaces the empty list created just above with the list that was passed in.
        list = bundle.getStringArrayList("imgurl");
        mposition = bundle.getInt("position");
        mTotal = list.size();
        if (list.size() == 1) {
            show_vp_image.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imageLoader.displayImage(list.get(0), image, ImageUtils.getOptions(R.drawable.logo_fang));
        } else if (list.size() > 1) {
            show_vp_image.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            initViewPager();
        }
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        viewPager = (HackyViewPager) findViewById(R.id.viewPager_show_bigPic);
        textView = (PhotoTextView) findViewById(R.id.imagebrowser_ptv_page);
        image_back = (RelativeLayout) findViewById(R.id.show_big_back);
        show_vp_image = (RelativeLayout) findViewById(R.id.show_vp_image);
        image = (ImageView) findViewById(R.id.show_one_image);

    }

    private void initViewPager() {
        // A position beyond the count is clamped to the last image.
        if (mposition > mTotal)        //损错为 viewpage 位置
            mposition = mTotal - 1;
        if (mTotal > 1) {

            // Starting far from page 0 lets the user swipe backwards as well. With 3 images and
            // position 1, the pager starts at 3001, and 3001 % 3 + 1 shows "2/3".
            mposition += mTotal * 1000;

            textView.setText((mposition % mTotal + 1) + "/" + mTotal);
            ViewPagerAdapter mAdapter = new ViewPagerAdapter(this
                    .getSupportFragmentManager());

            viewPager.setAdapter(mAdapter);
            viewPager.setCurrentItem(mposition);

        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page indices keep growing across wraps, so the counter maps them back with the
                // modulo.
                mposition = position;
                textView.setText((mposition % mTotal + 1) + "/" + mTotal);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {

            // The page index modulo the list size picks the image; page 3002 with 3 images shows
            // the image at index 2.
            return new PictrueFragment(list
                    .get(pos % list.size()), ShowBigActivity.this);
        }

        @Override
        public int getCount() {

            // Integer.MAX_VALUE pages give several images the wraparound effect; a single image
            // gets one page.
            return list.size() > 1 ? Integer.MAX_VALUE : list.size();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume, paired with onPause.
        MobclickAgent.onResume(this); //统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
