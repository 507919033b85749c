/*
 * Builds the guide, checks the seen flag, and turns pages without animation. The main looper is
 * idled after each move so the page-change handling runs before the enter button's visibility is
 * checked. A second test polls until every pager child shows a drawable.
 */
package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.selravo.wjz.R;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide marks itself seen, shows a picture on each page and its enter button only on the
 * last page, and leads to the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageEntersWelcomeScreen() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag is already written after setup, before any page is turned.
        assertTrue(new PreferenceHelper(activity).get("guide_no_first", false));

        View enter = activity.findViewById(R.id.btn_to_mainview);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewPager);
        // Page 1 is not the last page, so the enter button stays hidden. INVISIBLE, not GONE, is
        // expected.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, enter.getVisibility());
        // The last page index is the adapter count minus 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        // Enter starts the welcome screen and finishes the guide.
        assertEquals(RecommendActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyPageShowsItsPicture() throws InterruptedException {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewPager);
        // The pictures may be set after setup, so the test polls instead of checking once.
        assertTrue(BookFixture.await(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (((ImageView) pager.getChildAt(i).findViewById(R.id.iv_view_pager_img)).getDrawable() == null) {
                    return false;
                }
            }
            // An empty pager would pass the loop above, so the child count of 4 is what rules that
            // out.
            return pager.getChildCount() == 4;
        }));
    }
}
