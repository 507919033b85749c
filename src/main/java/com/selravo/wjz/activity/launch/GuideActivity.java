/*
 * Shows a swipeable walkthrough of four drawable images and then hands off to RecommendActivity.
 * init runs from onCreate after the base setup: it stores the guide_no_first preference, then
 * wires the pager, its page listener, the circle indicator and the exit button. The inner adapter
 * builds each page from the images array, so the array length sets the page count, the offscreen
 * limit and which page counts as last. The exit button is visible only while the last page is
 * selected, and tapping it starts RecommendActivity and finishes this screen.
 */
package com.selravo.wjz.activity.launch;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.CustomViewPager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.PreferenceHelper;

/**
 * @描述 引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page order follows this array, and every count and the last-page test in this class come
     * from its length.
     */
    private int[] images = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3, R.drawable.guide_page_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // The flag is written as soon as the screen is set up, not when the user reaches the last
        // page.
        new PreferenceHelper(this).put("guide_no_first", true);
        CustomViewPager pager = (CustomViewPager) findViewById(R.id.guide_viewPager);
        pager.setAdapter(new ImagePagerAdapter());
        // With a limit equal to the page count (4), the pager keeps every page built, so pages are
        // not torn down and rebuilt while swiping back and forth.
        pager.setOffscreenPageLimit(images.length);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four images only position 3 reveals the button, and moving back to any
                // earlier page hides it again; INVISIBLE keeps its layout space.
                if (position == images.length - 1) {
                    findViewById(R.id.btn_to_mainview).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.btn_to_mainview).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        indicator.setViewPager(pager);

        TextView textView = (TextView) findViewById(R.id.btn_to_mainview);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ActivityNavigator.startActivity(GuideActivity.this, RecommendActivity.class);
                // Finishing takes the guide off the back stack, so back from RecommendActivity
                // does not return here.
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide_view;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.FADE;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing the view with
            // the key is the whole match test.
            return view.equals(object);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPageView(ViewGroup container, int position) {

            int promptId = images[position];
            // Inflated with attachToRoot false and then added by hand below, so the same view can
            // be returned as the page key; destroyItem removes that view again.
            FrameLayout layout = (FrameLayout) getLayoutInflater().inflate(R.layout.item_pager_image, container,
                    false);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_view_pager_img);
            ImageLoader.getInstance().displayImage("drawable://" + promptId, imageView);
            container.addView(layout);
            return layout;
        }
    }
}
