/*
 * Runs the welcome screen twice. With fresh preferences it starts the guide at once. After
 * guide_no_first is set, the register click is checked both through the intent's Direct_down extra
 * and through the application's direct_down field.
 */
package com.selravo.wjz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The welcome screen opens the guide on first launch, and its register entry opens the
 * register screen marked as coming straight from here.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Test
    public void firstLaunchShowsGuideAndRegisterOpensRegisterScreen() {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Sets the flag the guide writes. With it true, the second screen skips the guide, so the
        // next started activity is the one the register click starts.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_no_first", true);
        activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        activity.findViewById(R.id.tv_regist_id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("Direct_down", false));
        assertTrue(MyApplication.getAppContext().direct_down);
    }
}
